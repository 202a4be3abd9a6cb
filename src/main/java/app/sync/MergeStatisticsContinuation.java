/*
 * Bolts continuation that ignores the prior task and returns the task from
 * SyncManager.mergeStatistics().
 */
package app.sync;

import bolts.Continuation;
import bolts.Task;

public final class MergeStatisticsContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        return SyncManager.mergeStatistics();
    }
}
