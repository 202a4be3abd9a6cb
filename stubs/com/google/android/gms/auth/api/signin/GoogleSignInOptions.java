/* Stand-in for Google Sign-In's GoogleSignInOptions (see GoogleSignIn). */
package com.google.android.gms.auth.api.signin;

/**
 * Only the server client id is kept; the scopes and other requests the real options record are
 * not.
 */
public class GoogleSignInOptions {
    final String serverClientId;

    GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private String serverClientId;

        public Builder() {
        }

        /** The account id is always included here. */
        public Builder requestId() {
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("Given String is empty or null");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
