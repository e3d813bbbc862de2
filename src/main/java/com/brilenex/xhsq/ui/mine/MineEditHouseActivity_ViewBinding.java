/*
 * Connects MineEditHouseActivity's view fields to the views found by id under a source view. It
 * wires four click targets to back, upload, selectLocation and toEditFacilities. The one-argument
 * constructor uses the activity's window decor view as the source. Each clickable view is kept in
 * a field so that unbind can remove its listener; unbind also nulls the activity's fields and may
 * run only once.
 */
package com.brilenex.xhsq.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.widget.MyGridView;

public class MineEditHouseActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private MineEditHouseActivity target;

  /**
   * Holds the iv_left view so that unbind can remove its click listener.
   */
  private View view2131558770;

  /**
   * Holds the tv_right view so that unbind can remove its click listener.
   */
  private View view2131558772;

  /**
   * Holds the ll_house_location view so that unbind can remove its click listener.
   */
  private View view2131558622;

  /**
   * Holds the ll_house_facilities view so that unbind can remove its click listener.
   */
  private View view2131558628;

  @UiThread
  public MineEditHouseActivity_ViewBinding(MineEditHouseActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineEditHouseActivity_ViewBinding(final MineEditHouseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
    // castView checks that the found view is an ImageView before assigning it.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131558770 = view;
    // A DebouncingOnClickListener ignores a rapid second click, so a quick double tap does not
    // call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // findRequiredViewAsType does the lookup and type check in one step for views that have no
    // click handler.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'upload'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131558772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
    // vDivider is declared as a plain View, so no cast is needed.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.etHouseName = Utils.findRequiredViewAsType(source, R.id.et_house_name, "field 'etHouseName'", EditText.class);
    target.tvHouseLocation = Utils.findRequiredViewAsType(source, R.id.tv_house_location, "field 'tvHouseLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_house_location, "field 'llHouseLocation' and method 'selectLocation'");
    target.llHouseLocation = Utils.castView(view, R.id.ll_house_location, "field 'llHouseLocation'", LinearLayout.class);
    view2131558622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLocation();
      }
    });
    target.etVillageName = Utils.findRequiredViewAsType(source, R.id.et_village_name, "field 'etVillageName'", EditText.class);
    target.etHouseMoney = Utils.findRequiredViewAsType(source, R.id.et_house_money, "field 'etHouseMoney'", EditText.class);
    target.etHouseSize = Utils.findRequiredViewAsType(source, R.id.et_house_size, "field 'etHouseSize'", EditText.class);
    target.etHouseInfo = Utils.findRequiredViewAsType(source, R.id.et_house_info, "field 'etHouseInfo'", EditText.class);
    target.tvFacilities = Utils.findRequiredViewAsType(source, R.id.tv_facilities, "field 'tvFacilities'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_house_facilities, "field 'llHouseFacilities' and method 'toEditFacilities'");
    target.llHouseFacilities = Utils.castView(view, R.id.ll_house_facilities, "field 'llHouseFacilities'", LinearLayout.class);
    view2131558628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEditFacilities();
      }
    });
    target.etHouseRequire = Utils.findRequiredViewAsType(source, R.id.et_house_require, "field 'etHouseRequire'", EditText.class);
    target.etHouseTraffic = Utils.findRequiredViewAsType(source, R.id.et_house_traffic, "field 'etHouseTraffic'", EditText.class);
    target.etHouseNear = Utils.findRequiredViewAsType(source, R.id.et_house_near, "field 'etHouseNear'", EditText.class);
    // The grid is checked against the MyGridView type.
    target.gvHousePhoto = Utils.findRequiredViewAsType(source, R.id.gv_house_photo, "field 'gvHousePhoto'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineEditHouseActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that the guard above catches any repeat call.
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.vDivider = null;
    target.etHouseName = null;
    target.tvHouseLocation = null;
    target.llHouseLocation = null;
    target.etVillageName = null;
    target.etHouseMoney = null;
    target.etHouseSize = null;
    target.etHouseInfo = null;
    target.tvFacilities = null;
    target.llHouseFacilities = null;
    target.etHouseRequire = null;
    target.etHouseTraffic = null;
    target.etHouseNear = null;
    target.gvHousePhoto = null;

    // Removing each listener stops the views from holding callbacks that refer back to the
    // activity.
    view2131558770.setOnClickListener(null);
    view2131558770 = null;
    view2131558772.setOnClickListener(null);
    view2131558772 = null;
    view2131558622.setOnClickListener(null);
    view2131558622 = null;
    view2131558628.setOnClickListener(null);
    view2131558628 = null;
  }
}
