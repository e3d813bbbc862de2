/*
 * A notice with a title and a createDate. createDate is kept as a raw String, so formatting it or
 * sorting by date is up to the caller.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class NotifyMessageBean implements Serializable {

    private String title;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
