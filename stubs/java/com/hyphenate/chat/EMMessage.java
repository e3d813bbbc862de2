// Stand-in for the Easemob (Hyphenate) SDK's EMMessage: a plain chat message record (sender, receiver, time, text).
package com.hyphenate.chat;

public class EMMessage {

    private String from;
    private String to;
    private long msgTime;
    private String text;
    private boolean unread;

    protected EMMessage() {
    }

    /**
     * A text message received from {@code from} by {@code to}, stamped now. Stand-in factory (not
     * the SDK's API) for tests and the notifier.
     */
    public static EMMessage createReceivedTextMessage(String from, String to, String text) {
        EMMessage m = new EMMessage();
        m.from = from;
        m.to = to;
        m.text = text;
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    /** The sender's user name (the app's userid). */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The receiver's user name. */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** Milliseconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /** The text of a text message (stand-in accessor). */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A text message from the current user to {@code to} (a user id), stamped now; send it with
     * EMClient.getInstance().chatManager().sendMessage(message).
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = new EMMessage();
        m.from = EMClient.getInstance().getCurrentUser();
        m.to = to;
        m.text = content;
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    /** True for an arrived message not yet read (EMConversation.markAllMessagesAsRead clears it). */
    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        return "EMMessage{from=" + from + ", to=" + to + ", msgTime=" + msgTime + ", text=" + text + ", unread=" + unread + "}";
    }
}
