package com.obmenia.sdk.net.service;

import com.obmenia.BeSdk;

/**
 * The buer server's addresses, as the settings file gives them.
 */
public class BaseService {
    public static String getURL_BASE() {
        return BeSdk.getInstance().getSDKParams().getString("BUER_BASE_URL");
    }

    public static String getURL_PAY() {
        return BeSdk.getInstance().getSDKParams().getString("BUER_PAY_URL");
    }

    public static String getURL_CRASH() {
        return BeSdk.getInstance().getSDKParams().getString("BUER_CRASH_URL");
    }
}
