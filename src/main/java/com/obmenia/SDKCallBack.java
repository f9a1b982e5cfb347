/*
 * onInitResult, onLogoutResult, onPayResult and onExitResult are driven by BeSdk.onResult and pass
 * on its codes. onLoginResult gets the user the buer server confirmed.
 */
package com.obmenia;

import com.obmenia.sdk.model.ExtensionBean;
import com.obmenia.sdk.model.SDKUser;

/**
 * The game's receiver of the SDK's results.
 */
public interface SDKCallBack {
    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExtension(ExtensionBean extension);

    void onExitResult(boolean exit);
}
