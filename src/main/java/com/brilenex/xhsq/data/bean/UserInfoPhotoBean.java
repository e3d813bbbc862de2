/*
 * Serializable holder of one photo entry: two url strings and two boolean flags, each with a
 * getter and setter.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class UserInfoPhotoBean implements Serializable {

    private String url;
    private String localUrl;
    /**
     * Both flags default to false until set; the class does not tie them to which of the two urls
     * is filled.
     */
    private boolean net;
    private boolean add;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public boolean isNet() {
        return net;
    }

    public void setNet(boolean net) {
        this.net = net;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

}
