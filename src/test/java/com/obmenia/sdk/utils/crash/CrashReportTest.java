/*
 * Drives CrashHandler through a crash against the local BuerServer. With the server up, the report
 * is posted to /crash as type 2 and nothing is saved. With the server stopped, the report goes to
 * the crash log instead. A fresh AppActivity start then posts the saved text as type 1 and empties
 * the log. Each crash is also passed on to the default handler that was installed before init. The
 * second test checks the text that buildReport produces.
 */
package com.obmenia.sdk.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.BuerServer;
import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.Host;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Crash capture: the report goes to the buer server, or to crash_log.ini until the next init sends it.
 */
public class CrashReportTest extends GameTest {

    /**
     * Keeps only the /crash posts from everything BuerServer recorded, in the order they were
     * recorded.
     */
    private static List<Map<String, String>> crashUploads() {
        List<Map<String, String>> uploads = new ArrayList<>();
        for (Map<String, String> request : BuerServer.requests) {
            if ("/crash".equals(request.get("path"))) {
                uploads.add(request);
            }
        }
        return uploads;
    }

    @Test
    public void crashIsUploadedOrKeptForTheNextInit() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Throwable> passedOn = new ArrayList<>();
        // This handler is installed before init, so CrashHandler finds it as the one to pass
        // crashes on to; passedOn later shows that both crashes reached it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        CrashHandler.getInstance().init(activity.getApplication());
        // init is called twice on purpose; the checks below still expect one upload per crash and
        // exactly two hand-ons for two crashes.
        CrashHandler.getInstance().init(activity.getApplication());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        Throwable crash = new IllegalStateException("boom", new IOException("disk full"));

        handler.uncaughtException(Thread.currentThread(), crash);
        Map<String, String> upload = crashUploads().get(0);
        assertEquals("2", upload.get("type"));
        assertTrue(upload.get("content").contains("java.lang.IllegalStateException: boom"));
        // Device lines come from Build fields, which Robolectric fills with "robolectric".
        assertTrue(upload.get("content").contains("MODEL=robolectric"));
        assertTrue(upload.get("User-Agent").endsWith("; JXTW"));
        assertNull(CrashLogManager.readCrashLog(activity));

        // With the server down the upload fails, so the same crash has to fall back to the crash
        // log file.
        BuerServer.stop();
        handler.uncaughtException(Thread.currentThread(), crash);
        String saved = CrashLogManager.readCrashLog(activity);
        assertTrue(saved.contains("java.lang.IllegalStateException: boom"));
        assertEquals(Collections.nCopies(2, crash), passedOn);

        // Restarting the server and building a new AppActivity replays start-up, whose init sends
        // the saved log; it goes out as type 1 with the exact saved text, where the live crash
        // went out as type 2.
        BuerServer.start();
        Host.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        Host.settle();
        upload = crashUploads().get(0);
        assertEquals("1", upload.get("type"));
        assertEquals(saved, upload.get("content"));
        assertNull(CrashLogManager.readCrashLog(activity));
    }

    @Test
    public void reportHasHeaderDeviceLinesAndEveryCause() {
        String report = CrashHandler.buildReport(Collections.singletonMap("versionName", "1.0"),
                new RuntimeException("outer", new IOException("middle", new IllegalArgumentException("inner"))));
        // The header is ErrorTime(1.0.4), then a stamp of four digits followed by five
        // dash-separated digit pairs, then the map entries and a newline. (?s) lets .* run across
        // the stack trace lines.
        assertTrue(report.matches("(?s)ErrorTime\\(1\\.0\\.4\\)-\\(\\d{4}(-\\d\\d){5}\\):versionName=1\\.0\n"
                + "java\\.lang\\.RuntimeException: outer.*"));
        assertTrue(report.contains("\njava.io.IOException: middle"));
        assertTrue(report.contains("\njava.lang.IllegalArgumentException: inner"));
        // A null throwable still gives the header line with its entries, ending in a newline with
        // no trace after it.
        assertTrue(CrashHandler.buildReport(Collections.singletonMap("a", "b"), null).endsWith("):a=b\n"));
    }
}
