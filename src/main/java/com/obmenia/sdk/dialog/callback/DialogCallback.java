package com.obmenia.sdk.dialog.callback;

/**
 * Called when a dialog is done.
 */
public interface DialogCallback {
    void onCallback();
}
