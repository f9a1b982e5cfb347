/*
 * Downloads one URL into a file over HttpURLConnection, resuming from the file's current length
 * with a Range header. It reports progress, completion, errors and cancellation through
 * DownloadListener. totalLength and connection are fields, so a later call on the same object can
 * detect a finished file and cancel can disconnect the open request.
 */
package com.obmenia.sdk.utils.download;

import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单文件文件下载，断点续传
 *
 */
@SuppressWarnings("ALL")
public class DownloadTask {
    /**
     * Bytes already on disk plus the last response's content length; 0 before any answer.
     */
    private int totalLength;
    private HttpURLConnection connection;
    private DownloadListener listener;
    
    /**
     * Callbacks run on the thread that calls downloadFile; cancel calls onCancel on its caller's
     * thread.
     */
    public interface DownloadListener {
        
        void onComplete();
        
        void onProgress(int max, int current);
        
        void onError();
        
        void onCancel();
    }
    
    /**
     * Resumes into dest by appending to whatever bytes it already holds, when the server answers
     * the range with 206; a full 200 answer is written over them.
     */
    private void downloadFile(String url, File dest, DownloadListener listener) {
        
        int localLength = 0;
        this.listener = listener;
        
        InputStream inputStream = null;
        OutputStream outputStream = null;
        
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            byte[] buffer = new byte[1024];
            
            if (!dest.exists()) {
                // 如果文件不存在，直接下载文件，localLength会变成0
                dest.createNewFile();
            } else {
                // The file length is the resume offset: 4096 bytes on disk sends Range:
                // bytes=4096-.
                localLength = (int) dest.length();
    
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Range", "bytes=" + localLength + "-");
                
                // totalLength is known once an earlier run of this task has had an answer.
                if (totalLength > 0 && localLength == totalLength) {
                    // 下载已完成，那就直接修改表识为下载完成
                    this.listener.onComplete();
                    return;
                }
            }
            // Any code other than 200 or 206 reports onError, shows a toast and leaves the file as
            // it is.
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                this.listener.onError();
                ToastUtils.toastShow(BaseInfo.gContext, "请检查网络后重试");
                return;
            }
            
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The whole file comes again, so it starts over from the first byte.
                localLength = 0;
            }
            // With 206 the content length is the remaining part, for example 4096 + 6000 = 10096.
            // When the server gives no length, getContentLength returns -1, and the total is then
            // one less than the offset.
            totalLength = localLength + connection.getContentLength();
            inputStream = connection.getInputStream();
            // Append mode keeps the bytes already on disk when the server sent only the rest.
            outputStream = new FileOutputStream(dest, responseCode == HttpURLConnection.HTTP_PARTIAL);
            
            int bytesRead = 0;
            // read returns -1 at end of stream. After each chunk localLength grows, so onProgress
            // gets the total and the bytes so far.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
                
                localLength = localLength + bytesRead; // 更新本地长度
                
                this.listener.onProgress(totalLength, localLength);
            }
            
            this.listener.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onError();
        } finally {
            if (connection != null) {
                connection = null;
            }
            
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * onCancel is called even when no connection is open.
     */
    public void cancel() {
        if (connection != null) {
            connection.disconnect();
        }
        listener.onCancel();
    }
    
}
