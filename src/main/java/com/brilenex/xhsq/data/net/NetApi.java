/*
 * Retrofit service interface in which every method is a form-encoded POST to ".", which resolves
 * to the base URL set in AppRepository.getNetApi because that URL ends in '/'. Every method
 * returns an Observable of BaseBean wrapping the expected payload type. Each method takes a header
 * map first, normally from AppRepository.getBaseHeaders; it travels as HTTP headers carrying the
 * service and action names, paging, token and sign. The remaining @Field parameters become the
 * URL-encoded form body.
 */
package com.brilenex.xhsq.data.net;

import com.brilenex.xhsq.data.bean.AddressBean;
import com.brilenex.xhsq.data.bean.BaseBean;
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
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Since every method posts to the same URL, requests differ only in their headers and form fields.
 * doUploadHouse and updateMyHouse send the identical thirteen fields, and getOtherUserInfo and
 * getOtherUserInfoWithIs both send only id, so the header map's service and action are the only
 * part of the request that tells them apart. The form key is the annotation's string, not the Java
 * parameter name: login's logintype is sent as type, and getUserHeadList's ids is sent as id.
 */
public interface NetApi {

    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> getSms
            (@HeaderMap Map<String, String> params,
             @Field("mobile") String mobile,
             @Field("smsType") String smsType);

    /*
    同城房源列表
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<HouseBean>>> getGoodHouseList
    (@HeaderMap Map<String, String> params,
     @Field("lon") String lon,
     @Field("lat") String lat);

    /*
    分页获取系统通知
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<NotifyMessageBean>>> messageLst
    (@HeaderMap Map<String, String> params,
     @Field("key") String key);

    /*
    查询首页轮播图
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<PicBean>>> getHomePic
    (@HeaderMap Map<String, String> params,
     @Field("key") String key);

    /*
    登录
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<UserBean>> login
    (@HeaderMap Map<String, String> params,
     @Field("mobile") String mobile,
     @Field("password") String password,
     @Field("type") String logintype,
     @Field("openid") String openid);

    /*
    注册
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<UserBean>> register
    (@HeaderMap Map<String, String> params,
     @Field("mobile") String mobile,
     @Field("password") String password,
     @Field("code") String code,
     @Field("openid") String openid);

    /*
    重置密码
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> restPassword
    (@HeaderMap Map<String, String> params,
     @Field("mobile") String mobile,
     @Field("password") String password,
     @Field("code") String code);

    /*
    获取自身用户信息
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<UserBean>> userInfo
    (@HeaderMap Map<String, String> params,
     @Field("key") String key);

    /*
    修改密码
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doModifyPassword
    (@HeaderMap Map<String, String> params,
     @Field("password") String password,
     @Field("newpassword") String newpassword);

    /*
    修改用户信息
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<UserBean>> updateUserInfo
    (@HeaderMap Map<String, String> params,
     @Field("nickname") String nickname,
     @Field("gender") String gender,
     @Field("age") String age,
     @Field("headimg") String headimg,
     @Field("realname") String realname,
     @Field("idcard") String idcard,
     @Field("zhima") String zhima,
     @Field("birthday") String birthday,
     @Field("provinceid") String provinceid,
     @Field("cityid") String cityid,
     @Field("areaid") String areaid,
     @Field("address") String address,
     @Field("highschool") String highschool,
     @Field("university") String university,
     @Field("major") String major,
     @Field("job") String job,
     @Field("constellation") String constellation,
     @Field("company") String company,
     @Field("idol") String idol,
     @Field("hobby") String hobby,
     @Field("habit1") String habit1,
     @Field("habit2") String habit2,
     @Field("habit3") String habit3,
     @Field("habit4") String habit4,
     @Field("habit5") String habit5,
     @Field("habit6") String habit6,
     @Field("remarks") String remarks,
     @Field("photo") String photo);

    /*
    根据id获取他人用户信息
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<UserBean>> getOtherUserInfo
    (@HeaderMap Map<String, String> params,
     @Field("id") String id);

    /*
    根据id获取他人用户信息(包含是否收藏)
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<UserBean>> getOtherUserInfoWithIs
    (@HeaderMap Map<String, String> params,
     @Field("id") String id);

    /*
    获取上传图片url
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<String>>> getuploadurl
    (@HeaderMap Map<String, String> params,
     @Field("key") String key);

    /*
查询会员基础信息集合
 */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<MemberBean>>> getMemberList
    (@HeaderMap Map<String, String> params,
     @Field("key") String key);



    /*
查询地区信息集合
 */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<AddressBean>>> areaList
    (@HeaderMap Map<String, String> params,
     @Field("key") String key);

    /*
上传地址位置到服务器
 */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> uploadLocation
    (@HeaderMap Map<String, String> params,
     @Field("lon") String lon,
     @Field("lat") String lat);

    /*
根据当前位置获取在线用户列表
 */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<UserBean>>> getRecomUserList
    (@HeaderMap Map<String, String> params,
     @Field("lon") String lon,
     @Field("lat") String lat);

    /*
根据搜索条件获取在线用户列表
 */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<UserBean>>> getSearchUserList
    (@HeaderMap Map<String, String> params,
     @Field("lon") String lon,
     @Field("lat") String lat,
     @Field("distance") String distance,
     @Field("key") String key);

