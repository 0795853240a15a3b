/*
 * Login result holding a login URL, session token, privilege name, error code and success flag. It
 * is mapped from JSON by Gson or built directly, then updated through setters.
 */
package com.drarano.resource.model.api;

import com.google.gson.annotations.SerializedName;

public class CwmToken {
    @SerializedName("loginUrl")
    private String loginUrl;
    @SerializedName("token")
    private String token;
    @SerializedName("privilege")
    private String privilege;
    @SerializedName("error")
    private int error;
    @SerializedName("success")
    private boolean success;

    /**
     * Shared by the public constructor, which chains here and then sets privilege; being private,
     * it makes outside code pass privilege too.
     */
    private CwmToken(boolean success, String loginUrl, String token, int error) {
        this.success = success;
        this.loginUrl = loginUrl;
        this.token = token;
        this.error = error;
    }

    public CwmToken(boolean success, String loginUrl, String token, int error,String privilege) {
        this(success, loginUrl, token, error);
        this.privilege = privilege;
    }

    public int getError() {
        return error;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getToken() {
        return token;
    }

    /**
     * Exact, case-sensitive match against three privilege names. A null privilege gives false,
     * since equals is called on the literal. Example: "Admin" or "admin " returns false.
     */
    public boolean isAdmin() {
        if ("admin".equals(privilege)) {
            return true;
        }
        if ("local admin".equals(privilege)) {
            return true;
        }
        if ("root admin".equals(privilege)) {
            return true;
        }
        return false;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
