/*
 * Process-wide holder of OkHttp clients keyed by tag, plus a shared set of default headers,
 * through which requests are built and run. The constructor builds one client and registers it
 * under the default key. That client has 10-second timeouts, a connection pool, the platform
 * hostname verifier and, when SslUtils returns a config, its socket factory and trust manager.
 * postAsynBackString builds either a form-encoded POST or a GET with a query string and enqueues
 * it. postSynBackString always POSTs and blocks until it has the body text. Both record the chosen
 * method in a static field of OkHttpConstants.
 */
package com.obmenia.sdk.okhttp;

import android.os.Build;
import android.webkit.WebSettings;

import com.obmenia.sdk.net.status.BaseInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile OkHttpManger instance;
    private String emptyText = "";

    /**
     * All three timeouts are in milliseconds: 10 * 1000 = 10 seconds.
     */
    private int connectTimeout = 10 * 1000;          // 连接超时
    private int readTimeout = 10 * 1000;             // 读取超时
    private int writeTimeout = 10 * 1000;            // 写超时

    /**
     * Only the default key is inserted, in the constructor. Any other tag makes clientMap.get
     * return null, and newCall then throws NullPointerException.
     */
    private Map<String, OkHttpClient> clientMap = new HashMap<>();
    private Headers.Builder headersBuilder;
    private RequestBody requestBody;

    public OkHttpManger() {
        final SslUtils.SslConfig sslConfig = SslUtils.createSslConfig();
        // ConnectionPool(10, 10, SECONDS) keeps at most 10 idle connections and evicts each one
        // after 10 seconds idle.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10,10, TimeUnit.SECONDS))
                .hostnameVerifier(SslUtils.createHostnameVerifier())
                .followRedirects(true);

        // The config is null when SSL setup failed; the builder then keeps OkHttp's default TLS
        // setup.
        if (sslConfig != null) {
            builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        }
        // 线程池
        OkHttpClient httpClient = builder.build();
        // Allows 8 concurrent requests to one host; further calls to that host wait in the
        // dispatcher's queue.
        httpClient.dispatcher().setMaxRequestsPerHost(8);
        clientMap.put(OkHttpConstants.DEFAULT_CLIENT_KEY, httpClient);
    }

    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    /**
     * The builder is created once and cached. Each request gets a snapshot through build(), so a
     * header a caller adds to the returned builder shows up on every later request. On API 17+ the
     * first call needs BaseInfo.gContext to be set.
     */
    public Headers.Builder getHeaders() {
        if(headersBuilder != null){
            return headersBuilder;
        }
        headersBuilder = new Headers.Builder();
        headersBuilder.add("Accept-Charset", OkHttpConstants.DEFAULT_HEADER_VALUE);
        headersBuilder.add("Accept-Encoding", OkHttpConstants.DEFAULT_HEADER_VALUE);
        headersBuilder.add("Accept", OkHttpConstants.DEFAULT_HEADER_VALUE);
        headersBuilder.add("Content-Type", OkHttpConstants.DEFAULT_HEADER_VALUE);
        headersBuilder.add("Cache-Control", "no-cache");
        headersBuilder.add("Pragma", "no-cache");
        // WebSettings.getDefaultUserAgent exists only from API 17, so older devices get a fixed
        // agent string.
        if(android.os.Build.VERSION.SDK_INT >= 17){
            headersBuilder.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext)+"; JXTW");
        }else{
            headersBuilder.add("User-Agent","Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }
        return headersBuilder;
    }

    /**
     * 异步请求,返回结果 String
     * { base url }?{param} 传入完整拼接的URL {param}  请求参数 转换成key-value字符串、
     */
    public void postAsynBackString(String url, int methodType, String tag, String jsonParams, Callback back) {

        final Request.Builder builder = new Request.Builder().url(url);
        builder.headers(getHeaders().build());

        if (OkHttpConstants.METHOD_POST == methodType) {
            OkHttpConstants.requestMethod = "POST";
            // The parameter string is sent exactly as given with a form-urlencoded media type, so
            // the caller must encode it already.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), jsonParams);
            if (requestBody != null) {
                builder.post(requestBody);
            }
        } else {
            OkHttpConstants.requestMethod = "GET";
            builder.url(String.format("%s?%s", url, jsonParams));
        }

        // The tag picks the client; enqueue runs the call on that client's dispatcher and later
        // calls back on a background thread.
        OkHttpClient clientCurrent = clientMap.get(tag);

        // 异步请求
        clientCurrent.newCall(builder.build()).enqueue(back);
    }

    /**
     * 同步请求,返回结果 String
     * { base url }?{param} 传入完整拼接的URL {param}  请求参数 转换成key-value字符串、
     */
    public String postSynBackString(String url, String tag, String jsonParams) {
        final Request.Builder builder = new Request.Builder().url(url);
        builder.headers(getHeaders().build());
        OkHttpConstants.requestMethod = "POST";
        Request request = builder
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), jsonParams))
                .build();
        if (requestBody != null) {
            builder.method(OkHttpConstants.requestMethod, requestBody);
        }
        // Returns "" when the call throws IOException, and returns the raw body for any status
        // code. It blocks the caller, so it must not run on Android's main thread.
        String content = "";
        Call call = clientMap.get(tag).newCall(request);
        try {
            Response response = call.execute();
            content = response.body().string();
        } catch (IOException e) {
        }
        return content;
    }
}
