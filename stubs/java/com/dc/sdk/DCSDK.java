/*
 * Stand-in for the DC channel SDK (a sign-in, billing and anti-addiction service that cannot be
 * had here). It keeps the state DCPlatform reads and hands results to the listener DCPlatform sets.
 */
package com.dc.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.dc.sdk.base.IDCSDKListener;
import com.dc.sdk.utils.LogUtils;
import com.dc.sdk.verify.DCToken;

import java.util.Map;

public class DCSDK {
    private static DCSDK instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IDCSDKListener listener;
    private Activity context;
    private DCToken uToken;
    private Map<String, TipTemplate> tipTemplateMap;
    private UserFcmStatusInfo userFcmStatusInfo;

    public static DCSDK getInstance() {
        if (instance == null) {
            instance = new DCSDK();
        }
        return instance;
    }

    public void init(Context context) {
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(1, "init success");
            }
        });
    }

    public void onCreate() {
        LogUtils.e("onCreate");
    }

    public void onCreate(Activity activity) {
        context = activity;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setSDKListener(IDCSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(UserParams params) {
        if (listener != null) {
            listener.onLoginResult(params);
        }
    }

    public void onAuthResult(DCToken token) {
        if (token.isSuc()) {
            uToken = token;
        }
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    public void onLogout() {
        uToken = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public DCToken getUToken() {
        return uToken;
    }

    public Map<String, TipTemplate> getTipTemplateMap() {
        return tipTemplateMap;
    }

    public void setTipTemplateMap(Map<String, TipTemplate> tipTemplateMap) {
        this.tipTemplateMap = tipTemplateMap;
    }

    public UserFcmStatusInfo getUserFcmStatusInfo() {
        return userFcmStatusInfo;
    }

    public void setUserFcmStatusInfo(UserFcmStatusInfo userFcmStatusInfo) {
        this.userFcmStatusInfo = userFcmStatusInfo;
    }
}
