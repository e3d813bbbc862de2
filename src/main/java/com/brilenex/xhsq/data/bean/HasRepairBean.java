/*
 * Serializable holder for a single string, hasrepair, with a plain getter and setter.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class HasRepairBean implements Serializable {

    private String hasrepair;

    public String getHasrepair() {
        return hasrepair;
    }

    public void setHasrepair(String hasrepair) {
        this.hasrepair = hasrepair;
    }

}
