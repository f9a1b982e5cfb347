package com.obmenia.sdk.versionupdates.bean;

/**
 * How far a download has come, 0 to 100.
 */
public class DownloadProgress {
    private final int progress;

    public DownloadProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
