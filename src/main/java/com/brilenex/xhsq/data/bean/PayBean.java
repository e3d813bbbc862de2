/*
 * Serializable holder of payment fields, each a String stored and returned unchanged by plain
 * getters and setters, with no checks or conversion; unset fields stay null.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    /**
     * Kept beside the individual fields below; nothing here derives one from the others or keeps
     * them in step.
     */
    private String payparam;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Held as a String, so its digits pass through without any numeric conversion or range check.
     */
    private String timestamp;
    private String paySign;

    public String getPayparam() {
        return payparam;
    }

    public void setPayparam(String payparam) {
        this.payparam = payparam;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

}
