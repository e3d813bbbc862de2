// Stand-in for EaseUI's EaseChatMessageList: a scrolling column with one row per message of a conversation (sender avatar and nickname, text, time), rebuilt from the conversation by refresh().
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Rebuilds every row view from the whole conversation on each refresh inside a ScrollView, unlike
 * EaseUI's message list, which shows messages through a ListView and adapter with separate rows
 * per message type; here every message shows only its text digest.
 */
public class EaseChatMessageList extends LinearLayout {

    /** Clicks on a row: the avatar or nickname gives the sender's name, the text gives the message. */
    public interface MessageListItemClickListener {
        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);
    }

    private final ScrollView scrollView;
    private final LinearLayout rows;
    private String toChatUsername;
    private int chatType = EaseConstant.CHATTYPE_SINGLE;
    private MessageListItemClickListener itemClickListener;
    private List<EMMessage> messages = Collections.emptyList();

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scrollView.addView(rows, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the list to the conversation with {@code toChatUsername} and shows it (custom rows are not supported). */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /** The conversation shown, or null while it has no messages yet. */
    public EMConversation getConversation() {
        return EMClient.getInstance().chatManager().getConversation(toChatUsername);
    }

    /** Number of messages shown. */
    public int getCount() {
        return messages.size();
    }

    /** The message shown at {@code position} (oldest first). */
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    /** Reloads the rows from the conversation (posted to the main thread when called elsewhere). */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::refresh);
            return;
        }
        EMConversation conversation = getConversation();
        messages = conversation == null ? Collections.<EMMessage>emptyList() : new ArrayList<>(conversation.getAllMessages());
        rows.removeAllViews();
        for (EMMessage m : messages) {
            rows.addView(createRow(m));
        }
    }

    /** refresh(), then scrolls to the newest message. */
    public void refreshSelectLast() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::refreshSelectLast);
            return;
        }
        refresh();
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    private View createRow(final EMMessage message) {
        Context context = getContext();
        final String from = message.getFrom();
        boolean sent = from != null && from.equals(EMClient.getInstance().getCurrentUser());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(sent ? Gravity.END : Gravity.START);
        row.setPadding(dp(8), dp(6), dp(8), dp(6));
        row.setTag(message);

        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        EaseUserUtils.setUserAvatar(context, from, avatar);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(sent ? Gravity.END : Gravity.START);
        column.setPadding(dp(8), 0, dp(8), 0);

        TextView nick = new TextView(context);
        nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nick.setTextColor(Color.GRAY);
        EaseUserUtils.setUserNick(from, nick);

        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)),
                TextView.BufferType.SPANNABLE);

        TextView time = new TextView(context);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        time.setTextColor(Color.GRAY);
        time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));

        column.addView(nick);
        column.addView(content);
        column.addView(time);

        OnClickListener avatarClick = v -> {
            if (itemClickListener != null) {
                itemClickListener.onAvatarClick(from);
            }
        };
        OnLongClickListener avatarLongClick = v -> {
            if (itemClickListener != null) {
                itemClickListener.onAvatarLongClick(from);
            }
            return true;
        };
        avatar.setOnClickListener(avatarClick);
        avatar.setOnLongClickListener(avatarLongClick);
        nick.setOnClickListener(avatarClick);
        nick.setOnLongClickListener(avatarLongClick);
        content.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onBubbleClick(message);
            }
        });
        content.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onBubbleLongClick(message);
            }
            return true;
        });

        LayoutParams avatarParams = new LayoutParams(dp(40), dp(40));
        LayoutParams columnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (sent) {
            row.addView(column, columnParams);
            row.addView(avatar, avatarParams);
        } else {
            row.addView(avatar, avatarParams);
            row.addView(column, columnParams);
        }
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
