/*
 * Completes a login and a pay through the game script and reports pay success from the channel. It
 * then advances the main looper in 5-second steps and counts the order queries the buer test
 * server receives. For an unpaid order it expects five queries, followed by one payreport marking
 * the order as failed. The second test puts a server that answers paid in place of the buer server
 * and expects a single query.
 */
package com.obmenia.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dc.sdk.DCSDK;
import com.obmenia.sdk.BeApi;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.BuerServer;
import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.Host;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * After a successful pay, PayQueryThread asks the pay server about the order until it is paid or five tries failed.
 */
public class PayQueryTest extends GameTest {

    /**
     * Counts recorded requests whose parameter key equals value. A missing key never matches,
     * because value is the side that calls equals.
     */
    private static int count(String key, String value) {
        int n = 0;
        for (Map<String, String> request : BuerServer.requests) {
            if (value.equals(request.get(key))) {
                n++;
            }
        }
        return n;
    }

    /** Only test code may make a payment succeed: the channel reports code 10 for the current order. */
    private String paySucceeds() throws Exception {
        lua(LOGIN);
        lua(PAY);
        DCSDK.getInstance().onResult(10, "pay success");
        Host.settle();
        return BeApi.getInstance().getCurrentOrder().getOrderID();
    }

    /**
     * Moves the main looper's clock forward so delayed posts fall due, then settles the work they
     * start.
     */
    private static void waitSeconds(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Host.settle();
    }

    @Test
    public void unpaidOrderIsAskedFiveTimesThenReported() throws Exception {
        String orderId = paySucceeds();
        // The first query goes out at once on pay success, before any waiting.
        assertEquals(1, count("oi", orderId));
        for (int i = 2; i <= 5; i++) {
            waitSeconds(5);
            assertEquals(i, count("oi", orderId));
            assertEquals(i == 5 ? 1 : 0, count("do", "payreport"));
        }
        // Ten more seconds must bring no sixth query and no second report.
        waitSeconds(5);
        waitSeconds(5);
        assertEquals(5, count("oi", orderId));
        assertEquals(1, count("do", "payreport"));
        // The report is the most recent request and carries the order id and result false.
        assertEquals(orderId, BuerServer.requests.get(BuerServer.requests.size() - 1).get("orderID"));
        assertEquals("false", BuerServer.requests.get(BuerServer.requests.size() - 1).get("result"));
    }

    @Test
    public void paidAnswerStopsTheQueries() throws Exception {
        lua(LOGIN);
        lua(PAY);
        BuerServer.stop();
        // Binds to the port the stopped server used, so the app's pay queries reach this handler,
        // which answers every request with success 1.
        HttpServer paid = HttpServer.create(new InetSocketAddress("127.0.0.1", BuerServer.PORT), 0);
        int[] queries = {0};
        paid.createContext("/pay", exchange -> {
            queries[0]++;
            byte[] body = "{\"info\":{\"success\":\"1\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        paid.start();
        try {
            DCSDK.getInstance().onResult(10, "pay success");
            Host.settle();
            waitSeconds(5);
            waitSeconds(5);
            // Ten seconds after the paid answer, still only one query has gone out.
            assertEquals(1, queries[0]);
        } finally {
            paid.stop(0);
        }
    }
}
