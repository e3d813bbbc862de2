// Stand-in for ShareSDK: hands out Platform objects by name, one for each name; no real sign-in or sharing service exists.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    /** Returns the Platform of that name (the same one each time), or null for an empty name. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        // Any name gets a Platform here; ShareSDK gives null for unknown names.
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Statistics event: does nothing here. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
