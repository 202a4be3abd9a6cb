package data;

import core.SyncPlanner;

import workout.Workout;

/**
 * Workouts are matched by id. A removal wins; otherwise the copy with more edits (syncCounter) is
 * the newer one.
 */
public final class WorkoutComparator implements SyncPlanner.Comparator<Workout> {
    @Override
    public int compare(Workout a, Workout b) {
        return a.id.compareTo(b.id);
    }

    @Override
    public int compareVersions(Workout local, Workout remote) {
        if (local.removed != remote.removed) {
            return local.removed ? 1 : -1;
        }
        return Integer.compare(local.syncCounter, remote.syncCounter);
    }
}
