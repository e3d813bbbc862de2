/*
 * Wraps a single houseid string in a Serializable bean.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class DetailIdBean implements Serializable {

    private String houseid;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

}
