// Stand-in for the Mob (ShareSDK) SDK's MobSDK: init only remembers that it was called and with which key.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static volatile boolean initialized;
    private static volatile String appKey;
    private static volatile String appSecret;

    private MobSDK() {
    }

    /** Called by BaseApplication.onCreate. Nothing is contacted. */
    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
