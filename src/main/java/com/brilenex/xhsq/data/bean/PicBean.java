package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class PicBean implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
