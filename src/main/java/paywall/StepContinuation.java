package paywall;

import android.content.Intent;
import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

/**
 * Rubles path, on the UI thread: shows the waiting overlay and opens the payment page; its result
 * (request code 21814) starts the activation check. Kind 0 is the only kind.
 */
public final class StepContinuation implements Continuation<String, Task<Void>> {
    public final ActivationOverlay overlay;

    public StepContinuation(int kind, ActivationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public Task<Void> then(Task<String> task) {
        this.overlay.show();
        this.overlay.activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(task.getResult())), 21814);
        return Task.forResult(null);
    }
}
