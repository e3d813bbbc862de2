// Stand-in for ShareSDK: a sign-in/share platform that has no account, so every request reports an error.
package cn.sharesdk.framework;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** Action codes passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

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

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /** No account can be had, so it is never authorized. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Reports onError to the listener at once: no user can be fetched. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR,
                    new Throwable(name + " sign-in not available"));
        }
    }

    /** Keeps the parameters and reports onError to the listener at once: nothing can be shared. */
    public void share(ShareParams params) {
        lastShareParams = params;
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new Throwable(name + " sharing not available"));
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
