/*
 * Bolts continuation that ignores the prior task and returns the result of Preferences.sync().
 */
package app.sync;

import bolts.Continuation;
import bolts.Task;

import util.Preferences;

public final class ServiceContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        return Preferences.sync();
    }
}
