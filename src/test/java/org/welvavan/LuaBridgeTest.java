/*
 * Drives each Lua-facing job through Dispatcher inside the started game and checks the result
 * where it ends up. That can be the channel SDK's DC_SDK log lines, events sent back to Lua,
 * dialogs and fragments on screen, or a local TCP socket. Each test starts from the AppActivity
 * and BuerServer that GameTest sets up. Most tests log in first, because pay and role data carry
 * the logged-in user's id.
 */
package org.welvavan;

import static org.cocos2dx.lua.Host.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dc.sdk.CollectionLoginoutBean;
import com.dc.sdk.platform.DCPlatform;
import com.obmenia.third.BaseTUserPay;

import org.brisarex.SystemUtil;
import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.Host;
import org.cocos2dx.lua.TCPServerSimulator;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Each job Lua reaches through Dispatcher, end to end.
 */
public class LuaBridgeTest extends GameTest {

    @Test
    public void startInitializesTheSdkThroughTheChannel() {
        // Start-up alone has to initialize the SDK through the buer channel, with result code 1,
        // leaving BaseTUserPay in StateInited.
        assertTrue(logged("buer", "init success"));
        assertTrue(logged("DC_SDK", "onResult.code:1"));
        assertEquals("StateInited", String.valueOf((Object) BaseTUserPay.state));
    }

    @Test
    public void loginGivesLuaTheVerifiedUser() throws Exception {
        lua(LOGIN);
        JSONObject result = events("login_result").get(0);
        // UserID is "buer" followed by member id 10001, and getUserID and getToken have to return
        // the same values Lua received in the event.
        assertEquals("buer10001", result.getString("UserID"));
        assertEquals("玩家10001", result.getString("Username"));
        assertTrue(result.has("bindPhone"));
        assertFalse(result.getString("SessionId").isEmpty());
        assertEquals(result.getString("UserID"), lua("{\"func_name\":\"getUserID\"}"));
        assertEquals(result.getString("Token"), lua("{\"func_name\":\"getToken\"}"));
        assertTrue(DCPlatform.getInstance().isLoginState());
    }

    @Test
    public void logoutEndsTheLogin() throws Exception {
        lua(LOGIN);
        lua("{\"func_name\":\"logout\"}");
        assertEquals(1, events("logout_result").size());
        assertFalse(DCPlatform.getInstance().isLoginState());
    }

    @Test
    public void payReachesTheChannelAndAnswersUnpaid() throws Exception {
        lua(LOGIN);
        lua(PAY);
        // The channel answers the payment as unpaid, which reaches Lua as onPayResult with arg0
        // 11. The order carries cpOrderId 10003, user 10001 and the local server's notify URL.
        assertEquals(11, events("onPayResult").get(0).getInt("arg0"));
        assertTrue(logged("DC_SDK", "cpOrderId=10003"));
        assertTrue(logged("DC_SDK", "userId=10001, payNotifyUrl=http://127.0.0.1:18088/pay"));
    }

    @Test
    public void payMissingAKeyStartsNoPayment() throws Exception {
        lua(LOGIN);
        // Without Ratio the request stops before the channel: there is no result event and no
        // DCPay log line.
        lua(PAY.replace("\"Ratio\":10,", ""));
        assertTrue(events("onPayResult").isEmpty());
        assertFalse(logged("DC_SDK", "DCPay pay"));
    }

    @Test
    public void roleDataReachesTheChannelWithTheUser() throws Exception {
        lua(LOGIN);
        // A full role record sent with dataType 3. The channel logs it as UserExtraData with the
        // same ids and names, gender MALE as roleGender=1, the guild as partyID and partyName, and
        // the logged-in userId.
        lua("{\"func_name\":\"submitExtendData\",\"dataType\":3,\"eventType\":\"enterServer\",\"additionalParameters\":\"\","
                + "\"serverID\":\"1\",\"serverName\":\"一区\",\"roleName\":\"赵云\",\"roleLevel\":\"12\",\"roleId\":\"r100\","
                + "\"moneyNum\":\"500\",\"roleCreateTime\":1700000000,\"guildId\":\"g1\",\"guildName\":\"蜀\",\"guildLevel\":\"3\","
                + "\"guildLeader\":\"刘备\",\"Power\":8800,\"professionid\":\"2\",\"profession\":\"枪将\",\"gender\":\"MALE\","
                + "\"Vip\":1,\"roleGradeDesc\":\"\",\"roleGradeUTime\":1700000500,\"balance\":\"500\",\"totalPayAmount\":\"0\","
                + "\"totalOnlineTime\":3600}");
        assertTrue(logged("DC_SDK", "DCUser submitExtraData UserExtraData{dataType=3, roleID=r100, roleName=赵云"));
        assertTrue(logged("DC_SDK", "roleGender=1"));
        assertTrue(logged("DC_SDK", "power=8800, partyID=g1, partyName=蜀, userId=10001}"));
    }

