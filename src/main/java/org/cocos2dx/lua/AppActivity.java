/*
 * The game's main activity. On create it records itself in a static field and asks the platform
 * from PlatformFactory to start the SDK; every later lifecycle, result, focus and back-key event
 * is then handed to the activity callback BeSdk provides. When BeSdk has none, a new
 * ActivityCallbackAdapter receives the event, so forwarding never hits a null callback. On destroy
 * the callback hears of it before the platform is destroyed.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obmenia.ActivityCallbackAdapter;
import com.obmenia.BeSdk;

import org.brisarex.Dispatcher;
import org.brisarex.SystemUtil;
import org.welvavan.PlatformFactory;

/**
 * The game's activity: starts the SDK through the platform and hands its lifecycle to the SDK.
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate and never cleared, so it holds the most recently created instance, even
     * after that one is destroyed.
     */
    private static AppActivity mainActivity;
    /**
     * The bundle given to onCreate, kept for later reads; null on a first launch.
     */
    public Bundle k1_savedInstanceState;

    public static AppActivity getMainActivity() {
        return mainActivity;
    }

    public String getHostIpAddress() {
        return SystemUtil.getIP();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        k1_savedInstanceState = savedInstanceState;
        // Runs after mainActivity is set, so SDK start-up can already reach this activity through
        // getMainActivity.
        PlatformFactory.getPlatform().initSDK();
    }

    private ActivityCallbackAdapter callback() {
        // Looked up on every event, so a callback BeSdk sets after onCreate receives events from
        // then on.
        ActivityCallbackAdapter callback = BeSdk.getInstance().getActivityCallback();
        return callback != null ? callback : new ActivityCallbackAdapter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the SDK callback is told first, then Dispatcher, and returning true
        // stops the activity's default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callback().onBackPressed();
            Dispatcher.noticeBackKey();
            return true;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // super runs before forwarding here and in the methods below, so the callback sees the
        // activity already in its new state.
        super.onStart();
        callback().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        callback().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        callback().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        callback().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        callback().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback().onDestroy(this);
        // The platform is destroyed only after the callback has seen onDestroy.
        PlatformFactory.getPlatform().destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded after super has written the activity's own state, so the callback can add its
        // entries to the same bundle.
        callback().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        callback().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        callback().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        callback().onWindowFocusChanged(hasFocus);
    }
}
