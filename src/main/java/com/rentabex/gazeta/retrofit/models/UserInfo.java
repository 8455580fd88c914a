/*
 * Wraps user data under data: a full name and a token.
 */
package com.rentabex.gazeta.retrofit.models;

public class UserInfo {
    public UserData data;

    public static class UserData {
        public String fullname;
        public String token;
    }
}
