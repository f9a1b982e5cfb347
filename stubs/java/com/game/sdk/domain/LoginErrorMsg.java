/*
 * Part of the Huo channel SDK stand-in: why a sign-in failed.
 */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public final int code;
    public final String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
