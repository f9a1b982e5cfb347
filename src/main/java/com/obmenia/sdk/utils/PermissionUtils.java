/*
 * Checks the runtime permissions listed in Constants and builds a message describing the missing
 * ones, using getPermissionDesc for each line.
 */
package com.obmenia.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

	/**
	 * 获得对应权限的文字描述
	 * @param permission
	 * @return
	 */
	public static String getPermissionDesc(String permission){
		String permissionDesc = "";
		// A null permission throws NullPointerException in this String switch, and any permission
		// not listed here yields an empty description.
		switch (permission){
			case Manifest.permission.READ_EXTERNAL_STORAGE:
				permissionDesc = "读取储存卡权限";
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				permissionDesc = "写入储存卡权限";
				break;
			case Manifest.permission.READ_PHONE_STATE:
				permissionDesc = "获取手机信息权限";
				break;
			case Manifest.permission.READ_SMS:
				permissionDesc = "读取手机短信权限";
				break;
			case Manifest.permission.SEND_SMS:
				permissionDesc = "发送手机短信权限";
				break;

		}

		return permissionDesc;
	}

	/**
	 * 检测是否有没有开启的权限
	 * @param context
	 * @return
	 */
	public static boolean hasMissingPermissions(Activity context) {
		boolean result = false;
		// Stops at the first permission that is not granted; an empty list means nothing is
		// missing.
		for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
			if (ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				result = true;
				break;
			}
		}
		return result;
	}
	
		/**
     * 检测是否有没有开启的权限
     *
     * @param context
     * @return
     */
    public static boolean hasMissingStoragePermissions(Context context) {
        boolean result = false;
        // The same check as hasMissingPermissions, run over Constants.STORAGE_PERMISSIONS and
        // accepting any Context.
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, Constants.STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                result = true;
                break;
            }
        }
        return result;
    }

	/**
	 * 获取未开启的权限的描述
	 * @param context
	 * @return
     */
	public static String getMissingPermissionMessage(Activity context) {
		String msg = "当前游戏缺少以下必要权限:";
		for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
			// Each missing permission adds a newline and its description, so one missing
			// permission gives the header, that description and the closing request on three
			// lines; an unlisted permission adds an empty line.
			if (ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				msg = msg+"\n"+getPermissionDesc(Constants.PERMISSIONS[i]);
			}
		}
		msg += "\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
		return msg;
	}

}
