// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi (no Play
// services here). The sign-in intent is the action "com.google.android.gms.auth.SIGN_IN"; its result
// intent carries the id token in "id_token", and the sign-in succeeded when it has one.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        GoogleSignInOptions options = client.getSignInOptions();
        if (options != null) {
            intent.putExtra("server_client_id", options.serverClientId);
            intent.putExtra("request_profile", options.requestProfile);
            intent.putExtra("request_email", options.requestEmail);
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("id_token");
        return new GoogleSignInResult(idToken == null || idToken.isEmpty() ? null : new GoogleSignInAccount(idToken));
    }
}
