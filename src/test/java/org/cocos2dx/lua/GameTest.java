/*
 * Base for tests that act as the Lua side of the game. Before each test it resets Host, grants the
 * manifest permissions, clears the dc.fcm property, starts BuerServer, builds an AppActivity and
 * lets queued work settle. After each test it stops the server. Subclasses send JSON calls with
 * lua() and read what the game sent back to Lua with events().
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;

import org.brisarex.Dispatcher;
import org.brisarex.ShadowDispatcher;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as GameRun does, for tests that play Lua's side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * The running game activity, built again for every test.
     */
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        Host.reset();
        Host.grantManifestPermissions();
        // Cleared both before and after each test so a value set by one test cannot change the
        // next start-up.
        System.clearProperty("dc.fcm");
        BuerServer.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Host.settle();
    }

    @After
    public void stopServer() {
        System.clearProperty("dc.fcm");
        BuerServer.stop();
    }

    /** Sends a JSON line as Lua does and lets the replies arrive. */
    protected String lua(String json) throws Exception {
        // callJavaSyn gives the direct answer; settling afterwards lets asynchronous replies
        // arrive as events before the caller checks them.
        String answer = Dispatcher.callJavaSyn(json);
        Host.settle();
        return answer;
    }

    /** The events Lua got with this event_name. */
    protected static List<JSONObject> events(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // ShadowDispatcher.events holds each JSON string sent to Lua; each one is parsed and kept,
        // in send order, when its event_name matches.
        for (String event : ShadowDispatcher.events) {
            JSONObject json = new JSONObject(event);
            if (name.equals(json.getString("event_name"))) {
                found.add(json);
            }
        }
        return found;
    }

    protected static AlertDialog shownAlert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a latest dialog that was already
        // dismissed yields null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * A complete pay call; tests drop single keys from it, for example Ratio, to check that the
     * pay is rejected.
     */
    protected static final String PAY = "{\"func_name\":\"pay\",\"BuyNum\":1,\"tExtension\":\"ext1\",\"CoinNum\":60,"
            + "\"Price\":6,\"ProductId\":\"p6\",\"ProductName\":\"60元宝\",\"ProductDesc\":\"60元宝\",\"RoleId\":\"r100\","
            + "\"RoleLevel\":12,\"RoleName\":\"赵云\",\"ServerId\":\"1\",\"ServerName\":\"一区\",\"Ratio\":10,\"Vip\":\"1\"}";
    protected static final String LOGIN = "{\"func_name\":\"login\"}";
}
