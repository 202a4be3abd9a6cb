package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.parse.ParseUser;

import java.util.HashMap;

import app.sync.SyncManager;

import events.EventDispatcher;

/**
 * The Google sign-in state of one activity: the client (set when sign-in starts) and the listener the
 * activity gave. A Google account is turned into a Parse login with its auth data, then the cloud
 * sync runs.
 */
public final class SignInHelper {
    public GoogleSignInClient client;
    public EventDispatcher.Listener listener;

    public void handleAccount(GoogleSignInAccount account) {
        HashMap<String, String> authData = new HashMap<>();
        authData.put("id", account.getId());
        authData.put("id_token", account.getIdToken());
        ParseUser.logInWithInBackground("google", authData).onSuccessTask(task -> SyncManager.sync());
    }
}
