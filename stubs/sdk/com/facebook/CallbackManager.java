// Stand-in for the Facebook SDK's com.facebook.CallbackManager (no Facebook app or service here).
// Hands the result of the sign-in activity started by LoginManager to the registered callback:
// the token that the result intent carries in "access_token", or a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    // called by LoginManager.registerCallback
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(token)));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}
