package com.brivabex.pbengineertool.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcut.
 */
public class ToastUtil {

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void toastShow(Context context, String msg, int duration) {
        // Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }
}
