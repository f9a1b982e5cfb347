/*
 * Wraps android.util.Log so that each message is prefixed with the calling method, file and line,
 * read from the stack of a freshly created Throwable. Each public level method checks the
 * debuggable flag, records the caller into shared static fields and then builds the text from
 * them, so captureCaller must run right before buildMessage. Logging is on by default and stays on
 * until init reads the flag from the app's assets.
 */
package com.obmenia.sdk.log;

import android.app.Application;
import android.text.TextUtils;

import java.io.InputStream;

public class Log {

	/**
	 * Used whenever no tag, or an empty one, is passed.
	 */
	private static String TAG = "buer";
    private static boolean debuggable = true;

    /**
     * The three caller fields are overwritten on every log call and read back by buildMessage.
     */
    static String fileName;

    static String methodName;

    static int lineNumber;

    private static String buildMessage(String msg) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("methodName : " + methodName);
        buffer.append("(" + fileName).append(":").append(lineNumber).append(")---");
        buffer.append("\t" + msg);
        return buffer.toString();
    }

    private static void captureCaller(StackTraceElement[] stacks) {

        // Index 0 is the level method that built the Throwable and index 1 is its caller, so this
        // only works when called directly from a level method.
        fileName = stacks[1].getFileName();

        methodName = stacks[1].getMethodName();

        lineNumber = stacks[1].getLineNumber();
    }

    // assets 中 Log.ini 为空或为 "false" 时关闭日志
    private static boolean readDebugFlag(Application application) {

        String content = "";

        try {

            InputStream is = application.getAssets().open("Log.ini");

            // Treats available() as the whole file length and fills the buffer with a single read.
            int lenght = is.available();

            byte[] buffer = new byte[lenght];

            is.read(buffer);

            is.close();

            content = new String(buffer, "UTF-8");

        } catch (Exception ex) {

            // Goes through this class, so the error is printed only while the current flag is
            // still true; a missing file ends up returning false.
            Log.i(ex.getMessage());

            content = "";

        }

        if (TextUtils.isEmpty(content)) {

            return false;

        }

        // Exact match only: "false" followed by a newline, or with a leading space, leaves logging
        // enabled.
        if (content.equals("false")) {

            return false;

        } else {

            return true;

        }

    }

    public static void d(String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);

            android.util.Log.d(TAG, buildMessage(msg));
        }

    }

    public static void e(String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);

            android.util.Log.e(TAG, buildMessage(msg));

        }

    }
    public static void e(String tag,String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);
            // A null or empty tag falls back to TAG.
            if (!TextUtils.isEmpty(tag)){

                android.util.Log.e(tag, buildMessage(msg));

            }else
            android.util.Log.e(TAG, buildMessage(msg));

        }

    }

    public static void i(String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);

            android.util.Log.i(TAG, buildMessage(msg));
        }

    }
    public static void i(String tag,String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);

            if (!TextUtils.isEmpty(tag)){
                android.util.Log.i(tag, buildMessage(msg));

            }else
                android.util.Log.i(TAG, buildMessage(msg));
        }

    }

    public static void init(Application application) {

        // Until this runs, debuggable keeps its initial true and every level logs.
        debuggable = readDebugFlag(application);

    }

    public static boolean isDebuggable() {

        return debuggable;

    }

    public static void v(String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);

            android.util.Log.v(TAG, buildMessage(msg));
        }

    }

    public static void w(String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);

            android.util.Log.w(TAG, buildMessage(msg));
        }

    }

    public static void wtf(String msg) {

        if (isDebuggable()) {

            StackTraceElement[] stacks = new Throwable().getStackTrace();

            captureCaller(stacks);

            android.util.Log.wtf(TAG, buildMessage(msg));
        }

    }
}
