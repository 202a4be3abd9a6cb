package signin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the Google sign-out (cloud sync switched off) the helper drops its client, so the next
 * start with sync on signs in again.
 */
public final class SignOutCompleteListener implements OnCompleteListener<Void> {
    public final SignInHelper helper;

    public SignOutCompleteListener(SignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<Void> task) {
        helper.client = null;
        helper.listener = null;
    }
}
