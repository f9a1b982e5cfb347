/*
 * Shows FloatRightMenu as a drop-down under a small button added to the activity's content view,
 * then checks what its items do. The account item logs out through the server behind a progress
 * dialog, and the other items open tagged dialog fragments and close the menu. The package item
 * hides the red dot, and a touch near the strip's right edge dismisses the menu. The anchor button
 * and the menu are built once per test and reused by showMenu. Item lookups go by resource name,
 * resolved at run time in the app's package.
 */
package com.obmenia.sdk.floatView;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmenia.sdk.permission.PermissionManager2;
import com.obmenia.sdk.utils.SPUtils;

import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.Host;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;

/**
 * The float menu's items, its red dot and its closing touch.
 */
public class FloatRightMenuTest extends GameTest {
    /**
     * Anchor for the menu; it stays null until the first showMenu call, so it also marks whether
     * the menu was built.
     */
    private ImageButton reference;
    private FloatRightMenu menu;

    /**
     * Builds the anchor and the menu only on the first call, so later calls reshow the same
     * instance after an item has closed it. Settling after adding the button lets it be laid out
     * before the menu is created against it.
     */
    private void showMenu() throws Exception {
        if (reference == null) {
            reference = new ImageButton(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(reference, 40, 40);
            Host.settle();
            menu = new FloatRightMenu(activity, reference);
        }
        menu.showAsDropDown(reference);
        Host.settle();
    }

    /**
     * Resolves the id by resource name in the app package and searches only the menu's content
     * view, so the result is null for a view outside the menu.
     */
    private View item(String name) {
        return menu.getContentView().findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /**
     * Settles first so the fragment transaction has run. It then requires both that a dialog
     * exists under the tag and that opening it hid the menu, and returns the text of its info
     * content view.
     */
    private String openedDialogText(String tag) throws Exception {
        Host.settle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(dialog);
        assertFalse(menu.isShowing());
        return ((TextView) dialog.getView().findViewById(activity.getResources()
                .getIdentifier("buer_tv_info_content", "id", activity.getPackageName()))).getText().toString();
    }

    @Test
    public void logoutItemLogsOutThroughTheServer() throws Exception {
        lua(LOGIN);
        // SPUtils.get below also defaults to true, so reading false can only come from logout
        // writing it.
        SPUtils.put(activity, "isautologin", true);
        showMenu();
        item("buer_rbtn_float_account_right").performClick();
        // The progress dialog must already be showing right after the click, before settling lets
        // the server call finish, and must be gone afterwards.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.settle();
        assertEquals("unlogin", org.cocos2dx.lua.BuerServer.requests.get(org.cocos2dx.lua.BuerServer.requests.size() - 1).get("do"));
        assertEquals(1, events("logout_result").size());
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void itemsOpenTheirDialogs() throws Exception {
        lua(LOGIN);
        showMenu();
        item("buer_rbtn_float_gift_right").performClick();
        assertEquals("客服QQ：800012345，工作时间 9:00-21:00", openedDialogText("contactCustomerServicesDialog"));

        // Each item click closes the menu, so it is shown again before the next item is clicked.
        showMenu();
        item("buer_rbtn_float_customservice_right").performClick();
        assertEquals("帐号：玩家10001\nID：buer10001", openedDialogText("userCenterDialog"));
        Host.viewWithText("关闭").performClick();
        Host.settle();
        assertNull(activity.getFragmentManager().findFragmentByTag("userCenterDialog"));

        showMenu();
        menu.setRedDotVisible(true);
        assertEquals(View.VISIBLE, item("buer_iv_red_dot").getVisibility());
        item("buer_rbtn_float_package_right").performClick();
        assertEquals("新手礼包：关注公众号即可领取", openedDialogText("giftBagDialog"));
        // The dot is expected to become INVISIBLE, not GONE, once the package item is clicked.
        assertEquals(View.INVISIBLE, item("buer_iv_red_dot").getVisibility());
    }

    @Test
    public void touchRightOfTheReferenceClosesTheMenu() throws Exception {
        showMenu();
        // The anchor is placed at x 100 to 140. A touch 2 px from the strip's left edge must keep
        // the menu open, while one 2 px from its right edge must close it.
        reference.layout(100, 0, 140, 40);
        View strip = item("buer_rg_float_radiogroup_right");
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 10, 0));
        assertTrue(menu.isShowing());
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() - 2, 10, 0));
        assertFalse(menu.isShowing());
    }

    /**
     * Passes when the view is at least as tall as its laid-out text plus top and bottom padding,
     * so no line is cut off. It searches the topmost window, which is the dialog rather than the
     * activity.
     */
    private void assertShowsEveryLine(String content) throws Exception {
        TextView text = Host.topWindow().findViewById(activity.getResources().getIdentifier(content, "id", activity.getPackageName()));
        assertTrue(text.getHeight() >= text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom());
    }

    /**
     * Native graphics and a 411 dp wide screen give real text measurement and wrapping, which the
     * height check depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp")
    public void dialogsShowEveryLineOfTheirText() throws Exception {
        lua(LOGIN);
        showMenu();
        item("buer_rbtn_float_gift_right").performClick();
        openedDialogText("contactCustomerServicesDialog");
        assertShowsEveryLine("buer_tv_info_content");

        // Denying storage and feeding a denied result straight into PermissionManager2 brings up
        // its explanation dialog, whose content view is measured the same way.
        shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        PermissionManager2.getInstance().release();
        PermissionManager2.getInstance().checkPermissions(activity);
        PermissionManager2.getInstance().onRequestPermissionsResult(new WeakReference<>(activity), 1,
                new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PERMISSION_DENIED}, () -> { });
        Host.settle();
        assertShowsEveryLine("buer_tv_common_content");
    }
}
