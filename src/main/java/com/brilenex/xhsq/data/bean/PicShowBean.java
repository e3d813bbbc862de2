/*
 * Serializable pair of a list of photo beans and an index into that list.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PicShowBean implements Serializable {

    protected int index;
    protected ArrayList<UserInfoPhotoBean> pathlist;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one stored in the field, so
     * later calls return that same list.
     */
    public ArrayList<UserInfoPhotoBean> getPathlist() {
        if (pathlist == null) {
            pathlist = new ArrayList<>();
        }
        return pathlist;
    }

    public void setPathlist(ArrayList<UserInfoPhotoBean> pathlist) {
        this.pathlist = pathlist;
    }

}
