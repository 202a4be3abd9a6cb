package util;

import bolts.Task;

import cloud.ActivationChecker;
import cloud.UserRecord;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Iterator;

import org.json.JSONObject;

import settings.Settings2;

/**
 * The synced profile values (height, weight, units, equipment units), kept as one JSON object
 * under "pref_settings" in the settings store.
 */
public final class Preferences {
    /** The stored object; an unreadable value gives an empty one. */
    public static JSONObject getSettings() {
        try {
            return new JSONObject(Settings2.prefs().getString("pref_settings", "{}"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static void setString(String key, String value) {
        put(key, value);
    }

    public static void put(String key, Object value) {
        JSONObject settings = getSettings();
        try {
            settings.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Settings2.prefs().edit().putString("pref_settings", settings.toString()).apply();
    }

    /**
     * Merges the cloud copy of the profile values (the user's UserRecord) into the local ones, its
     * values winning, and stores the result on both sides.
     */
    public static Task<Void> sync() {
        return update(true);
    }

    /** Sends the local profile values to the cloud. */
    public static void syncToCloud() {
        update(false);
    }

    private static Task<Void> update(boolean fromCloud) {
        ParseQuery<UserRecord> query = ParseQuery.getQuery(UserRecord.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", ActivationChecker.appId);
        return query.findInBackground().onSuccessTask(task -> {
            JSONObject settings = getSettings();
            UserRecord record;
            if (task.getResult().isEmpty()) {
                record = ParseObject.create(UserRecord.class);
                record.put("user", ParseUser.getCurrentUser());
                record.put("app", ActivationChecker.appId);
            } else {
                record = task.getResult().get(0);
                JSONObject remote = record.getJSONObject("settings");
                if (fromCloud && remote != null) {
                    for (Iterator<String> keys = remote.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        settings.put(key, remote.get(key));
                    }
                    Settings2.prefs().edit().putString("pref_settings", settings.toString()).apply();
                }
            }
            record.put("settings", settings);
            return record.saveInBackground();
        });
    }
}
