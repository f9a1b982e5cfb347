/*
 * Runs a one-at-a-time runtime permission flow for a list that starts with external storage
 * write/read and phone state, plus any added ones. init snapshots the ungranted ones into
 * missingPermissions, and isNeedrequestPermissons asks for the first of them with request code 1.
 * The Activity must forward the result to onRequestPermissionsResult. On a grant it drops the head
 * and asks for the next; on a denial it shows a dialog to retry or quit. Repeated retries end in
 * the app settings page, and onActivityForResult re-checks on return. onComplete fires once
 * nothing is missing, then the stored callback is cleared.
 */
package com.obmenia.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obmenia.sdk.dialog.CommonDialog;
import com.obmenia.sdk.log.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description:动态申请权限对外暴露类,提供动态申请权限需要的方法
 */
@Deprecated
public class PermissionManager {

    /**
     * Shared instance. onDestroy nulls it, so the next getDefault starts fresh, without added
     * permissions or the retry count.
     */
    private static PermissionManager instance = null;

    /**
     * Stored only by onRequestPermissionsResult and later read by onActivityForResult after
     * returning from settings.
     */
    PermissionCallback callback;
    /**
     * Counts confirm clicks across all denial dialogs of this instance; it is never reset.
     */
    private int retryCount = 0;

    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Keeps the order of permissions; the head is always the permission currently being requested.
     */
    private List<String> missingPermissions = new ArrayList<>();
    /**
     * Request code for the settings page round trip, separate from code 1 used for permission
     * prompts.
     */
    public static final int PERMISSIONREQUEST = 10086;

