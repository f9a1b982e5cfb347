/*
 * Turns OkHttp's background-thread callbacks into two abstract hooks, onSuccess and onError, and
 * runs them on the held Activity's UI thread. A transport failure passes its IOException message
 * to onError. A response body is read to text on the calling thread. The main thread then calls
 * onSuccess only for HTTP 200 with a readable body; anything else becomes an error carrying the
 * body text or a fixed message. With no Activity, neither hook runs and the event is only logged.
 */
package com.obmenia.sdk.okhttp;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.obmenia.sdk.log.Log;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class ActivityStringCallback implements Callback {

    /**
     * Used only to reach the main thread through runOnUiThread; when it is null, every result is
     * dropped.
     */
    Activity activity;

    public ActivityStringCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess(String data);

    public abstract void onError(Exception error);

    /**
     * Wraps a text message in an Exception so subclasses always receive one error type; the
     * message is null when the IOException had none.
     */
    private void showError(String e){
        onError((new Exception(e)));
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull final IOException e) {
        // With no Activity there is no UI thread to post to, so the failure is logged and neither
        // hook runs.
        if (activity == null) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(e.getMessage());
            }
        });
    }

    /**
     * 服务器返回成功或者返回错误
     * 服务器返回失败
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) {
        if (activity == null) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
            // The body is never read on this path, so closing it here releases the connection.
            response.close();
            return;
        }
        // The body is read here, on OkHttp's thread; the main thread only gets its text.
        String text = null;
        try {
            // string() reads the whole body and closes it. If reading throws, text stays null and
            // the response later takes an error branch.
            text = null != response.body() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String body = text;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Examples: 200 with body "ok" calls onSuccess("ok"); 404 with body "not
                    // found" calls onError with that text; 200 whose body could not be read gives
                    // the data-error message.
                    if(response.code() == 200){
                        if(null != body && response.isSuccessful()) {
                            onSuccess(body);
                        }else{
                            showError("数据异常");
                        }
                    }else{
                        String msg = "网络异常";
                        if(null != body) {
                            msg = body;
                        }
                        showError(msg);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    showError("数据异常");
                }
            }
        });
    }
}
