package app.sync;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Ignores the incoming task and returns the merge task itself.
 */
public final class MergeStatisticsContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        return SyncManager.mergeStatistics();
    }
}
