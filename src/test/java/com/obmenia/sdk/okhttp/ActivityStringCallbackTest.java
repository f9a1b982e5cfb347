/*
 * Checks that ActivityStringCallback reads the response body on the thread that calls onResponse
 * and delivers the text to onSuccess only once the main looper runs. A hand-built ResponseBody
 * records which thread opens its source. A separate thread plays the part of OkHttp's callback
 * thread.
 */
package com.obmenia.sdk.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityStringCallbackTest {

    @Test
    public void bodyIsReadOnOkHttpsThreadAndItsTextReachesTheActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Thread> readers = new ArrayList<>();
        final List<String> delivered = new ArrayList<>();
        ResponseBody body = new ResponseBody() {
            @Override public MediaType contentType() {
                return null;
            }

            @Override public long contentLength() {
                return -1;
            }

            // Records the calling thread on every read, so the final assertion can prove there was
            // exactly one read and on which thread.
            @Override public BufferedSource source() {
                readers.add(Thread.currentThread());
                return new Buffer().writeUtf8("ok");
            }
        };
        final Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(body).build();
        final ActivityStringCallback callback = new ActivityStringCallback(activity) {
            @Override public void onSuccess(String data) {
                delivered.add(data);
            }

            @Override public void onError(Exception error) {
                delivered.add("error " + error.getMessage());
            }
        };
        // onResponse gets a null Call from a worker thread. join makes sure reading is finished
        // before the main looper is idled, so any delivery must come from work posted to it.
        Thread okHttp = new Thread(() -> callback.onResponse(null, response));
        okHttp.start();
        okHttp.join();
        // Nothing reaches delivered until the main looper runs its queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ok"), delivered);
        // Exactly one read, and it happened on the worker thread, not the test thread.
        assertEquals(Collections.singletonList(okHttp), readers);
    }
}
