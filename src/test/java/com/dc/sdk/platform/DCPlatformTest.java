/*
 * Robolectric tests for how DCPlatform applies the anti-addiction status at login and at pay. Each
 * case writes a JSON status into the dc.fcm system property, runs the LOGIN or PAY script through
 * GameTest, then checks the alert shown, the latest toast, the SDK's log lines and the events the
 * game received, such as login_result, logout_result and onPayResult. The status fields needFcm,
 * durationThreshold, usedDuration, controlAuthentication, authenticationStatus,
 * limitInAuthentication and ltMinimumAge decide whether the player gets a real-name form, a
 * countdown tip, a blocking message or a direct result.
 */
package com.dc.sdk.platform;

import static org.cocos2dx.lua.Host.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dc.sdk.DCSDK;

import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.Host;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * DCPlatform's anti-addiction rules at login and at pay, on the status the DC stand-in reads from dc.fcm.
 */
public class DCPlatformTest extends GameTest {

    /**
     * The property is set before LOGIN runs, so the login sees this status; the alert then on
     * screen is returned, or null when none is shown.
     */
    private AlertDialog loginWith(String fcm) throws Exception {
        System.setProperty("dc.fcm", fcm);
        lua(LOGIN);
        return shownAlert();
    }

    private static void click(AlertDialog dialog, int button) throws Exception {
        // Settles pending work after the click so the events and dialogs it leads to can be
        // asserted.
        dialog.getButton(button).performClick();
        Host.settle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog's message through its Robolectric shadow.
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void firstSessionWithoutLimitAsksForRealNameThenLogsIn() throws Exception {
        // durationThreshold -1 with controlAuthentication 2 gives a form with only the submit
        // button, the negative one gone, and login waits until it is submitted.
        AlertDialog form = loginWith("{\"needFcm\":true,\"durationThreshold\":-1,\"controlAuthentication\":2}");
        assertEquals("提交", form.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(android.view.View.GONE, form.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(events("login_result").isEmpty());
        click(form, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, events("login_result").size());
    }

    @Test
    public void firstSessionWithNoTimeLeftBlocksOrLetsACancelLogIn() throws Exception {
        // Zero seconds left and controlAuthentication 0 give a blocking message with a single
        // acknowledge button and no login.
        AlertDialog block = loginWith("{\"needFcm\":true,\"durationThreshold\":0,\"controlAuthentication\":0}");
        assertEquals("您尚未实名认证，当前无法进入游戏。", message(block));
        assertEquals("我知道了", block.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(events("login_result").isEmpty());

        // The same zero threshold with controlAuthentication 1 gives a form whose negative button
        // still lets the login through.
        AlertDialog form = loginWith("{\"needFcm\":true,\"durationThreshold\":0,\"controlAuthentication\":1}");
        click(form, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, events("login_result").size());
    }

    @Test
    public void firstSessionWithTimeLeftShowsTheCountdown() throws Exception {
        // A threshold of 5400 seconds appears in the tip as 90 minutes (5400 / 60 = 90);
        // cancelling the tip logs in.
        AlertDialog tip = loginWith("{\"needFcm\":true,\"durationThreshold\":5400,\"controlAuthentication\":1}");
        assertEquals("您尚未实名认证，可体验游戏90分钟，请尽快完成实名认证。", message(tip));
        tip.cancel();
        Host.settle();
        assertEquals(1, events("login_result").size());

        // With the SMRZ template removed no tip is shown and the login goes straight through, so a
        // second login_result arrives.
        DCSDK.getInstance().getTipTemplateMap().remove("SMRZ");
        assertNull(loginWith("{\"needFcm\":true,\"durationThreshold\":5400,\"controlAuthentication\":1}"));
        assertEquals(2, events("login_result").size());
    }

    @Test
    public void countdownVerificationCancelledLogsOut() throws Exception {
        AlertDialog tip = loginWith("{\"needFcm\":true,\"durationThreshold\":5400,\"controlAuthentication\":1}");
        assertEquals("立即实名认证", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Choosing to verify from the tip and then cancelling the form logs code 5 and ends in a
        // logout instead of a login.
        click(tip, AlertDialog.BUTTON_POSITIVE);
        click(shownAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logged("DC_SDK", "onResult.code:5"));
        assertTrue(events("login_result").isEmpty());
        assertEquals(1, events("logout_result").size());
    }

    @Test
    public void laterSessionOverTheThresholdAsksForRealNameUnderItLogsIn() throws Exception {
        // usedDuration 7200 is over the 5400 threshold, so the real-name form appears and login
        // waits; 60 below is under it, so login happens with no alert.
        AlertDialog form = loginWith("{\"needFcm\":true,\"usedDuration\":7200,\"durationThreshold\":5400,\"controlAuthentication\":1}");
        assertEquals("实名认证", shadowOf(form).getTitle().toString());
        assertTrue(events("login_result").isEmpty());
        form.dismiss();

        assertNull(loginWith("{\"needFcm\":true,\"usedDuration\":60,\"durationThreshold\":5400,\"controlAuthentication\":1}"));
        assertEquals(1, events("login_result").size());
    }

    @Test
    public void verificationInProgressBlocksOnlyWithTheLimit() throws Exception {
        // authenticationStatus 2 alone lets the login through; adding limitInAuthentication blocks
        // it with the under-review message, so the count stays at 1.
        assertNull(loginWith("{\"needFcm\":true,\"authenticationStatus\":2}"));
        assertEquals(1, events("login_result").size());

        AlertDialog block = loginWith("{\"needFcm\":true,\"authenticationStatus\":2,\"limitInAuthentication\":true}");
        assertEquals("您的实名认证正在审核中，审核期间暂无法进入游戏。", message(block));
        assertEquals(1, events("login_result").size());
    }

    @Test
    public void failedStatusQueryGivesCode5AndNoLogin() throws Exception {
        // An empty status logs code 5 and sends no login_result, yet DCPlatform still reports a
        // logged-in state.
        loginWith("");
        assertTrue(logged("DC_SDK", "onResult.code:5"));
        assertTrue(events("login_result").isEmpty());
        assertTrue(DCPlatform.getInstance().isLoginState());
    }

    private AlertDialog payWith(String fcm) throws Exception {
        lua(LOGIN);
        // Set after LOGIN, so this status is the one the pay step sees.
        System.setProperty("dc.fcm", fcm);
        lua(PAY);
        return shownAlert();
    }

    @Test
    public void unverifiedPayFailsWithoutControl() throws Exception {
        // Unverified with controlAuthentication 0: no alert, a toast, an onPayResult with arg0 11,
        // and the pay call is never reached.
        assertNull(payWith("{\"needFcm\":true,\"authenticationStatus\":0,\"controlAuthentication\":0}"));
        assertEquals("未实名认证导致支付失败，请联系客服~", ShadowToast.getTextOfLatestToast());
        assertEquals(11, events("onPayResult").get(0).getInt("arg0"));
        assertFalse(logged("DC_SDK", "DCPay pay"));
    }

    @Test
    public void unverifiedPayWithControlVerifiesThenPays() throws Exception {
        // With controlAuthentication 1 the form appears and the pay call waits until the form is
        // submitted.
        AlertDialog form = payWith("{\"needFcm\":true,\"authenticationStatus\":0,\"controlAuthentication\":1}");
        assertFalse(logged("DC_SDK", "DCPay pay"));
        click(form, AlertDialog.BUTTON_POSITIVE);
        assertTrue(logged("DC_SDK", "DCPay pay"));
        assertEquals(11, events("onPayResult").get(0).getInt("arg0"));
    }

    @Test
    public void verificationStillInProgressAfterTheFormPays() throws Exception {
        AlertDialog form = payWith("{\"needFcm\":true,\"authenticationStatus\":0,\"controlAuthentication\":1}");
        // The status is changed before the form's negative button is pressed, so the check that
        // follows sees verification in progress, and pay still goes ahead.
        System.setProperty("dc.fcm", "{\"needFcm\":true,\"authenticationStatus\":2}");
        click(form, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logged("DC_SDK", "DCPay pay"));
        assertEquals(11, events("onPayResult").get(0).getInt("arg0"));
    }

    @Test
    public void verificationInProgressBlocksPayWithTheLimitOrUnderAge() throws Exception {
        // Under review with limitInAuthentication shows the same under-review message as at login.
        AlertDialog limit = payWith("{\"needFcm\":true,\"authenticationStatus\":2,\"limitInAuthentication\":true}");
        assertEquals("您的实名认证正在审核中，审核期间暂无法进入游戏。", message(limit));

        // ltMinimumAge instead brings the under-age notice; after the DYXXZF template is removed
        // pay is still refused, with no pay call and no onPayResult.
        System.setProperty("dc.fcm", "{\"needFcm\":true,\"authenticationStatus\":2,\"ltMinimumAge\":true}");
        lua(PAY);
        AlertDialog underAge = shownAlert();
        assertNotNull(underAge);
        assertEquals("根据规定，未满8周岁的用户无法充值。", message(underAge));
        DCSDK.getInstance().getTipTemplateMap().remove("DYXXZF");
        lua(PAY);
        assertFalse(logged("DC_SDK", "DCPay pay"));
        assertTrue(events("onPayResult").isEmpty());
    }
}
