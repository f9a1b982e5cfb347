/*
 * Stand-in for the DC channel SDK's billing plugin: no payment can be made here, so every order
 * is answered unpaid (code 11).
 */
package com.dc.sdk.plugin;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.utils.LogUtils;

public class DCPay {
    private static DCPay instance;

    public static DCPay getInstance() {
        if (instance == null) {
            instance = new DCPay();
        }
        return instance;
    }

    public void pay(PayParams params) {
        LogUtils.e("DCPay pay " + params);
        DCSDK.getInstance().onResult(11, "pay fail");
    }
}
