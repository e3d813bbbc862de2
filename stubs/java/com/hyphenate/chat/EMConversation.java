// Stand-in for Hyphenate's EMConversation: the on-device list of text messages exchanged with one other user.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

    private final String conversationId;
    private final EMChatManager owner;
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMChatManager owner) {
        this.conversationId = conversationId;
        this.owner = owner;
    }

    /** The other user's id. */
    public String conversationId() {
        return conversationId;
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                n++;
            }
        }
        return n;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The newest message, or null when the conversation is empty. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** All messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    public void markAllMessagesAsRead() {
        boolean changed = false;
        synchronized (this) {
            for (EMMessage m : messages) {
                if (m.isUnread()) {
                    m.setUnread(false);
                    changed = true;
                }
            }
        }
        if (changed) {
            owner.save();
        }
    }

    synchronized void append(EMMessage message) {
        messages.add(message);
    }

    @Override
    public String toString() {
        return "EMConversation{" + conversationId + ", " + getAllMsgCount() + " messages}";
    }
}
