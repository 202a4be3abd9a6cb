/*
 * Bolts continuation that sends the local broadcast statistics.updated when the prior task yielded
 * true. It then returns ActivationChecker.check for this app's package name.
 */
package app.sync;

import android.content.Intent;

import com.talvenix.barbell.Program;
import bolts.Continuation;
import bolts.Task;

import cloud.ActivationChecker;

public final class StatisticsUpdatedContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        // Unboxing throws if the prior result is null or not a Boolean.
        boolean hasChanges = (Boolean) task.getResult();
        if (hasChanges) {
            Program.sendLocalBroadcast(new Intent("statistics.updated"));
        }
        return ActivationChecker.check(Program.appContext.getPackageName());
    }
}
