/*
 * Bolts continuation whose step is fixed by the int mode given at construction. Mode 0 sends the
 * local broadcast app.activated when the prior task yielded true and returns null; any other mode
 * returns PendingTasks.process().
 */
package app.sync;

import android.content.Intent;

import com.talvenix.barbell.Program;
import bolts.Continuation;
import bolts.Task;

import utils.PendingTasks;

public final class ActivationContinuation implements Continuation {
    public final int mode;

    public ActivationContinuation(int mode) {
        this.mode = mode;
    }

    @Override
    public Object then(Task task) {
        switch (mode) {
            case 0: {
            // Unboxing throws if the prior result is null or not a Boolean.
            boolean activated = (Boolean) task.getResult();
            if (activated) {
                Program.sendLocalBroadcast(new Intent("app.activated"));
            }
            return null;
        }
            default: {
                return PendingTasks.process();
            }
        }
    }
}
