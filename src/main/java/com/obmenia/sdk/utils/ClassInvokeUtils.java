package com.obmenia.sdk.utils;

import android.app.Activity;

import com.obmenia.sdk.log.Log;

import java.lang.reflect.Method;

/**
 * Resumes the game engine after an SDK dialog, by reflection, when that engine is in the app.
 */
public class ClassInvokeUtils {
    public static void resumeCocos2dx(Activity activity) {
        invoke("org.cocos2dx.lib.Cocos2dxGLSurfaceView", "getInstance", "onResume");
    }

    public static void resumeUnityPlayer(Activity activity) {
        try {
            Object player = activity.getClass().getField("mUnityPlayer").get(activity);
            player.getClass().getMethod("resume").invoke(player);
        } catch (Exception e) {
            Log.d("no UnityPlayer: " + e);
        }
    }

    private static void invoke(String className, String getter, String method) {
        try {
            Class<?> clazz = Class.forName(className);
            Method get = clazz.getMethod(getter);
            Object target = get.invoke(null);
            clazz.getMethod(method).invoke(target);
        } catch (Exception e) {
            Log.d("no " + className + ": " + e);
        }
    }
}
