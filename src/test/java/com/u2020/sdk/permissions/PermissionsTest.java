/*
 * Checks Permissions.ensureEach with one permission already granted and two missing. The granted
 * one reaches the observer at once. The missing ones are requested through a PermissionsFragment
 * added under the tag "permissions". The fragment's result then reports each of them, followed by
 * the denied names and an overall verdict.
 */
package com.u2020.sdk.permissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * ensureEach reports granted permissions at once and asks for the others through PermissionsFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void grantedAreReportedAtOnceTheOthersAfterTheRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // READ_PHONE_STATE is granted up front, and CAMERA is set to show a rationale, which its
        // onNext line reports after the denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        List<String> heard = new ArrayList<>();
        // Each callback appends one line; for onNext that is the name, the granted flag and the
        // rationale flag.
        PermissionsObserver observer = new PermissionsObserver() {
            @Override public void onNext(Permission permission) {
                heard.add(permission.name + " " + permission.granted + " " + permission.shouldShowRequestPermissionRationale);
            }

            @Override public void onComplete(String deniedPermissions) {
                heard.add("complete " + deniedPermissions);
            }

            @Override public void onGranted() {
                heard.add("granted");
            }

            @Override public void onDenied() {
                heard.add("denied");
            }
        };

        new Permissions(activity).ensureEach(observer, READ_PHONE_STATE, CAMERA, RECORD_AUDIO);
        // Only the already-granted permission has been reported so far; the other two wait for the
        // request result.
        assertEquals(1, heard.size());
        PermissionsFragment fragment = (PermissionsFragment) activity.getFragmentManager().findFragmentByTag("permissions");
        assertTrue(fragment.isRequesting(CAMERA) && fragment.isRequesting(RECORD_AUDIO));

        // Results follow the order of the names: CAMERA is denied and RECORD_AUDIO is granted.
        fragment.onRequestPermissionsResult(42, new String[] {CAMERA, RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // onComplete lists only the denied CAMERA, and that single denial makes the verdict
        // onDenied rather than onGranted.
        assertEquals("[" + READ_PHONE_STATE + " true false, " + CAMERA + " false true, " + RECORD_AUDIO
                + " true false, complete " + CAMERA + ", denied]", heard.toString());
    }
}
