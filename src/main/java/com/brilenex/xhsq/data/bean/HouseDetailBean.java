/*
 * Serializable container pairing a user, one house, a list of houses and an iscollect string.
 * NetApi.getHouseInfo returns it wrapped in BaseBean.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseDetailBean implements Serializable {

    /**
     * The field name starts with a capital letter, unlike the others, so any converter that maps
     * by field name sees UserRes, not userRes; the accessors are still getUserRes and setUserRes.
     */
    private UserBean UserRes;
    private ArrayList<HouseBean> houseResList;
    private HouseBean userHouseRes;
    private String iscollect;

    public HouseBean getUserHouseRes() {
        return userHouseRes;
    }

    public void setUserHouseRes(HouseBean userHouseRes) {
        this.userHouseRes = userHouseRes;
    }

    public ArrayList<HouseBean> getHouseResList() {
        return houseResList;
    }

    public void setHouseResList(ArrayList<HouseBean> houseResList) {
        this.houseResList = houseResList;
    }

    public UserBean getUserRes() {
        return UserRes;
    }

    public void setUserRes(UserBean userRes) {
        UserRes = userRes;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }
}
