/*
 * Serializable holder of a single url string, with getter and setter.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class ZhiMaBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
