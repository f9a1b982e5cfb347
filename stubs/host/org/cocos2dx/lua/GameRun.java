/*
 * The start: runs the game on the host stand-in. It grants the manifest's permissions, starts the
 * buer server stand-in, launches AppActivity, then plays the Lua session file named by -Dlua:
 * a JSON line goes to Dispatcher.callJavaSyn, "tap TEXT" clicks the shown view with that text in
 * the top window, "back" presses the back key. It ends by writing target/screen.png of the top
 * window. Run: mvn -q test -Dtest=GameRun -Dlua=stubs/lua/session.txt
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.brisarex.Dispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRun {

    @Test
    public void run() throws Exception {
        Host.reset();
        Host.grantManifestPermissions();
        BuerServer.start();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            Host.settle();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("lua", "stubs/lua/session.txt")), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.startsWith("{")) {
                    System.out.println("java -> " + Dispatcher.callJavaSyn(line));
                } else if (line.startsWith("tap ")) {
                    TextView view = Host.viewWithText(line.substring(4));
                    if (view == null) {
                        System.out.println("nothing shown reads " + line.substring(4));
                    } else {
                        view.performClick();
                    }
                } else if (line.equals("back")) {
                    View top = Host.topWindow();
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                Host.settle();
            }
            screenshot(Host.topWindow(), "target/screen.png");
        } finally {
            BuerServer.stop();
        }
    }

    static void screenshot(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen -> " + file);
    }
}
