package com.obmenia.sdk.utils;

import android.app.Activity;

import com.obmenia.sdk.log.Log;

/**
 * Resumes the game engine after an SDK dialog, by reflection, when that engine is in the app.
 */
public class ClassInvokeUtils {
    public static void resumeCocos2dx(Activity activity) {
        try {
            Class<?> view = Class.forName("org.cocos2dx.lib.Cocos2dxGLSurfaceView");
            Object instance = view.getMethod("getInstance").invoke(null);
            view.getMethod("onResume").invoke(instance);
        } catch (Exception e) {
            Log.d("no Cocos2dxGLSurfaceView: " + e);
        }
    }

    public static void resumeUnityPlayer(Activity activity) {
        try {
            Object player = activity.getClass().getField("mUnityPlayer").get(activity);
            player.getClass().getMethod("resume").invoke(player);
        } catch (Exception e) {
            Log.d("no UnityPlayer: " + e);
        }
    }
}
