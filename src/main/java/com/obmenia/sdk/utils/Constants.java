/*
 * Fixed storage paths and permission lists; the account file path is built once, when the class
 * loads, from the external storage root.
 */
package com.obmenia.sdk.utils;

import android.Manifest;
import android.os.Environment;

/**
 * Where saved accounts are kept, and the permissions the SDK needs.
 */
public class Constants {
    /**
     * Evaluated at class load, so it holds the storage root as it was then, and ACCOUNT_FILE_PATH
     * below depends on it.
     */
    public static final String ACCOUNT_DIR_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/buer";
    public static final String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + "/account.ini";

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
