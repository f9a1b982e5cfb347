/*
 * Part of the DC channel SDK stand-in: the answer of a real-name check or status query.
 */
package com.dc.sdk.base;

public interface IdCardCallBack {
    void onResult(String realNameInfo);

    void onCancel();
}
