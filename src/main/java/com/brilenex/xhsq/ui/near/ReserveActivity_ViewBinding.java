/*
 * Connects ReserveActivity's fields to views found in a layout and sends clicks on seven of those
 * views to the activity's methods. The constructor looks up each required view by id and casts it
 * to the field's type. For a clickable view it also keeps the view in a field of this binding and
 * attaches a debouncing listener. unbind reverses all of this: it nulls the activity's fields,
 * detaches the listeners and drops the kept views, so each binding can be unbound only once.
 */
package com.brilenex.xhsq.ui.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenex.xhsq.R;

public class ReserveActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private ReserveActivity target;

    /**
     * The seven view fields hold the clickable views so unbind can detach their listeners after
     * the activity's own fields are nulled.
     */
    private View ivLeftView;
    private View llReserveDetailView;
    private View llBedBuyView;
    private View llPayTypeView;
    private View tvReserveView;
    private View llMemberBuyView;
    private View llAddresView;

    @UiThread
    public ReserveActivity_ViewBinding(ReserveActivity target) {
        // Looks views up from the window's decor view, so the activity's content view must already
        // be set; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReserveActivity_ViewBinding(final ReserveActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description when the id is
        // absent, and castView throws when the view is not of the requested type.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables on the
        // main thread, so a quick double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // Views without click handlers are looked up and cast in a single call and are not kept in
        // this binding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
        target.tvHouseMoney = Utils.findRequiredViewAsType(source, R.id.tv_house_money, "field 'tvHouseMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_reserve_detail, "field 'll_reserve_detail' and method 'getReserveDetail'");
        target.ll_reserve_detail = Utils.castView(view, R.id.ll_reserve_detail, "field 'll_reserve_detail'", LinearLayout.class);
        llReserveDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getReserveDetail();
            }
        });
        target.tvBedBuy = Utils.findRequiredViewAsType(source, R.id.tv_bed_buy, "field 'tvBedBuy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_bed_buy, "field 'llBedBuy' and method 'selectBedBuy'");
        target.llBedBuy = Utils.castView(view, R.id.ll_bed_buy, "field 'llBedBuy'", LinearLayout.class);
        llBedBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectBedBuy();
            }
        });
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_pay_type, "field 'llPayType' and method 'selectPayType'");
        target.llPayType = Utils.castView(view, R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
        llPayTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPayType();
            }
        });
        // The reserve button is bound the same way, so quick repeated taps call reserve only once.
        view = Utils.findRequiredView(source, R.id.tv_reserve, "field 'tvReserve' and method 'reserve'");
        target.tvReserve = Utils.castView(view, R.id.tv_reserve, "field 'tvReserve'", TextView.class);
        tvReserveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reserve();
            }
        });
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_member_buy, "field 'llMemberBuy' and method 'selectMember'");
        target.llMemberBuy = Utils.castView(view, R.id.ll_member_buy, "field 'llMemberBuy'", LinearLayout.class);
        llMemberBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMember();
            }
        });
        target.tvMemberBuy = Utils.findRequiredViewAsType(source, R.id.tv_member_buy, "field 'tvMemberBuy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_addres, "field 'llAddres' and method 'selectAddress'");
        target.llAddres = Utils.castView(view, R.id.ll_addres, "field 'llAddres'", LinearLayout.class);
        llAddresView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAddress();
            }
        });
        // Lookups run in a fixed order, so if a view is missing, the fields bound before it stay
        // set on the activity.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReserveActivity target = this.target;
        // A second call fails instead of silently doing nothing, because target was already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field resets means any later unbind call hits the check
        // above.
        this.target = null;

        // Nulling the activity's fields releases the views from the activity for as long as it
        // outlives its layout.
        target.ivLeft = null;
        target.tvTitle = null;
        target.vDivider = null;
        target.ivPhoto = null;
        target.tvHouseName = null;
        target.tvHouseMoney = null;
        target.ll_reserve_detail = null;
        target.tvBedBuy = null;
        target.llBedBuy = null;
        target.tvPayType = null;
        target.llPayType = null;
        target.tvReserve = null;
        target.tvProtocol = null;
        target.llMemberBuy = null;
        target.tvMemberBuy = null;
        target.llAddres = null;
        target.tvAddress = null;

        // The listeners are detached because each one holds the activity as target, so the views
        // would otherwise keep calling into it.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        llReserveDetailView.setOnClickListener(null);
        llReserveDetailView = null;
        llBedBuyView.setOnClickListener(null);
        llBedBuyView = null;
        llPayTypeView.setOnClickListener(null);
        llPayTypeView = null;
        tvReserveView.setOnClickListener(null);
        tvReserveView = null;
        llMemberBuyView.setOnClickListener(null);
        llMemberBuyView = null;
        llAddresView.setOnClickListener(null);
        llAddresView = null;
    }
}
