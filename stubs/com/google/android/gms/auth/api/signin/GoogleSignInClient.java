/* Stand-in for Google Sign-In's GoogleSignInClient (see GoogleSignIn). */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Silent sign-in always succeeds with the static accountId, unlike the real client, which fails
 * when no account signed in before; signOut clears nothing.
 */
public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    private GoogleSignInAccount account() {
        String id = GoogleSignIn.accountId;
        return new GoogleSignInAccount(id, options.serverClientId == null ? null : "standin:" + options.serverClientId + ":" + id);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forResult(account());
    }

    /** The sign-in screen's intent; here it already holds the answer: the account. */
    public Intent getSignInIntent() {
        GoogleSignInAccount account = account();
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName())
                .putExtra(GoogleSignIn.EXTRA_ID, account.getId())
                .putExtra(GoogleSignIn.EXTRA_TOKEN, account.getIdToken());
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
