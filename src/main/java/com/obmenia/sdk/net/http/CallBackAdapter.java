/*
 * Turns a raw answer into a T before a subclass sees it. onNext is called only with a non-null
 * parsed result. A parse failure, an empty answer or a network error each become onError with code
 * -1.
 */
package com.obmenia.sdk.net.http;

import com.google.gson.Gson;
import com.obmenia.sdk.log.Log;

/**
 * Maps a server answer onto T with Gson; a network or parse failure goes to onError.
 */
public abstract class CallBackAdapter<T> implements Callback {
    private final Class<T> clazz;

    public CallBackAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(String data) {
        T result;
        try {
            result = new Gson().fromJson(data, clazz);
        } catch (Exception e) {
            onError(-1, e.getMessage(), clazz.getSimpleName());
            return;
        }
        // Gson returns null for an empty body instead of throwing, so this check keeps null from
        // reaching onNext.
        if (result == null) {
            onError(-1, "empty answer", clazz.getSimpleName());
            return;
        }
        onNext(result);
    }

    @Override
    public void onError(Exception error) {
        onError(-1, error.getMessage(), clazz.getSimpleName());
    }

    protected abstract void onNext(T t);

    protected void onError(int code, String errorMsg, String method) {
        Log.e(method + " failed, code " + code + ": " + errorMsg);
    }
}
