// Stand-in for EaseUI's EaseCommonUtils: the one-line digest of a message (its text) for conversation lists.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    private EaseCommonUtils() {
    }

    /** The message's text ("" for null). */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null || message.getText() == null) {
            return "";
        }
        return message.getText();
    }
}
