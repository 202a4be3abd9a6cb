package app.sync;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import core.Preferences;

/**
 * Ignores the incoming task and returns the result of Preferences.sync.
 */
public final class ServiceContinuation implements Continuation {
    @Override
    public Object then(Task task) throws Exception {
        return Preferences.sync();
    }
}
