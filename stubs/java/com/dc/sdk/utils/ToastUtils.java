/*
 * Part of the DC channel SDK stand-in: a toast on the SDK's current activity.
 */
package com.dc.sdk.utils;

import android.widget.Toast;

import com.dc.sdk.DCSDK;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(DCSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
