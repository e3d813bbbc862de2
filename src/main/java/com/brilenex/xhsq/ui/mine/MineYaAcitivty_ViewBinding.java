/*
 * Binds MineYaAcitivty's views and click handlers to the activity. The two-argument constructor
 * assigns eight activity fields from ids under the given root. Three of them (back, pay-type row
 * and charge button) get debouncing listeners that call back, changePayType and charge, and this
 * class keeps those three views. unbind clears the activity's fields and then the three listeners,
 * and it throws if called again.
 */
package com.brilenex.xhsq.ui.mine;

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

/**
 * Once unbind has run, target is null and the binding can't be reused.
 */
public class MineYaAcitivty_ViewBinding implements Unbinder {
    private MineYaAcitivty target;
    /**
     * The views that carry listeners are kept here so unbind can detach them.
     */
    private View ivLeftView;
    private View llPayTypeView;
    private View tvChargeMoneyView;

    @UiThread
    public MineYaAcitivty_ViewBinding(MineYaAcitivty target) {
        // The constructor uses the window's decor view as root, so it must run after the content
        // view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineYaAcitivty_ViewBinding(final MineYaAcitivty target, View source) {
        this.target = target;

        View view;
        // A missing iv_left makes this throw IllegalStateException naming ivLeft and back.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The title, divider and wallet amount are display-only, so they are just looked up and
        // assigned.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextView.class);
        // The pay-type label is looked up apart from its row, and only the row below is clickable.
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_pay_type, "field 'llPayType' and method 'changePayType'");
        target.llPayType = Utils.castView(view, R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
        llPayTypeView = view;
        // Debouncing means a fast double tap on the row calls changePayType once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePayType();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_charge_money, "field 'tvChargeMoney' and method 'charge'");
        target.tvChargeMoney = Utils.castView(view, R.id.tv_charge_money, "field 'tvChargeMoney'", TextView.class);
        tvChargeMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.charge();
            }
        });
        // The protocol text is looked up without a listener, so unbind only nulls the activity's
        // field.
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineYaAcitivty target = this.target;
        // The target is nulled before anything else, so a repeated unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.vDivider = null;
        target.tvWalletMoney = null;
        target.tvPayType = null;
        target.llPayType = null;
        target.tvChargeMoney = null;
        target.tvProtocol = null;

        // Removing the listeners drops the views' references to the activity captured by the
        // anonymous classes.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        llPayTypeView.setOnClickListener(null);
        llPayTypeView = null;
        tvChargeMoneyView.setOnClickListener(null);
        tvChargeMoneyView = null;
    }
}
