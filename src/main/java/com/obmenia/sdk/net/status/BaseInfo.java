package com.obmenia.sdk.net.status;

import android.content.Context;

/**
 * Values BeSdk sets at init for code that has no context of its own.
 */
public class BaseInfo {
    public static Context gContext;
    public static String gAppId;
}
