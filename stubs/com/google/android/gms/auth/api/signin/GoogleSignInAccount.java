/* Stand-in for Google Sign-In's GoogleSignInAccount (see GoogleSignIn). */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /** Issued only when the options asked for it (requestIdToken). */
    public String getIdToken() {
        return idToken;
    }
}
