/*
 * One facility entry: id, drawable id, label, and a select flag. The edit adapter shows the flag
 * as its mark; the view adapter ignores it.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class FacilitiesBean implements Serializable {

    private String id;
    /**
     * Both facility adapters pass imageId to setImageResource, so it must be a drawable resource
     * id.
     */
    private int imageId;
    private String text;
    /**
     * select starts false until setSelect changes it.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
