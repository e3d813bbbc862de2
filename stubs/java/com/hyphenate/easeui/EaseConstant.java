// Stand-in for EaseUI's EaseConstant: the argument keys and chat type EaseChatFragment reads.
package com.hyphenate.easeui;

public class EaseConstant {

    /** Fragment argument (int): the chat type. */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /** Fragment argument (String): the other user's id, i.e. the conversation id. */
    public static final String EXTRA_USER_ID = "userId";

    /** One-to-one chat (the only kind here). */
    public static final int CHATTYPE_SINGLE = 1;

    private EaseConstant() {
    }
}