    /*
获取其他用户的聊天头像
 */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<ChatUserBean>>> getUserHeadList
    (@HeaderMap Map<String, String> params,
     @Field("id") String ids);

    /*
获取芝麻认证url
 */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ZhiMaBean>> getZhimaUrl
    (@HeaderMap Map<String, String> params,
     @Field("name") String name,
     @Field("idcard") String idcard);

    /*
    发布房源
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doUploadHouse(
            @HeaderMap Map<String, String> params,
            @Field("title") String title,
            @Field("provinceid") String provinceid,
            @Field("cityid") String cityid,
            @Field("areaid") String areaid,
            @Field("address") String address,
            @Field("monthprice") String monthprice,
            @Field("size") String size,
            @Field("descr") String descr,
            @Field("facility") String facility,
            @Field("ruzyq") String ruzyq,
            @Field("jiaotzk") String jiaotzk,
            @Field("zhoubzk") String zhoubzk,
            @Field("housePic") String housePic);

    /*
    修改房源
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> updateMyHouse(
            @HeaderMap Map<String, String> params,
            @Field("title") String title,
            @Field("provinceid") String provinceid,
            @Field("cityid") String cityid,
            @Field("areaid") String areaid,
            @Field("address") String address,
            @Field("monthprice") String monthprice,
            @Field("size") String size,
            @Field("descr") String descr,
            @Field("facility") String facility,
            @Field("ruzyq") String ruzyq,
            @Field("jiaotzk") String jiaotzk,
            @Field("zhoubzk") String zhoubzk,
            @Field("housePic") String housePic);

    /*
    删除自身房源
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> deleteMyHouse(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    获取自身已发布的房源详情
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<HouseBean>> getMyHouse(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    根据用户id获取房源信息
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<DetailIdBean>> getUserHouse(
            @HeaderMap Map<String, String> params,
            @Field("userid") String userid);

    /*
    收藏或者取消收藏房源
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doCollectHouse(
            @HeaderMap Map<String, String> params,
            @Field("id") String id,
            @Field("type") String type);

    /*
    根据位置信息和搜索条件获取房源列表
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<HouseBean>>> getSearchHouseList(
            @HeaderMap Map<String, String> params,
            @Field("lon") String lon,
            @Field("lat") String lat,
            @Field("distance") String distance,
            @Field("key") String key);

    /*
    收藏房源列表
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<HouseBean>>> getCollectHouseList(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    根据房源id获取房源详情
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<HouseDetailBean>> getHouseInfo(
            @HeaderMap Map<String, String> params,
            @Field("id") String id,
            @Field("lon") String lon,
            @Field("lat") String lat);

    /*
    是否有未支付的订单
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<SmallOrderBean>> getUnPayOrder(
            @HeaderMap Map<String, String> params,
            @Field("id") String id);

    /*
    生成预定订单
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<PayBean>> doRentOrder(
            @HeaderMap Map<String, String> params,
            @Field("userid") String userid,
            @Field("price") String price,
            @Field("memberid") String memberid,
            @Field("cpwidth") String cpwidth,
            @Field("paytype") String paytype,
            @Field("isbuycd") String isbuycd,
            @Field("address") String address);

    /*
    定金支付
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<PayBean>> doDepositOrder(
            @HeaderMap Map<String, String> params,
            @Field("paytype") String paytype,
            @Field("price") String price);

    /*
    分页查询订单
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ArrayList<OrderBean>>> getOrderList(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    根据订单id获取订单详情
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<OrderBean>> getOrderInfo(
            @HeaderMap Map<String, String> params,
            @Field("id") String id);

    /*
    定金退款
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doRefundDespoit(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    申请退款
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doRefundApply(
            @HeaderMap Map<String, String> params,
            @Field("id") String id);

    /*
    反馈建议
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doFeedBack(
            @HeaderMap Map<String, String> params,
            @Field("descr") String descr,
            @Field("contact") String contact);

    /*
    维修上报
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doRepair(
            @HeaderMap Map<String, String> params,
            @Field("descr") String descr,
            @Field("pic") String pic);

    /*
    维修上报查询信息
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<RepairBean>> getRepairInfo(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    取消维修上报
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doCancleRepair(
            @HeaderMap Map<String, String> params,
            @Field("id") String id);

    /*
    查询是否有维修上报
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<HasRepairBean>> hasRepair(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    芝麻认证
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doZhimaVerify(
            @HeaderMap Map<String, String> params,
            @Field("name") String name,
            @Field("idcard") String idcard);

    /*
  会员充值
   */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<PayBean>> doMemberRecharge(
            @HeaderMap Map<String, String> params,
            @Field("paytype") String paytype,
            @Field("memberid") String memberid);

    /*
  领取免费会员
   */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<Object>> doGetFreeMember(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    是否领取过免费会员
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<HaveFreeBean>> getFreeMemberOn(
            @HeaderMap Map<String, String> params,
            @Field("key") String key);

    /*
    获取最新协议
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseBean<ProtocolBean>> protocolInfo(
            @HeaderMap Map<String, String> params,
            @Field("type") String type);

}
