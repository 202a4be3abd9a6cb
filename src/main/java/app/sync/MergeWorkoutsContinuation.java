/*
 * Bolts continuation that ignores the prior task and returns the task from
 * SyncManager.mergeWorkouts().
 */
package app.sync;

import bolts.Continuation;
import bolts.Task;

public final class MergeWorkoutsContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        return SyncManager.mergeWorkouts();
    }
}
