/*
 * Filled from the server's JSON by Gson in CallBackAdapter, which writes the private fields by
 * name, so each field name must match its JSON key.
 */
package com.obmenia.sdk.model;

/**
 * The buer server's answer to a login; code 0 is success.
 */
public class LoginReturn {
    /**
     * BeSdk builds an SDKUser only when this is 0; otherwise msg goes to onError.
     */
    private int code;
    private String msg;
    private String userId;
    private String token;
    private String username;
    private String bindPhone;
    private String sessionId;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getSessionId() {
        return sessionId;
    }
}
