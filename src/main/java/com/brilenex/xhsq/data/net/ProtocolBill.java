/*
 * Gives the app one entry point for its server calls, one method per action. Each method gets the
 * API from AppRepository, builds headers from a module path and an action name, sometimes with a
 * token or with a page number and the constant 10, and passes the call's own arguments. It then
 * composes NetTransformer, so the caller receives only the unwrapped result on the main thread, or
 * a NetJsonException when the server code is not "OK". Instances hold no state, and getInstance
 * hands out one shared object.
 */
package com.brilenex.xhsq.data.net;

import android.text.TextUtils;

import com.brilenex.xhsq.data.bean.AddressBean;
import com.brilenex.xhsq.data.bean.ChatUserBean;
import com.brilenex.xhsq.data.bean.DetailIdBean;
import com.brilenex.xhsq.data.bean.HasRepairBean;
import com.brilenex.xhsq.data.bean.HaveFreeBean;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.bean.HouseDetailBean;
import com.brilenex.xhsq.data.bean.MemberBean;
import com.brilenex.xhsq.data.bean.NotifyMessageBean;
import com.brilenex.xhsq.data.bean.OrderBean;
import com.brilenex.xhsq.data.bean.PayBean;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brilenex.xhsq.data.bean.ProtocolBean;
import com.brilenex.xhsq.data.bean.RepairBean;
import com.brilenex.xhsq.data.bean.SmallOrderBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.bean.ZhiMaBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public class ProtocolBill {

    /**
     * Created on the first getInstance call and kept afterwards; the class has no other fields.
     */
    private static ProtocolBill instance = null;

    /**
     * Synchronized so two threads racing on the first call cannot each build an instance.
     */
    public static synchronized ProtocolBill getInstance() {
        if (instance == null) {
            instance = new ProtocolBill();
        }
        return instance;
    }

    /**
     * 登录
     *
     * @param userName 登录名
     * @param password 登录密码
     */
    public Observable<UserBean> login(String userName, String password) {
        // Sends the fixed type "1" with an empty openid, while the openid overload sends "2" with
        // an empty name and password, so both share one endpoint and header pair.
        return AppRepository.getNetApi()
                .login(AppRepository.getBaseHeaders("/http/shareb/user", "/login"), userName, password, "1", "")
                .compose(new NetTransformer<>());
    }

    // 通过 openid 登录
    public Observable<UserBean> login(String openid) {
        // Reuses the /login action and UserBean result of the password login; only the literal
        // type and which credential fields are empty differ.
        return AppRepository.getNetApi()
                .login(AppRepository.getBaseHeaders("/http/shareb/user", "/login"), "", "", "2", openid)
                .compose(new NetTransformer<>());
    }

    /**
     * 重置密码
     *
     * @param phone
     * @param newpassword
     */
    public Observable<Object> restPassword(String phone, String newpassword, String smsCode) {
        // The sms code travels with the phone and new password in one request; no local check of
        // the code happens here.
        return AppRepository.getNetApi()
                .restPassword(AppRepository.getBaseHeaders("/http/shareb/user", "/restPassword"), phone, newpassword, smsCode)
                .compose(new NetTransformer<>());
    }

    /**
     * 发送短信验证码
     *
     * @param phone
     */
    public Observable<Object> getSms(String phone, String smsType) {
        // smsType is passed through unchanged; the result is typed Object, so a missing result
        // becomes a bare Object rather than an error.
        return AppRepository.getNetApi()
                .getSms(AppRepository.getBaseHeaders("/http/shareb/user", "/getSms"), phone, smsType)
                .compose(new NetTransformer<>());
    }

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @param code     短信验证码
     */
    public Observable<UserBean> register(String mobile, String password, String code, String openid) {
        // The openid goes in alongside the phone registration fields; on a non-"OK" code the
        // stream fails with the server's message instead of emitting a UserBean.
        return AppRepository.getNetApi()
                .register(AppRepository.getBaseHeaders("/http/shareb/user", "/register"), mobile, password, code, openid)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取上传地址
     *
     * @param key   上传文件key
     * @param token 用户token
     */
    public Observable<ArrayList<String>> getuploadurl(String key, String token) {
        // Unlike most calls, the caller supplies the token, which goes to the three-argument
        // getBaseHeaders overload; the result is a list of strings for the given key.
        return AppRepository.getNetApi()
                .getuploadurl(AppRepository.getBaseHeaders("/http/shareb/user", "/getuploadurl", token), key)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取用户信息
     */
    public Observable<UserBean> userInfo() {
        // Like the other no-argument calls, it passes an empty string as the single field
        // argument.
        return AppRepository.getNetApi()
                .userInfo(AppRepository.getBaseHeaders("/http/shareb/user", "/userInfo"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 更新用户信息，空值不提交（cityid、areaid 原样提交）
     *
     * @param nickname   昵称
     * @param sex        性别
     * @param age        年龄
     * @param userhead   头像
     * @param realname   实名
     * @param idcard     身份证
     * @param zhima      芝麻认证
     * @param birth      生日
     * @param provinceid 省ID
     * @param cityid     市ID
     * @param areaid     区ID
     * @param address    地址
     * @param school     高中
     * @param college    大学
     * @param major      专业
     * @param works      职业
     * @param xingzhuo   星座
     * @param gongzuo    工作单位
     * @param idol       我的偶像
     * @param hobby      兴趣爱好
     * @param userimgs   个人照片
     */
    public Observable<UserBean> updateUserInfo(String nickname, String sex, String age, String userhead,
                                               String realname, String idcard, String zhima, String birth,
                                               String provinceid, String cityid, String areaid, String address, String school,
                                               String college, String major, String works, String xingzhuo, String gongzuo, String idol, String hobby,
                                               String xglx1, String xglx2, String xglx3, String xglx4, String xglx5, String xglx6, String remark, String userimgs, String token) {

        // TextUtils.isEmpty is true for both null and "", so each optional field ends up either
        // null or non-empty; for example nickname "" becomes null while nickname "Tom" is kept.
        if (TextUtils.isEmpty(nickname)) {
            nickname = null;
        }
        if (TextUtils.isEmpty(sex)) {
            sex = null;
        }
        if (TextUtils.isEmpty(age)) {
            age = null;
        }
        if (TextUtils.isEmpty(userhead)) {
            userhead = null;
        }
        if (TextUtils.isEmpty(realname)) {
            realname = null;
        }
        if (TextUtils.isEmpty(idcard)) {
            idcard = null;
        }
        if (TextUtils.isEmpty(zhima)) {
            zhima = null;
        }
        if (TextUtils.isEmpty(birth)) {
            birth = null;
        }
        // provinceid is cleared like the rest, but cityid and areaid are skipped and go out
        // exactly as given, so an empty cityid is sent as "" and not null.
        if (TextUtils.isEmpty(provinceid)) {
            provinceid = null;
        }
        if (TextUtils.isEmpty(address)) {
            address = null;
        }
        if (TextUtils.isEmpty(school)) {
            school = null;
        }
        if (TextUtils.isEmpty(college)) {
            college = null;
        }
        if (TextUtils.isEmpty(major)) {
            major = null;
        }
        if (TextUtils.isEmpty(works)) {
            works = null;
        }
        if (TextUtils.isEmpty(xingzhuo)) {
            xingzhuo = null;
        }
        if (TextUtils.isEmpty(gongzuo)) {
            gongzuo = null;
        }
        if (TextUtils.isEmpty(idol)) {
            idol = null;
        }
        if (TextUtils.isEmpty(hobby)) {
            hobby = null;
        }
        if (TextUtils.isEmpty(xglx1)) {
            xglx1 = null;
        }
        if (TextUtils.isEmpty(xglx2)) {
            xglx2 = null;
        }
        if (TextUtils.isEmpty(xglx3)) {
            xglx3 = null;
        }
        if (TextUtils.isEmpty(xglx4)) {
            xglx4 = null;
        }
        if (TextUtils.isEmpty(xglx5)) {
            xglx5 = null;
        }
        if (TextUtils.isEmpty(xglx6)) {
            xglx6 = null;
        }
        if (TextUtils.isEmpty(remark)) {
            remark = null;
        }
        if (TextUtils.isEmpty(userimgs)) {
            userimgs = null;
        }
        // The token is normalized too, so an empty token reaches getBaseHeaders as null.
        if (TextUtils.isEmpty(token)) {
            token = null;
        }
        // Argument order must match the NetApi method: headers first, then the fields in this
        // method's parameter order with token left out.
        return AppRepository.getNetApi()
                .updateUserInfo(AppRepository.getBaseHeaders("/http/shareb/user", "/updateUserInfo", token)
                        , nickname, sex, age, userhead, realname, idcard, zhima, birth, provinceid, cityid, areaid, address, school, college
                        , major, works, xingzhuo, gongzuo, idol, hobby, xglx1, xglx2, xglx3, xglx4, xglx5, xglx6, remark, userimgs)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取首页轮播图
     */
    public Observable<ArrayList<PicBean>> getHomePic() {
        // Unlike the home list calls, it uses the two-argument header overload and passes no page
        // number.
        return AppRepository.getNetApi()
                .getHomePic(AppRepository.getBaseHeaders("/http/shareb/home", "/getHomePic"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 获取房源列表（带搜索）
     *
     * @param myLong
     * @param myLat
     * @param distance 距离
     * @param keyword  关键字
     * @param pg
     */
    public Observable<ArrayList<HouseBean>> getSearchHouseList(String myLong, String myLat, String distance, String keyword, int pg) {
        // Paging is carried in the headers: pg and the constant 10 go to getBaseHeaders, while
        // location, distance and keyword go as fields.
        return AppRepository.getNetApi()
                .getSearchHouseList(AppRepository.getBaseHeaders("/http/shareb/home", "/getSearchHouseList", pg, 10), myLong, myLat, distance, keyword)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取房源列表（推荐好房）
     *
     * @param myLong
     * @param myLat
     * @param pg
     */
    public Observable<ArrayList<HouseBean>> getGoodHouseList(String myLong, String myLat, int pg) {
        // Same paging headers as the search call, but with only the caller's coordinates and no
        // distance or keyword filter.
        return AppRepository.getNetApi()
                .getGoodHouseList(AppRepository.getBaseHeaders("/http/shareb/home", "/getGoodHouseList", pg, 10), myLong, myLat)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取房客列表（带搜索）
     *
     * @param myLong
     * @param myLat
     * @param distance 距离
     * @param keyword  关键字
     * @param pg
     */
    public Observable<ArrayList<UserBean>> getSearchUserList(String myLong, String myLat, String distance, String keyword, int pg) {
        // Mirrors getSearchHouseList but returns UserBean entries; the two differ only in action
        // name and result type.
        return AppRepository.getNetApi()
                .getSearchUserList(AppRepository.getBaseHeaders("/http/shareb/home", "/getSearchUserList", pg, 10), myLong, myLat, distance, keyword)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取房客列表（推荐好友）
     *
     * @param myLong
     * @param myLat
     * @param pg
     */
    public Observable<ArrayList<UserBean>> getRecomUserList(String myLong, String myLat, int pg) {
        // Paged like the other home lists, with only coordinates sent as fields.
        return AppRepository.getNetApi()
                .getRecomUserList(AppRepository.getBaseHeaders("/http/shareb/home", "/getRecomUserList", pg, 10), myLong, myLat)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取收藏列表
     *
     * @param pg
     */
    public Observable<ArrayList<HouseBean>> getCollectHouseList(int pg) {
        // Paged with pg and 10 under the house module; no location is sent, only the empty-string
        // field.
        return AppRepository.getNetApi()
                .getCollectHouseList(AppRepository.getBaseHeaders("/http/shareb/house", "/getCollectHouseList", pg, 10), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 消息列表
     *
     * @param pg
     */
    public Observable<ArrayList<NotifyMessageBean>> messageLst(int pg) {
        // Uses the base module with the same pg and 10 paging pair; the body argument is an empty
        // string.
        return AppRepository.getNetApi()
                .messageLst(AppRepository.getBaseHeaders("/http/shareb/base", "/messageLst", pg, 10), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 上传维修信息
     *
     * @param repairdesc 维修描述
     * @param repairimg  维修图片
     */
    public Observable<Object> doRepair(String repairdesc, String repairimg) {
        // repairdesc and repairimg are sent as given, with none of the empty-to-null handling done
        // in updateUserInfo.
        return AppRepository.getNetApi()
                .doRepair(AppRepository.getBaseHeaders("/http/shareb/base", "/doRepair"), repairdesc, repairimg)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取维修信息
     */
    public Observable<RepairBean> getRepairInfo() {
        // Unlike doCancleRepair, takes no id: the single RepairBean comes back for the headers
        // plus an empty field.
        return AppRepository.getNetApi()
                .getRepairInfo(AppRepository.getBaseHeaders("/http/shareb/base", "/getRepairInfo"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 取消维修
     */
    public Observable<Object> doCancleRepair(String repairid) {
        // The repairid is the sole field; success emits the envelope's result or a bare Object.
        return AppRepository.getNetApi()
                .doCancleRepair(AppRepository.getBaseHeaders("/http/shareb/base", "/doCancleRepair"), repairid)
                .compose(new NetTransformer<>());
    }

    /**
     * 发布意见
     *
     * @param opiniondesc
     * @param opinionmy
     */
    public Observable<Object> doFeedBack(String opiniondesc, String opinionmy) {
        // Both text fields go as given; an empty opinion is not rejected here.
        return AppRepository.getNetApi()
                .doFeedBack(AppRepository.getBaseHeaders("/http/shareb/base", "/doFeedBack"), opiniondesc, opinionmy)
                .compose(new NetTransformer<>());
    }

    /**
     * 提交发布房源
     *
     * @param title      房源名称
     * @param provinceid 省份ID
     * @param cityid     城市ID
     * @param areaid     区域ID
     * @param address    地址
     * @param monthprice 月租金
     * @param size       面积
     * @param descr      房屋描述
     * @param facility   设施
     * @param ruzyq      入住要求
     * @param jiaotzk    交通状况
     * @param zhoubzk    周边状况
     * @param housePic   房屋图片
     */
    public Observable<Object> doUploadHouse(String title, String provinceid, String cityid, String areaid, String address, String monthprice, String size,
                                            String descr, String facility, String ruzyq, String jiaotzk, String zhoubzk, String housePic) {
        // Thirteen fields are passed positionally in parameter order, so a change to the NetApi
        // signature must keep this order; values are not checked or normalized.
        return AppRepository.getNetApi()
                .doUploadHouse(AppRepository.getBaseHeaders("/http/shareb/house", "/doUploadHouse"), title, provinceid, cityid, areaid, address, monthprice, size,
                        descr, facility, ruzyq, jiaotzk, zhoubzk, housePic)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取我的房源信息
     */
    public Observable<HouseBean> getMyHouse() {
        // Returns one HouseBean without any id argument, unlike getUserHouse, which looks up by
        // userid.
        return AppRepository.getNetApi()
                .getMyHouse(AppRepository.getBaseHeaders("/http/shareb/house", "/getMyHouse"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 修改我的房源信息
     *
     * @param title      房源名称
     * @param provinceid 省份ID
     * @param cityid     城市ID
     * @param areaid     区域ID
     * @param address    地址
     * @param monthprice 月租金
     * @param size       面积
     * @param descr      房屋描述
     * @param facility   设施
     * @param ruzyq      入住要求
     * @param jiaotzk    交通状况
     * @param zhoubzk    周边状况
     * @param housePic   房屋图片
     */
    public Observable<Object> updateMyHouse(String title, String provinceid, String cityid, String areaid, String address, String monthprice, String size,
                                            String descr, String facility, String ruzyq, String jiaotzk, String zhoubzk, String housePic) {
        // Same thirteen fields and order as doUploadHouse but sent to the updateMyHouse action, so
        // both methods must change together if the field list changes.
        return AppRepository.getNetApi()
                .updateMyHouse(AppRepository.getBaseHeaders("/http/shareb/house", "/updateMyHouse"), title, provinceid, cityid, areaid, address, monthprice, size,
                        descr, facility, ruzyq, jiaotzk, zhoubzk, housePic)
                .compose(new NetTransformer<>());
    }

    /**
     * 删除我的房源
     */
    public Observable<Object> deleteMyHouse() {
        // No house id is sent; the request carries only headers and an empty-string field.
        return AppRepository.getNetApi()
                .deleteMyHouse(AppRepository.getBaseHeaders("/http/shareb/house", "/deleteMyHouse"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 获取订单列表
     *
     * @param pg
     */
    public Observable<ArrayList<OrderBean>> getOrderList(int pg) {
        // Paged with pg and the constant 10 under the order module.
        return AppRepository.getNetApi()
                .getOrderList(AppRepository.getBaseHeaders("/http/shareb/order", "/getOrderList", pg, 10), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 获取订单信息
     */
    public Observable<OrderBean> getOrderInfo(String orderid) {
        // orderid is the only field; a non-"OK" code surfaces as a NetJsonException instead of an
        // OrderBean.
        return AppRepository.getNetApi()
                .getOrderInfo(AppRepository.getBaseHeaders("/http/shareb/order", "/getOrderInfo"), orderid)
                .compose(new NetTransformer<>());
    }

    /**
     * 申请退款
     */
    public Observable<Object> doRefundApply(String orderid) {
        // Sends only the orderid; the Observable emits once the server answers with code "OK".
        return AppRepository.getNetApi()
                .doRefundApply(AppRepository.getBaseHeaders("/http/shareb/order", "/doRefundApply"), orderid)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取房屋信息
     *
     * @param houseid
     * @param myLong
     * @param myLat
     */
    public Observable<HouseDetailBean> getHouseInfo(String houseid, String myLong, String myLat) {
        // houseid plus the caller's coordinates are sent, in the same order as the parameters.
        return AppRepository.getNetApi()
                .getHouseInfo(AppRepository.getBaseHeaders("/http/shareb/home", "/getHouseInfo"), houseid, myLong, myLat)
                .compose(new NetTransformer<>());
    }

    /**
     * 收藏房源
     *
     * @param housid
     * @param collectType 收藏类型
     */
    public Observable<Object> doCollectHouse(String housid, String collectType) {
        // collectType goes through unchanged after the house id, so the same action is used for
        // every collect type passed in.
        return AppRepository.getNetApi()
                .doCollectHouse(AppRepository.getBaseHeaders("/http/shareb/home", "/doCollectHouse"), housid, collectType)
                .compose(new NetTransformer<>());
    }

    /**
     * 修改密码
     *
     * @param password
     * @param newpassword
     */
    public Observable<Object> doModifyPassword(String password, String newpassword) {
        // Both the current and new password are sent as plain fields; no local comparison is made.
        return AppRepository.getNetApi()
                .doModifyPassword(AppRepository.getBaseHeaders("/http/shareb/user", "/doModifyPassword"), password, newpassword)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取他人信息
     *
     * @param touserid
     */
    public Observable<UserBean> getOtherUserInfo(String touserid) {
        // Shares the home module with getOtherUserInfoWithIs; the two differ only in action name,
        // both returning UserBean for touserid.
        return AppRepository.getNetApi()
                .getOtherUserInfo(AppRepository.getBaseHeaders("/http/shareb/home", "/getOtherUserInfo"), touserid)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取他人信息+是否收藏
     *
     * @param touserid
     */
    public Observable<UserBean> getOtherUserInfoWithIs(String touserid) {
        // Same touserid field and result type as getOtherUserInfo, so any extra collect flag
        // arrives inside UserBean.
        return AppRepository.getNetApi()
                .getOtherUserInfoWithIs(AppRepository.getBaseHeaders("/http/shareb/home", "/getOtherUserInfoWithIs"), touserid)
                .compose(new NetTransformer<>());
    }

    /**
     * 上报地址
     */
    public Observable<Object> uploadLocation(String mylong, String mylat) {
        // mylong then mylat are sent as given, the same order used by the home list calls.
        return AppRepository.getNetApi()
                .uploadLocation(AppRepository.getBaseHeaders("/http/shareb/home", "/uploadLocation"), mylong, mylat)
                .compose(new NetTransformer<>());
    }

    /**
     * 支付押金
     *
     * @param paytype 付款方式
     */
    public Observable<PayBean> doDepositOrder(String paytype) {
        // Only paytype comes from the caller; the second field is always the literal "99".
        return AppRepository.getNetApi()
                .doDepositOrder(AppRepository.getBaseHeaders("/http/shareb/order", "/doDepositOrder"), paytype, "99")
                .compose(new NetTransformer<>());
    }

    /**
     * 退押金
     */
    public Observable<Object> doRefundDespoit() {
        // Takes no arguments; the refund request is identified by the headers and an empty-string
        // field.
        return AppRepository.getNetApi()
                .doRefundDespoit(AppRepository.getBaseHeaders("/http/shareb/order", "/doRefundDespoit"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 租房支付
     *
     * @param paytype  付款方式
     * @param price    支付金额
     * @param memberid 会员ID
     * @param cpwidth
     * @param userid   出租用户ID
     * @param isbuycd
     * @param address  地址
     */
    public Observable<PayBean> doRentOrder(String paytype, String price, String memberid, String cpwidth, String userid, String isbuycd, String address) {
        // The NetApi call takes the fields in a different order from this method's parameters
        // (userid, price, memberid, cpwidth, paytype, isbuycd, address), so edits must keep this
        // mapping or values go under the wrong names.
        return AppRepository.getNetApi()
                .doRentOrder(AppRepository.getBaseHeaders("/http/shareb/order", "/doRentOrder"), userid, price, memberid, cpwidth, paytype, isbuycd, address)
                .compose(new NetTransformer<>());
    }

    /**
     * 查询聊天用户头像、昵称列表
     *
     * @param easeids
     */
    public Observable<ArrayList<ChatUserBean>> getUserHeadList(String easeids) {
        // easeids goes as one string, so joining several ids must happen before this call.
        return AppRepository.getNetApi()
                .getUserHeadList(AppRepository.getBaseHeaders("/http/shareb/user", "/getUserHeadList"), easeids)
                .compose(new NetTransformer<>());
    }

    /**
     * 查询是否有未支付租房订单
     */
    public Observable<SmallOrderBean> getUnPayOrder(String sharebid) {
        // sharebid is the sole field; the result is a SmallOrderBean rather than a full OrderBean.
        return AppRepository.getNetApi()
                .getUnPayOrder(AppRepository.getBaseHeaders("/http/shareb/order", "/getUnPayOrder"), sharebid)
                .compose(new NetTransformer<>());
    }

    /**
     * 查询是否有正在维修的单子
     */
    public Observable<HasRepairBean> hasRepair() {
        // Returns a HasRepairBean for the headers and an empty field, without a repair id.
        return AppRepository.getNetApi()
                .hasRepair(AppRepository.getBaseHeaders("/http/shareb/base", "/hasRepair"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 获取协议
     */
    public Observable<ProtocolBean> protocolInfo(String protocolname) {
        // protocolname picks which protocol is fetched and is passed through unchanged.
        return AppRepository.getNetApi()
                .protocolInfo(AppRepository.getBaseHeaders("/http/shareb/base", "/protocolInfo"), protocolname)
                .compose(new NetTransformer<>());
    }

    /**
     * 芝麻认证，获取url
     * @param realname 真实姓名
     * @param idcard 身份证号
     */
    public Observable<ZhiMaBean> getZhimaUrl(String realname, String idcard){
        // Sends realname and idcard as given and emits the ZhiMaBean from the response.
        return AppRepository.getNetApi()
                .getZhimaUrl(AppRepository.getBaseHeaders("/http/shareb/user", "/getZhimaUrl"), realname, idcard)
                .compose(new NetTransformer<>());
    }

    /**
     * 芝麻认证，提交
     * @param realname 真实姓名
     * @param idcard 身份证号
     */
    public Observable<Object> doZhimaVerify(String realname, String idcard){
        // Same two fields as getZhimaUrl but a different action, and its result is only an Object.
        return AppRepository.getNetApi()
                .doZhimaVerify(AppRepository.getBaseHeaders("/http/shareb/user", "/doZhimaVerify"), realname, idcard)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取城市列表
     */
    public Observable<ArrayList<AddressBean>> areaList() {
        // Unpaged; returns the whole AddressBean list the server sends for an empty-string field.
        return AppRepository.getNetApi()
                .areaList(AppRepository.getBaseHeaders("/http/shareb/base", "/areaList"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 获取用户房源id
     * @param userid
     */
    public Observable<DetailIdBean> getUserHouse(String userid){
        // Looks up by userid and yields only a DetailIdBean, not house details.
        return AppRepository.getNetApi()
                .getUserHouse(AppRepository.getBaseHeaders("/http/shareb/house", "/getUserHouse"), userid)
                .compose(new NetTransformer<>());
    }

    /**
     * 获取会员信息
     */
    public Observable<ArrayList<MemberBean>> getMemberList() {
        // Passes 1 where other list calls pass pg, and 1000 where they pass 10, so the caller
        // cannot page this list.
        return AppRepository.getNetApi()
                .getMemberList(AppRepository.getBaseHeaders("/http/shareb/order", "/getMemberList", 1, 1000), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 检查是否能领取免费会员
     */
    public Observable<HaveFreeBean> getFreeMemberOn() {
        // Pairs with doGetFreeMember in the user module; this one emits a HaveFreeBean while that
        // one yields only Object.
        return AppRepository.getNetApi()
                .getFreeMemberOn(AppRepository.getBaseHeaders("/http/shareb/user", "/getFreeMemberOn"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 领取免费会员
     */
    public Observable<Object> doGetFreeMember() {
        // Sends no member id, unlike doMemberRecharge.
        return AppRepository.getNetApi()
                .doGetFreeMember(AppRepository.getBaseHeaders("/http/shareb/user", "/doGetFreeMember"), "")
                .compose(new NetTransformer<>());
    }

    /**
     * 支付会员费
     * @param paytype
     * @param memberid
     */
    public Observable<PayBean> doMemberRecharge(String paytype, String memberid) {
        // paytype and memberid are sent in parameter order under the order module, yielding a
        // PayBean like the other payment calls.
        return AppRepository.getNetApi()
                .doMemberRecharge(AppRepository.getBaseHeaders("/http/shareb/order", "/doMemberRecharge"), paytype, memberid)
                .compose(new NetTransformer<>());
    }
}
