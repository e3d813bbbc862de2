package com.brilenex.xhsq;

import android.os.Looper;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server, started once for the whole test run; the app is pointed at it through the
 * setting AppRepository reads.
 */
public final class TestServer {
    private static StandInServer server;

    /** Starts the server once, and puts its starting data back for each test case. */
    public static synchronized StandInServer start() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("xhsq.server", server.baseUrl());
        }
        server.state().reset();
        return server;
    }

    /** Makes a user of the server's starting data the app's current user, as a login leaves it. */
    public static UserBean loginAs(String userid) {
        synchronized (server.state()) {
            for (JsonElement user : server.state().users()) {
                if (userid.equals(user.getAsJsonObject().get("userid").getAsString())) {
                    return UserInfoManager.getInstance().setNowUser(new Gson().fromJson(user, UserBean.class));
                }
            }
        }
        throw new IllegalArgumentException("no user " + userid);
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
