/*
 * Holds one order as plain strings: its id and no, the house name and houseid, the prices depprice
 * and monthprice, isbuycd, status, membername, the address parts, and both parties, namely userId
 * and the other user's id, name and head image. Every field, flags and prices included, is a
 * String, so comparisons need equals and arithmetic needs parsing first. There is no equals, so
 * two beans for the same order stay distinct in collections.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

    private String id;
    private String no;
    private String housename;
    private String depprice;
    /**
     * isbuycd and status hold whatever text was set; compare them with equals, not ==, and expect
     * null when unset.
     */
    private String isbuycd;
    private String status;
    /**
     * monthprice and depprice are text like HouseBean's monthprice and need parsing before any
     * sum.
     */
    private String monthprice;
    private String membername;
    private String province;
    private String city;
    private String area;
    private String address;
    private String houseid;
    /**
     * The otherUser fields describe the second party next to userId, and nothing here checks that
     * the two ids differ.
     */
    private String otherUserId;
    private String otherUserName;
    private String otherUserHeadimg;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getDepprice() {
        return depprice;
    }

    public void setDepprice(String depprice) {
        this.depprice = depprice;
    }

    public String getIsbuycd() {
        return isbuycd;
    }

    public void setIsbuycd(String isbuycd) {
        this.isbuycd = isbuycd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMonthprice() {
        return monthprice;
    }

    public void setMonthprice(String monthprice) {
        this.monthprice = monthprice;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getOtherUserHeadimg() {
        return otherUserHeadimg;
    }

    public void setOtherUserHeadimg(String otherUserHeadimg) {
        this.otherUserHeadimg = otherUserHeadimg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
