/*
 * Carries one house listing as plain strings: cover pic, title, monthprice, address, distance,
 * similarity, size, region names with their ids, coordinates, facility text, and a picList of
 * PicBean pictures. Every number, price and coordinates included, is a String, so callers parse it
 * themselves and must handle null or non-numeric text. There is no equals, so two beans with the
 * same id are separate entries in collections.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseBean implements Serializable {

    private String id;
    private String pic;
    private String title;
    /**
     * HouseDetailJingPingAdapter shows monthprice unchanged, so "1200" becomes 拼租金额：1200/月.
     */
    private String monthprice;
    private String address;
    private String distance;
    private String similarity;
    private String descr;
    private String size;
    /**
     * province, city and area hold names, and provinceid, cityid and areaid hold ids. All six are
     * set separately, and nothing here keeps a name in step with its id.
     */
    private String province;
    private String city;
    private String area;
    private String provinceid;
    private String cityid;
    private String areaid;
    private String ruzyq;
    private String jiaotzk;
    private String zhoubzk;
    /**
     * facility is one String, not a list of FacilitiesBean, and the bean does not parse it.
     */
    private String facility;
    /**
     * lat and lon are strings, unlike LocationModel's doubles. Double.parseDouble throws
     * NumberFormatException on text that is not a number and NullPointerException on null.
     */
    private String lat;
    private String lon;
    /**
     * getPicList returns whatever was set, null included, with no empty default like
     * AddressBean's.
     */
    private ArrayList<PicBean> picList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getPic is the cover address that the recommend adapter loads over the network.
     */
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMonthprice() {
        return monthprice;
    }

    public void setMonthprice(String monthprice) {
        this.monthprice = monthprice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getRuzyq() {
        return ruzyq;
    }

    public void setRuzyq(String ruzyq) {
        this.ruzyq = ruzyq;
    }

    public String getJiaotzk() {
        return jiaotzk;
    }

    public void setJiaotzk(String jiaotzk) {
        this.jiaotzk = jiaotzk;
    }

    public String getZhoubzk() {
        return zhoubzk;
    }

    public void setZhoubzk(String zhoubzk) {
        this.zhoubzk = zhoubzk;
    }

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public ArrayList<PicBean> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<PicBean> picList) {
        this.picList = picList;
    }

}
