/*
 * Builds form-encoded POST requests and sends them through OkHttpManger. A PostBuilder collects a
 * URL and ordered parameters, optionally with an activity and a progress dialog, and build()
 * freezes them into a PostCall whose body is already URL-encoded. execute() sends asynchronously
 * and hands the outcome to the caller's Callback, dismissing any dialog first; executeSync() sends
 * on the calling thread and returns the response text. post() starts with a null URL, which url()
 * fills in.
 */
package com.obmenia.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.obmenia.sdk.net.http.Callback;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.okhttp.ActivityStringCallback;
import com.obmenia.sdk.okhttp.HandlerStringCallback;
import com.obmenia.sdk.okhttp.OkHttpConstants;
import com.obmenia.sdk.okhttp.OkHttpManger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form-encoded POSTs to the buer server: post() for any URL, postBASE_URL() and postPay_URL() for
 * the configured ones.
 */
public class HttpUtils {
    private static HttpUtils instance;

    /**
     * Created on first call, without synchronization.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public PostBuilder post() {
        return new PostBuilder(null);
    }

    /**
     * The URL is read from BaseService when the builder is made, not when the request is sent.
     */
    public PostBuilder postBASE_URL() {
        return new PostBuilder(BaseService.getURL_BASE());
    }

    public PostBuilder postPay_URL() {
        return new PostBuilder(BaseService.getURL_PAY());
    }

    public static class PostBuilder {
        private String url;
        /**
         * LinkedHashMap keeps insertion order, so parameters appear in the body in the order
         * added; adding a key again replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private Activity activity;
        private boolean showDialog;
        private String message;

        PostBuilder(String url) {
            this.url = url;
        }

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public PostBuilder addDo(String value) {
            return addParams("do", value);
        }

        /**
         * The activity also decides delivery in execute(): with one, results come through
         * ActivityStringCallback; the dialog is shown only if show is true.
         */
        public PostBuilder isShowprogressDia(Activity activity, boolean show, String message) {
            this.activity = activity;
            this.showDialog = show;
            this.message = message;
            return this;
        }

        public PostCall build() {
            StringBuilder body = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The separator goes before every pair but the first, e.g. a=1 then b="x y"
                    // gives a=1&b=x+y, since URLEncoder writes a space as '+'.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // String.valueOf turns a null value into the text "null" instead of failing;
                    // keys and values are both encoded as UTF-8.
                    body.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Java requires UTF-8 support, so this wraps a checked exception that is not
                // expected to occur.
                throw new IllegalStateException(e);
            }
            return new PostCall(url, body.toString(), activity, showDialog, message);
        }
    }

    public static class PostCall {
        private final String url;
        private final String body;
        private final Activity activity;
        private final boolean showDialog;
        private final String message;

        PostCall(String url, String body, Activity activity, boolean showDialog, String message) {
            this.url = url;
            this.body = body;
            this.activity = activity;
            this.showDialog = showDialog;
            this.message = message;
        }

        public void execute(final Callback callback) {
            okhttp3.Callback delivery;
            if (activity != null) {
                // The dialog is shown on the calling thread before the request is queued.
                final ProgressDialog dialog = showDialog ? ProgressDialog.show(activity, null, message) : null;
                // Both outcomes dismiss the dialog before the caller's callback runs, so a
                // callback that opens its own UI finds the dialog gone.
                delivery = new ActivityStringCallback(activity) {
                    @Override
                    public void onSuccess(String data) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                };
            } else {
                // Without an activity no dialog is shown, even if isShowprogressDia asked for one.
                delivery = new HandlerStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // A null callback makes the request fire-and-forget; the outcome is
                        // dropped.
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                };
            }
            // Both branches end here: the encoded body goes out with METHOD_POST on the default
            // client key.
            OkHttpManger.getInstance().postAsynBackString(url, OkHttpConstants.METHOD_POST,
                    OkHttpConstants.DEFAULT_CLIENT_KEY, body, delivery);
        }

        /**
         * Blocks the calling thread until OkHttpManger returns the response text; no dialog or
         * callback is involved.
         */
        public String executeSync() {
            return OkHttpManger.getInstance().postSynBackString(url, OkHttpConstants.DEFAULT_CLIENT_KEY, body);
        }
    }
}
