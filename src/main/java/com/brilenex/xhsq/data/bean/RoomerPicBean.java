/*
 * Serializable holder of one photo string, with a plain getter and setter.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class RoomerPicBean implements Serializable {

    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
