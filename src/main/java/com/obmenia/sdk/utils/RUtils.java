/*
 * Resolves resource ids by name and reads or writes SPUtils preferences with typed defaults; the
 * overload without a context uses BaseInfo.gContext, so that field has to be set before it is
 * called.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

import com.obmenia.sdk.net.status.BaseInfo;

/**
 * Looks resources up by name at run time, and reads and writes the SDK's preferences.
 */
public class RUtils {
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in this package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int addRInfo(String type, String name) {
        return addRInfo(BaseInfo.gContext, type, name);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // Defaults to an empty string; the casts here and below assume the key was stored with the
        // matching type.
        return (String) SPUtils.get(context, key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return (Boolean) SPUtils.get(context, key, false);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }
}
