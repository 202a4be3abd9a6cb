/*
 * Runs as a bolts continuation that, for a logged-in user, starts a chain of sync steps at most
 * once every 30 seconds. It returns null without waiting for that chain.
 */
package workout;

import bolts.Continuation;
import bolts.Task;

import app.sync.ActivationContinuation;
import app.sync.MergeStatisticsContinuation;
import app.sync.MergeWorkoutsContinuation;
import app.sync.ResultContinuation;
import app.sync.ServiceContinuation;
import app.sync.StatisticsUpdatedContinuation;
import app.sync.SyncManager;

import cloud.ActivationChecker;

public final class SyncContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        if (!ActivationChecker.isLoggedIn()) {
            return null;
        }

        long now = System.currentTimeMillis();

        // The time is stamped before the chain starts. With the last merge at 100000 ms, a call at
        // 125000 ms is skipped because 25000 is not over 30000, even if that earlier sync failed.
        final boolean needUpdate = now - SyncManager.lastMergeTime > 30*1000;
        if (needUpdate) {
            SyncManager.lastMergeTime = now;
        }

        if (needUpdate) {
            Task firstTask = ActivationChecker.isLoggedIn() ? ActivationChecker.login(true) : Task.forError(new RuntimeException("User not logged id"));
            // Each step runs only after the one before it succeeds; a failure anywhere skips the
            // rest, including the final ActivationContinuation(0).
            firstTask.onSuccessTask(new ActivationContinuation(1))
                    .onSuccessTask(new ServiceContinuation())
                    .onSuccessTask(new ResultContinuation())
                    .onSuccessTask(new MergeWorkoutsContinuation())
                    .onSuccessTask(new MergeStatisticsContinuation())
                    .onSuccessTask(new StatisticsUpdatedContinuation())
                    .onSuccess(new ActivationContinuation(0));
        }

        return null;
    }
}
