// Stand-in for Hyphenate's EMChatManager: keeps the logged-in user's conversations in memory and in SharedPreferences (JSON), stores sent and arriving text messages, and tells listeners and EaseUI's notifier. As the chat server would for a user who is offline, it keeps a copy of each sent message for its receiver on this device and delivers it when that user logs in.
package com.hyphenate.chat;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.easeui.EaseUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final String KEY_CONVERSATIONS_PREFIX = "conversations_";
    /** The messages kept for a user until their next login, by user id. */
    private static final String KEY_KEPT_PREFIX = "kept_";

    private final EMClient client;
    private final Gson gson = new Gson();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Conversations of {@link #loadedFor}, keyed by the other user's id. Guarded by the client. */
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private String loadedFor;
    private boolean loaded;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** (Re)reads the current user's conversations from SharedPreferences. */
    public void loadAllConversations() {
        synchronized (client) {
            loaded = false;
            ensureLoaded();
        }
    }

    /** The conversation with {@code id}, or null if there is none. */
    public EMConversation getConversation(String id) {
        return getConversation(id, false);
    }

    /** The conversation with {@code id}; with {@code createIfNotExists} an empty one is made if missing. */
    public EMConversation getConversation(String id, boolean createIfNotExists) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (client) {
            ensureLoaded();
            EMConversation c = conversations.get(id);
            if (c == null && createIfNotExists) {
                c = new EMConversation(id, this);
                conversations.put(id, c);
            }
            return c;
        }
    }

    /** All conversations of the current user keyed by id, newest last message first (a copy). */
    public Map<String, EMConversation> getAllConversations() {
        List<EMConversation> list;
        synchronized (client) {
            ensureLoaded();
            list = new ArrayList<>(conversations.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(lastTime(b), lastTime(a)));
        Map<String, EMConversation> result = new LinkedHashMap<>();
        for (EMConversation c : list) {
            result.put(c.conversationId(), c);
        }
        return result;
    }

    /** Removes the conversation with {@code id} and its messages; true if there was one. */
    public boolean deleteConversation(String id) {
        synchronized (client) {
            ensureLoaded();
            boolean removed = conversations.remove(id) != null;
            if (removed) {
                save();
            }
            return removed;
        }
    }

    /**
     * Sends a message of the current user: it is stored (read) in the conversation with
     * {@link EMMessage#getTo()}, a copy is kept for that user until their login, and listeners
     * get onMessageSent.
     */
    public void sendMessage(EMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getTo())) {
            throw new IllegalArgumentException("message needs a receiver");
        }
        // Done at once on the calling thread. Hyphenate sends over the network in the background
        // and reports through the message's status callback.
        synchronized (client) {
            ensureLoaded();
            if (message.getFrom() == null) {
                message.setFrom(loadedFor);
            }
            if (message.getMsgTime() == 0) {
                message.setMsgTime(System.currentTimeMillis());
            }
            message.setUnread(false);
            getConversation(message.getTo(), true).append(message);
            save();
            SharedPreferences prefs = client.prefs();
            if (prefs != null) {
                List<StoredMessage> kept = readMessages(prefs.getString(KEY_KEPT_PREFIX + message.getTo(), null));
                kept.add(stored(message));
                prefs.edit().putString(KEY_KEPT_PREFIX + message.getTo(), gson.toJson(kept)).apply();
            }
        }
        for (EMMessageListener l : listeners) {
            l.onMessageSent(message);
        }
    }

    /**
     * Makes a message from another user arrive (the stand-in for the chat server): it is stored
     * unread in the conversation with {@link EMMessage#getFrom()}, listeners get
     * onMessageReceived, and EaseUI's notifier is told (it builds the launch intent through the
     * app's notification info provider and posts a notification).
     */
    public void receiveMessage(EMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getFrom())) {
            throw new IllegalArgumentException("message needs a sender");
        }
        synchronized (client) {
            ensureLoaded();
            if (message.getTo() == null) {
                message.setTo(loadedFor);
            }
            if (message.getMsgTime() == 0) {
                message.setMsgTime(System.currentTimeMillis());
            }
            message.setUnread(true);
            getConversation(message.getFrom(), true).append(message);
            save();
        }
        List<EMMessage> arrived = Collections.singletonList(message);
        for (EMMessageListener l : listeners) {
            l.onMessageReceived(arrived);
        }
        EaseUI.getInstance().getNotifier().notifyNewMessage(message);
    }

    /** The messages kept for the current user arrive, each as {@link #receiveMessage} makes it; EMClient.login calls it. */
    void deliverKept() {
        List<StoredMessage> kept;
        synchronized (client) {
            String user = client.getCurrentUser();
            SharedPreferences prefs = client.prefs();
            if (user == null || prefs == null) {
                return;
            }
            kept = readMessages(prefs.getString(KEY_KEPT_PREFIX + user, null));
            prefs.edit().remove(KEY_KEPT_PREFIX + user).apply();
        }
        for (StoredMessage sm : kept) {
            receiveMessage(message(sm));
        }
    }

    /** Shortcut: a text {@code text} from {@code from} to the current user arrives now. */
    public EMMessage receiveTextMessage(String from, String text) {
        EMMessage m = EMMessage.createReceivedTextMessage(from, EMClient.getInstance().getCurrentUser(), text);
        receiveMessage(m);
        return m;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    // ---- storage -------------------------------------------------------------------------

    /** One stored message. */
    private static final class StoredMessage {
        String from;
        String to;
        String text;
        long msgTime;
        boolean unread;
    }

    /** One stored conversation. */
    private static final class StoredConversation {
        String id;
        List<StoredMessage> messages;
    }

    /** Makes memory hold the current user's conversations (read from prefs on a user change). */
    private void ensureLoaded() {
        String user = client.getCurrentUser();
        if (loaded && TextUtils.equals(user, loadedFor)) {
            return;
        }
        conversations.clear();
        loadedFor = user;
        loaded = true;
        SharedPreferences prefs = user == null ? null : client.prefs();
        String json = prefs == null ? null : prefs.getString(KEY_CONVERSATIONS_PREFIX + user, null);
        if (json == null) {
            return;
        }
        List<StoredConversation> stored;
        try {
            stored = gson.fromJson(json, new TypeToken<List<StoredConversation>>() {
            }.getType());
        } catch (RuntimeException e) {
            return; // unreadable data: start empty
        }
        if (stored == null) {
            return;
        }
        for (StoredConversation sc : stored) {
            if (sc == null || sc.id == null) {
                continue;
            }
            EMConversation c = new EMConversation(sc.id, this);
            if (sc.messages != null) {
                for (StoredMessage sm : sc.messages) {
                    c.append(message(sm));
                }
            }
            conversations.put(sc.id, c);
        }
    }

    /** Writes the loaded user's conversations to prefs (nothing without a user or context). */
    void save() {
        synchronized (client) {
            if (!loaded || loadedFor == null) {
                return;
            }
            SharedPreferences prefs = client.prefs();
            if (prefs == null) {
                return;
            }
            List<StoredConversation> out = new ArrayList<>();
            for (EMConversation c : conversations.values()) {
                StoredConversation sc = new StoredConversation();
                sc.id = c.conversationId();
                sc.messages = new ArrayList<>();
                for (EMMessage m : c.getAllMessages()) {
                    sc.messages.add(stored(m));
                }
                out.add(sc);
            }
            prefs.edit().putString(KEY_CONVERSATIONS_PREFIX + loadedFor, gson.toJson(out)).apply();
        }
    }

    /** A new application (process): the listeners of the old one went with it. */
    void forgetListeners() {
        listeners.clear();
    }

    private static StoredMessage stored(EMMessage m) {
        StoredMessage sm = new StoredMessage();
        sm.from = m.getFrom();
        sm.to = m.getTo();
        sm.text = m.getText();
        sm.msgTime = m.getMsgTime();
        sm.unread = m.isUnread();
        return sm;
    }

    private static EMMessage message(StoredMessage sm) {
        EMMessage m = EMMessage.createReceivedTextMessage(sm.from, sm.to, sm.text);
        m.setMsgTime(sm.msgTime);
        m.setUnread(sm.unread);
        return m;
    }

    /** The messages of a stored JSON list; empty for none or unreadable data. */
    private List<StoredMessage> readMessages(String json) {
        List<StoredMessage> list = null;
        try {
            list = json == null ? null : gson.fromJson(json, new TypeToken<List<StoredMessage>>() {
            }.getType());
        } catch (RuntimeException e) {
            // unreadable data: none kept
        }
        return list == null ? new ArrayList<>() : list;
    }

    /** Drops everything in memory (the next call reloads from prefs). */
    void forget() {
        synchronized (client) {
            conversations.clear();
            loadedFor = null;
            loaded = false;
        }
    }

    private static long lastTime(EMConversation c) {
        EMMessage m = c.getLastMessage();
        return m == null ? Long.MIN_VALUE : m.getMsgTime();
    }
}
