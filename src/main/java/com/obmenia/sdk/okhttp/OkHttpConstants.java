/*
 * Shared request settings: a default client key, a charset name, a numeric POST method code and a
 * changeable method name.
 */
package com.obmenia.sdk.okhttp;

public class OkHttpConstants {
    public static final String DEFAULT_CLIENT_KEY = "default";
    public static final String DEFAULT_HEADER_VALUE = "utf-8";
    public static final int METHOD_POST = 1;
    public static String requestMethod = "POST";
}
