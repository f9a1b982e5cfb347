/*
 * Default channel behaviour for the SDK's lifecycle hooks: every override only writes a log line,
 * so a subclass replaces just the steps its channel needs. submitExtraDataSDK logs and then
 * delegates to submitExtraData, so a subclass override of that method is what it reaches.
 */
package com.obmenia.third;

import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.log.Log;

/**
 * Base of a channel adapter: each step only logs until the channel overrides it.
 */
public abstract class SDKAdapter extends BaseTUserPay {

    /**
     * 提交用户信息
     */
    public void submitExtraDataSDK(UserExtraData userData) {
        Log.i("buer", "f submit extra data");
        submitExtraData(userData);
    }

    @Override
    protected void getParams(SDKParams params) {
        Log.i("buer", "getParams");
    }

    @Override
    protected void init() {
        Log.i("buer", "init");
    }

    @Override
    protected void login() {
        Log.i("buer", "login");
    }

    @Override
    protected void logout() {
        Log.i("buer", "logout");
    }

    @Override
    public void exit() {
        Log.i("buer", "exit");
    }

    @Override
    protected void pay(PayParams params) {
        // params has to be non-null, since its order id is read for the log line; submitExtraData
        // below reads userData the same way.
        Log.i("buer", "pay " + params.getOrderID());
    }

    @Override
    protected void submitExtraData(UserExtraData userData) {
        Log.i("buer", "submitExtraData " + userData.getDataType());
    }
}
