/*
 * Serializable holder for a single string, ison, with a plain getter and setter.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class HaveFreeBean implements Serializable {

    private String ison;

    public String getIson() {
        return ison;
    }

    public void setIson(String ison) {
        this.ison = ison;
    }

}
