/*
 * Stand-in for the WeChat/QQ sign-in service, which cannot be reached here: a sign-in with a
 * non-empty app id or code signs in the account named by the system property stub.user (default
 * 10001) and answers OnLoginNotify; an empty one answers OnLoginFail.
 */
package com.u2020.usdk.oauth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.u2020.usdk.oauth.pojo.OauthResp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OauthApi {
    private static final int LOGIN_WX = 257;
    private static final int LOGIN_QQ = 258;
    private static OauthApi instance;
    private final OauthAPICallback callback;

    private OauthApi(OauthAPICallback callback) {
        this.callback = callback;
    }

    public static void initialize(Activity activity, OauthAPICallback callback) {
        instance = new OauthApi(callback);
    }

    public static OauthApi getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("OauthApi", "onActivityResult " + requestCode + " " + resultCode);
    }

    public void loginWithQQ(String appId) {
        answer(appId, "", LOGIN_QQ);
    }

    public void loginWithWXByRespCode(String code, String state) {
        answer(code, code, LOGIN_WX);
    }

    private void answer(String appId, String wxRespCode, int loginType) {
        if (TextUtils.isEmpty(appId)) {
            callback.OnLoginFail(new OauthResp("", wxRespCode, "", "", loginType));
            return;
        }
        String user = System.getProperty("stub.user", "10001");
        String openId = UUID.nameUUIDFromBytes((appId + user).getBytes(StandardCharsets.UTF_8)).toString();
        callback.OnLoginNotify(new OauthResp(openId, wxRespCode, "at_" + openId, "rt_" + openId, loginType));
    }
}
