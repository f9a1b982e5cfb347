/*
 * Reads text values from the app's manifest meta-data and the device's Android id; the agent and
 * site lookups are getStringFromMateData called with fixed meta-data keys.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Reads the manifest's meta-data and the device's id.
 */
public class CommonUtils {
    public static String getStringFromMateData(Context context, String key) {
        Object value = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                value = info.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String.valueOf turns a missing key, absent meta-data or a failed package lookup into the
        // text "null", never a null reference; a numeric meta-data entry such as 1001 comes back
        // as "1001".
        return String.valueOf(value);
    }

    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAgentId(Context context) {
        return getStringFromMateData(context, "BUER_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return getStringFromMateData(context, "BUER_SITE_ID");
    }
}
