package helpers;

import workout.Session;

/**
 * Calories of the sets done, by the rule WorkoutPlanFragment estimates with: (body + load) ×
 * (reps × 3 / 60 × 14) / 60, counting 3 seconds a rep.
 */
public final class VolumeCalculator {
    public static float calories(Session.ExerciseEntry entry, float bodyWeight) {
        int reps = 0;
        for (int rep : entry.reps) {
            reps += rep;
        }
        return (bodyWeight + entry.weight) * (reps * 3.0f / 60.0f * 14.0f) / 60.0f;
    }
}
