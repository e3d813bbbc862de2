/*
 * Serializable holder of four Strings about one house, each with a plain getter and setter and no
 * checks.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class SmallOrderBean implements Serializable {

    private String houseid;
    private String housename;
    private String address;
    /**
     * A String, not a number: callers must parse it before any arithmetic, and a null or malformed
     * value fails there, not here.
     */
    private String monthprice;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMonthprice() {
        return monthprice;
    }

    public void setMonthprice(String monthprice) {
        this.monthprice = monthprice;
    }

}
