/*
 * Holds one user's profile as a Serializable bag of fields, almost all Strings, with a plain
 * getter and setter for each and no validation. Code elsewhere gets the current one from
 * UserInfoManager.getNowUser() and branches on string values: MainActivity and HomeFragment treat
 * identity "1" as the lodger role, and HomeFragment treats isverify "1" as real-name verified.
 * Because flags and numbers are Strings, callers compare with "1".equals(...), which also copes
 * with an unset (null) field, and any arithmetic needs parsing first.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBean implements Serializable {

    /**
     * Two separate identifiers; nothing here links id and userid, so check which one a caller or
     * request expects before swapping them.
     */
    private String id;
    private String userid;
    /**
     * Stored with the rest of the profile, so serializing or passing the bean carries the token
     * along with it.
     */
    private String token;
    private String username;
    /**
     * Only compared against "1" in the shown code: "1" selects the lodger tab and texts, and any
     * other value, null included, selects the other role.
     */
    private String identity;
    private String iscomplete;
    /**
     * HomeFragment.editHouse lets only "1" through to publishing or managing a room; any other
     * value, null included, leads to the verification prompt.
     */
    private String isverify;
    private String depprice;
    private String yudays;
    private String isGetFreeMember;
    private String hasrepair;
    private String nickname;
    private String headimg;
    private String gender;
    private String constellation;
    private String realname;
    private String idcard;
    private String zhima;
    private String highschool;
    private String university;
    private String major;
    private String job;
    private String company;
    /**
     * Kept as a String; no date format is checked or parsed here.
     */
    private String birthday;
    private String address;
    private String provinceid;
    /**
     * provinceid, cityid and areaid are stored apart from the province and city names; setting one
     * never updates the other.
     */
    private String cityid;
    private String areaid;
    private String province;
    private String city;
    private String idol;
    private String remarks;
    /**
     * hobby is a field of its own beside hobby1 to hobby3; no code here splits it into them or
     * joins them into it.
     */
    private String hobby;
    private String hobby1;
    private String hobby2;
    private String hobby3;
    /**
     * Null until set, so callers must tell a missing list from an empty one before iterating.
     */
    private ArrayList<RoomerPicBean> photoList;
    /**
     * habit1 to habit6 are six independent fields; no order, count or uniqueness among them is
     * enforced here.
     */
    private String habit1;
    private String habit2;
    private String habit3;
    private String habit4;
    private String habit5;
    private String habit6;
    /**
     * A String like every other value here; it must be parsed before any numeric comparison or
     * sorting.
     */
    private String similarity;
    /**
     * Each _is field is a separate String beside the field of the same stem, for example
     * constellation and constellation_is; the class sets and reads them independently, so setting
     * one leaves its partner unchanged.
     */
    private String constellation_is;
    private String highschool_is;
    private String university_is;
    private String idol_is;
    private String major_is;
    private String job_is;
    private String hobby1_is;
    private String hobby2_is;
    private String hobby3_is;
    private String habit1_is;
    private String habit2_is;
    private String habit3_is;
    private String habit4_is;
    private String habit5_is;
    private String habit6_is;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the raw value; a guest has no UserBean at all, so role checks must test the user for
     * null before calling this, as MainActivity.tagOf and HomeFragment.isLodger do.
     */
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(String iscomplete) {
        this.iscomplete = iscomplete;
    }

    public String getIsverify() {
        return isverify;
    }

    public void setIsverify(String isverify) {
        this.isverify = isverify;
    }

    public String getDepprice() {
        return depprice;
    }

    public void setDepprice(String depprice) {
        this.depprice = depprice;
    }

    public String getYudays() {
        return yudays;
    }

    public void setYudays(String yudays) {
        this.yudays = yudays;
    }

    public String getIsGetFreeMember() {
        return isGetFreeMember;
    }

    public void setIsGetFreeMember(String isGetFreeMember) {
        this.isGetFreeMember = isGetFreeMember;
    }

    public String getHasrepair() {
        return hasrepair;
    }

    public void setHasrepair(String hasrepair) {
        this.hasrepair = hasrepair;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getZhima() {
        return zhima;
    }

    public void setZhima(String zhima) {
        this.zhima = zhima;
    }

    public String getHighschool() {
        return highschool;
    }

    public void setHighschool(String highschool) {
        this.highschool = highschool;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIdol() {
        return idol;
    }

    public void setIdol(String idol) {
        this.idol = idol;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHobby1() {
        return hobby1;
    }

    public void setHobby1(String hobby1) {
        this.hobby1 = hobby1;
    }

    public String getHobby2() {
        return hobby2;
    }

    public void setHobby2(String hobby2) {
        this.hobby2 = hobby2;
    }

    public String getHobby3() {
        return hobby3;
    }

    public void setHobby3(String hobby3) {
        this.hobby3 = hobby3;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this bean.
     */
    public ArrayList<RoomerPicBean> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show through getPhotoList.
     */
    public void setPhotoList(ArrayList<RoomerPicBean> photoList) {
        this.photoList = photoList;
    }

    public String getHabit1() {
        return habit1;
    }

    public void setHabit1(String habit1) {
        this.habit1 = habit1;
    }

    public String getHabit2() {
        return habit2;
    }

    public void setHabit2(String habit2) {
        this.habit2 = habit2;
    }

    public String getHabit3() {
        return habit3;
    }

    public void setHabit3(String habit3) {
        this.habit3 = habit3;
    }

    public String getHabit4() {
        return habit4;
    }

    public void setHabit4(String habit4) {
        this.habit4 = habit4;
    }

    public String getHabit5() {
        return habit5;
    }

    public void setHabit5(String habit5) {
        this.habit5 = habit5;
    }

    public String getHabit6() {
        return habit6;
    }

    public void setHabit6(String habit6) {
        this.habit6 = habit6;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getConstellation_is() {
        return constellation_is;
    }

    public void setConstellation_is(String constellation_is) {
        this.constellation_is = constellation_is;
    }

    public String getHighschool_is() {
        return highschool_is;
    }

    public void setHighschool_is(String highschool_is) {
        this.highschool_is = highschool_is;
    }

    public String getUniversity_is() {
        return university_is;
    }

    public void setUniversity_is(String university_is) {
        this.university_is = university_is;
    }

    public String getIdol_is() {
        return idol_is;
    }

    public void setIdol_is(String idol_is) {
        this.idol_is = idol_is;
    }

    public String getMajor_is() {
        return major_is;
    }

    public void setMajor_is(String major_is) {
        this.major_is = major_is;
    }

    public String getJob_is() {
        return job_is;
    }

    public void setJob_is(String job_is) {
        this.job_is = job_is;
    }

    public String getHobby1_is() {
        return hobby1_is;
    }

    public void setHobby1_is(String hobby1_is) {
        this.hobby1_is = hobby1_is;
    }

    public String getHobby2_is() {
        return hobby2_is;
    }

    public void setHobby2_is(String hobby2_is) {
        this.hobby2_is = hobby2_is;
    }

    public String getHobby3_is() {
        return hobby3_is;
    }

    public void setHobby3_is(String hobby3_is) {
        this.hobby3_is = hobby3_is;
    }

    public String getHabit1_is() {
        return habit1_is;
    }

    public void setHabit1_is(String habit1_is) {
        this.habit1_is = habit1_is;
    }

    public String getHabit2_is() {
        return habit2_is;
    }

    public void setHabit2_is(String habit2_is) {
        this.habit2_is = habit2_is;
    }

    public String getHabit3_is() {
        return habit3_is;
    }

    public void setHabit3_is(String habit3_is) {
        this.habit3_is = habit3_is;
    }

    public String getHabit4_is() {
        return habit4_is;
    }

    public void setHabit4_is(String habit4_is) {
        this.habit4_is = habit4_is;
    }

    public String getHabit5_is() {
        return habit5_is;
    }

    public void setHabit5_is(String habit5_is) {
        this.habit5_is = habit5_is;
    }

    public String getHabit6_is() {
        return habit6_is;
    }

    public void setHabit6_is(String habit6_is) {
        this.habit6_is = habit6_is;
    }

}
