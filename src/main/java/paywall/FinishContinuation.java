package paywall;

import bolts.Continuation;
import bolts.Task;

/**
 * Rubles path, last step on the UI thread, run whether or not the steps before it failed: a
 * failure hides the overlay and shows its message.
 */
public final class FinishContinuation implements Continuation<Void, Void> {
    public final ActivationOverlay overlay;

    public FinishContinuation(ActivationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public Void then(Task<Void> task) {
        if (task.isFaulted()) {
            this.overlay.hide();
            this.overlay.activity.onError(task.getError().getMessage());
        }
        return null;
    }
}
