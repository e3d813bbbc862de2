package com.brilenex.xhsq.util.share;

import java.io.Serializable;

/**
 * What is shared: title, text, link and picture, plus the platform name ShareUnshow fills in
 * before sharing.
 */
public class ShareObj implements Serializable {

    /**
     * Platform name as ShareSDK spells it, e.g. Wechat.NAME or QQ.NAME.
     */
    private String platName;
    /**
     * Being Serializable, an instance can travel in an Intent extra or a Bundle. Every field has
     * to stay a serializable type for that to keep working.
     */
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
