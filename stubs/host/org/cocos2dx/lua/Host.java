/*
 * Part of the host stand-in (Robolectric plays Android, ShadowDispatcher plays Lua): what the start
 * and the tests need to drive the game as a device would, that is its windows, the main looper and
 * the app's singletons that live on across runs in one JVM.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.brisarex.ShadowDispatcher;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

public class Host {

    /** Forgets every singleton of the app and the SDKs, so each run starts as a new process. */
    public static void reset() throws Exception {
        String[][] singletons = {
                {"com.obmenia.BeSdk", "instance"}, {"com.obmenia.sdk.BeApi", "instance"},
                {"org.welvavan.PlatformFactory", "platformObj"}, {"com.obmenia.third.Tsdk", "instance"},
                {"com.dc.sdk.platform.DCPlatform", "instance"}, {"com.dc.sdk.DCSDK", "instance"},
                {"com.dc.sdk.plugin.DCUser", "instance"}, {"com.dc.sdk.plugin.DCPay", "instance"},
                {"com.dc.sdk.plugin.DCIdCard", "instance"}, {"com.obmenia.sdk.utils.HttpUtils", "instance"},
                {"org.brisarex.ReflectHelp", "reflectHelp"}, {"com.obmenia.logreport.LogReporter", "instance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field state = Class.forName("com.obmenia.third.BaseTUserPay").getField("state");
        state.set(null, state.getType().getEnumConstants()[0]);
        ShadowDispatcher.events.clear();
        BuerServer.requests.clear();
    }

    /** Grants every permission the manifest asks for, as a player would at install. */
    public static void grantManifestPermissions() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    /** Runs the main looper until background replies (HTTP answers) have had time to arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a log line of this tag contains the text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The root view of the window on top: the last dialog shown, or the activity. */
    @SuppressWarnings("unchecked")
    public static View topWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(instance);
        return roots.get(roots.size() - 1);
    }

    /** The shown view in the top window whose text is exactly the given one, or null. */
    public static TextView viewWithText(String text) throws Exception {
        return find(topWindow(), text);
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
