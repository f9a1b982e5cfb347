/*
 * Gives the same success and error hooks as an Activity-based callback, but delivers them through
 * a Handler bound to the main Looper, so no Activity is needed. onFailure and onResponse run on
 * OkHttp's thread, read everything there, and pack the outcome into a Message. In that Message,
 * arg1 marks failure or success and obj holds either the body text or an error message.
 * handleMessage then unpacks it on the main thread and calls onError or onSuccess.
 */
package com.obmenia.sdk.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class HandlerStringCallback implements Callback {

    /**
     * Outcome codes are carried in Message.arg1; Message.what is left at its default.
     */
    private static final int MSG_FAILURE = 0;

    private static final int MSG_SUCCESS = 1;

    /**
     * Holds the most recent error built by handleMessage; each failure overwrites it.
     */
    private Exception error;

    public abstract void onSuccess(String data);

    public abstract void onError(Exception error);

    /**
     * The Handler is created when the field is initialised, on the main Looper, so a subclass
     * built on any thread still gets its hooks on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                if (msg.arg1 == MSG_FAILURE) {
                    if(null != msg.obj){
                        error = new Exception((String) msg.obj);
                    }else{
                        error = new Exception("网络异常");
                    }
                    onError(error);
                }else if (msg.arg1 == MSG_SUCCESS) {
                    String content = (String) msg.obj;
                    onSuccess(content);
                }
            }catch(Exception e){
                e.printStackTrace();
                onError(e);
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = e.getMessage();
        msg.arg1 = MSG_FAILURE;
        handler.sendMessage(msg);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response){
        Message msg = Message.obtain();
        try {
            // Examples: 200 with body "x" gives SUCCESS with obj "x"; 500 with body "err" gives
            // FAILURE with obj "err"; a body that fails to read gives FAILURE with the data-error
            // message.
            if(response.code() == 200){
                if(null != response.body() && response.isSuccessful()) {
                    msg.obj = response.body().string();
                    msg.arg1 = MSG_SUCCESS;
                }else{
                    msg.obj = "数据异常";
                    msg.arg1 = MSG_FAILURE;
                }
            }else{
                if(null != response && null != response.body()) {
                    // For a non-200 code, the server's body text itself becomes the error message.
                    msg.obj = response.body().string();
                }else{
                    msg.obj = "网络异常";
                }
                msg.arg1 = MSG_FAILURE;
            }
        } catch (IOException e) {
            e.printStackTrace();
            msg.obj = "数据异常";
            msg.arg1 = MSG_FAILURE;
        }
        if(null != handler){
            handler.sendMessage(msg);
        }
    }
}
