/*
 * Sits in front of OauthHelper. At class load the singleton reads the WX and QQ app ids from
 * manifest meta-data, and every login call does nothing unless both ids look real. initOauth
 * registers the callback that receives results. autoLogin then either shows the login type chooser
 * or repeats the last successful login method, using the TENCENT_AUTO_ preference flags that
 * OauthHelper's callback sets and logout clears.
 */
package com.obmenia.sdk.utils.login;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obmenia.BeSdk;
import com.obmenia.OauthResult;
import com.obmenia.sdk.activity.ChooseLoginTypeActivity;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.SPUtils;

/**
 * 登录管理
 *
 */
public class LoginManager {

    public interface LoginListener {
        // 登录成功
        void onLogin(OauthResult bean);

        // 登录失败
        void onLoginFailed(OauthResult bean);
    }

    /**
     * Last value read from TENCENT_AUTO_LOGIN by autoLogin.
     */
    private boolean autoLogin;
    private static LoginManager INSTANCE;
    private boolean configured;

    static {INSTANCE = new LoginManager();}

    /**
     * Runs once when the class loads, so configured never changes afterwards.
     */
    private LoginManager() {
        //检查AndroidManifest.xml中是否有配置微信和QQ的AppId
        Application cxtApp = BeSdk.getInstance().getApplication();
        String WXAPPID = CommonUtils.getStringFromMateData(cxtApp, "BUER_WXAPPID");
        String QQAPPID = CommonUtils.getStringFromMateData(cxtApp, "BUER_QQAPPID");

        // Both ids must be non-empty and not one of the strings 1000, null or 0; one bad id turns
        // off WX and QQ alike.
        if (!TextUtils.isEmpty(WXAPPID) && !WXAPPID.equals("1000") && !WXAPPID.equals("null") && !WXAPPID.equals("0") && !TextUtils.isEmpty(QQAPPID) && !QQAPPID.equals("1000") && !QQAPPID.equals("null") && !QQAPPID.equals("0")) {
            configured = true;
        }
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    // 接收token
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (configured) {
            OauthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param listener
     */
    public void initOauth(final Activity activity, final LoginListener listener) {
        if (configured) {
            OauthHelper.initOauth(activity, listener);
        }
    }

    /**
     * 退出
     */
    public void logout(Context context) {
        // With the flags cleared, the next autoLogin shows the chooser instead of logging in
        // without asking.
        if (configured) {
            SPUtils.put(context, "TENCENT_AUTO_LOGIN", false);
            SPUtils.put(context, "TENCENT_AUTO_WX", false);
            SPUtils.put(context, "TENCENT_AUTO_QQ", false);
        }
    }

    /**
     * QQ登录
     *
     * @param appId
     */
    public void loginWithQQ(String appId) {
        if (configured) {
            OauthHelper.loginWithQQ(appId);
        }
    }

    /**
     * WX登录
     *
     * @param appId
     */
    public void loginWithWX(String appId) {
        if (configured) {
            OauthHelper.loginWithWX(appId);
        }
    }

    public boolean autoLogin(Activity activity) {
        if (!configured) {
            return false;
        }
        // SPUtils.get returns an Object, cast to boolean; false is used when the key was never
        // written.
        autoLogin = (boolean) SPUtils.get(activity, "TENCENT_AUTO_LOGIN", false);
        if (!autoLogin) {
            FragmentManager fm = activity.getFragmentManager();
            // A chooser already added under the tag is shown again rather than stacked.
            ChooseLoginTypeActivity dialog = (ChooseLoginTypeActivity) fm.findFragmentByTag("logindialog");
            if (dialog == null) {
                dialog = new ChooseLoginTypeActivity();
            }
            // A dialog found by tag is already added and goes to the show branch, so only a newly
            // created one is added.
            if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
                fm.beginTransaction().add(dialog, "logindialog").commitAllowingStateLoss();
            } else {
                fm.beginTransaction().show(dialog).commitAllowingStateLoss();
            }
        } else {
            // WX is chosen when both flags are set; with neither set nothing starts, yet true is
            // still returned.
            boolean autoWX = (boolean) SPUtils.get(activity, "TENCENT_AUTO_WX", false);
            boolean autoQQ = (boolean) SPUtils.get(activity, "TENCENT_AUTO_QQ", false);
            if (autoWX) {
                String wxAppId = CommonUtils.getStringFromMateData(activity, "BUER_WXAPPID");
                loginWithWX(wxAppId);
            } else {
                if (autoQQ) {
                    String qqAppId = CommonUtils.getStringFromMateData(activity, "BUER_QQAPPID");
                    loginWithQQ(qqAppId);
                }
            }
        }
        // true means an OAuth path was taken, not that a login succeeded; false comes only when
        // not configured.
        return true;
    }

    public boolean isConfigured() {
        return configured;
    }

}
