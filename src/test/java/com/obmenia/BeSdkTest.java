/*
 * Drives BeSdk through its result callbacks after a scripted login and checks which game events
 * each code raises. It then checks that a login token whose server check does not succeed leaves
 * no user and no login_result event. Both tests run script steps with GameTest's lua, drain
 * pending work with Host.settle and read raised events with events.
 */
package com.obmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.BuerServer;
import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.Host;
import org.junit.Test;

/**
 * BeSdk's mapping of the adapter's result codes, and logins the buer server does not confirm.
 */
public class BeSdkTest extends GameTest {

    @Test
    public void resultCodesReachTheGame() throws Exception {
        lua(LOGIN);
        BeSdk sdk = BeSdk.getInstance();
        // Four codes go in, but only three onPayResult events are expected, the first carrying 10
        // and the third 33.
        for (int code : new int[] {10, 11, 33, 99}) {
            sdk.onResult(code, "");
        }
        // Code 34 is expected to report the exit result as true, and code 8 to raise one
        // logout_result and clear the user.
        sdk.onResult(34, "exit success");
        sdk.onResult(8, "logout success");
        assertEquals(3, events("onPayResult").size());
        assertEquals(10, events("onPayResult").get(0).getInt("arg0"));
        assertEquals(33, events("onPayResult").get(2).getInt("arg0"));
        assertTrue(events("onExitResult").get(0).getBoolean("arg0"));
        assertEquals(1, events("logout_result").size());
        assertNull(sdk.getUser());
    }

    @Test
    public void failedServerAnswersGiveNoLogin() throws Exception {
        // Host.settle lets the thirdlogin request reach the buer server before the first recorded
        // request is read.
        BeSdk.getInstance().onLoginResult("not-a-token", true);
        Host.settle();
        assertEquals("thirdlogin", BuerServer.requests.get(0).get("do"));
        // With the server stopped before the scripted login, that login gets no answer either, so
        // neither path may produce a login_result.
        BuerServer.stop();
        lua(LOGIN);
        assertTrue(events("login_result").isEmpty());
        assertNull(BeSdk.getInstance().getUser());
    }
}
