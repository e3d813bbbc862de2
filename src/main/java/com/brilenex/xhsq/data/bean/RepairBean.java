/*
 * Serializable holder of one item: id, status and descr as Strings plus a list of PicBean
 * pictures, each with a plain getter and setter.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RepairBean implements Serializable {

    private String id;
    private String status;
    private String descr;
    private ArrayList<PicBean> picList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * Returns the stored list itself, null until set, so changes made through it change this bean.
     */
    public ArrayList<PicBean> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<PicBean> picList) {
        this.picList = picList;
    }

}
