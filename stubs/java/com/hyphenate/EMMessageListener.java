// Stand-in for Hyphenate's EMMessageListener: told by EMChatManager when a message arrives or is sent.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    /** Messages from another user were stored (EMChatManager.receiveMessage). */
    void onMessageReceived(List<EMMessage> messages);

    /** A message of the current user was stored (EMChatManager.sendMessage). */
    default void onMessageSent(EMMessage message) {
    }
}
