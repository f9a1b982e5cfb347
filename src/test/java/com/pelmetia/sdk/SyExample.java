/*
 * Runs the SY SDK's public flow once on a Robolectric activity and prints each SYCallBack call to
 * standard output instead of asserting. The order is init, login, submitRoleInfo, pay, logout,
 * exit, with getApi read from the SYSDK singleton after init. The main looper is drained after
 * login and again at the end so callbacks posted to it get printed.
 */
package com.pelmetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYCallBack;
import com.pelmetia.sdk.open.SYSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A short example of the SY SDK over its Huo channel stand-in: init, login, submit a role, pay,
 * logout and exit, printing each callback. Run: mvn -q test -Dtest=SyExample
 */
@RunWith(RobolectricTestRunner.class)
public class SyExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SYSDK.getInstance().init(activity, new SYCallBack() {
            @Override public void initSdk(String msg, int code) {
                System.out.println("initSdk: " + msg + " " + code);
            }

            // There are two login overloads: one carries the user object, the other only a message
            // and code.
            @Override public void login(SYUserInfo userInfo, int code) {
                System.out.println("login: memId " + userInfo.getMemId() + ", token " + userInfo.getToken() + " " + code);
            }

            @Override public void login(String msg, int code) {
                System.out.println("login: " + msg + " " + code);
            }

            @Override public void logout(String msg, int code) {
                System.out.println("logout: " + msg + " " + code);
            }

            @Override public void exit(String msg, int code) {
                System.out.println("exit: " + msg + " " + code);
            }

            @Override public void pay(int code, String orderId, String cpOrderId, String ext) {
                System.out.println("pay: " + code + " " + orderId + " " + cpOrderId + " " + ext);
            }

            @Override public void submitRoleInfo(String msg, int code) {
                System.out.println("submitRoleInfo: " + msg + " " + code);
            }
        });
        ISYApi api = SYSDK.getInstance().getApi();
        api.login(activity);
        // Login callbacks arrive through the main looper, so it is drained before the role is
        // submitted.
        shadowOf(Looper.getMainLooper()).idle();

        // The submitted role is kept and sent along with the next pay; ThirdApiTest checks its
        // balance and id in the pay parameters.
        SYRoleInfo role = new SYRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("赵云");
        role.setRoleLevel(12);
        role.setServerId("1");
        role.setServerName("一区");
        role.setMoneyNum("500");
        api.submitRoleInfo(role, activity);

        SYOrderInfo order = new SYOrderInfo();
        order.setOrderId("o1");
        order.setCpOrderId("cp1");
        // The amount is a string that must parse as a number; ThirdApiTest shows that a
        // non-numeric one fails at once.
        order.setMoney("6");
        order.setProductId("p6");
        order.setProductName("60元宝");
        order.setQuantifier("元宝");
        order.setExtString("ext");
        api.pay(order, activity);

        api.logout(activity);
        api.exit(activity);
        // This last drain prints any callbacks still queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
