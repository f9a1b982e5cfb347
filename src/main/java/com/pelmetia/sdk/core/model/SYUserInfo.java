package com.pelmetia.sdk.core.model;

/**
 * The channel's user: member id and login token.
 */
public class SYUserInfo {
    private final String memId;
    private final String token;

    public SYUserInfo(String memId, String token) {
        this.memId = memId;
        this.token = token;
    }

    public String getMemId() {
        return memId;
    }

    public String getToken() {
        return token;
    }
}
