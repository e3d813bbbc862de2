// Stand-in for ShareSDK: hands out Platform objects by name; no real sign-in or sharing service exists.
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    /** Returns a new Platform of that name, or null for an empty name. */
    public static Platform getPlatform(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        return new Platform(name);
    }

    /** Statistics event: does nothing here. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