    public static PermissionManager getDefault() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                instance = new PermissionManager();
            }
        }
        return instance;
    }

    /**
     * Copies the array and appends without checking for duplicates, so an existing permission
     * would be listed, and requested, twice. Call it before init so the added permission is
     * checked.
     */
    public PermissionManager addPermission(String permission){
        List<String> newlist = new ArrayList<>(Arrays.asList(this.permissions));
        newlist.add(permission);

        String[] finals = new String[newlist.size()];
        newlist.toArray(finals);

        this.permissions = finals;
        return this;
    }

    /**
     * 初始化，检测还需要获取的权限
     *
     * @param context context
     */
    public void init(Context context) {
        // Must run before isNeedrequestPermissons; otherwise the missing list is empty and nothing
        // is requested.
        checkMissingPermissions(context);
    }

    /**
     * 检测是否还有权限需要申请，如有则申请第一个
     *
     * @param activity activity
     * @return true or false
     */
    public boolean isNeedrequestPermissons(Activity activity) {
        /**
         * 在Android 6.0（API 23）或者更高版本才支持
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");

            // false means nothing is left to ask; true means a system prompt has been started and
            // its answer will arrive through onRequestPermissionsResult.
            if (missingPermissions.size() == 0) {
                return false;
            } else {
                String requestPermission = missingPermissions.get(0);
                Log.i("requestPermissions is " + requestPermission);
                // Request code 1 is the only code onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(activity,
                        new String[]{requestPermission},
                        1);
            }
        }else{
            // Below API 23, permissions are granted at install time, so there is never anything to
            // request.
            return false;
        }
        return true;
    }

    /**
     * 检测权限是否都授权了
     * @param activity activity
     * @return
     */
    public boolean isPermissionResultByGranted(Activity activity){
        // Checks only the three built-in permissions; permissions added through addPermission are
        // not considered here.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 转入应用设置页面回调
     * @param activity activity
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data){
        Log.i("onActivityForResult ");
        // Other request codes are ignored. The list is re-snapshotted because the user may have
        // changed grants in settings; if some are still missing, a new prompt starts and the
        // callback is kept.
        if (requestCode == PERMISSIONREQUEST){
            init(activity);
            if(!isNeedrequestPermissons(activity)){
                if(callback != null) {
                    callback.onComplete();
                    clearCallback();
                }
            }
        }
    }

    /**
     * 检测还需要获取的权限
     *
     * @param context context
     */
    private void checkMissingPermissions(Context context) {
        // Cleared first so repeated calls do not accumulate entries.
        missingPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permissions[i]);
            }
        }
    }

    /**
     * 申请权限结果的回调
     * @param weakReference weakReference
     * @param requestCode requestCode
     * @param permissions permissions
     * @param grantResults grantResults
     * @param callback callback
     */
    public void onRequestPermissionsResult(WeakReference weakReference, int requestCode, String permissions[], int[] grantResults, PermissionCallback callback) {
        switch (requestCode) {
            case 1: {
                // Without a callback the result is ignored entirely, including a grant.
                if (callback == null) {
                    return;
                }
                if(missingPermissions.size() == 0) {
                    callback.onComplete();
                    clearCallback();
                }else {

                    // If request is cancelled, the result arrays are empty.
                    if (permissions.length == 0 || grantResults.length == 0) {
                        return;
                    }
                    // The first callback stays stored until cleared; later ones are used for this
                    // call only.
                    if(this.callback == null) {
                        this.callback = callback;
                    }
                    // If the Activity has been collected, the result is dropped and no further
                    // prompt is made.
                    Activity activity = (Activity) weakReference.get();
                    if (null == activity) {
                        return;
                    }

                    // Only one permission is requested per prompt, so only the first result
                    // matters.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                        Log.i("denied permission ");
                        logMissingPermissions();
                        Log.i("requestPermissions is " + permissions[0]);

                        showPermissionDialog(activity, permissions[0]);
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Example: missing [WRITE, READ, PHONE]. Granting WRITE leaves [READ,
                        // PHONE] and prompts for READ; granting PHONE last empties the list and
                        // calls onComplete.
                        missingPermissions.remove(0);
                        Log.i("granted permission ");
                        logMissingPermissions();
                        if (missingPermissions.size() == 0) {
                            if(null != callback){
                                callback.onComplete();
                                clearCallback();
                            }
                        } else {
                            String requestPermission = missingPermissions.get(0);
                            Log.i("requestPermissions is " + requestPermission);
                            ActivityCompat.requestPermissions(activity, new String[]{requestPermission},
                                    1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除回调
     */
    private void clearCallback(){
        this.callback = null;
    }

    /**
     * 显示权限申请的dialog
     *
     * @param activity activity
     * @param permission permission
     */
    private void showPermissionDialog(final Activity activity, String permission) {
        // The left button finishes the Activity; the right button retries or opens settings.
        final String tip = buildRationaleMessage(permission);
        final CommonDialog dialog = CommonDialog.getInstance();
        // Not cancellable, so the user must press one of the two buttons.
        dialog.setContent(tip).setTitle("权限设置").setDiaCancelable(false).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Example: with retryCount at 0, 1 and 2 the prompt is re-issued; at 3 and above,
                // each click opens app settings, because the count keeps rising.
                if(retryCount >= 3 ){
                    openAppSettings(activity);
                }else {
                    isNeedrequestPermissons(activity);
                }
                retryCount++;
            }
        }).show(activity.getFragmentManager(), "showRequestDialog");
    }

    /**
     * 打开APP的详情设置
     */
    private void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The result comes back to the Activity's onActivityResult, which must pass it to
        // onActivityForResult with PERMISSIONREQUEST.
        activity.startActivityForResult(intent, PERMISSIONREQUEST);
    }

    /**
     * 权限申请是否被拒绝-构建申请文案
     *
     * @param perm perm
     * @return string
     */
    private String buildRationaleMessage(String perm) {
        // An unlisted permission gets only this fixed prefix and the common suffix.
        String ret = "当前游戏缺少必要的";
        switch (perm) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ret += "写入储存卡权限";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                ret += "读取储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                ret += "获取手机信息权限";
                break;
            default:
                break;
        }
        ret += ",请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return ret;
    }

    public void onDestroy(){
        // Drops the shared instance only; this object's fields are left as they are.
        instance = null;
    }

    private void logMissingPermissions() {
        for (int j = 0; j < missingPermissions.size(); j++) {
            Log.i("剩下的申请的权限是： " + missingPermissions.get(j));
        }
    }

    /**
     * Logs the grant state of the three built-in permissions only.
     */
    private void logPermissionStates(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("READ_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i("READ_EXTERNAL_STORAGE is denied");
        }

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("WRITE_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i("WRITE_EXTERNAL_STORAGE is denied");
        }

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("READ_PHONE_STATE is GRANTED");
        } else {
            Log.i("READ_PHONE_STATE is denied");
        }
    }
}
