package utils;

import android.content.Context;

import bolts.Task;

import cloud.ActivationChecker;
import cloud.ProgramRecord;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Iterator;

import org.json.JSONObject;

import settings.Settings2;

/**
 * Values waiting to be synced (e.g. the "curDay_" entries of WorkoutPrefs), kept as one JSON
 * object under "prefs" in the "SYNC_PREFS" preferences.
 */
public final class PendingTasks {
    /** The stored object; missing or unreadable gives an empty one. */
    public static JSONObject getPending() {
        String json = Settings2.context.getSharedPreferences("SYNC_PREFS", Context.MODE_PRIVATE).getString("prefs", "{}");
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Merges the pending values with the cloud copy (the user's ProgramRecord): of an entry kept
     * on both sides, the one with the higher change count "c" wins. The result is stored on both.
     */
    public static Task<Void> process() {
        ParseQuery<ProgramRecord> query = ParseQuery.getQuery(ProgramRecord.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", ActivationChecker.appId);
        return query.findInBackground().onSuccessTask(task -> {
            JSONObject pending = getPending();
            ProgramRecord record;
            if (task.getResult().isEmpty()) {
                record = ParseObject.create(ProgramRecord.class);
                record.put("user", ParseUser.getCurrentUser());
                record.put("app", ActivationChecker.appId);
            } else {
                record = task.getResult().get(0);
                JSONObject remote = record.getJSONObject("prefs");
                for (Iterator<String> keys = remote == null ? null : remote.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject entry = remote.optJSONObject(key), local = pending.optJSONObject(key);
                    if (entry != null && (local == null || entry.optInt("c") > local.optInt("c"))) {
                        pending.put(key, entry);
                    }
                }
                Settings2.context.getSharedPreferences("SYNC_PREFS", Context.MODE_PRIVATE).edit().putString("prefs", pending.toString()).apply();
            }
            record.put("prefs", pending);
            return record.saveInBackground();
        });
    }

    /** Starts process() when the cloud account is in use. */
    public static void update() {
        if (ActivationChecker.isActivated()) {
            process();
        }
    }
}
