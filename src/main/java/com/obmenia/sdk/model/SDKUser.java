/*
 * Holds the five values BeSdk.onLoginResult copies from a successful LoginReturn, fixed at
 * construction. BeSdk replaces the whole object on a new login and sets it to null on logout code
 * 8.
 */
package com.obmenia.sdk.model;

/**
 * The user of the last verified login, as the buer server answered it.
 */
public class SDKUser {
    private final String userID;
    private final String token;
    private final String bindPhone;
    private final String username;
    private final String sessionId;

    /**
     * bindPhone comes before username here, unlike in LoginReturn's fields, so callers must follow
     * this order.
     */
    public SDKUser(String userID, String token, String bindPhone, String username, String sessionId) {
        this.userID = userID;
        this.token = token;
        this.bindPhone = bindPhone;
        this.username = username;
        this.sessionId = sessionId;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getUsername() {
        return username;
    }

    public String getSessionId() {
        return sessionId;
    }
}
