package com.pelmetia.sdk.open;

import com.pelmetia.sdk.core.model.SYUserInfo;

/**
 * The game's receiver of the channel's results: 1 is success, 2 failure.
 */
public interface SYCallBack {
    void initSdk(String msg, int code);

    void login(SYUserInfo userInfo, int code);

    void login(String msg, int code);

    void logout(String msg, int code);

    void exit(String msg, int code);

    void pay(int code, String orderId, String cpOrderId, String ext);

    void submitRoleInfo(String msg, int code);
}
