package com.brilenex.xhsq;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server, started once for the whole test run; the app is pointed at it through the
 * setting AppRepository reads.
 */
public final class TestServer {
    private static StandInServer server;

    public static synchronized StandInServer start() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("xhsq.server", server.baseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds: network answers arrive from a background
     * thread and are handed to the main thread.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }
}
