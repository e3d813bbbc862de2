// Stand-in for EaseUI's EaseUI singleton: remembers the init context, the user profile provider and owns the notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public final class EaseUI {

    /** Supplies nickname and avatar for a chat user name (BaseApplication implements it). */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    private Context appContext;
    private EMOptions options;
    private EaseUserProfileProvider userProfileProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Remembers the application context and options (may be null); returns true. */
    public synchronized boolean init(Context context, EMOptions options) {
        this.appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    public EMOptions getOptions() {
        return options;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        this.userProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
