/*
 * Posts crash reports to the crash URL from BaseService, either blocking, which CrashHandler uses
 * on its upload thread, or with a callback. Both post content, error_time and type fields. It also
 * reads and deletes the crash_log.ini that CrashHandler.saveCrashLog writes, and CrashLogPaths
 * repeats that method's choice of folder so reading and clearing look where the writer saved.
 * Reading and clearing do nothing unless external storage is mounted.
 */
package com.obmenia.sdk.utils.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.obmenia.sdk.net.http.Callback;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.PermissionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CrashLogManager {

    /**
     * Sent as the type field; CrashHandler sends TYPE_REMOTE.
     */
    public static final int TYPE_LOCAL = 1;    //本地
    public static final int TYPE_REMOTE = 2;   //上传服务器

    private static CrashLogManager instance = null;

    public void onInit(Application context) {

    }

    public void onStart(String mac) {

    }

    public void onRelease() {

    }

    public static CrashLogManager getInstance() {
        return instance;
    }

    /**
     * 崩溃日志上传
     */
    public static String uploadCrash(int type, String content) {

        // Blocks until the request finishes and returns executeSync's string, which CrashHandler
        // treats as a failure when it is empty. error_time is the send time in milliseconds, not
        // the crash time.
        return HttpUtils.getInstance()
                .post()
                .url(BaseService.getURL_CRASH())
                .addParams("content", content)
                .addParams("error_time", "" + System.currentTimeMillis())
                .addParams("type", String.valueOf(type))
                .build()
                .executeSync();
    }

    /**
     * Holds the resolved folder and file; both stay null until resolvePaths runs.
     */
    private static class CrashLogPaths {

        private File logDir;
        private File logFile;
        private Context context;

        CrashLogPaths(Context context) {
            this.context = context;
        }

        File getLogDir() {
            return logDir;
        }

        File getLogFile() {
            return logFile;
        }

        public CrashLogPaths resolvePaths() {

            // Same three conditions as CrashHandler.saveCrashLog. If the two ever differ,
            // readCrashLog and clearCrashLog look in a folder the writer did not use.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                    && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q
                    && !PermissionUtils.hasMissingStoragePermissions(context)) {
                // 读写权限已申请，存储到指定外部储存位置
                String mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String filePath = mPath + "/" + context.getPackageName();
                this.logDir = new File(filePath);
                this.logFile = new File(filePath + "/crash_log.ini");
            } else {
                // 否则存储到私有目录
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    this.logDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                } else {
                    this.logDir = context.getFilesDir();
                }
                this.logFile = new File(this.logDir.getPath() + "/crash_log.ini");
            }
            return this;
        }
    }

    /**
     * 读取本地文件中的日志
     *
     * @return 返回崩溃日志文件内容
     */
    public static String readCrashLog(Context context) {
        // Stays null when storage is unmounted, the folder or file is missing, or reading throws.
        String crashLog = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            CrashLogPaths paths = new CrashLogPaths(context).resolvePaths();
            File dir = paths.getLogDir();
            File file = paths.getLogFile();
            // A missing folder is created and null is returned without looking for the file.
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                if (!file.exists()) {
                    return crashLog;
                }
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    StringBuilder builder = new StringBuilder();
                    // Reads in 1024-char chunks; FileReader uses the default charset, the same one
                    // getBytes used when the report was written.
                    char[] chars = new char[1024];
                    int m;
                    // The report is read as written, line breaks included.
                    while ((m = reader.read(chars)) != -1) {
                        builder.append(chars, 0, m);
                    }
                    crashLog = builder.toString(); //错误日志信息
                } catch (Exception err) {
                }
            }
        }
        return crashLog;
    }

    /**
     * 清理错误日志文件
     */
    public static void clearCrashLog(Context context) {
        // 先判断外部存储（sdcard）是否存在
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            CrashLogPaths paths = new CrashLogPaths(context).resolvePaths();
            File dir = paths.getLogDir();
            File file = paths.getLogFile();
            // After deletion readCrashLog returns null until another crash is saved.
            if (dir.exists() && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 崩溃日志上传
     */
    public static void uploadCrashAsync(int type, String content, final Callback callback) {

        // Same request as uploadCrash, but execute hands the outcome to callback instead of
        // returning it.
        HttpUtils.getInstance()
                .post()
                .url(BaseService.getURL_CRASH())
                .addParams("content", content)
                .addParams("error_time", "" + System.currentTimeMillis())
                .addParams("type", String.valueOf(type))
                .build()
                .execute(callback);
    }
}
