/*
 * Stand-in for the Huo channel SDK (sign-in and billing), which cannot be had here. Init needs a
 * network connection, as the real service does; a sign-in answers on the main looper with the
 * account named by the system property stub.user (default 10001); every payment is answered
 * unpaid; the float view is only logged.
 */
package com.game.sdk;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import java.util.UUID;

public class HuosdkManager {
    private static final String TAG = "HuoSDK";
    private static HuosdkManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;

    public static HuosdkManager getInstance() {
        if (instance == null) {
            instance = new HuosdkManager();
        }
        return instance;
    }

    public void initSdk(Activity activity, OnInitSdkListener listener) {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.initError("no network", "init");
            return;
        }
        listener.initSuccess("init success", "init");
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void showLogin(boolean isShowQuikLogin) {
        final String memId = System.getProperty("stub.user", "10001");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginListener.loginSuccess(new LogincallBack(memId, UUID.randomUUID().toString()));
            }
        });
    }

    public void logout() {
        logoutListener.logoutSuccess(200, "logout success", "");
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        Log.i(TAG, "showPay " + payParam);
        listener.paymentError(new PaymentErrorMsg(-1, "unpaid"));
    }

    public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        Log.i(TAG, "setRoleInfo " + roleInfo);
        callBack.submitSuccess();
    }

    public void showFloatView() {
        Log.i(TAG, "showFloatView");
    }

    public void removeFloatView() {
        Log.i(TAG, "removeFloatView");
    }
}
