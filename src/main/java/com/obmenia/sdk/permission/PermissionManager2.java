/*
 * Walks the user through granting a list of runtime permissions one at a time. A rationale dialog
 * follows each denial, and the app's settings page opens after repeated denials. The host calls
 * checkPermissions to fill the missing list, then requestNextPermission, and must forward
 * onRequestPermissionsResult and onActivityResult here. Each grant removes the head of the list
 * and requests the next one. The callback given to onRequestPermissionsResult is kept in shared
 * state and fired once the list is empty, either in a permission result or after returning from
 * settings.
 */
package com.obmenia.sdk.permission;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

@Deprecated
public class PermissionManager2 {

    private static PermissionManager2 instance;
    private int retryCount = 0;

    public static final int REQUEST_CODE = 10086;

    public static PermissionManager2 getInstance(){
        if(null == instance){
            synchronized (PermissionManager2.class){
                instance = new PermissionManager2();
            }
        }
        return instance;
    }

    // 要检查的权限
    private String[] permissions = {
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            READ_PHONE_STATE
    };

    // 设置回调
    PermissionCallback callback;

    // 除去已经同意的权限
    private List<String> mMissingPermissions = new ArrayList<>();

    /**
     * 检查配置的权限，除去已经同意的权限
     * @param context
     */
    private void checkMissingPermissions(Context context){
        // Rebuilds the list from scratch in the order of permissions, so index 0 is the permission
        // requestNextPermission asks for next.
        mMissingPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PERMISSION_GRANTED) {
                mMissingPermissions.add(permissions[i]);
            }
        }
    }

    private void logMissingPermissions(){
        for (int i = 0; i < mMissingPermissions.size(); i++) {
            Log.i("剩下的申请的权限是： " + mMissingPermissions.get(i));
        }
    }


    // 打印各权限的授予状态
    private void logPermissionStates(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
            Log.i("READ_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i("READ_EXTERNAL_STORAGE is denied");
        }

        if (ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
            Log.i("WRITE_EXTERNAL_STORAGE is GRANTED");
        } else {
            Log.i("WRITE_EXTERNAL_STORAGE is denied");
        }

        if (ContextCompat.checkSelfPermission(activity, READ_PHONE_STATE) == PERMISSION_GRANTED) {
            Log.i("READ_PHONE_STATE is GRANTED");
        } else {
            Log.i("READ_PHONE_STATE is denied");
        }

    }

    private void clearCallback(){
        callback = null;
    }


    private void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Uses REQUEST_CODE so the return from settings lands in onActivityResult; permission
        // requests use code 1 instead.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 添加需要检查的权限
     * @param requestPermission
     * @return
     */
    public PermissionManager2 addPermission(String requestPermission){
        // Copies into a new array and appends with no duplicate check, so adding a permission
        // already listed makes it checked and requested twice.
        List<String> list = new ArrayList<>(Arrays.asList(permissions));
        list.add(requestPermission);
        String[] newPermissions = new String[list.size()];
        permissions = list.toArray(newPermissions);
        return this;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        Log.i("onActivityForResult ");

        // After settings the list is rebuilt from live state; if nothing is missing, or the SDK is
        // below 23, the stored callback fires once and is cleared, otherwise the next request goes
        // out.
        if(requestCode == REQUEST_CODE){
            checkPermissions(activity);
            boolean requested = requestNextPermission(activity);
            if(!requested){
                if(null != callback){
                    callback.onComplete();
                    clearCallback();
                }
            }
        }
    }

    /**
     * 检查需要的权限
     * @param context
     */
    public void checkPermissions(Context context){
        checkMissingPermissions(context);
    }

    public void onRequestPermissionsResult(WeakReference<Activity> activityRef, int requestCode, String[] permissions,
                                           int[] grantResults, PermissionCallback callback){
        // Only results of requests made with code 1 are handled; a null callback returns before
        // anything can be stored.
        if(requestCode != 1 || null == callback){
            return;
        }
        // An empty list means everything was granted earlier, so the callback fires at once
        // without reading the results.
        if(mMissingPermissions.size() == 0){
            callback.onComplete();
            clearCallback();
            return;
        }
        if(permissions.length == 0 || grantResults.length == 0){
            return;
        }

        // Only the first callback is kept; onActivityResult fires that one after a return from
        // settings.
        if(null == this.callback){
            this.callback = callback;
        }

        Activity activity = activityRef.get();
        if(null == activity){
            return;
        }

        // Each request carries a single permission, so only element 0 of the results is read, and
        // the head of mMissingPermissions is taken to be that permission.
        if(grantResults[0] == PERMISSION_DENIED){
            Log.i("denied permission ");
            // 拒绝了
            logMissingPermissions();
            Log.i("requestPermissions is " + permissions[0]);

            showPermissionDialog(activity, permissions[0]);
        }else if(grantResults[0] == PERMISSION_GRANTED){
            // Example: with WRITE, READ and PHONE missing, a grant of WRITE removes index 0 and
            // READ becomes the head, which is requested next.
            mMissingPermissions.remove(0);
            Log.i("granted permission ");
            logMissingPermissions();
            //全部授权完成则回调，否则继续请求下一个权限
            if(mMissingPermissions.size() == 0){
                callback.onComplete();
                clearCallback();
            } else{
                String requestPer = mMissingPermissions.get(0);
                Log.i("requestPermissions is " + requestPer);
                ActivityCompat.requestPermissions(activity, new String[]{requestPer}, 1);
            }
        }

    }

    public boolean requestNextPermission(Activity activity){
        //如果不为空，继续请求下一个权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Log.i("Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
            if(mMissingPermissions.size() == 0)
                return false;
            String requestPer = mMissingPermissions.get(0);
            Log.i("requestPermissions is " + requestPer);
            ActivityCompat.requestPermissions(activity, new String[]{requestPer}, 1);
            return true;
        }
        return false;
    }

    public void release(){
        // The next getInstance builds a fresh object with the three default permissions, no added
        // ones, a zero retry count and no callback.
        instance = null;
    }

    /**
     * 显示提示语
     * @param permission
     * @return
     */
    private String buildRationaleMessage(String permission) {
        String msg = "当前游戏缺少必要的";

        // Permissions other than the three defaults get no specific phrase, only the common
        // opening and closing text.
        switch (permission){
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg += "写入储存卡权限";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg += "读取储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg += "获取手机信息权限";
                break;
        }

        msg += ",请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;
    }

    // 显示提示Dialog
    private void showPermissionDialog(final Activity activity, final String permission){
        String msg = buildRationaleMessage(permission);
        final CommonDialog dialog = CommonDialog.getInstance();
        // The dialog can't be cancelled; the left button closes the activity and the right one
        // retries.
        dialog.setContent(msg)
                .setTitle("权限设置")
                .setDiaCancelable(false)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // retryCount lives as long as the singleton and is read before it is incremented:
                // taps at counts 0, 1 and 2 request the head permission again, and from the fourth
                // tap on the settings screen opens.
                if (retryCount >= 3) {
                    openAppSettings(activity);
                } else {
                    requestNextPermission(activity);
                }
                retryCount++;
            }
        }).show(activity.getFragmentManager(), "showRequestDialog");
    }

    /**
     * 全部授权返回true
     * @param activity
     * @return
     */
    public boolean hasAllPermissions(Activity activity) {
        // Checks only the three default permissions, not ones added with addPermission, and reads
        // live state rather than mMissingPermissions.
        return ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, READ_PHONE_STATE) == PERMISSION_GRANTED;
    }
}
