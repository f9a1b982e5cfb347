/*
 * Part of the Huo channel SDK stand-in: the answer to initSdk.
 */
package com.game.sdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String msg, String tag);

    void initError(String msg, String tag);
}
