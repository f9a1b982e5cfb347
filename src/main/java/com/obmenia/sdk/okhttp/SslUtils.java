/*
 * Builds TLS pieces for the HTTP client from the platform's default trust store. It initialises an
 * SSLContext with the system trust managers and returns its socket factory together with the first
 * trust manager, since OkHttp takes the two as a pair. Any exception makes createSslConfig return
 * null so the caller can fall back. In debuggable builds it also logs the context's protocols and
 * cipher suites.
 */
package com.obmenia.sdk.okhttp;

import com.obmenia.sdk.log.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    /**
     * Plain holder passed straight to OkHttpClient.Builder.sslSocketFactory.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslConfig createSslConfig() {
        SslConfig sslConfig = null;
        try{
            sslConfig = new SslConfig();
            SSLContext sslContext = SSLContext.getInstance("SSL");

            TrustManager[] trustManagers = createTrustManagers();
            // Assumes the first trust manager is an X509TrustManager; if it is not, the
            // ClassCastException is caught below and null is returned.
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            // A null key-manager array means no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());
            sslConfig.socketFactory = sslContext.getSocketFactory();
            sslConfig.trustManager = trustManager;

            // The SSLEngine is created only to read its protocol and cipher lists for logging, and
            // only when debuggable.
            if (Log.isDebuggable()) {
                Log.d("缺省安全套接字使用的协议: " + sslContext.getProtocol());

                SSLEngine engine = sslContext.createSSLEngine();
                Log.d("支持的协议: " + Arrays.asList(engine.getSupportedProtocols()));
                Log.d("启用的协议: " + Arrays.asList(engine.getEnabledProtocols()));
                Log.d("支持的加密套件: " + Arrays.asList(engine.getSupportedCipherSuites()));
                Log.d("启用的加密套件: " + Arrays.asList(engine.getEnabledCipherSuites()));
            }
        } catch(Exception e){
            e.printStackTrace();
            // Any failure yields null rather than a partly filled config.
            sslConfig = null;
        }
        return sslConfig;
    }

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    // 使用系统默认信任库的证书校验
    private static TrustManager[] createTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system's default CA store.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
