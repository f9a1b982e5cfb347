/*
 * Forwards the game's calls to BeSdk and the channel adapter Tsdk. Every call after initSDK first
 * records the calling activity in BeSdk, so later dialogs and callbacks use the activity the game
 * is on now. It also keeps the last order given to pay, which BeSdk reads on code 10.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.third.Tsdk;

/**
 * The game's entry to the SDK; each call passes through to the channel adapter.
 */
public class BeApi {
    private static BeApi instance;
    /**
     * Each pay call replaces this and nothing here clears it, so after a second pay the first
     * order can no longer be read.
     */
    private PayParams currentOrder;

    public static BeApi getInstance() {
        if (instance == null) {
            instance = new BeApi();
        }
        return instance;
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, SDKCallBack callBack) {
        BeSdk.getInstance().init(activity, callBack);
    }

    public void login(Activity activity) {
        BeSdk.getInstance().setActivity(activity);
        Tsdk.getInstance().loginSDK();
    }

    public void pay(Activity activity, PayParams params) {
        BeSdk.getInstance().setActivity(activity);
        // The id and the notify URL are set before the order is stored and handed on, so both the
        // adapter and a later pay query see them.
        params.setOrderID(BaseInfo.gAppId + System.currentTimeMillis());
        params.setPayNotifyUrl(BaseService.getURL_PAY());
        currentOrder = params;
        Tsdk.getInstance().paySDK(params);
    }

    public PayParams getCurrentOrder() {
        return currentOrder;
    }

    public void submitExtendData(Activity activity, UserExtraData data) {
        BeSdk.getInstance().setActivity(activity);
        Tsdk.getInstance().submitExtraDataSDK(data);
    }

    public void logout(Activity activity) {
        BeSdk.getInstance().setActivity(activity);
        Tsdk.getInstance().logoutSDK();
    }

    public void exit(Activity activity) {
        BeSdk.getInstance().setActivity(activity);
        Tsdk.getInstance().exit();
    }
}
