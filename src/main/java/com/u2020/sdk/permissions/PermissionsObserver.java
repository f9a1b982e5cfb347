package com.u2020.sdk.permissions;

/**
 * {@link PermissionsObserver} provides the callbacks when requesting permissions.
 *
 */
@Deprecated public interface PermissionsObserver {

  /**
   * Invoked with the result for a permission that is already granted or revoked.
   *
   * @param permission The permission result.
   */
  public void onNext(Permission permission);

  /**
   * Invoked with a comma-separated list of the permissions that are not granted when no
   * request is left to make.
   */
  public void onComplete(String deniedPermissions);

  /**
   * Invoked when all permissions are granted.
   */
  public void onGranted();

  /**
   * Invoked when at least one permission is not granted.
   */
  public void onDenied();
}
