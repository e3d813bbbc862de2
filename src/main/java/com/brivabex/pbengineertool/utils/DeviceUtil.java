package com.brivabex.pbengineertool.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers and the device facts sent with every request.
 */
public class DeviceUtil {

    public static void hideKeyboard(Context context, EditText editText) {
        // The token is that of the window holding editText. Nothing is hidden if editText is not
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Focuses the EditText and opens the soft keyboard for it.
     */
    public static void showInputMethodView(Context context, EditText editText) {
        // Focus comes first, because showSoftInput only acts for the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * The app's versionName, or "" if the package can't be found.
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 ask for no extra package data. versionName itself can still be null if the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPhoneModel() {
        // Build values are fixed for the device, so no Context is needed.
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The IMEI is not readable without a privileged permission on current Android, so the
     * ANDROID_ID serves as device identifier; "" if there is none.
     */
    public static String getIMEIS(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null, so callers can put it into request parameters as it is.
        return id == null ? "" : id;
    }
}
