/*
 * Runs one download task in the background and relays its progress. A start intent registers a
 * content observer on the download provider and starts the task named by the intent's extras. The
 * task's onStart starts the observer. The observer's messages make messageHandler post the current
 * DownloadProgress on EventBus. Either the task's onFinish or progress reaching 100 stops the
 * observer and the service.
 */
package com.obmenia.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.obmenia.sdk.versionupdates.DownloadObserver;
import com.obmenia.sdk.versionupdates.DownloadTaskManager;
import com.obmenia.sdk.versionupdates.bean.DownloadProgress;
import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends Service {

    private DownloadObserver observer;
    private String taskId, taskType;

    /**
     * 结束下载服务
     */
    private void finishService(){
        // May run twice, from onFinish and from progress 100; the null check and
        // unregisterObserver clearing the field make the second call only repeat stopSelf.
        if(observer != null){
            observer.stop();
        }
        unregisterObserver();
        stopSelf();
    }

    /**
     * 注销观察者
     */
    private void unregisterObserver(){
        if(observer != null){
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * 注册观察者
     */
    private void registerObserver(){

        // The observer reports to messageHandler. Message 1 means progress changed. One of an
        // earlier start is let go first.
        unregisterObserver();
        observer = new DownloadObserver(messageHandler);
        if(observer != null){
            getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"),
                    true, observer);
        }
    }

    /**
     * Bound to the main looper, so progress posts and finishService run on the main thread
     * whichever thread the observer sends from.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                // 下载进度更新
                case 1:

                    DownloadProgress dp = DownloadTaskManager.getInstance().getDownloadProgress();
                    if(dp != null) {
                        EventBus.getDefault().post(dp);
                        if(dp.getProgress() == 100)
                            finishService();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent registers nothing and starts no task, and nothing here stops the service
        // in that case.
        if(intent != null){

            registerObserver();

            taskId = intent.getStringExtra("downloadTaskId");
            taskType = intent.getStringExtra("downloadTaskType");
            DownloadTaskManager.getInstance().startTask(this, taskId, taskType,
                    new DownloadTaskManager.DownloadTaskListener() {
                @Override
                public void onFinish() {
                    finishService();
                }

                @Override
                public void onStart() {
                    if(observer != null)
                        observer.start();
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserver();
        // The task manager is released on every destroy, including the one that follows
        // finishService's stopSelf.
        DownloadTaskManager.getInstance().release();
    }
}
