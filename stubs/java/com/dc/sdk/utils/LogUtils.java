/*
 * Part of the DC channel SDK stand-in: its log.
 */
package com.dc.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "DC_SDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
