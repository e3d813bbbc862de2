/*
 * Static entry points that each start a share to one platform. Every call builds a new ShareUnshow
 * from the given activity and share data, then calls its matching Share method with the listener.
 * No state is kept between calls, so two shares in a row each report only to their own listener.
 */
package com.brilenex.xhsq.util.share;

import com.brilenex.xhsq.base.BaseActivity;

public class ShareUtil {

    /**
     * 分享到新浪微博
     * @param shareData 要分享的数据
     */
    public static void shareSina(BaseActivity act, ShareObj shareData,
                                 ShareSuccessListener listener) {
        // The activity becomes the Context used for toasts; the share starts at once and the
        // result arrives later through the listener.
        ShareUnshow share = new ShareUnshow(shareData, act);
        share.ShareSina(listener);
    }

    /**
     * 分享到微信好友
     *
     * @param shareData 要分享的数据
     */
    public static void shareWechat(BaseActivity act, ShareObj shareData,
                                   ShareSuccessListener listener) {
        // A fresh instance per call keeps this share's listener apart from any other share still
        // in progress.
        ShareUnshow share = new ShareUnshow(shareData, act);
        share.ShareWechat(listener);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param shareData 要分享的数据
     */
    public static void shareWechatMoment(BaseActivity act, ShareObj shareData,
                                         ShareSuccessListener listener) {
        ShareUnshow share = new ShareUnshow(shareData, act);
        share.ShareWechatMoments(listener);
    }

    /**
     * 分享到QQ
     *
     * @param shareData 要分享的数据
     */
    public static void shareQQ(BaseActivity act, ShareObj shareData,
                               ShareSuccessListener listener) {
        // QQ and QZone both send the url as the title link, unlike the WeChat calls.
        ShareUnshow share = new ShareUnshow(shareData, act);
        share.ShareQQ(listener);
    }

    /**
     * 分享到QQ空间
     *
     * @param shareData 要分享的数据
     */
    public static void shareQZone(BaseActivity act, ShareObj shareData,
                                  ShareSuccessListener listener) {
        ShareUnshow share = new ShareUnshow(shareData, act);
        share.ShareQZone(listener);
    }


}
