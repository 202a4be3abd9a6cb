package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.Locale;

import util.Preferences;

/**
 * The app's settings store: the default SharedPreferences, which the preference screens write
 * too. Body data and units come from the synced profile values (util.Preferences). context must be
 * set (Program.onCreate) before the first read.
 */
public class Settings2 {
    public static Context context;

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A missing key reads as "". */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Body weight in kilograms; 0 means not set. */
    public static float getWeight() {
        return (float) Preferences.getSettings().optDouble("weight", 0);
    }

    /** Height in metres; 0 means not set. */
    public static float getHeight() {
        return (float) Preferences.getSettings().optDouble("height", 0);
    }

    /** "ft" or "cm"; until chosen, "ft" in the US, Liberia and Myanmar. */
    public static String getHeightUnit() {
        return Preferences.getSettings().optString("heightUnits", imperial() ? "ft" : "cm");
    }

    /** "lb" or "kg", with the same default rule as the height unit. */
    public static String getWeightUnit() {
        return Preferences.getSettings().optString("weightUnits", imperial() ? "lb" : "kg");
    }

    private static boolean imperial() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    public static boolean isNotificationEnabled(int dayIndex) {
        return getBoolean("pref_notification_enabled_" + dayIndex, false);
    }

    /**
     * {hour, minute} stored as "h:m" by the schedule row; 18:00 when unset or unreadable.
     */
    public static int[] getNotificationTime(int dayIndex) {
        String value = getString("pref_notification_time_" + dayIndex);
        try {
            String[] parts = value.split(":");
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        } catch (Exception e) {
            return new int[]{18, 0};
        }
    }

    /**
     * The ringtone picked in the notification settings: the system default notification sound
     * until one is picked, null once "silent" (stored as "") is picked.
     */
    public static Uri getRingtoneUri() {
        String value = prefs().getString("pref_ringtone", null);
        if (value == null) {
            return android.provider.Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        return TextUtils.isEmpty(value) ? null : Uri.parse(value);
    }
}
