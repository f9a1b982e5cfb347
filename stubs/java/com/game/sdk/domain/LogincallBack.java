/*
 * Part of the Huo channel SDK stand-in: a signed-in member.
 */
package com.game.sdk.domain;

public class LogincallBack {
    public final String mem_id;
    public final String user_token;

    public LogincallBack(String mem_id, String user_token) {
        this.mem_id = mem_id;
        this.user_token = user_token;
    }
}
