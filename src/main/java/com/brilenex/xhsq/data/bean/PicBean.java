package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

/**
 * One picture, with pic as its image. Only pic has a setter. title, url and isvideo have none, so
 * they stay null unless something fills them by reflection, as a JSON parser does.
 */
public class PicBean implements Serializable {

    private String pic;
    /**
     * Home banner only (/getHomePic): the caption, the link a tap opens and "1" when that link is
     * a video.
     */
    private String title;
    private String url;
    private String isvideo;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIsvideo() {
        return isvideo;
    }
}
