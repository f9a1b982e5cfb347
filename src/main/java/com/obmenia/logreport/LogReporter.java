/*
 * Posts a "payreport" to the buer server with the order id, the channel and the result.
 */
package com.obmenia.logreport;

import com.obmenia.PayParams;
import com.obmenia.sdk.utils.HttpUtils;

/**
 * Reports events to the buer server.
 */
public class LogReporter {
    private static LogReporter instance;

    public static LogReporter getInstance() {
        if (instance == null) {
            instance = new LogReporter();
        }
        return instance;
    }

    public void reportPayResult(PayParams params, String channel, boolean success) {
        // Because execute gets null, nothing learns whether the report arrived. success is sent as
        // the text "true" or "false".
        HttpUtils.getInstance().postBASE_URL()
                .addDo("payreport")
                .addParams("orderID", params.getOrderID())
                .addParams("channel", channel)
                .addParams("result", String.valueOf(success))
                .build()
                .execute(null);
    }
}
