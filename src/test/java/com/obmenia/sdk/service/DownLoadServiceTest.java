/*
 * Starts DownLoadService with a download URL and type, then finds the request it queued in the
 * shadow DownloadManager. The test changes that request's size, byte count and status, and fires a
 * content-change notification for its row so the service checks progress. The test class
 * subscribes to EventBus to collect each posted DownloadProgress value, registering before each
 * test and unregistering after it. Cases cover a running download, a successful one of unknown
 * size and a failed one, each checking whether the service stopped itself.
 */
package com.obmenia.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.obmenia.sdk.versionupdates.DownloadTaskManager;
import com.obmenia.sdk.versionupdates.bean.DownloadProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The update download: DownloadManager does the work, EventBus carries the progress, the service stops when done.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Row id of the queued download; download() sets it and downloadMoves uses it to build the URI
     * it notifies.
     */
    private long id = -1;

    @Subscribe
    public void onProgress(DownloadProgress downloadProgress) {
        progress.add(downloadProgress.getProgress());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private ServiceController<DownLoadService> start() {
        Intent intent = new Intent(app, DownLoadService.class)
                .putExtra("downloadTaskId", "http://127.0.0.1:18088/game.apk")
                .putExtra("downloadTaskType", "apk");
        // Flags 0 and start id 1.
        return Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
    }

    private ShadowDownloadManager.ShadowRequest download() {
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        // Walks every row and keeps the last id, so with several queued downloads it picks the
        // final one.
        while (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        // Confirms the queued request points at the URL given in the start intent.
        assertEquals(Uri.parse("http://127.0.0.1:18088/game.apk"), shadow.getUri());
        return shadow;
    }

    private void downloadMoves(ShadowDownloadManager.ShadowRequest request, long total, long soFar, int status) {
        request.setTotalSize(total);
        request.setBytesSoFar(soFar);
        request.setStatus(status);
        // Notifying this row's URI and then idling the main looper is what lets the service read
        // the new values and post progress within this call.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void progressIsPostedUntilTheDownloadIsComplete() {
        ServiceController<DownLoadService> service = start();
        ShadowDownloadManager.ShadowRequest request = download();
        downloadMoves(request, 200, 50, DownloadManager.STATUS_RUNNING);
        // 50 of 200 bytes gives 25 percent.
        assertEquals("[25]", progress.toString());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // Reaching the full size stops the service even though the status still reads running.
        downloadMoves(request, 200, 200, DownloadManager.STATUS_RUNNING);
        assertEquals("[25, 100]", progress.toString());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Destroying the service is expected to clear the progress held by DownloadTaskManager.
        assertNull(DownloadTaskManager.getInstance().getDownloadProgress());
    }

    @Test
    public void aSucceededDownloadStopsTheServiceWhateverItsSize() {
        ServiceController<DownLoadService> service = start();
        // A total of -1 means the size is unknown. Progress is then expected to be 0, yet success
        // still stops the service.
        downloadMoves(download(), -1, 4096, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("[0]", progress.toString());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aFailedDownloadStopsTheService() {
        ServiceController<DownLoadService> service = start();
        downloadMoves(download(), 200, 50, DownloadManager.STATUS_FAILED);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
