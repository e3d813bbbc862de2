/*
 * Binds MineSystemSettingActivity's views and click handlers to the activity. The two-argument
 * constructor finds each view by id under the given root and stores it in the activity's
 * package-visible field. Rows that take taps also get a debouncing listener that calls the
 * matching activity method, and this class keeps its own reference to each of those views. unbind,
 * which may run only once, clears the activity's fields and removes every listener through those
 * saved references.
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
 * A non-null target means the bindings are live; unbind sets it to null to mark them cleared.
 */
public class MineSystemSettingActivity_ViewBinding implements Unbinder {
    private MineSystemSettingActivity target;
    /**
     * Each *View field holds a view that has a listener, so unbind can still reach it after the
     * activity's field has been nulled.
     */
    private View ivLeftView;
    private View llChangePwdView;
    private View llAboutUsView;
    private View llProtocolView;
    private View llCallView;
    private View llFeedbackView;
    private View llPingfenView;
    private View tvLogoutView;

    @UiThread
    public MineSystemSettingActivity_ViewBinding(MineSystemSettingActivity target) {
        // Searching the window's decor view means the layout must already be set with
        // setContentView before this runs, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineSystemSettingActivity_ViewBinding(final MineSystemSettingActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view: it is found as a plain View, cast to the
        // field's type, saved here, then given its listener.
        View view;
        // findRequiredView throws IllegalStateException with this description when the id is
        // absent, so a layout without iv_left fails here instead of later on a null field.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
        // castView throws if the view found under iv_left is not an ImageView.
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        // The debouncing listener drops a second tap that arrives before its posted reset runs, so
        // a quick double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures the final target, so the view holds the activity
                // until unbind removes this listener.
                target.back();
            }
        });
        // The title is only looked up, never clicked, so it has no matching *View field and
        // nothing to detach in unbind.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_change_pwd, "field 'llChangePwd' and method 'toChangePwd'");
        target.llChangePwd = Utils.castView(view, R.id.ll_change_pwd, "field 'llChangePwd'", LinearLayout.class);
        llChangePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toChangePwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs' and method 'toAboutUs'");
        target.llAboutUs = Utils.castView(view, R.id.ll_about_us, "field 'llAboutUs'", LinearLayout.class);
        llAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAboutUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_protocol, "field 'llProtocol' and method 'toProtocol'");
        target.llProtocol = Utils.castView(view, R.id.ll_protocol, "field 'llProtocol'", LinearLayout.class);
        llProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'call'");
        target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
        llCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'toFeedBack'");
        target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
        llFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFeedBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pingfen, "field 'llPingfen' and method 'pingFen'");
        target.llPingfen = Utils.castView(view, R.id.ll_pingfen, "field 'llPingfen'", LinearLayout.class);
        llPingfenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pingFen();
            }
        });
        // The logout entry is a TextView, not a LinearLayout like the rows above, so the cast
        // checks for TextView.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'logout'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and nulled before any other work, so a second call throws instead of
        // touching the views again.
        MineSystemSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from using views that belong to a torn-down
        // layout.
        target.ivLeft = null;
        target.tvTitle = null;
        target.llChangePwd = null;
        target.llAboutUs = null;
        target.llProtocol = null;
        target.llCall = null;
        target.llFeedback = null;
        target.llPingfen = null;
        target.tvLogout = null;

        // Clearing each listener breaks the reference from the view back to the activity that the
        // anonymous listener holds.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        llChangePwdView.setOnClickListener(null);
        llChangePwdView = null;
        llAboutUsView.setOnClickListener(null);
        llAboutUsView = null;
        llProtocolView.setOnClickListener(null);
        llProtocolView = null;
        llCallView.setOnClickListener(null);
        llCallView = null;
        llFeedbackView.setOnClickListener(null);
        llFeedbackView = null;
        llPingfenView.setOnClickListener(null);
        llPingfenView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
    }
}
