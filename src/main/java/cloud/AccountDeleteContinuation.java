package cloud;

import bolts.Continuation;
import bolts.Task;

/**
 * After the server deleted the account: its sync time no longer applies, so it is forgotten
 * before the settings screen logs out.
 */
public final class AccountDeleteContinuation implements Continuation<Object, Task<Void>> {
    @Override
    public Task<Void> then(Task<Object> task) {
        ActivationChecker.prefs.edit().remove("last_sync_time").apply();
        return Task.forResult(null);
    }
}
