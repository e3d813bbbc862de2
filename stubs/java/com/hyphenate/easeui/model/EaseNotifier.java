// Stand-in for EaseUI's EaseNotifier: holds the app's notification info provider and turns a new message into its launch intent.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {

    /** What the app supplies for a new-message notification (LoadingAcitivty implements it). */
    public interface EaseNotificationInfoProvider {
        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messagesNum);

        Intent getLaunchIntent(EMMessage message);
    }

    private EaseNotificationInfoProvider provider;
    private int notifyNum;
    private Intent lastLaunchIntent;

    /** Id of the (single, replaced) new-message notification. */
    public static final int NOTIFICATION_ID = 341;
    /** Notification channel of new-message notifications. */
    public static final String CHANNEL_ID = "hyphenate_messages";

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    public EaseNotificationInfoProvider getNotificationInfoProvider() {
        return provider;
    }

    /** Forgets the count of messages notified so far. */
    public void reset() {
        notifyNum = 0;
    }

    /** Messages notified since the last reset. */
    public int getNotifyNum() {
        return notifyNum;
    }

    /**
     * A new message arrived: counts it and returns the intent a tap on its notification would
     * start (the provider's launch intent; null without a provider). Nothing is posted.
     */
    public Intent onNewMsg(EMMessage message) {
        // EaseUI's notifier posts the notification and plays sound or vibration at this point;
        // this stub only counts.
        notifyNum++;
        return provider == null ? null : provider.getLaunchIntent(message);
    }

    /**
     * What EMChatManager.receiveMessage calls: builds the launch intent with {@link #onNewMsg},
     * remembers it ({@link #getLastLaunchIntent}) and posts a notification (id
     * {@link #NOTIFICATION_ID}) whose tap starts that intent; title, text and icon come from the
     * provider when it gives them, else the app's label, "sender: text" and the app's icon.
     */
    public void notifyNewMessage(EMMessage message) {
        Intent launch = onNewMsg(message);
        if (launch == null) {
            Context c = context();
            if (c != null) {
                launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
            }
        }
        lastLaunchIntent = launch;
        Context context = context();
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String title = provider == null ? null : provider.getTitle(message);
        if (title == null) {
            ApplicationInfo ai = context.getApplicationInfo();
            CharSequence label = ai == null ? null : context.getPackageManager().getApplicationLabel(ai);
            title = label == null ? context.getPackageName() : label.toString();
        }
        String text = provider == null ? null : provider.getDisplayedText(message);
        if (text == null) {
            text = message.getFrom() + ": " + (message.getText() == null ? "" : message.getText());
        }
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        if (icon == 0 && context.getApplicationInfo() != null) {
            icon = context.getApplicationInfo().icon;
        }
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL_ID);
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            b.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch, flags));
        }
        nm.notify(NOTIFICATION_ID, b.build());
    }

    /** The launch intent built for the newest notified message (null before any). */
    public Intent getLastLaunchIntent() {
        return lastLaunchIntent;
    }

    /** The running application, else EaseUI's init context. */
    private static Context context() {
        Context c;
        try {
            c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable ignored) {
            c = null;
        }
        return c != null ? c : com.hyphenate.easeui.EaseUI.getInstance().getContext();
    }
}
