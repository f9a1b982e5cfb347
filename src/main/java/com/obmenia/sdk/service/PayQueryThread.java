/*
 * Polls a payment server for the status of orders on its own looper thread. Callers hand
 * scheduleQuery an order's JSON under an integer key. handleMessage counts attempts per key, and
 * queryPayStatus sends a Payquery request. A failed answer reschedules the same order 5 seconds
 * later, while a success or the attempt limit sends a message with what 1 that drops the counter.
 * The handler and the counter map exist only after onLooperPrepared runs, so calls made earlier
 * are ignored.
 */
package com.obmenia.sdk.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obmenia.PayParams;
import com.obmenia.logreport.LogReporter;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.WebPayPayquery;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayQueryThread extends HandlerThread  implements Handler.Callback{
    private Handler handler;

    // 每5秒轮询一次
    public static final long QUERY_INTERVAL_MS = 5000;

    /**
     * 初次查询
     */
    private final int INITIAL_ATTEMPT = 1;
    private final int MAX_ATTEMPTS = 5;

    /**
     * True only after a start that did not throw; a second start throws
     * IllegalThreadStateException, which is swallowed, leaving this unchanged.
     */
    private volatile boolean started = false;

    /**
     * 查询次数
     */
    private HashMap<String, AtomicInteger> retryCounts;

    public PayQueryThread(String name) {
        super(name);
    }

    public void scheduleQuery(int key, String content, long delayMs) {
        if (handler != null) {
            // Dropping pending messages with the same key keeps at most one queued query per
            // order.
            handler.removeMessages(key);

            Message message = Message.obtain(handler);
            message.what = key;
            message.obj = content;

            handler.sendMessageDelayed(message, delayMs);
        }
    }

    private void removeQueuedQuery(int key) {
        if (handler != null) {
            handler.removeMessages(key);

            // The counter is removed through a message, so the map is touched only on the looper
            // thread even when this runs from the HTTP callback.
            Message message = Message.obtain(handler);
            message.what = 1;
            message.arg1 = key;
            message.sendToTarget();
        }
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // What 1 is reserved for removal, with the order key in arg1; any other what is an
            // order key.
            case 1://移除此次查询
                retryCounts.remove(String.valueOf(msg.arg1));

                return true;
        }

        if (null == msg.obj) {
            return true;
        }

        String orderIdStr = String.valueOf(msg.what);
        String jsonStr = msg.obj.toString();

        // Retries continue one counter only if the first key equals
        // params.getOrderID().hashCode(), which is the key the reschedule and success paths use.
        AtomicInteger count = retryCounts.get(orderIdStr);
        if (null == count) {
            retryCounts.put(orderIdStr, new AtomicInteger(INITIAL_ATTEMPT));

            // 第一次立马去支付查询
            queryPayStatus(jsonStr, INITIAL_ATTEMPT);
            return true;
        }

        // Trace: the first message sets 1 and queries; reschedules bring 2 to 5, each queried; the
        // sixth brings 6 > MAX_ATTEMPTS and the entry is removed, so an order gets at most five
        // queries.
        int number = count.incrementAndGet();
        if (number <= MAX_ATTEMPTS) {
            queryPayStatus(jsonStr, count.get());
        } else {
            // 移除此次查询
            removeQueuedQuery(msg.what);
        }

        return true;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        if (null == handler) {
            handler = new Handler(getLooper(), this);
        }

        if (retryCounts == null) {
            retryCounts = new HashMap<>();
        }
    }

    @Override
    public synchronized void start() {
        try {
            super.start();
            started = true;
        } catch (Exception e) {}
    }

    /**
     * Both quit methods return false without calling super, so the looper is never stopped through
     * them.
     */
    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }


    private void queryPayStatus(final String jsonStr, final int count) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSON that fails to parse ends polling for this order: nothing is sent or rescheduled.
        if (null == jsonObject)
            return;

        final PayParams params = new PayParams().fromJson(jsonObject);

        final String paymentChannel = jsonObject.optString("paymentChannel");

        Log.e("第" + (count + 1) + " 次失败查询, 订单id: " + params.getOrderID());

        HttpUtils.getInstance().postPay_URL()
                .addParams("op", "Payquery")
                .addParams("oi", params.getOrderID())
                .addParams("gmi", BaseInfo.gAppId).build()
                .execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
                    @Override
                    protected void onNext(WebPayPayquery queryModel) {
                        // Only an info object whose success field equals "1" counts as paid; a
                        // missing info is handled like a failure.
                        if (null == queryModel.getInfo() || !queryModel.getInfo().getSuccess().equals("1")) {
                            // 二次查询
                            handleQueryFailure(count, params, paymentChannel, jsonStr);
                        } else { // 成功后移除这条数据
                            removeQueuedQuery(params.getOrderID().hashCode());
                        }
                    }

                    @Override
                    protected void onError(int code, String errorMsg, String method) {
                        super.onError(code, errorMsg, method);
                        // 二次查询
                        handleQueryFailure(count, params, paymentChannel, jsonStr);
                    }
                });
    }

    /**
     * 处理失败的查询
     * @param count
     * @param params
     * @param paymentChannel
     * @param jsonStr
     */
    private void handleQueryFailure(int count, PayParams params, String paymentChannel, String jsonStr) {
        // 二次查询
        if(count == MAX_ATTEMPTS) {
            // Reached when the fifth query fails; the failure is reported once, and the reschedule
            // below still runs and delivers the sixth message, which removes the counter.
            LogReporter.getInstance().reportPayResult(params, paymentChannel, false);
        }
        scheduleQuery(params.getOrderID().hashCode(), jsonStr, QUERY_INTERVAL_MS);
    }
}
