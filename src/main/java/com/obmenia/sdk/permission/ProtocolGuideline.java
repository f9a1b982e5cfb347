/*
 * Entry points that put a protocol page in front of the caller's next step, using the URL from the
 * SDK param BUER_PROTOCOL_GUIDELINE. show displays the page every time it is configured.
 * showOnlyBySdk first reads the GUIDELINE flag from SPUtils and skips the page once it has been
 * accepted. On accept, the dialog is dismissed, ClassInvokeUtils.resumeCocos2dx and
 * resumeUnityPlayer are called, the flag is saved as true, and then onComplete runs. With no
 * params or an empty URL, onComplete runs at once. Rejecting never runs onComplete, because the
 * dialog ends the process.
 */
package com.obmenia.sdk.permission;

import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.obmenia.BeSdk;
import com.obmenia.SDKParams;
import com.obmenia.sdk.utils.ClassInvokeUtils;
import com.obmenia.sdk.utils.SPUtils;

@Keep
public class ProtocolGuideline {
    @Keep
    public static void show(final Activity activity, final Runnable onComplete) {
        SDKParams sdkParams = BeSdk.getInstance().getSDKParams();
        if (sdkParams != null) {
            String url = sdkParams.getString("BUER_PROTOCOL_GUIDELINE");
            if (!TextUtils.isEmpty(url)) {
                final ProtocolDialog dialog = ProtocolDialog.getInstance().setGuideline(url);
                dialog.setLeftBtnVisibility(View.VISIBLE).setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ClassInvokeUtils.resumeCocos2dx(activity);
                        ClassInvokeUtils.resumeUnityPlayer(activity);
                        // Saving the flag here makes later showOnlyBySdk calls skip the page.
                        SPUtils.put(activity,"GUIDELINE",true);
                        if(null != onComplete){
                            onComplete.run();
                        }
                    }
                });
                dialog.show(activity.getFragmentManager(), "ProtocolGuideline");
                // Returning here delays onComplete until the user accepts.
                return;
            }
        }

        // Reached when no URL is configured, so the caller is never blocked.
        if(null != onComplete){
            onComplete.run();
        }
    }

    @Keep
    public static void showOnlyBySdk(final Activity activity, final Runnable onComplete) {

        // Defaults to false when the key is unset; the cast assumes a Boolean is stored under
        // GUIDELINE.
        Boolean accepted = (Boolean) SPUtils.get(activity,"GUIDELINE",false);
        if (accepted) {
            if(null != onComplete){
                onComplete.run();
            }
            return;
        }
        SDKParams sdkParams = BeSdk.getInstance().getSDKParams();
        if (sdkParams != null) {
            String url = sdkParams.getString("BUER_PROTOCOL_GUIDELINE");
            if (!TextUtils.isEmpty(url)) {
                final ProtocolDialog dialog = ProtocolDialog.getInstance().setGuideline(url);
                dialog.setLeftBtnVisibility(View.VISIBLE).setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ClassInvokeUtils.resumeCocos2dx(activity);
                        ClassInvokeUtils.resumeUnityPlayer(activity);
                        SPUtils.put(activity,"GUIDELINE",true);
                        if(null != onComplete){
                            onComplete.run();
                        }
                    }
                });
                dialog.show(activity.getFragmentManager(), "ProtocolGuideline");
                // As in show, onComplete waits for the accept click.
                return;
            }
        }

        // With no configured URL, onComplete runs without the flag being saved.
        if(null != onComplete){
            onComplete.run();
        }
    }
}
