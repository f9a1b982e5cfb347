/*
 * Thin static wrappers over the OauthApi singleton, synchronized on the class so calls from
 * different threads run one at a time. initOauth turns OauthApi's callbacks into OauthResult
 * objects for the LoginListener and keeps the auto-login flags in step: a failure clears all
 * three, and a success sets TENCENT_AUTO_LOGIN plus the flag for its login type.
 */
package com.obmenia.sdk.utils.login;

import android.app.Activity;
import android.content.Intent;

import com.obmenia.OauthResult;
import com.obmenia.sdk.utils.SPUtils;
import com.u2020.usdk.oauth.OauthAPICallback;
import com.u2020.usdk.oauth.OauthApi;
import com.u2020.usdk.oauth.pojo.OauthResp;

public class OauthHelper {

    // 接收token
    public static synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        OauthApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param listener
     */
    public static synchronized void initOauth(final Activity activity, final LoginManager.LoginListener listener) {
        OauthAPICallback callback = new OauthAPICallback() {

            @Override
            public void OnLoginFail(OauthResp resp) {
                // Clearing every flag stops LoginManager.autoLogin from retrying a method that
                // just failed.
                OauthResult bean = new OauthResult(resp.getOpenId(), resp.getWxRespCode(), resp.getAccessToken(), resp.getRefreshToken(), resp.getLoginType());
                SPUtils.put(activity, "TENCENT_AUTO_LOGIN", false);
                SPUtils.put(activity, "TENCENT_AUTO_WX", false);
                SPUtils.put(activity, "TENCENT_AUTO_QQ", false);
                listener.onLoginFailed(bean);
            }

            @Override
            public void OnLoginNotify(OauthResp resp) {
                OauthResult bean = new OauthResult(resp.getOpenId(), resp.getWxRespCode(), resp.getAccessToken(), resp.getRefreshToken(), resp.getLoginType());
                SPUtils.put(activity, "TENCENT_AUTO_LOGIN", true);
                // 257：微信登录，258：QQ登录
                if (resp.getLoginType() == 257) {
                    SPUtils.put(activity, "TENCENT_AUTO_WX", true);
                } else if (resp.getLoginType() == 258) {
                    SPUtils.put(activity, "TENCENT_AUTO_QQ", true);
                }
                listener.onLogin(bean);
            }
        };

        //初始化Oauth
        OauthApi.initialize(activity, callback);
    }

    // QQ登录
    public static synchronized void loginWithQQ(String appId) {
        OauthApi.getInstance().loginWithQQ(appId);
    }

    // WX登录
    public static synchronized void loginWithWX(String authCode) {
        // LoginManager passes the WX app id in authCode; it goes to loginWithWXByRespCode with a
        // null second argument.
        OauthApi.getInstance().loginWithWXByRespCode(authCode, null);
    }
}
