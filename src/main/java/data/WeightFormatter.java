package data;

import com.talvenix.barbell.R;

import java.util.ArrayList;

import org.json.JSONArray;

import settings.Settings2;
import util.FormatUtils;
import util.Preferences;
import workout.Workout;
import workout.WorkoutPrefs;

/**
 * Workout lookup (built-in workouts from res/raw/workouts.json, whose ids never start with "#",
 * overlaid by the stored ones) and the weight of a weight position. A position is an index into
 * the weight steps of the user's equipment unit: 2.5 kg, or 5 lb, per step.
 */
public final class WeightFormatter {
    /** Freshly read each call, so callers may change the result. */
    public static ArrayList<Workout> getDefaultWorkouts() {
        ArrayList<Workout> workouts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(ExerciseRepository.readRaw(R.raw.workouts));
            for (int i = 0; i < array.length(); ++i) {
                Workout workout = new Workout();
                workout.fromJson(array.getJSONObject(i));
                workouts.add(workout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workouts;
    }

    /** The built-in workouts in their order, each as stored once edited. */
    public static ArrayList<Workout> loadWorkouts() {
        ArrayList<Workout> workouts = getDefaultWorkouts();
        ArrayList stored = WorkoutPrefs.getWorkouts(false);
        for (int i = 0; i < workouts.size(); ++i) {
            for (Object o : stored) {
                if (((Workout) o).id.equals(workouts.get(i).id)) workouts.set(i, (Workout) o);
            }
        }
        return workouts;
    }

    /** The user's own workouts (ids starting with "#"); with full, removed ones too. */
    public static ArrayList<Workout> getWorkouts(boolean full) {
        ArrayList<Workout> workouts = new ArrayList<>();
        for (Object o : WorkoutPrefs.getWorkouts(full)) {
            if (((Workout) o).id.startsWith("#")) workouts.add((Workout) o);
        }
        return workouts;
    }

    /** The stored workout with this id, else the built-in one; null when there is none (removed). */
    public static Workout getWorkout(String id) {
        for (Object o : WorkoutPrefs.getWorkouts(false)) {
            if (((Workout) o).id.equals(id)) return (Workout) o;
        }
        for (Workout workout : getDefaultWorkouts()) {
            if (workout.id.equals(id)) return workout;
        }
        return null;
    }

    private static boolean pounds() {
        return "lb".equals(Preferences.getSettings().optString("equipmentWeightUnits", "kg"));
    }

    /** The number of positions: up to 200 kg, or 450 lb. */
    public static int count() {
        return pounds() ? 91 : 81;
    }

    /** Kilograms at a weight position. */
    public static float getWeight(int position) {
        return pounds() ? position * 5 * 0.45359237f : position * 2.5f;
    }

    /** A weight position in the equipment unit, e.g. "30 kg". */
    public static String format(int position) {
        return pounds() ? Settings2.context.getString(R.string.weight_in_lb, FormatUtils.formatNumber(position * 5))
                : Settings2.context.getString(R.string.weight_in_kg, FormatUtils.formatNumber(position * 2.5f));
    }
}
