/*
 * A fragment with no UI that sends permission requests and turns the answers into observer events.
 * markRequesting and isRequesting track pending permissions; when answers arrive with this
 * fragment's request code, onRequestPermissionsResult clears those marks, sends one Permission per
 * answer through onNext, then the joined denied names through onComplete, and finally onGranted or
 * onDenied. Nothing is reported while no observer is set.
 */
package com.u2020.sdk.permissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The headless fragment through which Permissions asks for permissions and hears the answers.
 */
public class PermissionsFragment extends Fragment {
  /**
   * requestPermissions sends this code, and results with any other code are ignored.
   */
  private static final int REQUEST_CODE = 42;
  private static final String TAG = "Permissions";

  /**
   * Entries are added by markRequesting and removed when their answer arrives.
   */
  private final Set<String> requesting = new HashSet<>();
  private PermissionsObserver observer;
  private boolean logging;

  public void setLogging(boolean logging) {
    this.logging = logging;
  }

  public void setObserver(PermissionsObserver observer) {
    this.observer = observer;
  }

  void log(String message) {
    if (logging) {
      Log.d(TAG, message);
    }
  }

  public boolean isGranted(String permission) {
    // getActivity() is null while the fragment is detached, so these checks need an attached
    // fragment.
    return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public boolean isRevoked(String permission) {
    return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
  }

  public boolean isRequesting(String permission) {
    return requesting.contains(permission);
  }

  public void markRequesting(String permission) {
    requesting.add(permission);
  }

  void requestPermissions(String[] permissions) {
    requestPermissions(permissions, REQUEST_CODE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode != REQUEST_CODE) {
      return;
    }
    List<String> denied = new ArrayList<>();
    // permissions and grantResults are parallel arrays: index i of one answers index i of the
    // other.
    for (int i = 0; i < permissions.length; i++) {
      log("onRequestPermissionsResult " + permissions[i]);
      requesting.remove(permissions[i]);
      boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
      if (!granted) {
        denied.add(permissions[i]);
      }
      if (observer != null) {
        // The rationale flag is read after the answer, so it reflects the user's latest choice.
        observer.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
      }
    }
    if (observer != null) {
      // Denied names joined with commas, e.g. denying READ_CONTACTS and CAMERA gives
      // "android.permission.READ_CONTACTS,android.permission.CAMERA"; empty when none were denied.
      observer.onComplete(TextUtils.join(",", denied));
      // Exactly one of onGranted and onDenied follows onComplete.
      if (denied.isEmpty()) {
        observer.onGranted();
      } else {
        observer.onDenied();
      }
    }
  }
}
