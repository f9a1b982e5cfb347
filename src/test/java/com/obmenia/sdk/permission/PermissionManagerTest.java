/*
 * Exercises both permission managers on a plain Robolectric activity, feeding request results by
 * hand and reading each request back from the activity's shadow. PermissionManager2 is expected to
 * ask for write storage, then read storage, explain each denial in a dialog and ask again on
 * confirm. After the fourth denial in a row it sends the user to the app's settings screen, and
 * the dialog's cancel button finishes the activity. PermissionManager is expected to ask for three
 * permissions one at a time and call the callback once. setUp resets both singletons so progress
 * does not carry between tests.
 */
package com.obmenia.sdk.permission;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.cocos2dx.lua.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.ref.WeakReference;

/**
 * PermissionManager2 and PermissionManager ask one permission at a time and explain a denial.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private Activity activity;
    private ShadowActivity shadow;
    /**
     * A one-element array lets the lambda below increment it; it counts how often a manager
     * reports completion.
     */
    private final int[] completions = {0};
    private final PermissionCallback callback = () -> completions[0]++;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
        // Both managers are shared singletons, so their state is cleared before each test.
        PermissionManager2.getInstance().release();
        PermissionManager.getDefault().onDestroy();
    }

    /**
     * Delivers one result with request code 1 and the shared callback, then settles so any dialog
     * it opens is showing.
     */
    private void answer(String permission, int result) throws Exception {
        PermissionManager2.getInstance().onRequestPermissionsResult(new WeakReference<>(activity), 1,
                new String[] {permission}, new int[] {result}, callback);
        Host.settle();
    }

    /**
     * Changes what the shadow application reports as granted; answer only passes a result array
     * and grants nothing.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void deniedPermissionIsExplainedAskedAgainThenSentToSettings() throws Exception {
        PermissionManager2 manager = PermissionManager2.getInstance();
        manager.checkPermissions(activity);
        assertTrue(manager.requestNextPermission(activity));
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        grant(WRITE_EXTERNAL_STORAGE);
        answer(WRITE_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);

        // Each of these three denials must show the explanation dialog, and confirming it must
        // issue a fresh request for read storage. The fourth denial below leads to the settings
        // screen instead.
        for (int retry = 0; retry < 3; retry++) {
            answer(READ_EXTERNAL_STORAGE, PERMISSION_DENIED);
            assertNotNull(Host.viewWithText("权限设置"));
            assertNotNull(Host.viewWithText("当前游戏缺少必要的读取储存卡权限,请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权"));
            // Kept so the check can prove confirm created a new request rather than leaving the
            // old one as the latest.
            ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
            Host.viewWithText("确定").performClick();
            Host.settle();
            assertNotSame(before, shadow.getLastRequestedPermission());
            assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        }
        answer(READ_EXTERNAL_STORAGE, PERMISSION_DENIED);
        Host.viewWithText("确定").performClick();
        Host.settle();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(PermissionManager2.REQUEST_CODE, settings.requestCode);

        // With everything granted, returning from settings completes the flow. A second identical
        // onActivityResult must not call the callback again, so the count stays 1.
        grant(READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        manager.onActivityResult(activity, PermissionManager2.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        manager.onActivityResult(activity, PermissionManager2.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals(1, completions[0]);
    }

    @Test
    public void leftButtonOfTheDenialEndsTheActivity() throws Exception {
        PermissionManager2.getInstance().checkPermissions(activity);
        answer(WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
        // The activity must be finishing straight after the click, with no settle in between.
        Host.viewWithText("取消").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionManagerCompletesOnceWhenAllAreGranted() throws Exception {
        PermissionManager manager = PermissionManager.getDefault();
        manager.init(activity);
        // The loop reads the last requested permission before answering, so init must already have
        // asked for the first one.
        assertTrue(manager.isNeedrequestPermissons(activity));
        String[] order = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE};
        for (String permission : order) {
            assertArrayEquals(new String[] {permission}, shadow.getLastRequestedPermission().requestedPermissions);
            grant(permission);
            manager.onRequestPermissionsResult(new WeakReference<>(activity), 1, new String[] {permission},
                    new int[] {PERMISSION_GRANTED}, callback);
        }
        assertEquals(1, completions[0]);
        assertTrue(manager.isPermissionResultByGranted(activity));

        // A fresh default instance with only phone state denied must name just that permission in
        // its denial dialog, not storage, and must not call the callback.
        PermissionManager.getDefault().onDestroy();
        PermissionManager denied = PermissionManager.getDefault();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_PHONE_STATE);
        denied.init(activity);
        denied.onRequestPermissionsResult(new WeakReference<>(activity), 1, new String[] {READ_PHONE_STATE},
                new int[] {PERMISSION_DENIED}, callback);
        Host.settle();
        assertNotNull(Host.viewWithText("当前游戏缺少必要的获取手机信息权限,请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权"));
        assertNull(Host.viewWithText("写入储存卡权限"));
        assertEquals(1, completions[0]);
    }
}
