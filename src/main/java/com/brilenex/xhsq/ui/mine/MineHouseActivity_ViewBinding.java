/*
 * Connects MineHouseActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id, stores it in the matching activity field after a type
 * check, and attaches click listeners that call back, edit and toFacilities. The three clickable
 * views are also kept here so that unbind can detach their listeners. unbind may run only once; it
 * drops every reference between the views and the activity.
 */
package com.brilenex.xhsq.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenex.xhsq.R;

public class MineHouseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as already released.
     */
    private MineHouseActivity target;

    /**
     * Held only so that unbind can remove the click listeners set on these views.
     */
    private View ivLeftView;
    private View tvRightView;
    private View llHouseFacilitiesView;

    @UiThread
    public MineHouseActivity_ViewBinding(MineHouseActivity target) {
        // With no explicit root, lookups search the activity window's decor view. The layout must
        // therefore already be attached, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineHouseActivity_ViewBinding(final MineHouseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error. castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, which
        // forwards to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'edit'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.edit();
            }
        });
        // Stored as a plain View, so no cast or type check is needed.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
        target.tvHouseLocation = Utils.findRequiredViewAsType(source, R.id.tv_house_location, "field 'tvHouseLocation'", TextView.class);
        target.tvVillageName = Utils.findRequiredViewAsType(source, R.id.tv_village_name, "field 'tvVillageName'", TextView.class);
        target.tvHouseMoney = Utils.findRequiredViewAsType(source, R.id.tv_house_money, "field 'tvHouseMoney'", TextView.class);
        target.tvHouseSize = Utils.findRequiredViewAsType(source, R.id.tv_house_size, "field 'tvHouseSize'", TextView.class);
        target.tvHouseInfo = Utils.findRequiredViewAsType(source, R.id.tv_house_info, "field 'tvHouseInfo'", TextView.class);
        target.tvFacilities = Utils.findRequiredViewAsType(source, R.id.tv_facilities, "field 'tvFacilities'", TextView.class);
        // The facilities row follows the same pattern as the back icon and the edit button: a
        // required lookup, a cast to LinearLayout, a reference stored for unbind, and a listener
        // that calls toFacilities.
        view = Utils.findRequiredView(source, R.id.ll_house_facilities, "field 'llHouseFacilities' and method 'toFacilities'");
        target.llHouseFacilities = Utils.castView(view, R.id.ll_house_facilities, "field 'llHouseFacilities'", LinearLayout.class);
        llHouseFacilitiesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toFacilities();
            }
        });
        target.tvHouseRequire = Utils.findRequiredViewAsType(source, R.id.tv_house_require, "field 'tvHouseRequire'", TextView.class);
        target.tvHouseTraffic = Utils.findRequiredViewAsType(source, R.id.tv_house_traffic, "field 'tvHouseTraffic'", TextView.class);
        target.tvHouseNear = Utils.findRequiredViewAsType(source, R.id.tv_house_near, "field 'tvHouseNear'", TextView.class);
        target.rvHousePhoto = Utils.findRequiredViewAsType(source, R.id.rv_house_photo, "field 'rvHousePhoto'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and nulled first, so a second call hits the exception instead of clearing
        // the fields again.
        MineHouseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's view fields lets the views be released even if the activity
        // object stays alive.
        target.ivLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.vDivider = null;
        target.tvHouseName = null;
        target.tvHouseLocation = null;
        target.tvVillageName = null;
        target.tvHouseMoney = null;
        target.tvHouseSize = null;
        target.tvHouseInfo = null;
        target.tvFacilities = null;
        target.llHouseFacilities = null;
        target.tvHouseRequire = null;
        target.tvHouseTraffic = null;
        target.tvHouseNear = null;
        target.rvHousePhoto = null;

        // Each listener captures the activity, so removing it stops the view from holding the
        // activity; the local view references are then dropped as well.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        llHouseFacilitiesView.setOnClickListener(null);
        llHouseFacilitiesView = null;
    }
}
