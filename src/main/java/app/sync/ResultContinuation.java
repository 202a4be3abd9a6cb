/*
 * Bolts continuation that ignores the prior task and returns the result of SyncTaskBase.run().
 */
package app.sync;

import bolts.Continuation;
import bolts.Task;

import tasks.SyncTaskBase;

public final class ResultContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        return SyncTaskBase.run();
    }
}
