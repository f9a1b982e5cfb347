package com.dc.sdk.platform;

import com.dc.sdk.verify.DCToken;

/**
 * The game's receiver of DCPlatform's results, called on the main thread.
 */
public interface DCInitListener {
    void onInitResult(int resCode, String msg);

    void onLoginResult(int code, DCToken data);

    void onSwitchAccount(DCToken data);

    void onLogout();

    void onPayResult(int code, String msg);

    void exitSuc();
}
