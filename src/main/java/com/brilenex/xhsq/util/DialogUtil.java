package com.brilenex.xhsq.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds the app's dialogs. Nothing is shown here: callers keep the dialog and call show() and
 * dismiss() themselves.
 */
public class DialogUtil {

    /**
     * A spinning progress dialog with a message, e.g. "正在收藏...". Touching outside does not
     * close it; the back key does.
     */
    public static Dialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A title-less dialog holding the given view, full width at the bottom of the screen (pickers,
     * share and pay panels). The view's own buttons must dismiss it; a touch outside also does.
     */
    public static Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the theme's framed background, so only the view's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The window itself has to be widened. MATCH_PARENT on the content alone stays within
            // the window width the theme gives.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * A confirm dialog whose negative button only closes it. An empty title shows the message
     * alone; the back key also closes it.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String message,
                                             String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener) {
        // Cancelable, so leaving by the back key or an outside touch runs neither listener.
        return buildAlertDialog(context, title, message, positive, negative, positiveListener,
                (dialogInterface, which) -> dialogInterface.dismiss(), true);
    }

    /**
     * A confirm dialog with a listener for each button. It can only be left through one of the two
     * buttons (not by the back key or an outside touch), so one of the listeners always runs.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String message,
                                             String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        return buildAlertDialog(context, title, message, positive, negative, positiveListener,
                negativeListener, false);
    }

    /**
     * Buttons close the dialog after their listener ran.
     */
    private static AlertDialog buildAlertDialog(Context context, String title, String message,
                                                String positive, String negative,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener,
                                                boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty title adds no title bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        // Set on the dialog because the builder has no setting for it. Passing true here would
        // also make the dialog cancelable, so both follow the one flag.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
