package com.obmenia.sdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the download provider; while started, each change sends message 1 to the handler.
 */
public class DownloadObserver extends ContentObserver {
    private final Handler handler;
    private volatile boolean started;

    public DownloadObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (started) {
            handler.sendEmptyMessage(1);
        }
    }
}
