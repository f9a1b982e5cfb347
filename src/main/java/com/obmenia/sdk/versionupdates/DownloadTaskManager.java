/*
 * Tracks a single download through the system DownloadManager. startTask enqueues it and keeps its
 * id and listener, getDownloadProgress polls that id, turns byte counts into a percentage and
 * tells the listener once when the download ends, and release clears the manager, listener and id.
 * Starting another task replaces the id, so only the latest download is tracked.
 */
package com.obmenia.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.versionupdates.bean.DownloadProgress;

/**
 * Runs one download through Android's DownloadManager and reports how far it has come.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private DownloadManager downloadManager;
    private DownloadTaskListener listener;
    /**
     * -1 means no download is tracked; getDownloadProgress returns null while it holds.
     */
    private long downloadId = -1;
    /**
     * Makes repeated polls after the end report onFinish once per task; each startTask resets it.
     */
    private boolean finished;

    public interface DownloadTaskListener {
        void onFinish();

        void onStart();
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Enqueues the file at taskId, a URL; taskType names what is downloaded.
     */
    public void startTask(Context context, String taskId, String taskType, DownloadTaskListener listener) {
        this.listener = listener;
        finished = false;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // taskId is parsed as the download URI; taskType becomes the title the system shows for
        // it.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(taskId));
        request.setTitle(taskType);
        downloadId = downloadManager.enqueue(request);
        Log.i("download " + downloadId + " started: " + taskId);
        listener.onStart();
    }

    public DownloadProgress getDownloadProgress() {
        if (downloadManager == null || downloadId < 0) {
            return null;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Percent of total, rounded down: 512 of 2048 bytes gives 25; a total of -1 (size not
            // yet known) or 0 gives 0.
            int progress = total > 0 ? (int) (soFar * 100 / total) : 0;
            // Failure counts as finished too, so onFinish alone does not tell success from
            // failure.
            if ((status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) && !finished) {
                finished = true;
                listener.onFinish();
            }
            return new DownloadProgress(progress);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void release() {
        // finished is left as it is; the next startTask resets it.
        downloadManager = null;
        listener = null;
        downloadId = -1;
    }
}
