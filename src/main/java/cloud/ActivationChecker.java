package cloud;

import android.content.SharedPreferences;

import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;

import bolts.Task;

import settings.Settings2;

/**
 * The Parse account of the app and its checks with the server. Program sets appId (the "app"
 * field of every record) and prefs (where the server choice and "last_sync_time" are kept).
 */
public final class ActivationChecker {
    public static String appId;
    public static SharedPreferences prefs;

    /** A Google account is signed in to Parse (the automatic anonymous user is not). */
    public static boolean isSignedIn() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null && user.isLinked("google");
    }

    /** The current user has a session the server can be asked with. */
    public static boolean isLoggedIn() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null && user.getSessionToken() != null;
    }

    /** Cloud sync is switched on (the default). */
    public static boolean isEnabled() {
        return Settings2.getBoolean("pref_sync_cloud", true);
    }

    /** The cloud account is in use: signed in with a session. */
    public static boolean isActivated() {
        return isSignedIn() && isLoggedIn();
    }

    /**
     * Refreshes the current user from the server, which fails when the session or the server is
     * gone; with recordSync the time is kept as "last_sync_time".
     */
    public static Task<Void> login(boolean recordSync) {
        return ParseUser.getCurrentUser().fetchInBackground().onSuccess(task -> {
            if (recordSync) {
                prefs.edit().putLong("last_sync_time", System.currentTimeMillis()).apply();
            }
            return null;
        });
    }

    /** The server's purchase check for this app and package. */
    public static Task<Boolean> check(String packageName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", appId);
        params.put("package", packageName);
        return ParseCloud.callFunctionInBackground("checkPurchase", params);
    }
}
