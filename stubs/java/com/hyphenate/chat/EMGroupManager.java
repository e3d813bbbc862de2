// Stand-in for Hyphenate's EMGroupManager: there are no groups here, so loading them does nothing.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** No chat server and no groups: nothing to load. */
    public void loadAllGroups() {
    }
}
