/*
 * Process-wide singleton that holds the game's activity and callback and creates the channel API
 * on init. getApi returns null until init has run, and each init replaces the API with a new
 * ThirdApi.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;

import com.pelmetia.sdk.third.ThirdApi;

/**
 * The game's entry: keeps its activity and callback and hands it the channel's API.
 */
public class SYSDK {
    private static SYSDK instance;
    private Activity activity;
    private SYCallBack callBack;
    private ISYApi api;

    public static SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    /**
     * Activity and callback are stored before initSdk runs, so the channel can read them back
     * through getInstance while it initializes.
     */
    public void init(Activity activity, SYCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        api = new ThirdApi();
        api.initSdk(activity);
    }

    public ISYApi getApi() {
        return api;
    }

    public Activity getActivity() {
        return activity;
    }

    public SYCallBack getCallBack() {
        return callBack;
    }
}
