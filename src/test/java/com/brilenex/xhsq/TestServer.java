package com.brilenex.xhsq;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ActionHandler;
import stubserver.ApiError;
import stubserver.ServiceBase;
import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server, started once for the whole test run; the app is pointed at it through the
 * setting AppRepository reads.
 */
public final class TestServer {
    private static StandInServer server;
    /** The services that a test case answered in part by other handlers, put back at the next start. */
    private static final List<ServiceBase> replaced = new ArrayList<>();

    /**
     * Starts the server once, and puts its starting data back for each test case. The in-app
     * broadcasts start anew too: their manager is a single object for the whole run, and would
     * otherwise still hand payment answers to the screens of earlier test cases.
     */
    public static synchronized StandInServer start() {
        if (server == null) {
            // Runs only once per JVM, because the static field outlives each test case. The URL,
            // and the property below, stay the same for the whole run.
            server = StandInServer.start(0);
            System.setProperty("xhsq.server", server.baseUrl());
        }
        server.state().reset();
        // Restores the services that replace or failNext swapped out, then forgets them.
        replaced.forEach(server::register);
        replaced.clear();
        try {
            // Clears the support library's private singleton field, so the next getInstance builds
            // a new manager. If the field name changes, this throws IllegalStateException.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Answers one action of a service with another handler; its other actions answer as before. */
    public static void replace(ServiceBase service, String action, ActionHandler handler) {
        replaced.add(service);
        // The copy first takes every action of the original, then registers the new handler.
        // Coming second, that handler wins for its action.
        server.register(new ServiceBase(service.name(), server.state()) {
            {
                service.actions().forEach(this::on);
                on(action, handler);
            }
        });
    }

    /** The next call of one action of a service fails, as a request that the network loses; later calls answer. */
    public static void failNext(ServiceBase service, String action) {
        replace(service, action, request -> {
            // The handler puts the original back before failing, so only one call fails. The
            // original also stays in replaced, and the next start registers it again.
            server.register(service);
            throw new ApiError("网络错误");
        });
    }

    /** Adds copies of a user of the server's starting data under the new ids 9000, 9001…: more rows for the lists of users. */
    public static void moreUsersLike(String userid, int count) {
        synchronized (server.state()) {
            JsonArray users = server.state().users();
            // Adding to the array while iterating it works only because the method returns before
            // the iterator moves on.
            for (JsonElement user : users) {
                if (userid.equals(user.getAsJsonObject().get("userid").getAsString())) {
                    for (int i = 0; i < count; i++) {
                        JsonObject copy = new JsonObject();
                        // A shallow copy: nested JSON values are shared with the original user.
                        user.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), e.getValue()));
                        // Ids count from 9000 on every call, so a second call adds the same ids
                        // again. For example, count 2 gives 9000 and 9001 with tokens token-9000
                        // and token-9001.
                        copy.addProperty("id", String.valueOf(9000 + i));
                        copy.addProperty("userid", String.valueOf(9000 + i));
                        copy.addProperty("token", "token-" + (9000 + i));
                        users.add(copy);
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no user " + userid);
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
        // Up to 500 rounds with a 10 ms sleep each, about 5 s plus idle time, before the test
        // fails.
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
