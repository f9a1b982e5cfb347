/*
 * Exercises LoginManager inside the started game. start() logs out and registers a listener that
 * records successes and failures. choose() runs autoLogin until the "logindialog" chooser shows,
 * then clicks one of its buttons. The tests check that the chosen provider is remembered as
 * SPUtils flags, so the next autoLogin signs in without the chooser. They also check that a failed
 * login clears those flags.
 */
package com.obmenia.sdk.utils.login;

import static org.cocos2dx.lua.Host.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obmenia.OauthResult;
import com.obmenia.sdk.utils.SPUtils;

import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.Host;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat and QQ sign-in through the chooser, the remembered provider, and failures.
 */
public class LoginManagerTest extends GameTest {
    /**
     * The listener from start() fills these in callback order, and the tests index them by the
     * count of logins so far.
     */
    private final List<OauthResult> logins = new ArrayList<>();
    private final List<OauthResult> failures = new ArrayList<>();

    private LoginManager start() {
        LoginManager manager = LoginManager.getInstance();
        assertTrue(manager.isConfigured());
        // Logging out first makes the next autoLogin show the chooser; the later logout before
        // choosing "微信登录" relies on the same thing.
        manager.logout(activity);
        manager.initOauth(activity, new LoginManager.LoginListener() {
            @Override
            public void onLogin(OauthResult bean) {
                logins.add(bean);
            }

            @Override
            public void onLoginFailed(OauthResult bean) {
                failures.add(bean);
            }
        });
        return manager;
    }

    private void choose(LoginManager manager, String button) throws Exception {
        // autoLogin returns true, but the dialog only appears once the main looper has settled.
        assertTrue(manager.autoLogin(activity));
        Host.settle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
        Host.viewWithText(button).performClick();
        Host.settle();
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
    }

    @Test
    public void chosenProviderLogsInAndIsRemembered() throws Exception {
        LoginManager manager = start();
        choose(manager, "QQ登录");
        // The "QQ登录" button yields login type 258 and the "微信登录" button yields 257.
        assertEquals(258, logins.get(0).getLoginType());
        assertFalse(logins.get(0).getOpenId().isEmpty());
        assertTrue((Boolean) SPUtils.get(activity, "TENCENT_AUTO_QQ", false));

        // With TENCENT_AUTO_QQ set, autoLogin skips the chooser and reports the same openId again,
        // which becomes the second entry.
        manager.autoLogin(activity);
        Host.settle();
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
        assertEquals(2, logins.size());
        assertEquals(logins.get(0).getOpenId(), logins.get(1).getOpenId());

        manager.logout(activity);
        choose(manager, "微信登录");
        assertEquals(257, logins.get(2).getLoginType());
        assertEquals("wx6b2f0c3d9a1e4f57", logins.get(2).getWxRespCode());
        assertTrue((Boolean) SPUtils.get(activity, "TENCENT_AUTO_WX", false));
    }

    @Test
    public void failedLoginClearsTheRememberedProvider() {
        LoginManager manager = start();
        // A non-empty id succeeds and sets TENCENT_AUTO_LOGIN. The empty one fails once and clears
        // both flags. The reads default to true, so a false result means the keys are stored as
        // false, not missing.
        manager.loginWithQQ("qq1105826431");
        assertTrue((Boolean) SPUtils.get(activity, "TENCENT_AUTO_LOGIN", false));
        manager.loginWithQQ("");
        assertEquals(1, failures.size());
        assertFalse((Boolean) SPUtils.get(activity, "TENCENT_AUTO_LOGIN", true));
        assertFalse((Boolean) SPUtils.get(activity, "TENCENT_AUTO_QQ", true));

        // RESULT_OK is -1; with a null Intent the result is only logged by OauthApi, with its
        // request and result codes.
        manager.onActivityResult(11101, Activity.RESULT_OK, null);
        assertTrue(logged("OauthApi", "onActivityResult 11101 -1"));
    }
}
