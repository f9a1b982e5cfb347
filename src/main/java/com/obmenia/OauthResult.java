/*
 * Holds the five values of one finished sign-in; every field is final and set once in the
 * constructor.
 */
package com.obmenia;

/**
 * The result of a WeChat or QQ sign-in; loginType 257 is WeChat, 258 QQ.
 */
public class OauthResult {
    private final String openId;
    private final String wxRespCode;
    private final String accessToken;
    private final String refreshToken;
    /**
     * The constructor accepts any int here and checks nothing, so comparing against 257 or 258 is
     * up to the reader.
     */
    private final int loginType;

    public OauthResult(String openId, String wxRespCode, String accessToken, String refreshToken, int loginType) {
        this.openId = openId;
        this.wxRespCode = wxRespCode;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getWxRespCode() {
        return wxRespCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getLoginType() {
        return loginType;
    }
}
