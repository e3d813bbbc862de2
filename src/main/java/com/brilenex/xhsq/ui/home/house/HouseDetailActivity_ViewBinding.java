/*
 * Wires HouseDetailActivity's view fields to views in its layout and routes clicks on seven of
 * them to the activity's handlers. Binding happens in one constructor pass: each id is looked up
 * under the source view, checked against the field's type and stored on the activity, and each
 * clickable view is also kept here so unbind can detach its listener. The one-argument constructor
 * binds against the window's decor view. unbind clears every field the constructor assigned and
 * all seven listeners, and throws if called a second time.
 */
package com.brilenex.xhsq.ui.home.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.brilenex.xhsq.R;

public class HouseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private HouseDetailActivity target;

  /**
   * Hold the seven clickable views only so unbind can remove their listeners after the activity's
   * own fields have been nulled.
   */
  private View ivLeftView;
  private View ivRightView;
  private View llRoomerView;
  private View llMapView;
  private View llTalkView;
  private View llReserveView;
  private View ivMapClickView;

  @UiThread
  public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // full screen; the content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseDetailActivity_ViewBinding(final HouseDetailActivity target, View source) {
    this.target = target;

    View view;
    // If iv_left is missing under source, findRequiredView throws IllegalStateException whose
    // message quotes this description, naming both the field and the click method that depend on
    // the view.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
    // castView checks the found view against ImageView and throws with the field description on a
    // mismatch, so a layout change that swaps the widget type fails here instead of with a
    // ClassCastException later.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener ignores any debounced click, on this or another bound view, that
    // arrives before the main thread runs its re-enable post, so a quick double tap calls back
    // only once; all seven clickable views use it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // findRequiredViewAsType does the lookup and type check in one call for views that need no
    // click handler; like the pair above, it throws when the id is absent or the type differs.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'collect'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    // vDivider is bound as a plain View, so no type check is made and any widget with this id is
    // accepted.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    target.tvHouseMoney = Utils.findRequiredViewAsType(source, R.id.tv_house_money, "field 'tvHouseMoney'", TextView.class);
    target.ivRoomerPhoto = Utils.findRequiredViewAsType(source, R.id.iv_roomer_photo, "field 'ivRoomerPhoto'", ImageView.class);
    target.tvRoomerName = Utils.findRequiredViewAsType(source, R.id.tv_roomer_name, "field 'tvRoomerName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvPipei = Utils.findRequiredViewAsType(source, R.id.tv_pipei, "field 'tvPipei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_roomer, "field 'llRoomer' and method 'toRoomerDetail'");
    target.llRoomer = Utils.castView(view, R.id.ll_roomer, "field 'llRoomer'", LinearLayout.class);
    llRoomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRoomerDetail();
      }
    });
    target.tvVillage = Utils.findRequiredViewAsType(source, R.id.tv_village, "field 'tvVillage'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvRoomInfo = Utils.findRequiredViewAsType(source, R.id.tv_room_info, "field 'tvRoomInfo'", TextView.class);
    target.tvVillageName = Utils.findRequiredViewAsType(source, R.id.tv_village_name, "field 'tvVillageName'", TextView.class);
    target.tvVillageLocation = Utils.findRequiredViewAsType(source, R.id.tv_village_location, "field 'tvVillageLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_map, "field 'llMap' and method 'toMap'");
    target.llMap = Utils.castView(view, R.id.ll_map, "field 'llMap'", LinearLayout.class);
    llMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMap();
      }
    });
    // Each amenity is bound as a pair: an ImageView and its enclosing LinearLayout. There are
    // eighteen pairs in all, from shower to pet.
    target.ivShower = Utils.findRequiredViewAsType(source, R.id.iv_shower, "field 'ivShower'", ImageView.class);
    target.llShower = Utils.findRequiredViewAsType(source, R.id.ll_shower, "field 'llShower'", LinearLayout.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.llWifi = Utils.findRequiredViewAsType(source, R.id.ll_wifi, "field 'llWifi'", LinearLayout.class);
    target.ivWasher = Utils.findRequiredViewAsType(source, R.id.iv_washer, "field 'ivWasher'", ImageView.class);
    target.llWasher = Utils.findRequiredViewAsType(source, R.id.ll_washer, "field 'llWasher'", LinearLayout.class);
    target.ivWaterDispenser = Utils.findRequiredViewAsType(source, R.id.iv_water_dispenser, "field 'ivWaterDispenser'", ImageView.class);
    target.llWaterDispenser = Utils.findRequiredViewAsType(source, R.id.ll_water_dispenser, "field 'llWaterDispenser'", LinearLayout.class);
    target.ivFridge = Utils.findRequiredViewAsType(source, R.id.iv_fridge, "field 'ivFridge'", ImageView.class);
    target.llFridge = Utils.findRequiredViewAsType(source, R.id.ll_fridge, "field 'llFridge'", LinearLayout.class);
    target.ivCentralHeating = Utils.findRequiredViewAsType(source, R.id.iv_central_heating, "field 'ivCentralHeating'", ImageView.class);
    target.llCentralHeating = Utils.findRequiredViewAsType(source, R.id.ll_central_heating, "field 'llCentralHeating'", LinearLayout.class);
    target.ivWardrobe = Utils.findRequiredViewAsType(source, R.id.iv_wardrobe, "field 'ivWardrobe'", ImageView.class);
    target.llWardrobe = Utils.findRequiredViewAsType(source, R.id.ll_wardrobe, "field 'llWardrobe'", LinearLayout.class);
    target.ivAirConditioning = Utils.findRequiredViewAsType(source, R.id.iv_air_conditioning, "field 'ivAirConditioning'", ImageView.class);
    target.llAirConditioning = Utils.findRequiredViewAsType(source, R.id.ll_air_conditioning, "field 'llAirConditioning'", LinearLayout.class);
    target.ivTv = Utils.findRequiredViewAsType(source, R.id.iv_tv, "field 'ivTv'", ImageView.class);
    target.llTv = Utils.findRequiredViewAsType(source, R.id.ll_tv, "field 'llTv'", LinearLayout.class);
    target.ivWine = Utils.findRequiredViewAsType(source, R.id.iv_wine, "field 'ivWine'", ImageView.class);
    target.llWine = Utils.findRequiredViewAsType(source, R.id.ll_wine, "field 'llWine'", LinearLayout.class);
    target.ivSmoke = Utils.findRequiredViewAsType(source, R.id.iv_smoke, "field 'ivSmoke'", ImageView.class);
    target.llSmoke = Utils.findRequiredViewAsType(source, R.id.ll_smoke, "field 'llSmoke'", LinearLayout.class);
    target.ivElevator = Utils.findRequiredViewAsType(source, R.id.iv_elevator, "field 'ivElevator'", ImageView.class);
    target.llElevator = Utils.findRequiredViewAsType(source, R.id.ll_elevator, "field 'llElevator'", LinearLayout.class);
    target.ivGuard = Utils.findRequiredViewAsType(source, R.id.iv_guard, "field 'ivGuard'", ImageView.class);
    target.llGuard = Utils.findRequiredViewAsType(source, R.id.ll_guard, "field 'llGuard'", LinearLayout.class);
    target.ivPark = Utils.findRequiredViewAsType(source, R.id.iv_park, "field 'ivPark'", ImageView.class);
    target.llPark = Utils.findRequiredViewAsType(source, R.id.ll_park, "field 'llPark'", LinearLayout.class);
    target.ivBathtub = Utils.findRequiredViewAsType(source, R.id.iv_bathtub, "field 'ivBathtub'", ImageView.class);
    target.llBathtub = Utils.findRequiredViewAsType(source, R.id.ll_bathtub, "field 'llBathtub'", LinearLayout.class);
    target.ivNet = Utils.findRequiredViewAsType(source, R.id.iv_net, "field 'ivNet'", ImageView.class);
    target.llNet = Utils.findRequiredViewAsType(source, R.id.ll_net, "field 'llNet'", LinearLayout.class);
    target.ivCook = Utils.findRequiredViewAsType(source, R.id.iv_cook, "field 'ivCook'", ImageView.class);
    target.llCook = Utils.findRequiredViewAsType(source, R.id.ll_cook, "field 'llCook'", LinearLayout.class);
    target.ivPet = Utils.findRequiredViewAsType(source, R.id.iv_pet, "field 'ivPet'", ImageView.class);
    target.llPet = Utils.findRequiredViewAsType(source, R.id.ll_pet, "field 'llPet'", LinearLayout.class);
    target.tvRequest = Utils.findRequiredViewAsType(source, R.id.tv_request, "field 'tvRequest'", TextView.class);
    target.tvTraffic = Utils.findRequiredViewAsType(source, R.id.tv_traffic, "field 'tvTraffic'", TextView.class);
    target.tvNear = Utils.findRequiredViewAsType(source, R.id.tv_near, "field 'tvNear'", TextView.class);
    // rvRecommend is only looked up here; this class sets no adapter or layout manager on it.
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_talk, "field 'llTalk' and method 'toTalk'");
    target.llTalk = Utils.castView(view, R.id.ll_talk, "field 'llTalk'", LinearLayout.class);
    llTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reserve, "field 'llReserve' and method 'toReserve'");
    target.llReserve = Utils.castView(view, R.id.ll_reserve, "field 'llReserve'", LinearLayout.class);
    llReserveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReserve();
      }
    });
    // mp_baidu is bound as a Baidu map TextureMapView; none of its lifecycle methods are called
    // from this class.
    target.mp_baidu = Utils.findRequiredViewAsType(source, R.id.mp_baidu, "field 'mp_baidu'", TextureMapView.class);
    // iv_map_click has its own handler, toMap2, separate from llMap's toMap, so each map entry
    // point calls a different activity method.
    view = Utils.findRequiredView(source, R.id.iv_map_click, "field 'iv_map_click' and method 'toMap2'");
    target.iv_map_click = Utils.castView(view, R.id.iv_map_click, "field 'iv_map_click'", ImageView.class);
    ivMapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMap2();
      }
    });
    // Sixty-five fields are assigned in all, and unbind clears exactly these; a field added here
    // must also be nulled there.
    target.llHouseTui = Utils.findRequiredViewAsType(source, R.id.ll_house_tui, "field 'llHouseTui'", LinearLayout.class);
    target.vpHousePhoto = Utils.findRequiredViewAsType(source, R.id.vp_house_photo, "field 'vpHousePhoto'", ViewPager.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled; nulling this.target
    // first makes a repeated call fail the check instead of running twice.
    HouseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so code that reads them
    // after unbind gets null rather than a detached view.
    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.vDivider = null;
    target.tvHouseName = null;
    target.tvHouseMoney = null;
    target.ivRoomerPhoto = null;
    target.tvRoomerName = null;
    target.tvLocation = null;
    target.tvPipei = null;
    target.llRoomer = null;
    target.tvVillage = null;
    target.tvArea = null;
    target.tvDistance = null;
    target.tvRoomInfo = null;
    target.tvVillageName = null;
    target.tvVillageLocation = null;
    target.llMap = null;
    target.ivShower = null;
    target.llShower = null;
    target.ivWifi = null;
    target.llWifi = null;
    target.ivWasher = null;
    target.llWasher = null;
    target.ivWaterDispenser = null;
    target.llWaterDispenser = null;
    target.ivFridge = null;
    target.llFridge = null;
    target.ivCentralHeating = null;
    target.llCentralHeating = null;
    target.ivWardrobe = null;
    target.llWardrobe = null;
    target.ivAirConditioning = null;
    target.llAirConditioning = null;
    target.ivTv = null;
    target.llTv = null;
    target.ivWine = null;
    target.llWine = null;
    target.ivSmoke = null;
    target.llSmoke = null;
    target.ivElevator = null;
    target.llElevator = null;
    target.ivGuard = null;
    target.llGuard = null;
    target.ivPark = null;
    target.llPark = null;
    target.ivBathtub = null;
    target.llBathtub = null;
    target.ivNet = null;
    target.llNet = null;
    target.ivCook = null;
    target.llCook = null;
    target.ivPet = null;
    target.llPet = null;
    target.tvRequest = null;
    target.tvTraffic = null;
    target.tvNear = null;
    target.rvRecommend = null;
    target.llTalk = null;
    target.llReserve = null;
    target.mp_baidu = null;
    target.iv_map_click = null;
    target.llHouseTui = null;
    target.vpHousePhoto = null;
    target.llBottom = null;

    // Listeners are removed through the views kept here because the activity's matching fields
    // were already nulled above; each removal also drops that listener's reference to the
    // activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llRoomerView.setOnClickListener(null);
    llRoomerView = null;
    llMapView.setOnClickListener(null);
    llMapView = null;
    llTalkView.setOnClickListener(null);
    llTalkView = null;
    llReserveView.setOnClickListener(null);
    llReserveView = null;
    ivMapClickView.setOnClickListener(null);
    ivMapClickView = null;
  }
}
