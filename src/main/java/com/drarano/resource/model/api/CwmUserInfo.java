/*
 * Gson writes this as an object whose only key, "userInfo", holds the "username" and "password"
 * keys. @SerializedName fixes those keys, so renaming the fields leaves the JSON unchanged.
 */
package com.drarano.resource.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of getAppToken: the account's username and password.
 */
public class CwmUserInfo {

    @SerializedName("userInfo")
    UserInfo userInfo;

    public CwmUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {
        @SerializedName("username")
        String username;
        @SerializedName("password")
        String password;

        public UserInfo(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }
}
