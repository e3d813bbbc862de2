// Stand-in for ShareSDK: a sign-in/share platform. The WeChat service can't be had, so showUser
// signs in one stand-in WeChat account with plain values (STAND_IN_OPENID, STAND_IN_NICKNAME,
// STAND_IN_HEAD), and share keeps its parameters and completes.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** Action codes passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** The stand-in WeChat account that showUser signs in. */
    public static final String STAND_IN_OPENID = "oStandInWechatUser01";
    public static final String STAND_IN_NICKNAME = "微信用户";
    public static final String STAND_IN_HEAD = "http://images.example/wechat/head.png";

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private PlatformDb db = new PlatformDb();
    private ShareParams lastShareParams;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stored but never read here. In ShareSDK, it turns off signing in through the client app.
     */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /** True once showUser has signed the account in, until removeAccount. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs the stand-in account in (its openid, nickname and head picture in the db) and reports onComplete. */
    public void showUser(String account) {
        db.setUserId(STAND_IN_OPENID);
        db.setUserName(STAND_IN_NICKNAME);
        db.setUserIcon(STAND_IN_HEAD);
        if (listener != null) {
            // Called at once on the caller's thread with an empty map. ShareSDK reports later,
            // with the user's fields in the map.
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>());
        }
    }

    /** Keeps the parameters and reports onComplete. */
    public void share(ShareParams params) {
        lastShareParams = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    /** The parameters of the last share() call, or null. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** The values to share. */
    public static class ShareParams {
        private int shareType;
        private String text;
        private String imageUrl;
        private String title;
        private String url;
        private String titleUrl;

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }
    }
}
