/*
 * Shares a ShareObj to one of five ShareSDK platforms and reports the outcome. Each public Share
 * method stores the listener and calls toShare, which sets the platform name on the share data;
 * share() then builds ShareParams for that platform and starts the share, with this object as the
 * action listener. ShareSDK's complete, cancel and error callbacks are wrapped in
 * MSG_ACTION_CALLBACK messages and sent through UIHandler to handleMessage. There a toast is shown
 * and the stored listener is told of success or failure. The listener field is overwritten on each
 * call, so one instance reports only to the listener given most recently.
 */
package com.brilenex.xhsq.util.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.brilenex.xhsq.R;

import java.util.HashMap;

/**
 * 分享其他平台的工具类
 */

public class ShareUnshow implements Handler.Callback, PlatformActionListener {
    private ShareObj mShareData;
    private Context mContext;
    /**
     * Only one listener is kept; each Share method replaces it.
     */
    private ShareSuccessListener listener;

    /**
     * One Toast is reused, so a second message replaces the text of the first instead of queueing
     * another toast.
     */
    protected Toast mToast;

    /**
     * Values of Message.what read by handleMessage; for MSG_ACTION_CALLBACK, arg1 is 1 on success,
     * 2 on cancel and 0 on error.
     */
    private static final int MSG_ACTION_CALLBACK = 1;
    private static final int MSG_CANCEL_NOTIFY = 2;
    private static final int MSG_TOAST = 3;

    public ShareUnshow(ShareObj mShareData, Context mContext) {
        this.mShareData = mShareData;
        this.mContext = mContext;
    }


    public void ShareSina(ShareSuccessListener listener) {
        this.listener = listener;
        toShare(SinaWeibo.NAME);
    }

    public void ShareWechat(ShareSuccessListener listener) {
        this.listener = listener;
        toShare(Wechat.NAME);

    }

    public void ShareWechatMoments(ShareSuccessListener listener) {
        this.listener = listener;
        toShare(WechatMoments.NAME);

    }

    public void ShareQQ(ShareSuccessListener listener) {
        this.listener = listener;
        toShare(QQ.NAME);

    }

    public void ShareQZone(ShareSuccessListener listener) {
        this.listener = listener;
        toShare(QZone.NAME);
    }


    private void toShare(String platName) {
        if (mShareData == null) {
            // With null data an empty ShareObj is made, so setPlatName still works and the share
            // goes out with whatever the new object holds.
            mShareData = new ShareObj();
        }
        // An empty name shares nothing, and the listener is then never called.
        if (!TextUtils.isEmpty(platName)) {
            mShareData.setPlatName(platName);
            share();
        }
    }

    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (mToast == null) {
                mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
            }
            mToast.setText(text);
            mToast.show();
        }
    }

    /**
     * Posts a notification under a fixed id, cancelling any earlier one with that id first; when
     * cancelTime is positive, MSG_CANCEL_NOTIFY is scheduled so handleMessage removes it after
     * that many milliseconds. Any exception is printed and swallowed.
     */
    private void showNotification(long cancelTime, int textResId) {
        try {
            String text = mContext.getResources().getString(textResId);
            Context app = mContext;
            NotificationManager nm = (NotificationManager)
                    app.getSystemService(Context.NOTIFICATION_SERVICE);
            final int id = 165191050;
            nm.cancel(id);
            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.mipmap.ic_launcher, text, when);
            PendingIntent.getActivity(app, 0, new Intent(), 0);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void share() {
        // The platform is looked up by the name toShare stored, and the branch below is chosen by
        // the same name.
        Platform plat = ShareSDK.getPlatform(mShareData.getPlatName());
        plat.setPlatformActionListener(this);

        if (SinaWeibo.NAME.equals(mShareData.getPlatName())) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(2);
            // Sina gets the link inside the text, joined with a space: content "Sale" and url "u"
            // give "Sale u".
            sp.setText(mShareData.getContent() + " " + mShareData.getUrl());//分享文字

            if (!TextUtils.isEmpty(mShareData.getImageUrl())) {
                sp.setImageUrl(mShareData.getImageUrl());//网络图片url
            }
            plat.SSOSetting(true);
            plat.share(sp);
        } else if (WechatMoments.NAME.equals(mShareData.getPlatName())) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE); //分享链接类型
            if (!TextUtils.isEmpty(mShareData.getImageUrl())) {
                sp.setImageUrl(mShareData.getImageUrl());//网络图片url
            }
            sp.setTitle(mShareData.getContent());
            sp.setUrl(mShareData.getUrl());
            plat.share(sp);
        } else if (Wechat.NAME.equals(mShareData.getPlatName())) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE); //分享链接类型，与微信朋友圈一样
            if (!TextUtils.isEmpty(mShareData.getImageUrl())) {
                sp.setImageUrl(mShareData.getImageUrl());
            }
            sp.setTitle(mShareData.getContent());
            sp.setUrl(mShareData.getUrl());
            plat.share(sp);
        } else if (QQ.NAME.equals(mShareData.getPlatName())) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);  //分享链接类型
            if (!TextUtils.isEmpty(mShareData.getImageUrl())) {
                sp.setImageUrl(mShareData.getImageUrl());
            }
            // QQ and QZone carry the link in the title URL, while the WeChat branches use setUrl.
            sp.setTitleUrl(mShareData.getUrl());
            sp.setTitle(mShareData.getContent());
            plat.share(sp);
        } else if (QZone.NAME.equals(mShareData.getPlatName())) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(2);
            if (!TextUtils.isEmpty(mShareData.getImageUrl())) {
                sp.setImageUrl(mShareData.getImageUrl());
            }
            sp.setTitleUrl(mShareData.getUrl());
            sp.setTitle(mShareData.getContent());
            plat.share(sp);
        }
    }

    /**
     * Only a message is built here; the toast and the listener call happen later in handleMessage,
     * reached through UIHandler.
     */
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        // The result map rides in obj, but handleMessage does not read it for a success.
        msg.obj = res;
        UIHandler.sendMessage(msg, this);

    }

    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 0;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOAST:
                showToast(String.valueOf(msg.obj));
                break;
            case MSG_CANCEL_NOTIFY:
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
                break;
            case MSG_ACTION_CALLBACK:
                // Cancel and error both end in ShareFail, so only the toast text tells them apart.
                switch (msg.arg1) {
                    case 1:
                        showToast("分享成功");
                        if (listener != null) {
                            listener.ShareSuccess();
                        }
                        break;
                    case 2:
                        showToast("分享已取消");
                        if (listener != null) {
                            listener.ShareFail();
                        }
                        break;
                    case 0:
                        showToast("分享失败");
                        if (listener != null) {
                            listener.ShareFail();
                        }
                        break;
                }

        }
        // Returning false reports the message as not handled, as Handler.Callback defines.
        return false;
    }
}
