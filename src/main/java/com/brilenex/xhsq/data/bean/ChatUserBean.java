/*
 * Holds a chat user's userid, nickname, headimg and hasorder. Equality and hashing use only
 * userid, so the same user with a changed nickname or head image still counts as one entry in a
 * set or in List.contains.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class ChatUserBean implements Serializable {

    private String userid;
    private String nickname;
    private String headimg;
    /**
     * hasorder is a String, not a boolean, so callers compare it as text.
     */
    private String hasorder;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHasorder() {
        return hasorder;
    }

    public void setHasorder(String hasorder) {
        this.hasorder = hasorder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChatUserBean that = (ChatUserBean) o;
        // Two beans with null userid are equal, and hashCode gives 0 for them, which matches
        // equals.
        return userid != null ? userid.equals(that.userid) : that.userid == null;
    }

    @Override
    public int hashCode() {
        return userid != null ? userid.hashCode() : 0;
    }

}
