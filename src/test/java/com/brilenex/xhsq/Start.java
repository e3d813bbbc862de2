/*
 * Runs the app the way a device would start it, as a test: it starts the test server and prints
 * its base URL, grants every permission the manifest requests and launches the launcher activity.
 * It then follows each screen to the next one it starts, at most eight hops, giving the main
 * looper four seconds per hop for timed screens such as the splash. The last screen reached is
 * printed as the text of its visible TextViews.
 */
package com.brilenex.xhsq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the stand-in server on 127.0.0.1, then the manifest's launcher
 * activity with its permissions granted, past the splash delay; prints the screen then up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + TestServer.start().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        for (int i = 0; i < 8; i++) {
            TestServer.waitFor(() -> true);
            // Four seconds of looper time per hop; with at most eight hops, the walk covers at
            // most 32 seconds of delays.
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be built into an activity here, so the walk
            // ends there, just as when nothing new was started.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
