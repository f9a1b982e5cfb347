/*
 * Stand-in for the DC channel SDK's anti-addiction plugin. The status comes from the system
 * property dc.fcm (JSON; default {"needFcm":false}; an empty value means the query failed), and
 * its dialogs are plain AlertDialogs.
 */
package com.dc.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dc.sdk.DCSDK;
import com.dc.sdk.TipTemplate;
import com.dc.sdk.UserFcmStatusInfo;
import com.dc.sdk.base.IdCardCallBack;
import com.dc.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DCIdCard {
    private static DCIdCard instance;
    /** Set once the player submits the real-name form; later status queries answer verified. */
    private boolean verified;

    public static DCIdCard getInstance() {
        if (instance == null) {
            instance = new DCIdCard();
        }
        return instance;
    }

    public void getListFcmTipTemplate() {
        Map<String, TipTemplate> map = new HashMap<>();
        map.put("SMRZ", new TipTemplate("您尚未实名认证，可体验游戏%s，请尽快完成实名认证。"));
        map.put("DYXXDL", new TipTemplate("您尚未实名认证，当前无法进入游戏。"));
        map.put("RZZXZ", new TipTemplate("您的实名认证正在审核中，审核期间暂无法进入游戏。"));
        map.put("DYXXZF", new TipTemplate("根据规定，未满8周岁的用户无法充值。"));
        DCSDK.getInstance().setTipTemplateMap(map);
    }

    public void getUserFcmStatusInfo(IdCardCallBack callBack) {
        String json = System.getProperty("dc.fcm", "{\"needFcm\":false}");
        if (json.isEmpty()) {
            if (callBack != null) {
                callBack.onResult("");
            }
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            UserFcmStatusInfo info = new UserFcmStatusInfo();
            info.setNeedFcm(object.optBoolean("needFcm"));
            info.setAuthenticationStatus(verified ? 1 : object.optInt("authenticationStatus"));
            info.setUsedDuration(object.optInt("usedDuration"));
            info.setDurationThreshold(object.optInt("durationThreshold"));
            info.setControlAuthentication(object.optInt("controlAuthentication"));
            info.setLimitInAuthentication(object.optBoolean("limitInAuthentication"));
            info.setLtMinimumAge(object.optBoolean("ltMinimumAge"));
            DCSDK.getInstance().setUserFcmStatusInfo(info);
        } catch (JSONException e) {
            LogUtils.e("dc.fcm is no JSON: " + e);
            json = "";
        }
        if (callBack != null) {
            callBack.onResult(json);
        }
    }

    /**
     * The real-name form: submit answers the verified identity, cancel (when allowed) answers
     * onCancel.
     */
    public void show(boolean needAuth, boolean canCancel, final IdCardCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DCSDK.getInstance().getContext())
                .setTitle("实名认证")
                .setMessage(needAuth ? "请完成实名认证" : "建议完成实名认证")
                .setCancelable(false)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verified = true;
                        String user = System.getProperty("stub.user", "10001");
                        callBack.onResult("{\"userId\":\"" + user + "\",\"authenticationStatus\":1}");
                    }
                });
        if (canCancel) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.onCancel();
                }
            });
        }
        builder.show();
    }

    public void showAntiAddiction(boolean showTitle, boolean cancelable, String msg, String btnText,
                                  View.OnClickListener listener) {
        showAntiAddiction(showTitle, cancelable, true, msg, btnText, listener);
    }

    /**
     * A tip with one button: the button calls the listener with its view, closing the tip any
     * other way calls it with null.
     */
    public void showAntiAddiction(boolean showTitle, boolean cancelable, boolean isBtnShow, String msg,
                                  String btnText, final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DCSDK.getInstance().getContext())
                .setMessage(msg)
                .setCancelable(cancelable);
        if (showTitle) {
            builder.setTitle("防沉迷提示");
        }
        if (isBtnShow) {
            builder.setPositiveButton(btnText, null);
        }
        final AlertDialog dialog = builder.create();
        final boolean[] clicked = {false};
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!clicked[0]) {
                    listener.onClick(null);
                }
            }
        });
        dialog.show();
        if (isBtnShow) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked[0] = true;
                    dialog.dismiss();
                    listener.onClick(v);
                }
            });
        }
    }

    public void initTimer() {
        LogUtils.e("DCIdCard initTimer");
    }

    public void userCollectUserActiveData(int type) {
        LogUtils.e("DCIdCard userCollectUserActiveData " + type);
    }
}
