/*
 * Allows a login only when the device has a connected active network. Otherwise it shows the
 * player a toast asking them to check the network and retry, and returns false.
 */
package com.obmenia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmenia.sdk.utils.ToastUtils;

/**
 * Checked before every login: a login needs a network connection.
 */
public class LoginPrecheck {
    public static boolean canLogin(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtils.toastShow(context, "网络连接不可用，请检查网络后重试");
            return false;
        }
        return true;
    }
}
