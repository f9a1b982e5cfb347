/*
 * Installs itself as the process-wide default handler for uncaught exceptions once init has stored
 * a Context. On a crash it saves the time to preferences, gathers the package version and every
 * Build field into a shared static map, builds a text report and uploads it on a worker thread
 * through CrashLogManager.uploadCrash. The crashing thread waits a bounded time for that upload.
 * If the answer is empty or anything fails, the report goes to crash_log.ini instead: on shared
 * external storage when the legacy-storage conditions hold and permissions are granted, otherwise
 * in the app-specific folder. The previous default handler then receives the same throwable.
 */
package com.obmenia.sdk.utils.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.obmenia.sdk.utils.PermissionUtils;
import com.obmenia.sdk.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    // 上下文
    private Context context;

    //收集设备参数信息
    private static Map<String, String> deviceInfo = new HashMap<>();
    private static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); // 设置时间格式

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    // 程序中唯一的CrashHandler实例对象
    private static CrashHandler INSTANCE = new CrashHandler();

    /**
     * Private, so the eagerly created INSTANCE is the only object; context stays null until init
     * runs.
     */
    private CrashHandler() {}

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 解析堆栈日志以及上下文内容
     *
     * @param ctx 设备信息相关
     * @param ex  异常堆栈日志
     * @return 最终的内容
     */
    public static String buildReport(Map<String, String> ctx, Throwable ex) {

        // Layout: a header with the current time, then one key=value line per map entry, then the
        // stack trace text when ex is present. The header has no line break, so the first entry
        // follows it directly; an empty map and a null ex leave just the header.
        StringBuffer sb = new StringBuffer();

        String currentTime = DATE_FORMAT.format(new Date());
        sb.append("ErrorTime(1.0.4)-(" + currentTime + "):");
        for (Map.Entry<String, String> entry : ctx.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        if (ex != null) {

            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);

            // printStackTrace already writes the Caused by section, so each cause printed here
            // appears a second time, in full, after the first trace.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            // Closing flushes the PrintWriter, so result holds the whole trace before it is
            // appended.
            printWriter.close();
            sb.append(result.toString());
        }

        return sb.toString();
    }

    /**
     * 写入文件到磁盘中
     *
     * @param log  写入的内容
     * @param path 写入的路径
     * @param file 写入的文件名
     */
    private void writeFile(String log, File path, File file) {

        // If the folders cannot be made, createNewFile throws and the IOException is only printed,
        // so the report is not saved.
        if (!path.exists()) {
            path.mkdirs();
        }

        try {
            // FileOutputStream truncates an existing file, so each saved report replaces the last
            // one; getBytes uses the platform default charset.
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(log.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储到应用私有目录
     *
     * @param log      崩溃日志
     * @param fileName 文件名
     */
    private void writeToExternalDir(String log, String fileName) {

        File file = null;
        File crashDir;
        // From KITKAT the app-specific external Documents folder is used, below it the internal
        // files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            crashDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else {
            crashDir = context.getFilesDir();
        }
        String filePath = crashDir.getPath() + "/" + fileName;
        file = new File(filePath);
        writeFile(log, crashDir, file);
    }

    /**
     * 存储到外部存储的sdcard
     *
     * @param log      崩溃日志
     * @param fileName 文件名
     */
    private void writeToExternalStorage(String log, String fileName) {

        File file = null;
        File dir;
        String filePath = "";
        // The folder is the shared storage root plus the package name, giving
        // root/package/crash_log.ini.
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        filePath = mPath + "/" + context.getPackageName();
        // 目录名称
        dir = new File(filePath);
        // 文件名称
        filePath = filePath + "/" + fileName;
        file = new File(filePath);
        writeFile(log, dir, file);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Call this before any crash. The previous default handler is kept so uncaughtException
        // can pass throwables on to it; a second init keeps the one found by the first.
        this.context = context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为系统默认的
    }

    /**
     * UncaughtException处理的方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //开始进行错误处理
        handleException(ex);
        if (defaultHandler != null) {
            // Once the report is sent or saved, the previous handler ends the process as it would
            // have without this one.
            defaultHandler.uncaughtException(thread, ex); // 让系统默认的异常处理器来处理
        }
    }

    /**
     * 自定义错误处理：收集错误信息 & 发送错误报告等操作均在此完成
     *
     * @param ex 程序中抛出的异常
     * @return true：如果处理了该异常信息；返回false：将异常反馈给系统
     */
    private boolean handleException(final Throwable ex) {

        // A null throwable is not reported and yields false; uncaughtException ignores the result
        // either way.
        if (ex == null) {
            return false;
        } else {

            // The crash time in milliseconds is stored as a string under ERRORLOGTIME first, so it
            // is kept even when the upload and the file write both fail.
            SPUtils.put(context, "ERRORLOGTIME", System.currentTimeMillis() + "");

            // 收集设备信息
            collectDeviceInfo(context);

            // 先把崩溃日志发送到服务器
            final String report = buildReport(deviceInfo, ex);
            // The blocking upload runs inside the task on its own thread, so this thread can limit
            // how long it waits.
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() {
                    return CrashLogManager.uploadCrash(CrashLogManager.TYPE_REMOTE, report);
                }
            });
            new Thread(task).start();

            // Polls every 500 ms. max reaches 0 after six sleeps and goes below zero on the
            // seventh, so the loop waits at most about 3.5 s, and get below may add up to 3 s
            // more.
            int interval = 500, max = 3000;
            try {
                while (!task.isDone()) {
                    Thread.sleep(interval);
                    max -= interval;

                    if (max < 0) {
                        break;
                    }
                }

                // get throws TimeoutException while the upload is still running and
                // ExecutionException if call failed; both reach the catch and save the report
                // locally.
                String result = task.get(3L, TimeUnit.SECONDS);

                // An empty or null server answer counts as a failed upload. The report is built
                // again, so its header time is the save time.
                if (TextUtils.isEmpty(result)) {
                    saveCrashLog(buildReport(deviceInfo, ex));
                }
            } catch (Exception e) {
                saveCrashLog(buildReport(deviceInfo, ex));
            }
        }

        return true;
    }

    /**
     * 收集程序崩溃的设备信息
     *
     * @param ctx
     */
    public static Map<String, String> collectDeviceInfo(Context ctx) {
        // Fills the shared static map, so repeated calls overwrite the same keys, and returns that
        // same map.
        try {
            PackageManager pm = ctx.getPackageManager();
            // NameNotFoundException leaves the version entries out of the report.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Each declared Build field goes in under its own name through reflection; a field whose
        // value is null throws on toString and is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    /**
     * 保存错误日志
     */
    public void saveCrashLog(String msg) {

        // 先判断外部存储（sdcard）是否存在
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted the report is not written anywhere.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // The report goes to shared storage only on Q or lower, with a target below Q and
            // storage permissions granted. CrashLogManager.CrashLogPaths checks the same
            // conditions, so the reader finds this file.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                    && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q
                    && !PermissionUtils.hasMissingStoragePermissions(context)) {
                // 读写权限已申请，存储到指定外部储存位置
                writeToExternalStorage(msg, "crash_log.ini");
            } else {
                // 否则存储到私有目录
                writeToExternalDir(msg, "crash_log.ini");
            }
        }
    }

}
