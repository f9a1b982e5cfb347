/*
 * Part of the Huo channel SDK stand-in: the answer to a logout.
 */
package com.game.sdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int code, String msg, String description);

    void logoutError(int code, String msg, String description);
}
