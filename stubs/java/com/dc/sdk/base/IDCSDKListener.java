/*
 * Part of the DC channel SDK stand-in: the receiver of the SDK's events.
 */
package com.dc.sdk.base;

import com.dc.sdk.UserParams;
import com.dc.sdk.verify.DCToken;

public interface IDCSDKListener {
    void onResult(int code, String msg);

    void onLogout();

    void onSwitchAccount();

    void onLoginResult(UserParams data);

    void onSwitchAccount(UserParams data);

    void onAuthResult(DCToken authResult);
}
