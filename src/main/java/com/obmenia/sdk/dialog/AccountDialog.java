/*
 * Shows the logged-in account's name and ID from BeSdk's user, or a not-logged-in notice when
 * there is none. Closing is reported to an optional callback.
 */
package com.obmenia.sdk.dialog;

import com.obmenia.BeSdk;
import com.obmenia.sdk.dialog.callback.DialogCallback;
import com.obmenia.sdk.model.SDKUser;

/**
 * The account centre: who is logged in.
 */
public class AccountDialog extends InfoDialog {
    private DialogCallback dialogCallback;

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    protected String getTitle() {
        return "帐号中心";
    }

    @Override
    protected String getContent() {
        // Read each time the view is built, so reopening the dialog after a login or logout shows
        // the new state.
        SDKUser user = BeSdk.getInstance().getUser();
        if (user == null) {
            return "当前未登录";
        }
        return "帐号：" + user.getUsername() + "\nID：" + user.getUserID();
    }

    @Override
    protected void onClose() {
        if (dialogCallback != null) {
            dialogCallback.onCallback();
        }
    }
}
