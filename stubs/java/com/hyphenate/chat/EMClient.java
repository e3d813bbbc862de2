// Stand-in for Hyphenate's EMClient: a serverless chat client that accepts any non-empty user name at login, remembers the current user (in SharedPreferences, so it survives a restart) and hands out the chat and group managers.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.EaseUI;

public class EMClient {

    /** Error code passed to EMCallBack.onError for an empty user name. */
    public static final int ERROR_INVALID_USER_NAME = 101;

    static final String PREFS_NAME = "hyphenate_stand_in";
    private static final String KEY_CURRENT_USER = "current_user";

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    /** The application context whose prefs back the state; a new one (e.g. a new test) resets memory. */
    private Context boundContext;
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in without a server: any non-empty {@code username} is accepted (the password is
     * ignored), becomes the current user, and callback.onSuccess() runs on the calling thread;
     * then the messages kept for that user arrive.
     * An empty name gets onError(ERROR_INVALID_USER_NAME, ...).
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || username.trim().isEmpty()) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
            }
            return;
        }
        synchronized (this) {
            syncContext();
            currentUser = username;
            writeCurrentUser();
        }
        chatManager.loadAllConversations();
        // EMClient's login calls back on its own worker thread after a server round trip; this
        // stub calls back before login returns.
        if (callback != null) {
            callback.onSuccess();
        }
        chatManager.deliverKept();
    }

    /** Forgets the current user (stored conversations stay), calls onSuccess, returns 0. */
    public int logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            syncContext();
            currentUser = null;
            writeCurrentUser();
            chatManager.forget();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        return 0;
    }

    /** The logged-in user name, or null. */
    public synchronized String getCurrentUser() {
        syncContext();
        return currentUser;
    }

    /** True while a user is logged in (also after a restart). */
    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The prefs holding the chat data, or null when no context is known yet. */
    synchronized SharedPreferences prefs() {
        syncContext();
        return boundContext == null ? null : boundContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void writeCurrentUser() {
        if (boundContext == null) {
            return;
        }
        SharedPreferences.Editor e = boundContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (currentUser == null) {
            e.remove(KEY_CURRENT_USER);
        } else {
            e.putString(KEY_CURRENT_USER, currentUser);
        }
        e.apply();
    }

    /** Follows the application context; when it changes, state is re-read from its prefs. */
    private void syncContext() {
        Context c = resolveContext();
        if (c == null || c == boundContext) {
            return;
        }
        Context previous = boundContext;
        boundContext = c;
        if (previous == null && currentUser != null) {
            // logged in before any context was known: keep that user and store it
            writeCurrentUser();
            return;
        }
        currentUser = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CURRENT_USER, null);
        chatManager.forget();
        chatManager.forgetListeners();
    }

    /** The running application (fresh in every Robolectric test), else EaseUI's init context. */
    private static Context resolveContext() {
        Context c;
        try {
            c = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable ignored) {
            c = null;
        }
        if (c == null) {
            c = EaseUI.getInstance().getContext();
        }
        if (c != null && c.getApplicationContext() != null) {
            c = c.getApplicationContext();
        }
        return c;
    }
}
