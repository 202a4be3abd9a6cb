/*
 * Reads and writes stored workout data through helpers inherited from Settings2: per-day values in
 * the pending sync JSON, session statistics, and the workout list kept as a JSON array under
 * "pref_workouts". saveWorkout loads the whole list, removed workouts included. It replaces the
 * workout with the same id or appends it, then writes the list back through saveWorkouts.
 */
package workout;

import util.DataCleaner;

import android.content.Context;
import android.text.TextUtils;

import settings.Settings2;

import utils.PendingTasks;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import data.Formatters;

public final class WorkoutPrefs extends Settings2 {
    /**
     * Day "mon" looks up key "curDay_mon" and returns its "v", or 0 when the key is missing.
     */
    public static int getDayValue(String day) {
        String key = "curDay_" + day;

        JSONObject obj = PendingTasks.getPending().optJSONObject(key);
        if (obj == null) {
            return 0;
        }

        return obj.optInt("v", 0);
    }

    /**
     * Sessions are sorted by date before cleaning; without full, removed sessions are then
     * filtered out.
     */
    public static ArrayList<Session> getStatistics(boolean full) {
        ArrayList list = Formatters.parse(getString("pref_statistics"));
        Collections.sort(list);
        ArrayList<Session> cleaned = DataCleaner.clean(list);

        if (full) {
            return cleaned;
        }

        ArrayList<Session> sessions = new ArrayList<>();
        for (Session s : cleaned) {
            if (!s.removed) {
                sessions.add(s);
            }
        }

        return sessions;
    }

    /**
     * With full, removed workouts are kept. The result is sorted by id, and an entry that is no
     * object is skipped.
     */
    public static ArrayList getWorkouts(boolean full) {
        ArrayList<Workout> workouts = new ArrayList<>();

        try {
            String workoutsJson = getString("pref_workouts");

            if (TextUtils.isEmpty(workoutsJson)) {
                return workouts;
            }

            JSONArray data = new JSONArray(workoutsJson);
            for (int i = 0; i < data.length(); ++i) {
                JSONObject obj = data.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                Workout workout = new Workout();
                workout.fromJson(obj);

                if (!workout.removed || full) {
                    workouts.add(workout);
                }
            }
        } catch (Exception e) {
            // If the stored text is not a valid JSON array, the list stays empty.
            e.printStackTrace();
        }

        // Workout.compareTo makes this an order by id.
        Collections.sort(workouts);

        return workouts;
    }

    /**
     * Each save bumps "c": the first save for a day writes c = 1 and the next writes c = 2. The
     * whole pending object then goes as text under "prefs" in SYNC_PREFS, and apply writes it in
     * the background.
     */
    public static void saveDayValue(int value, String day) {
        String key = "curDay_" + day;
        try {
            JSONObject json = PendingTasks.getPending();

            JSONObject obj = json.optJSONObject(key);
            if (obj == null) {
                obj = new JSONObject();
                obj.put("c", 0);
            }

            obj.put("v", value);
            obj.put("c", obj.optInt("c") + 1);

            json.put(key, obj);

            context.getSharedPreferences("SYNC_PREFS", Context.MODE_PRIVATE).edit().putString("prefs", json.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveWorkout(Workout workout) {
        if (workout == null || TextUtils.isEmpty(workout.id)) {
            return;
        }

        // full keeps removed workouts, so rewriting the list does not drop them.
        ArrayList workouts = getWorkouts(true);

        for (int i = 0; i < workouts.size(); ++i) {
            if (TextUtils.equals(((Workout)workouts.get(i)).id, workout.id)) {
                // Only the first workout with a matching id is replaced.
                workouts.set(i, workout);
                saveWorkouts(workouts);

                return;
            }
        }

        workouts.add(workout);
        saveWorkouts(workouts);
    }

    /**
     * Workouts are written without full, so expanded flags are not stored and empty supersets are
     * dropped. A failure before setString leaves the stored list unchanged.
     */
    public static void saveWorkouts(ArrayList<Workout> list) {
        try {
            JSONArray a = new JSONArray();

            for (Workout w : list) {
                a.put(w.toJson(false));
            }

            setString("pref_workouts", a.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
