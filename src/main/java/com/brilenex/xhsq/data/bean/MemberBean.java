/*
 * One membership option with id, name, price and days, all Strings. price and days must be parsed
 * before any arithmetic, and null or non-numeric text must be handled first.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class MemberBean implements Serializable {

    private String id;
    private String name;
    private String price;
    private String days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

}
