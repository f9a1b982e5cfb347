/*
 * Checks ThirdApi once SYSDK.init has joined it to the Huo channel. Every SYCallBack call is
 * recorded as a short string in heard, and the whole list is compared; what the channel logs under
 * the HuoSDK tag is read as well. setUp clears the static instance fields of SYSDK and
 * HuosdkManager so each test begins with a fresh init. The tests cover permissions at init, login
 * on older Android, role data carried into pay, pay results, logout and exit, the float window,
 * init retries while offline, and login deduplication.
 */
package com.pelmetia.sdk.third;

import static org.cocos2dx.lua.Host.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.game.sdk.HuosdkManager;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYCallBack;
import com.pelmetia.sdk.open.SYSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ThirdApi as SYSDK joins it, over the Huo channel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdApiTest {
    /**
     * Callback trace in call order. Entries keep only the code and a few ids so whole sequences
     * can be compared as one string.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    private final SYCallBack callBack = new SYCallBack() {
        @Override public void initSdk(String msg, int code) {
            heard.add("initSdk " + code);
        }

        @Override public void login(SYUserInfo userInfo, int code) {
            heard.add("login " + userInfo.getMemId() + " " + code);
        }

        @Override public void login(String msg, int code) {
            heard.add("login " + code);
        }

        @Override public void logout(String msg, int code) {
            heard.add("logout " + code);
        }

        @Override public void exit(String msg, int code) {
            heard.add("exit " + code);
        }

        @Override public void pay(int code, String orderId, String cpOrderId, String ext) {
            heard.add("pay " + code + " " + orderId + " " + cpOrderId + " " + ext);
        }

        @Override public void submitRoleInfo(String msg, int code) {
            heard.add("submitRoleInfo " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Both singletons would otherwise keep an earlier test's state, so their private instance
        // fields are set to null by reflection.
        for (Class<?> singleton : new Class<?>[] {SYSDK.class, HuosdkManager.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ISYApi init() {
        SYSDK.getInstance().init(activity, callBack);
        return SYSDK.getInstance().getApi();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * true installs a connected Wi-Fi NetworkInfo as the active network; false removes it, so the
     * SDK sees no network at all.
     */
    private void setNetwork(boolean connected) {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Only id, name and balance are set; the pay test looks for the balance and id in the
     * channel's pay log.
     */
    private static SYRoleInfo role(String money) {
        SYRoleInfo role = new SYRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("赵云");
        role.setMoneyNum(money);
        return role;
    }

    private static SYOrderInfo order(String money) {
        SYOrderInfo order = new SYOrderInfo();
        order.setOrderId("o1");
        order.setCpOrderId("cp1");
        order.setMoney(money);
        order.setExtString("ext");
        return order;
    }

    @Test
    public void initAsksForPermissionsAndInitializesTheChannel() {
        init();
        // initSdk code 1 is the success seen in every online test; READ_PHONE_STATE has to be
        // among the permissions requested at init.
        assertEquals("[initSdk 1]", heard.toString());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void loginGivesTheChannelsUserBeforeAndroid6Too() {
        ISYApi api = init();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Android 5.1, which has no runtime permissions, and restored in
        // finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            api.login(activity);
            idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Login still reports member 10001 with code 1, and the channel shows its float view.
        assertEquals("[initSdk 1, login 10001 1]", heard.toString());
        assertTrue(logged("HuoSDK", "showFloatView"));
    }

    @Test
    public void submittedRoleIsSentWithTheNextPay() {
        ISYApi api = init();
        api.submitRoleInfo(role("500"), activity);
        idle();
        api.pay(order("6"), activity);
        idle();
        // pay answers code 2 with the order ids echoed back. The earlier role shows up in the
        // HuoSDK pay parameters: money "500" becomes 500.0 and price "6" becomes 6.0.
        assertEquals("[initSdk 1, submitRoleInfo 1, pay 2 o1 cp1 ext]", heard.toString());
        assertTrue(logged("HuoSDK", "product_price=6.0"));
        assertTrue(logged("HuoSDK", "role_balence=500.0, role_id=r1"));
        assertTrue(logged("HuoSDK", "role_type=5}"));
    }

    @Test
    public void payIsAnsweredUnpaidAndABadAmountFailsAtOnce() {
        ISYApi api = init();
        api.pay(order("6"), activity);
        idle();
        // "six" does not parse, so code 2 is heard without idling; HuoSDK logged only the first
        // pay, giving exactly one log entry.
        api.pay(order("six"), activity);
        assertEquals("[initSdk 1, pay 2 o1 cp1 ext, pay 2 o1 cp1 ext]", heard.toString());
        assertEquals(1, ShadowLog.getLogsForTag("HuoSDK").size());
    }

    @Test
    public void logoutAndExitAreTold() {
        ISYApi api = init();
        // Both answer synchronously with code 1, so no idle is needed before the check.
        api.logout(activity);
        api.exit(activity);
        assertEquals("[initSdk 1, logout 1, exit 1]", heard.toString());
    }

    @Test
    public void floatWindowFollowsTheActivity() {
        ISYApi api = init();
        // showFloatWindow shows the view, onStop removes it and onResume shows it again; the
        // HuoSDK log holds exactly these three messages in order.
        api.showFloatWindow(activity);
        api.onStop(activity);
        api.onResume(activity);
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HuoSDK")) {
            calls.add(item.msg);
        }
        assertEquals("[showFloatView, removeFloatView, showFloatView]", calls.toString());
    }

    @Test
    public void failedInitIsRetriedAndAnEarlyLoginWaitsForIt() {
        // While offline, init fails with code 2 and is retried: one second yields two failures,
        // and the login waits instead of failing. Once the network is back, the next second brings
        // a successful init and then the pending login.
        setNetwork(false);
        ISYApi api = init();
        api.login(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[initSdk 2, initSdk 2]", heard.toString());
        setNetwork(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        assertEquals("[initSdk 2, initSdk 2, initSdk 1, login 10001 1]", heard.toString());
    }

    @Test
    public void pendingLoginIsNotRepeatedButResumeRetriesIt() {
        // Two logins in a row give one login report; subtracting one discounts the initSdk entry.
        ISYApi api = init();
        api.login(activity);
        api.login(activity);
        idle();
        assertEquals(1, heard.size() - 1);

        // The new login and the retry from onResume each add one report, which makes three logins
        // in the final trace.
        api.login(activity);
        api.onResume(activity);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        assertEquals("[initSdk 1, login 10001 1, login 10001 1, login 10001 1]", heard.toString());
    }
}
