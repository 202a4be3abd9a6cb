package model;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import settings.Settings2;

/**
 * The custom exercises, kept as a JSON array under "pref_exercises" in the settings store.
 */
public final class ExerciseStore {
    /** By id, in stored order; an unreadable value gives an empty map. */
    public static LinkedHashMap<String, Exercise> load() {
        String json = Settings2.getString("pref_exercises");
        return parse(json.isEmpty() ? "[]" : json);
    }

    /** The exercises of a JSON array, by id in array order; an unreadable array gives an empty map. */
    public static LinkedHashMap<String, Exercise> parse(String json) {
        LinkedHashMap<String, Exercise> exercises = new LinkedHashMap<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); ++i) {
                Exercise exercise = new Exercise();
                exercise.read(array.getJSONObject(i));
                exercises.put(exercise.id, exercise);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exercises;
    }

    /** Adds the exercise, or replaces the stored one with its id. */
    public static void save(Exercise exercise) {
        LinkedHashMap<String, Exercise> exercises = load();
        exercises.put(exercise.id, exercise);
        JSONArray array = new JSONArray();
        for (Exercise e : exercises.values()) {
            array.put(e.toJson());
        }
        Settings2.setString("pref_exercises", array.toString());
    }
}
