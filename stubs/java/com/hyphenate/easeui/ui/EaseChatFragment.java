// Stand-in for EaseUI's EaseChatFragment: a plain chat screen (views built in code) showing the conversation with the user in its arguments and sending typed text to that user.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * Builds its screen in code as a message list above a plain text field and send button, and sends
 * only text messages, unlike EaseUI's chat fragment, which inflates its own layout with an input
 * menu offering voice, emoji and extend-menu items.
 */
public class EaseChatFragment extends Fragment {

    /** Hooks the hosting screen gives the chat (set before the fragment is shown). */
    public interface EaseChatFragmentHelper {
        /** Called with each message just before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** Not called here (this stand-in has no chat-details entry). */
        void onEnterToChatDetails();

        /** A row's avatar or nickname was clicked; {@code username} is its sender. */
        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** A message text was clicked; return true when handled. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** Not called here (there is no extend menu). */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** Asked once when the list is set up; custom rows are not supported, so the result is unused. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected String toChatUsername;
    protected int chatType = EaseConstant.CHATTYPE_SINGLE;
    protected EaseChatMessageList messageList;
    protected EditText inputView;
    protected Button sendButton;
    private EaseChatFragmentHelper chatFragmentHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage m : messages) {
                if (toChatUsername != null && toChatUsername.equals(m.getFrom())) {
                    onMain(() -> {
                        if (isResumed()) {
                            markRead();
                        }
                        if (messageList != null) {
                            messageList.refreshSelectLast();
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onMessageSent(EMMessage message) {
            if (toChatUsername != null && toChatUsername.equals(message.getTo())) {
                onMain(() -> {
                    if (messageList != null) {
                        messageList.refreshSelectLast();
                    }
                });
            }
        }
    };

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    /** The message list (exists once the fragment is attached). */
    public EaseChatMessageList getMessageList() {
        if (messageList == null && getContext() != null) {
            messageList = new EaseChatMessageList(getContext());
        }
        return messageList;
    }

    /** The other user's id from the arguments. */
    public String getToChatUsername() {
        return toChatUsername;
    }

    public EditText getInputView() {
        return inputView;
    }

    public Button getSendButton() {
        return sendButton;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (messageList == null) {
            messageList = new EaseChatMessageList(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
            chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        }
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        EaseChatMessageList list = getMessageList();
        if (list.getParent() instanceof ViewGroup) {
            ((ViewGroup) list.getParent()).removeView(list);
        }
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String text = inputView.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                sendTextMessage(text);
                inputView.setText("");
            }
        });
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        EaseCustomChatRowProvider provider = chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider();
        list.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }
        });
        list.init(toChatUsername, chatType, provider);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        markRead();
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    /** Sends {@code content} as a text message to the user of this chat. */
    public void sendTextMessage(String content) {
        if (TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** Lets the helper set attributes, sends, and shows the message. */
    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    private void markRead() {
        EMConversation conversation = toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
