/*
 * Binds MineWalletActivity's views and click handlers to the activity. The two-argument
 * constructor looks up every id under the given root and assigns the activity's fields. The six
 * clickable views (back, top-right action, free-claim text, member-type row, pay-type row and
 * charge button) also get debouncing listeners that call activity methods, and this class keeps a
 * reference to each of them. unbind clears all twelve activity fields and then removes the six
 * listeners; a second call throws.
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
 * The target stays non-null until unbind, and a null target is how a repeated unbind is detected.
 */
public class MineWalletActivity_ViewBinding implements Unbinder {
    private MineWalletActivity target;
    /**
     * These six fields mirror only the clickable views, so the listeners can be removed after the
     * activity's fields are nulled.
     */
    private View ivLeftView;
    private View tvRightView;
    private View tvGetFreeView;
    private View llMemberTypeView;
    private View llPayTypeView;
    private View tvChargeMoneyView;

    @UiThread
    public MineWalletActivity_ViewBinding(MineWalletActivity target) {
        // The lookup root is the decor view, so this constructor needs setContentView to have run
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineWalletActivity_ViewBinding(final MineWalletActivity target, View source) {
        this.target = target;

        View view;
        // If iv_left is missing from the layout, this throws IllegalStateException naming the
        // field and back method.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        // The debounce means two taps in quick succession reach target.back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The top-right view is a TextView that both displays text and triggers toYa.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'toYa'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toYa();
            }
        });
        // vDivider is declared as a plain View, so it is fetched without a typed cast.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        // The day text is display-only and gets no listener.
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_free, "field 'tvGetFree' and method 'getFree'");
        target.tvGetFree = Utils.castView(view, R.id.tv_get_free, "field 'tvGetFree'", TextView.class);
        tvGetFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getFree();
            }
        });
        // The member-type label and its clickable row are separate views: the label shows the
        // value and the row takes the tap.
        target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tv_member_type, "field 'tvMemberType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_member_type, "field 'llMemberType' and method 'changeMemberType'");
        target.llMemberType = Utils.castView(view, R.id.ll_member_type, "field 'llMemberType'", LinearLayout.class);
        llMemberTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeMemberType();
            }
        });
        // The pay-type label and its row follow the same split, and only the row gets a listener.
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_pay_type, "field 'llPayType' and method 'changePayType'");
        target.llPayType = Utils.castView(view, R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
        llPayTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePayType();
            }
        });
        // The charge button is a TextView, and the tap calls charge() on the activity.
        view = Utils.findRequiredView(source, R.id.tv_charge_money, "field 'tvChargeMoney' and method 'charge'");
        target.tvChargeMoney = Utils.castView(view, R.id.tv_charge_money, "field 'tvChargeMoney'", TextView.class);
        tvChargeMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.charge();
            }
        });
        // The protocol text is found by type only, so no listener is tied to it here.
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineWalletActivity target = this.target;
        // Checking and nulling target first makes unbind run at most once; a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first, including the display-only views that have no
        // entry in this class.
        target.ivLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.vDivider = null;
        target.tvDay = null;
        target.tvGetFree = null;
        target.tvMemberType = null;
        target.llMemberType = null;
        target.tvPayType = null;
        target.llPayType = null;
        target.tvChargeMoney = null;
        target.tvProtocol = null;

        // Each listener is set to null so the views no longer hold the captured activity.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        tvGetFreeView.setOnClickListener(null);
        tvGetFreeView = null;
        llMemberTypeView.setOnClickListener(null);
        llMemberTypeView = null;
        llPayTypeView.setOnClickListener(null);
        llPayTypeView = null;
        tvChargeMoneyView.setOnClickListener(null);
        tvChargeMoneyView = null;
    }
}
