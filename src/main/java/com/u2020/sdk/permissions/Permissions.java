package com.u2020.sdk.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions through a headless fragment.
 *
 */
public class Permissions {

  Lazy<PermissionsFragment> fragmentHolder;

  /**
   * Construction method.
   *
   * @param activity Target activity
   */
  public Permissions(Activity activity) {
    fragmentHolder = createFragmentHolder(activity.getFragmentManager());
  }

  /**
   * Construction method.
   *
   * @param fragment Target pages
   */
  public Permissions(Fragment fragment) {
    if (isJellyBeanMR1()) {
      fragmentHolder = createFragmentHolder(fragment.getChildFragmentManager());
    }
  }

  /**
   * Creates a holder that finds or adds the permissions fragment on first use.
   *
   * @param manager fragment manager to attach the fragment to
   * @return lazy holder of the permissions fragment
   */
  private Lazy<PermissionsFragment> createFragmentHolder(final FragmentManager manager) {
    return new Lazy<PermissionsFragment>() {
      private PermissionsFragment fragment;

      public synchronized PermissionsFragment getFragment() {
        if (fragment == null) {
          fragment = findOrAddFragment(manager);
          fragment.setLogging(true);
        }
        return fragment;
      }

      @Override public PermissionsFragment get() {
        return getFragment();
      }
    };
  }

  /**
   * Reports already granted or revoked permissions and requests the rest.
   *
   * @param observer result listener
   * @param permissions permissions to request
   */
  private void requestPermissions(PermissionsObserver observer, String... permissions) {
    if (!isMarshMallow() || permissions == null || permissions.length == 0) return;

    if (observer != null) fragmentHolder.get().setObserver(observer);
    List<String> list = new ArrayList<>();

    StringBuilder builder = new StringBuilder();
    boolean isAccepted = true;
    for (String permission : permissions) {
      fragmentHolder.get().log("Requesting permission " + permission);
      if (isGranted(permission)) {
        // Already granted
        Permission p = new Permission(permission, true, false);
        if (observer != null) observer.onNext(p);
      } else {
        if (builder.length() == 0) {
          builder.append(permission);
        } else {
          builder.append(",").append(permission);
        }

        if (isRevoked(permission)) {
          fragmentHolder.get().log("Requesting permission isRevoked" + permission);
          // Revoked: report as denied without requesting it
          if (observer != null) observer.onNext(new Permission(permission, false, false));
          isAccepted = false;
        } else if (!fragmentHolder.get().isRequesting(permission)) {
          list.add(permission);
          fragmentHolder.get().markRequesting(permission);
        } else {
          isAccepted = false;
        }
      }
    }

    if (list.isEmpty()) {
      if (observer != null) {
        observer.onComplete(builder.toString());
        if (isAccepted) {
          observer.onGranted();
        } else {
          observer.onDenied();
        }
      }
    } else {
      String[] permissionsToRequest = list.toArray(new String[0]);
      requestFromFragment(permissionsToRequest);
    }
  }

  /**
   * Requests the given permissions through the fragment.
   *
   * @param permissions permissions to request
   */
  private void requestFromFragment(String[] permissions) {
    if (isMarshMallow() && fragmentHolder != null) {
      fragmentHolder.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
      fragmentHolder.get().requestPermissions(permissions);
    }
  }

  /**
   * Finds the permissions fragment or adds a new one.
   *
   * @param fragmentManager fragment manager to search and attach to
   * @return the permissions fragment
   */
  private PermissionsFragment findOrAddFragment(FragmentManager fragmentManager) {
    PermissionsFragment permissionsFragment =
        (PermissionsFragment) fragmentManager.findFragmentByTag("permissions");
    boolean isNewInstance = permissionsFragment == null;
    if (isNewInstance) {
      permissionsFragment = new PermissionsFragment();
      FragmentTransaction transaction =
          fragmentManager.beginTransaction().add(permissionsFragment, "permissions");
      if (isNougat()) {
        transaction.commitNowAllowingStateLoss();
      } else {
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
      }
    }
    return permissionsFragment;
  }

  /**
   * Depending on whether Android 4.2 or higher
   *
   * @return if 4.2 or higher
   */
  public static boolean isJellyBeanMR1() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
  }

  /**
   * Depending on whether Android 6.0 or higher
   *
   * @return if 6.0 or higher
   */
  public static boolean isMarshMallow() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * Depending on whether Android 7.0 or higher
   *
   * @return if 7.0 or higher
   */
  public static boolean isNougat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  /**
   * Requests each of the given permissions.
   *
   * @param observer result listener
   * @param permissions permissions to request
   */
  public void ensureEach(PermissionsObserver observer, String... permissions) {
    requestPermissions(observer, permissions);
  }

  /**
   * Examine if the target permission is already granted
   *
   * @param permission Target permission
   * @return Is it granted
   */
  public boolean isGranted(String permission) {
    return !isMarshMallow() || fragmentHolder.get().isGranted(permission);
  }

  /**
   * Examine if the target permission is revoked
   *
   * @param permission Target permission
   * @return Has it been revoked
   */
  public boolean isRevoked(String permission) {
    return isMarshMallow() && fragmentHolder.get().isRevoked(permission);
  }

  /**
   * Supplies a value on demand.
   *
   * @param <V> type of the supplied value
   */
  @FunctionalInterface public interface Lazy<V> {
    V get();
  }
}
