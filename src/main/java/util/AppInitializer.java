package util;

import settings.Settings2;

/**
 * Start-up bookkeeping run at the end of Program.onCreate: counts the app's runs
 * ("app_run_count", read by the apps-tab rule and the review request).
 */
public final class AppInitializer {
    public static void init() {
        int runs = Settings2.prefs().getInt("app_run_count", 0);
        Settings2.prefs().edit().putInt("app_run_count", runs + 1).apply();
    }
}