    @Test
    public void exitAsksWithTwoWordedButtons() throws Exception {
        lua("{\"func_name\":\"exit\"}");
        AlertDialog dialog = shownAlert();
        assertNotNull(dialog);
        // Exit shows an alert with two visible buttons: the positive one reads 取消 (cancel) and
        // closes the dialog when clicked, the neutral one reads 确定 (OK).
        assertEquals("主公，现在还早，要不要再玩一会？", shadowOf(dialog).getMessage().toString());
        Button stay = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button leave = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("取消", stay.getText().toString());
        assertEquals("确定", leave.getText().toString());
        assertEquals(View.VISIBLE, stay.getVisibility());
        assertEquals(View.VISIBLE, leave.getVisibility());
        stay.performClick();
        Host.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreementOpensTheConfiguredPageAndAcceptTellsLua() throws Exception {
        lua("{\"func_name\":\"ProtocolGuideline_show\"}");
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ProtocolGuideline");
        assertNotNull(dialog);
        // Advancing the main looper one second lets the page load before the WebView is looked up
        // by its resource name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView page = (WebView) Host.topWindow().findViewById(
                activity.getResources().getIdentifier("buer_wb_dialog_content", "id", activity.getPackageName()));
        assertEquals("http://127.0.0.1:18088/protocol.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(Host.viewWithText("拒绝"));
        // 同意 (agree) sends Protocol_sucess to Lua once and removes the fragment; 拒绝 (refuse) only
        // has to be present.
        Host.viewWithText("同意").performClick();
        Host.settle();
        assertEquals(1, events("Protocol_sucess").size());
        assertNull(activity.getFragmentManager().findFragmentByTag("ProtocolGuideline"));
    }

    @Test
    public void reflectAnswersFromJava() throws Exception {
        // reflect calls the static method named in opration on the given class and returns its
        // result; getInfo gives JSON whose brand is robolectric, and it still works after
        // phone-state permission is withdrawn.
        JSONObject info = new JSONObject(lua("{\"func_name\":\"reflect\",\"class\":\"org.brisarex.SystemUtil\","
                + "\"opration\":[[\"function\",\"getInfo\"]]}"));
        assertEquals("robolectric", info.getString("brand"));
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals("robolectric", new JSONObject(SystemUtil.getInfo()).getString("brand"));
        // reflect2 passes the extra arguments on, so getProperty with a missing key returns its
        // default, "fallback".
        assertEquals("fallback", lua("{\"func_name\":\"reflect2\",\"class\":\"java.lang.System\","
                + "\"opration\":[[\"function\",\"getProperty\",\"no.such.key\",\"fallback\"]]}"));
    }

    @Test
    public void backKeyTellsLua() throws Exception {
        // A full press, down and then up, yields exactly one back_key event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, events("back_key").size());
    }

    @Test
    public void agreementQueriesDoNothing() throws Exception {
        // Both calls answer with an empty string and open no dialog.
        assertEquals("", lua("{\"func_name\":\"getAgreement\"}"));
        assertEquals("", lua("{\"func_name\":\"showAgreementDialog\"}"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void tcpServerAnswersAClient() throws Exception {
        // The server may not be listening yet, so each connect is retried every 100 ms; the 52nd
        // refusal is rethrown, after roughly five seconds.
        TCPServerSimulator.init(activity);
        // Each message uses a new connection, and the 9000-character one checks that long input is
        // still answered.
        for (String message : new String[] {"hello", "x".repeat(9000), "again"}) {
            Socket socket = null;
            for (int i = 0; socket == null; i++) {
                try {
                    socket = new Socket("127.0.0.1", 9001);
                } catch (ConnectException e) {
                    if (i > 50) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(message.getBytes(StandardCharsets.UTF_8));
                // Shutting down output marks the end of the message for the server, which replies
                // with a single line.
                socket.shutdownOutput();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                assertEquals("message received!", in.readLine());
            } finally {
                socket.close();
            }
        }
    }

    @Test
    public void otherPlatformCallsReachTheChannel() {
        // These calls go straight to DCPlatform; each one should appear as a DCUser log line, and
        // isRealName should return true afterwards.
        DCPlatform.getInstance().showAccountCenter();
        DCPlatform.getInstance().realNameRegister();
        CollectionLoginoutBean bean = new CollectionLoginoutBean();
        bean.setRoleId("r100");
        DCPlatform.getInstance().collectionLoginout(bean);
        assertTrue(logged("DC_SDK", "DCUser showAccountCenter"));
        assertTrue(logged("DC_SDK", "DCUser realNameRegister"));
        assertTrue(logged("DC_SDK", "DCUser collectionLoginout CollectionLoginoutBean{roleId=r100"));
        assertTrue(DCPlatform.getInstance().isRealName());
    }
}
