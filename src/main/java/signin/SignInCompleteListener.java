package signin;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Answer of the silent sign-in: an account goes to the helper; otherwise the user is asked to sign
 * in (request 5570, answered in BaseFragmentActivity.onActivityResult).
 */
public final class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
    public final SignInHelper helper;
    public final Activity activity;

    public SignInCompleteListener(SignInHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            helper.handleAccount(task.getResult());
        } else {
            activity.startActivityForResult(helper.client.getSignInIntent(), 5570);
        }
    }
}
