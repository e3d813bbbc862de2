/*
 * Shows the detail page for one rental room. It reads a room id from the launching Intent's "data"
 * map and requests the room's details using the user's cached location. The response fills the
 * text views, an 18-slot facility grid, a non-interactive map with a marker, a photo pager and a
 * horizontal list of recommended rooms. houseBean and userBean stay null until a request succeeds,
 * so the favourite, map and roomer handlers do nothing before then. Favouriting, chatting and
 * reserving need a logged-in user; without one, LoginActivity opens with request code 1, and a
 * successful result reloads the details.
 */
package com.brilenex.xhsq.ui.home.house;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.HouseDetailJingPingAdapter;
import com.brilenex.xhsq.adapter.PicAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.bean.HouseDetailBean;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.roomer.RoomerDetailActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.message.ChatActivity;
import com.brilenex.xhsq.ui.near.ReserveActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 房间详情页
 */
public class HouseDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    /**
     * Photo pager backed by mList_photo through PicAdapter; it is empty until the detail request
     * returns pictures.
     */
    @BindView(R.id.vp_house_photo)
    ViewPager vpHousePhoto;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_house_money)
    TextView tvHouseMoney;
    @BindView(R.id.iv_roomer_photo)
    ImageView ivRoomerPhoto;
    @BindView(R.id.tv_roomer_name)
    TextView tvRoomerName;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_pipei)
    TextView tvPipei;
    @BindView(R.id.tv_village)
    TextView tvVillage;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_room_info)
    TextView tvRoomInfo;
    @BindView(R.id.tv_village_name)
    TextView tvVillageName;
    @BindView(R.id.tv_village_location)
    TextView tvVillageLocation;
    @BindView(R.id.tv_request)
    TextView tvRequest;
    @BindView(R.id.tv_traffic)
    TextView tvTraffic;
    @BindView(R.id.tv_near)
    TextView tvNear;
    @BindView(R.id.mp_baidu)
    TextureMapView mp_baidu;
    @BindView(R.id.iv_shower)
    ImageView ivShower;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_water_dispenser)
    ImageView ivWaterDispenser;
    @BindView(R.id.iv_fridge)
    ImageView ivFridge;
    @BindView(R.id.iv_central_heating)
    ImageView ivCentralHeating;
    @BindView(R.id.iv_wardrobe)
    ImageView ivWardrobe;
    @BindView(R.id.iv_air_conditioning)
    ImageView ivAirConditioning;
    @BindView(R.id.iv_bathtub)
    ImageView ivBathtub;
    @BindView(R.id.iv_cook)
    ImageView ivCook;
    @BindView(R.id.iv_pet)
    ImageView ivPet;
    @BindView(R.id.iv_net)
    ImageView ivNet;
    @BindView(R.id.iv_park)
    ImageView ivPark;
    @BindView(R.id.iv_guard)
    ImageView ivGuard;
    @BindView(R.id.iv_elevator)
    ImageView ivElevator;
    @BindView(R.id.iv_smoke)
    ImageView ivSmoke;
    @BindView(R.id.iv_wine)
    ImageView ivWine;
    @BindView(R.id.iv_tv)
    ImageView ivTv;
    @BindView(R.id.iv_washer)
    ImageView ivWasher;
    /**
     * Each facility has a LinearLayout container and an ImageView icon that setFacility updates as
     * a pair; the containers are declared in a different order from the facility string's slots.
     */
    @BindView(R.id.ll_wifi)
    LinearLayout llWifi;
    @BindView(R.id.ll_water_dispenser)
    LinearLayout llWaterDispenser;
    @BindView(R.id.ll_fridge)
    LinearLayout llFridge;
    @BindView(R.id.ll_central_heating)
    LinearLayout llCentralHeating;
    @BindView(R.id.ll_wardrobe)
    LinearLayout llWardrobe;
    @BindView(R.id.ll_air_conditioning)
    LinearLayout llAirConditioning;
    @BindView(R.id.ll_tv)
    LinearLayout llTv;
    @BindView(R.id.ll_wine)
    LinearLayout llWine;
    @BindView(R.id.ll_smoke)
    LinearLayout llSmoke;
    @BindView(R.id.ll_elevator)
    LinearLayout llElevator;
    @BindView(R.id.ll_guard)
    LinearLayout llGuard;
    @BindView(R.id.ll_park)
    LinearLayout llPark;
    @BindView(R.id.ll_bathtub)
    LinearLayout llBathtub;
    @BindView(R.id.ll_net)
    LinearLayout llNet;
    @BindView(R.id.ll_cook)
    LinearLayout llCook;
    @BindView(R.id.ll_pet)
    LinearLayout llPet;
    /**
     * Horizontal list of recommended rooms; its parent llHouseTui is hidden when the response has
     * none.
     */
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.ll_washer)
    LinearLayout llWasher;
    @BindView(R.id.ll_shower)
    LinearLayout llShower;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.ll_reserve)
    LinearLayout llReserve;
    @BindView(R.id.ll_roomer)
    LinearLayout llRoomer;
    @BindView(R.id.ll_map)
    LinearLayout llMap;
    @BindView(R.id.iv_map_click)
    ImageView iv_map_click;
    /**
     * Bottom bar, made visible in initViews; it holds the chat and reserve actions bound below.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_house_tui)
    LinearLayout llHouseTui;

    /**
     * Pager adapter; it reads mList_photo, which is cleared and refilled in place, so this adapter
     * must be notified after each change.
     */
    private PicAdapter mAdapter;
    private ArrayList<PicBean> mList_photo = new ArrayList<>();

    private HouseDetailJingPingAdapter mAdapter_jing;
    /**
     * Backing list of recommended rooms; onItemClick indexes it by adapter position, so it must
     * match what mAdapter_jing shows.
     */
    private ArrayList<HouseBean> mList_jing = new ArrayList<>();

    /**
     * The room from the last successful detail response; null means nothing has loaded yet, and
     * the favourite and map actions check this.
     */
    private HouseBean houseBean;
    /**
     * The user returned with the room (the roomer shown in the header); the chat, reserve and
     * roomer-detail actions read its user id.
     */
    private UserBean userBean;

    /**
     * Map controller, fetched from mp_baidu each time a detail response is rendered.
     */
    private BaiduMap baiduMap;

    private Dialog infoDialog;//获取房间详情的dialog
    private Dialog collectDialog;//收藏房间的dialog
    private Dialog cancelCollectDialog;//取消收藏房间的dialog

    /**
     * Pattern with at least one integer digit and exactly one decimal, so 1.53 becomes "1.5" and
     * 0.0 becomes "0.0".
     */
    DecimalFormat df1 = new DecimalFormat("#0.0");

    /**
     * Room id from the Intent; it is kept so onActivityResult can repeat the same request after
     * login.
     */
    private String id;

    /**
     * Location sent with the detail request, which fills the distance value in the response; it
     * falls back to fixed values when nothing is cached.
     */
    private LocationModel locationModel;

    /**
     * Passes the layout resource up to BaseActivity.
     */
    public HouseDetailActivity() {
        super(R.layout.act_house_detail);
    }

    @Override
    protected void readyView() {
        super.readyView();
        // The Baidu SDK needs initializing before its map view is used; the application context is
        // passed so the SDK does not hold this activity.
        SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * Sets up the views, reads the Intent, creates the adapters, then starts the detail request;
     * rendering happens only in the request's onNext.
     */
    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        ivRight.setImageResource(R.drawable.sl_collect);
        tvTitle.setText("详情");
        vDivider.setVisibility(View.GONE);

        // The three progress dialogs are created once and reused; each request shows one and
        // dismisses it in both onNext and onError.
        infoDialog = DialogUtil.getProgressDialog(this, "正在获取房间详情...");
        collectDialog = DialogUtil.getProgressDialog(this, "正在收藏...");
        cancelCollectDialog = DialogUtil.getProgressDialog(this, "正在取消收藏...");

        //获取传递进来的参数
        Map<String, Serializable> data = (Map<String, Serializable>) getIntent().getSerializableExtra("data");
        // The extra must be a Serializable Map holding a String under "id"; onItemClick builds
        // exactly this shape when it reopens this page.
        id = (String) data.get("id");
        llBottom.setVisibility(View.VISIBLE);

        //图片
        mAdapter = new PicAdapter(mList_photo, this);
        // The adapter is attached while the list is empty; data arrives later through
        // notifyDataSetChanged.
        vpHousePhoto.setAdapter(mAdapter);

        //房源推荐
        rvRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter_jing = new HouseDetailJingPingAdapter(mList_jing);
        // This activity handles taps on recommendations, which open another detail page.
        mAdapter_jing.setOnItemClickListener(this);
        rvRecommend.setAdapter(mAdapter_jing);

        // The location cached under "key_location" is used if present; otherwise the hard-coded
        // coordinates and region names below stand in so the request still has values.
        locationModel = (LocationModel) SPUtil.getObjectFromShare(this, "key_location");
        if (locationModel == null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(30.30d);
            locationModel.setLongitude(120.20d);
            locationModel.setProvince("浙江省");
            locationModel.setCity("杭州市");
            locationModel.setArea("上城区");
        }

        //网络请求，获取房间详情
        infoDialog.show();
        // Longitude goes before latitude in the arguments, each turned into a String by
        // concatenating with an empty string.
        ProtocolBill.getInstance().getHouseInfo(id, locationModel.getLongitude() + "", locationModel.getLatitude() + "").subscribe(new NetObserver<HouseDetailBean>() {
            @Override
            public void onNext(@NonNull HouseDetailBean houseDetailBean) {
                // The dialog is dismissed first, so it closes even if a later step of the
                // rendering throws.
                infoDialog.dismiss();

                //房间基本信息
                houseBean = houseDetailBean.getUserHouseRes();
                // Both beans come from the same response and replace any earlier values.
                userBean = houseDetailBean.getUserRes();

                // Only the exact string "1" marks the room as favourited; anything else, null
                // included, leaves the star unselected, and collect() reads this state.
                if ("1".equals(houseDetailBean.getIscollect())) {
                    ivRight.setSelected(true);
                } else {
                    ivRight.setSelected(false);
                }

                //房间推荐
                mList_jing.clear();

                //房间名
                tvHouseName.setText(houseBean.getTitle());
                //拼租金额
                tvHouseMoney.setText("拼租金额：" + houseBean.getMonthprice() + "/月");
                //房客头像
                ILFactoryUtil.getLoader().loadNet(ivRoomerPhoto, houseDetailBean.getUserRes().getHeadimg(),
                        new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);
                //房客姓名
                tvRoomerName.setText(houseDetailBean.getUserRes().getNickname());
                //房客居住地
                tvLocation.setText(houseDetailBean.getUserRes().getAddress());
                //匹配度
                tvPipei.setText("匹配度：" + houseDetailBean.getUserRes().getSimilarity() + "%");
                //小区名
                tvVillage.setText(houseBean.getAddress());
                //面积
                tvArea.setText(houseBean.getSize() + " ㎡");
                //距离
                Double distance = 0.0;
                try {
                    // The server's distance is divided by 1000 for the km label, so "1530" shows
                    // as "1.5km"; a null or non-numeric value is caught below and shows "0.0km".
                    distance = Double.valueOf(houseBean.getDistance()) / 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The formatted value uses df1, so it always has one decimal.
                tvDistance.setText("距离：" + df1.format(distance) + "km");
                //房间信息
                tvRoomInfo.setText(houseBean.getDescr());


                //小区信息
                //小区
                tvVillageName.setText("小区：" + houseBean.getAddress());
                //小区地址
                tvVillageLocation.setText(houseBean.getProvince() + houseBean.getCity() + houseBean.getArea() + "-" + houseBean.getAddress());

                //入住要求
                tvRequest.setText(houseBean.getRuzyq());
                //交通状况
                tvTraffic.setText(houseBean.getJiaotzk());
                //周边状况
                tvNear.setText(houseBean.getZhoubzk());

                //房屋设施
                String facility = houseBean.getFacility();
                // The facility string must have exactly 18 comma-separated slots; if it is empty,
                // null or has any other count, every facility is given "0" instead of mapping a
                // partial list.
                if (TextUtils.isEmpty(facility) || facility.split(",").length != 18) {
                    setFacility(llShower, ivShower, "0");
                    setFacility(llWifi, ivWifi, "0");
                    setFacility(llWasher, ivWasher, "0");
                    setFacility(llWaterDispenser, ivWaterDispenser, "0");
                    setFacility(llFridge, ivFridge, "0");
                    setFacility(llCentralHeating, ivCentralHeating, "0");
                    setFacility(llWardrobe, ivWardrobe, "0");
                    setFacility(llAirConditioning, ivAirConditioning, "0");
                    setFacility(llTv, ivTv, "0");
                    setFacility(llWine, ivWine, "0");
                    setFacility(llSmoke, ivSmoke, "0");
                    setFacility(llElevator, ivElevator, "0");
                    setFacility(llGuard, ivGuard, "0");
                    setFacility(llPark, ivPark, "0");
                    setFacility(llBathtub, ivBathtub, "0");
                    setFacility(llNet, ivNet, "0");
                    setFacility(llCook, ivCook, "0");
                    setFacility(llPet, ivPet, "0");
                } else {
                    // Slot order is fixed: 0 shower, 1 wifi, 2 washer, 3 water dispenser, 4
                    // fridge, 5 central heating, 6 wardrobe, 7 air conditioning, 8 TV, 9 wine, 10
                    // smoke, 11 elevator, 12 guard, 13 park, 14 bathtub, 15 net, 16 cook, 17 pet.
                    setFacility(llShower, ivShower, facility.split(",")[0]);
                    setFacility(llWifi, ivWifi, facility.split(",")[1]);
                    setFacility(llWasher, ivWasher, facility.split(",")[2]);
                    setFacility(llWaterDispenser, ivWaterDispenser, facility.split(",")[3]);
                    setFacility(llFridge, ivFridge, facility.split(",")[4]);
                    setFacility(llCentralHeating, ivCentralHeating, facility.split(",")[5]);
                    setFacility(llWardrobe, ivWardrobe, facility.split(",")[6]);
                    setFacility(llAirConditioning, ivAirConditioning, facility.split(",")[7]);
                    setFacility(llTv, ivTv, facility.split(",")[8]);
                    setFacility(llWine, ivWine, facility.split(",")[9]);
                    setFacility(llSmoke, ivSmoke, facility.split(",")[10]);
                    setFacility(llElevator, ivElevator, facility.split(",")[11]);
                    setFacility(llGuard, ivGuard, facility.split(",")[12]);
                    setFacility(llPark, ivPark, facility.split(",")[13]);
                    setFacility(llBathtub, ivBathtub, facility.split(",")[14]);
                    setFacility(llNet, ivNet, facility.split(",")[15]);
                    setFacility(llCook, ivCook, facility.split(",")[16]);
                    setFacility(llPet, ivPet, facility.split(",")[17]);
                }

                //房间地图
                baiduMap = mp_baidu.getMap();
                // Compass, scale, zoom controls and all gestures are turned off, so the map acts
                // as a fixed preview; taps reach the separate map click handlers instead.
                baiduMap.getUiSettings().setCompassEnabled(false);
                mp_baidu.showScaleControl(false);
                mp_baidu.showZoomControls(false);
                baiduMap.getUiSettings().setAllGesturesEnabled(false);


                // Latitude and longitude arrive as strings and are parsed here; LatLng takes
                // latitude first.
                double la = Double.valueOf(houseBean.getLat());
                double lo = Double.valueOf(houseBean.getLon());
                LatLng point = new LatLng(la, lo);
                //设置marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_room_location);
                // The marker uses the room-location drawable at the parsed point.
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                //在地图上添加marker，并显示
                baiduMap.addOverlay(option);


                // The map centers on the marker at zoom level 17.
                MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17f).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                baiduMap.setMapStatus(mMapStatusUpdate);


                // The recommendation list was cleared above, so it is refilled only when the
                // response has entries; otherwise the whole section is hidden.
                if (houseDetailBean.getHouseResList() != null && houseDetailBean.getHouseResList().size() > 0) {
                    llHouseTui.setVisibility(View.VISIBLE);
                    mList_jing.addAll(houseDetailBean.getHouseResList());
                } else {
                    llHouseTui.setVisibility(View.GONE);
                }
                // Called in both branches so the list also empties when a reload returns no
                // recommendations.
                mAdapter_jing.notifyDataSetChanged();


                // Clear first so a reload never adds pictures on top of the previous ones; with a
                // null or empty list the pager ends up empty.
                mList_photo.clear();
                if (houseBean.getPicList() != null && houseBean.getPicList().size() > 0) {
                    mList_photo.addAll(houseBean.getPicList());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Calls the base NetObserver error handling before closing the dialog, so the
                // views keep whatever they showed before.
                super.onError(e);
                infoDialog.dismiss();
            }
        });

    }

    /**
     * Marks a facility as absent: only the exact value "0" selects the container and swaps its
     * icon to ic_no. Any other value just clears the selection and leaves the icon as it was.
     */
    private void setFacility(LinearLayout ll, ImageView iv, String s) {
        if ("0".equals(s)) {
            ll.setSelected(true);
            iv.setImageResource(R.drawable.ic_no);
        } else {
            ll.setSelected(false);
        }
    }

    /**
     * Closes this page with the title bar's back icon.
     */
    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    //收藏
    @OnClick(R.id.iv_right)
    void collect() {
        // Ignored until the details have loaded, because the favourite call needs houseBean's id.
        if (houseBean != null) {
            // A null current user means nobody is logged in; login is requested instead, and
            // onActivityResult then reloads the details, which also restores the favourite state.
            if (UserInfoManager.getInstance().getNowUser() != null) {
                // The icon's selected state is the only record of whether the room is favourited;
                // it comes from the detail response and is flipped after each successful call.
                if (!ivRight.isSelected()) {
                    //没有收藏
                    collectDialog.show();
                    // Action "1" adds the favourite; the icon changes only once the server
                    // confirms.
                    ProtocolBill.getInstance().doCollectHouse(houseBean.getId(), "1")
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(@NonNull Object o) {
                                    collectDialog.dismiss();
                                    showToast("收藏成功");
                                    // Toggling rather than setting true keeps the icon the
                                    // opposite of what it was when the call returned.
                                    ivRight.setSelected(!ivRight.isSelected());
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    super.onError(e);
                                    collectDialog.dismiss();
                                }
                            });
                } else {
                    //已经收藏
                    cancelCollectDialog.show();
                    // Action "2" removes the favourite; on failure the icon keeps its selected
                    // state.
                    ProtocolBill.getInstance().doCollectHouse(houseBean.getId(), "2")
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(@NonNull Object o) {
                                    cancelCollectDialog.dismiss();
                                    showToast("取消收藏成功");
                                    // On success the icon flips back to unselected.
                                    ivRight.setSelected(!ivRight.isSelected());
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    super.onError(e);
                                    cancelCollectDialog.dismiss();
                                }
                            });
                }
            } else {
                // Request code 1 is what onActivityResult checks to reload after a successful
                // login.
                startActivityForResult(LoginActivity.class, "", 1);
            }
        }
    }

    @OnClick(R.id.ll_roomer)
    void toRoomerDetail() {
        // Does nothing until the roomer has loaded; passes the roomer's user id as "data".
        if (userBean != null) {
            Intent intent = new Intent(this, RoomerDetailActivity.class);
            intent.putExtra("data", userBean.getUserid());
            // Starts the roomer page with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_map)
    void toMap() {
        // Opens MapActivity with the room's raw latitude and longitude strings and its address as
        // the label, under the keys "la", "lo" and "name".
        if (houseBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("la", houseBean.getLat());
            map.put("lo", houseBean.getLon());
            map.put("name", houseBean.getAddress());
            // Uses BaseActivity's startActivity overload that takes a class and a map of extras.
            startActivity(MapActivity.class, map);
        }
    }

    //同样打开房间地图
    @OnClick(R.id.iv_map_click)
    void toMap2() {
        // Same extras and target as toMap, bound to the map image so both views open the full map.
        if (houseBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("la", houseBean.getLat());
            map.put("lo", houseBean.getLon());
            map.put("name", houseBean.getAddress());
            startActivity(MapActivity.class, map);
        }
    }

    //聊天
    @OnClick(R.id.ll_talk)
    void toTalk() {
        // Chat needs a logged-in user and a loaded roomer; a logged-in tap before loading does
        // nothing.
        if (UserInfoManager.getInstance().getNowUser() != null) {
            if (userBean != null) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("data", userBean.getUserid());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            // Goes through the same login path as collect(), so a successful login also reloads
            // this page.
            startActivityForResult(LoginActivity.class, "", 1);
        }
    }

    //预定
    @OnClick(R.id.ll_reserve)
    void toReserve() {
        // Reserving follows the same login check as chat.
        if (UserInfoManager.getInstance().getNowUser() != null) {
            if (userBean != null) {
                // Passes only the roomer's user id to ReserveActivity.
                startActivity(ReserveActivity.class, userBean.getUserid());
            }
        } else {
            startActivityForResult(LoginActivity.class, "", 1);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A recommended room opens a new instance of this same activity on top of this one, so
        // going back returns to the previous room.
        Intent intent = new Intent(this, HouseDetailActivity.class);
        Map<String, String> map = new HashMap<>();
        map.put("id", mList_jing.get(position).getId());
        // Wraps the id in a HashMap cast to Serializable, matching the map initViews reads under
        // "data".
        intent.putExtra("data", (Serializable) map);
        startActivity(intent);
        // Cross-fades between the two detail pages instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功
        if (resultCode == RESULT_OK && requestCode == 1) {

            //网络请求，获取房间详情
            infoDialog.show();
            // Runs only for request code 1 with RESULT_OK. It repeats initViews' request with the
            // same id and location and renders the response step for step the same way, so the
            // favourite state reflects the user who just logged in.
            ProtocolBill.getInstance().getHouseInfo(id, locationModel.getLongitude() + "", locationModel.getLatitude() + "").subscribe(new NetObserver<HouseDetailBean>() {
                @Override
                public void onNext(@NonNull HouseDetailBean houseDetailBean) {
                    // As in initViews, the dialog closes before rendering.
                    infoDialog.dismiss();

                    //房间基本信息
                    houseBean = houseDetailBean.getUserHouseRes();
                    userBean = houseDetailBean.getUserRes();

                    // After login this is where the favourite icon gets the logged-in user's real
                    // state.
                    if ("1".equals(houseDetailBean.getIscollect())) {
                        ivRight.setSelected(true);
                    } else {
                        ivRight.setSelected(false);
                    }

                    //房间推荐
                    mList_jing.clear();

                    //房间名
                    tvHouseName.setText(houseBean.getTitle());
                    //拼租金额
                    tvHouseMoney.setText("拼租金额：" + houseBean.getMonthprice() + "/月");
                    //房客头像
                    ILFactoryUtil.getLoader().loadNet(ivRoomerPhoto, houseDetailBean.getUserRes().getHeadimg(),
                            new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);
                    //房客姓名
                    tvRoomerName.setText(houseDetailBean.getUserRes().getNickname());
                    //房客居住地
                    tvLocation.setText(houseDetailBean.getUserRes().getAddress());
                    //匹配度
                    tvPipei.setText("匹配度：" + houseDetailBean.getUserRes().getSimilarity() + "%");
                    //小区名
                    tvVillage.setText(houseBean.getAddress());
                    //面积
                    tvArea.setText(houseBean.getSize() + " ㎡");
                    //距离
                    Double distance = 0.0;
                    try {
                        // Same conversion as initViews: the value is divided by 1000, and any
                        // parse failure leaves 0.0.
                        distance = Double.valueOf(houseBean.getDistance()) / 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvDistance.setText("距离：" + df1.format(distance) + "km");
                    //房间信息
                    tvRoomInfo.setText(houseBean.getDescr());


                    //小区信息
                    //小区
                    tvVillageName.setText("小区：" + houseBean.getAddress());
                    //小区地址
                    tvVillageLocation.setText(houseBean.getProvince() + houseBean.getCity() + houseBean.getArea() + "-" + houseBean.getAddress());

                    //入住要求
                    tvRequest.setText(houseBean.getRuzyq());
                    //交通状况
                    tvTraffic.setText(houseBean.getJiaotzk());
                    //周边状况
                    tvNear.setText(houseBean.getZhoubzk());

                    //房屋设施
                    String facility = houseBean.getFacility();
                    // Same 18-slot rule as in initViews; any other slot count marks every facility
                    // as "0".
                    if (TextUtils.isEmpty(facility) || facility.split(",").length != 18) {
                        setFacility(llShower, ivShower, "0");
                        setFacility(llWifi, ivWifi, "0");
                        setFacility(llWasher, ivWasher, "0");
                        setFacility(llWaterDispenser, ivWaterDispenser, "0");
                        setFacility(llFridge, ivFridge, "0");
                        setFacility(llCentralHeating, ivCentralHeating, "0");
                        setFacility(llWardrobe, ivWardrobe, "0");
                        setFacility(llAirConditioning, ivAirConditioning, "0");
                        setFacility(llTv, ivTv, "0");
                        setFacility(llWine, ivWine, "0");
                        setFacility(llSmoke, ivSmoke, "0");
                        setFacility(llElevator, ivElevator, "0");
                        setFacility(llGuard, ivGuard, "0");
                        setFacility(llPark, ivPark, "0");
                        setFacility(llBathtub, ivBathtub, "0");
                        setFacility(llNet, ivNet, "0");
                        setFacility(llCook, ivCook, "0");
                        setFacility(llPet, ivPet, "0");
                    } else {
                        setFacility(llShower, ivShower, facility.split(",")[0]);
                        setFacility(llWifi, ivWifi, facility.split(",")[1]);
                        setFacility(llWasher, ivWasher, facility.split(",")[2]);
                        setFacility(llWaterDispenser, ivWaterDispenser, facility.split(",")[3]);
                        setFacility(llFridge, ivFridge, facility.split(",")[4]);
                        setFacility(llCentralHeating, ivCentralHeating, facility.split(",")[5]);
                        setFacility(llWardrobe, ivWardrobe, facility.split(",")[6]);
                        setFacility(llAirConditioning, ivAirConditioning, facility.split(",")[7]);
                        setFacility(llTv, ivTv, facility.split(",")[8]);
                        setFacility(llWine, ivWine, facility.split(",")[9]);
                        setFacility(llSmoke, ivSmoke, facility.split(",")[10]);
                        setFacility(llElevator, ivElevator, facility.split(",")[11]);
                        setFacility(llGuard, ivGuard, facility.split(",")[12]);
                        setFacility(llPark, ivPark, facility.split(",")[13]);
                        setFacility(llBathtub, ivBathtub, facility.split(",")[14]);
                        setFacility(llNet, ivNet, facility.split(",")[15]);
                        setFacility(llCook, ivCook, facility.split(",")[16]);
                        setFacility(llPet, ivPet, facility.split(",")[17]);
                    }

                    //房间地图
                    baiduMap = mp_baidu.getMap();
                    baiduMap.getUiSettings().setCompassEnabled(false);
                    mp_baidu.showScaleControl(false);
                    mp_baidu.showZoomControls(false);
                    baiduMap.getUiSettings().setAllGesturesEnabled(false);


                    // Lat and lon are parsed again from the reloaded room.
                    double la = Double.valueOf(houseBean.getLat());
                    double lo = Double.valueOf(houseBean.getLon());
                    LatLng point = new LatLng(la, lo);
                    //设置marker图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_room_location);
                    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                    //在地图上添加marker，并显示
                    baiduMap.addOverlay(option);


                    MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17f).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    baiduMap.setMapStatus(mMapStatusUpdate);


                    // Refills the recommendation list that was cleared above, or hides the section
                    // when there are none.
                    if (houseDetailBean.getHouseResList() != null && houseDetailBean.getHouseResList().size() > 0) {
                        llHouseTui.setVisibility(View.VISIBLE);
                        mList_jing.addAll(houseDetailBean.getHouseResList());
                    } else {
                        llHouseTui.setVisibility(View.GONE);
                    }
                    mAdapter_jing.notifyDataSetChanged();


                    // Replaces the photo list so the pager shows only the reloaded room's
                    // pictures.
                    mList_photo.clear();
                    if (houseBean.getPicList() != null && houseBean.getPicList().size() > 0) {
                        mList_photo.addAll(houseBean.getPicList());
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // On failure the page keeps the content from the earlier load.
                    super.onError(e);
                    infoDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the map view along with the activity to release its resources.
        mp_baidu.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs its own resume call; it does not observe the activity lifecycle.
        mp_baidu.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view together with the activity.
        mp_baidu.onPause();
    }
}
