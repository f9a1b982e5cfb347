/*
 * Stand-in for the Lua engine, which is not here: a Robolectric shadow of the native
 * Dispatcher.callLuaAsyn (named with shadows= in robolectric.properties). It prints each event
 * Java sends to Lua as "lua <- {json}" and keeps it for tests.
 */
package org.brisarex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(Dispatcher.class)
public class ShadowDispatcher {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void callLuaAsyn(String jsonStr) {
        System.out.println("lua <- " + jsonStr);
        events.add(jsonStr);
    }
}
