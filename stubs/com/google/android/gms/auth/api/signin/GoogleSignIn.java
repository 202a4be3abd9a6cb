/*
 * Stand-in for Google Sign-In (play-services-auth), which is not on Maven Central. Same names as
 * the real library, as activation/BaseFragmentActivity calls them. It signs in the account
 * accountId names without any Google service: silent sign-in answers with it, and the sign-in intent
 * carries it back. Its ID token is what the server's auth adapter stand-in accepts
 * (stubs/server/google-auth.js).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The Google account id this stand-in signs in (a test may set its own). */
    public static String accountId = "100000000000000000001";

    static final String EXTRA_ID = "googleSignInAccount";
    static final String EXTRA_TOKEN = "googleSignInIdToken";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The account of a sign-in intent's result; fails as the real one does when it has none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_TOKEN)));
    }
}
