package com.brilenex.xhsq.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivabex.pbengineertool.utils.ToastUtil;

/**
 * Opens an app's page in an app market, e.g. for rating this app.
 */
public class MarketUtils {

    /**
     * Opens "market://details?id=" + appPkg. With an empty marketPkg the system lets the user pick
     * any installed market; otherwise only that market app is asked. Without any market a toast
     * says so.
     *
     * @param appPkg    package of the app whose page is opened
     * @param marketPkg package of the market app, or "" for any
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        // An empty package does nothing, not even the toast.
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // Needed when context is not an Activity, e.g. the application context, where starting an
        // activity outside a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.toastShow(context, "未找到应用市场", Toast.LENGTH_SHORT);
        }
    }
}
