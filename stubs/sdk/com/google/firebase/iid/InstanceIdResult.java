// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (no Firebase service here).
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
