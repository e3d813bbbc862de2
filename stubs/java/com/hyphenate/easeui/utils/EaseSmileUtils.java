// Stand-in for EaseUI's EaseSmileUtils: wraps text in a Spannable (there is no emoji set, so nothing is replaced).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {

    private EaseSmileUtils() {
    }

    /** A Spannable of {@code text} ("" for null). */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
