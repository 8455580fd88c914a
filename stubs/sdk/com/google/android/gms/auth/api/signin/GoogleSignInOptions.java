// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions
// (no Play services here). The options go into the sign-in intent as extras.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Asks for no profile here, unlike Play services, whose DEFAULT_SIGN_IN already requests the
     * user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false);

    final String serverClientId;
    final boolean requestProfile;
    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestProfile, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestProfile = requestProfile;
        this.requestEmail = requestEmail;
    }

    public static class Builder {
        private String serverClientId;
        private boolean requestProfile;
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            requestProfile = options.requestProfile;
            requestEmail = options.requestEmail;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            requestProfile = true;
            return this;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, requestProfile, requestEmail);
        }
    }
}
