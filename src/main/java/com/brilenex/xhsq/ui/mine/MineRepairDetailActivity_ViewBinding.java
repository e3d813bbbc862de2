/*
 * Connects MineRepairDetailActivity's annotated fields and click handlers to the views of its
 * layout, and undoes that on unbind. The constructor looks up each required id under a source view
 * and casts it to the field's type. For the back icon and the cancel label, it also installs
 * debounced listeners that call back() and cancelRepair(). Those two views are kept in fields so
 * unbind can remove their listeners, and unbind may run only once.
 */
package com.brilenex.xhsq.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenex.xhsq.R;

public class MineRepairDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that the bindings were cleared.
   */
  private MineRepairDetailActivity target;

  /**
   * Held only so unbind can detach the click listener from the back icon.
   */
  private View view2131558770;

  /**
   * Held only so unbind can detach the click listener from the cancel label.
   */
  private View view2131558709;

  @UiThread
  public MineRepairDetailActivity_ViewBinding(MineRepairDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineRepairDetailActivity_ViewBinding(final MineRepairDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id fails here, with a description naming both the field and the
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131558770 = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled, so
    // quick repeated taps do not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // vDivider is declared as a plain View, so it is looked up without a cast.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.ivRepair1 = Utils.findRequiredViewAsType(source, R.id.iv_repair_1, "field 'ivRepair1'", ImageView.class);
    target.vRepair1Left = Utils.findRequiredView(source, R.id.v_repair_1_left, "field 'vRepair1Left'");
    target.vRepair1Right = Utils.findRequiredView(source, R.id.v_repair_1_right, "field 'vRepair1Right'");
    target.ivRepair2 = Utils.findRequiredViewAsType(source, R.id.iv_repair_2, "field 'ivRepair2'", ImageView.class);
    target.vRepair2Left = Utils.findRequiredView(source, R.id.v_repair_2_left, "field 'vRepair2Left'");
    target.vRepair2Right = Utils.findRequiredView(source, R.id.v_repair_2_right, "field 'vRepair2Right'");
    target.ivRepair3 = Utils.findRequiredViewAsType(source, R.id.iv_repair_3, "field 'ivRepair3'", ImageView.class);
    target.vRepair3Left = Utils.findRequiredView(source, R.id.v_repair_3_left, "field 'vRepair3Left'");
    target.vRepair3Right = Utils.findRequiredView(source, R.id.v_repair_3_right, "field 'vRepair3Right'");
    target.ivRepair4 = Utils.findRequiredViewAsType(source, R.id.iv_repair_4, "field 'ivRepair4'", ImageView.class);
    target.tvRepairMessage = Utils.findRequiredViewAsType(source, R.id.tv_repair_message, "field 'tvRepairMessage'", TextView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.tvRepair1 = Utils.findRequiredViewAsType(source, R.id.tv_repair_1, "field 'tvRepair1'", TextView.class);
    target.tvRepair2 = Utils.findRequiredViewAsType(source, R.id.tv_repair_2, "field 'tvRepair2'", TextView.class);
    target.tvRepair3 = Utils.findRequiredViewAsType(source, R.id.tv_repair_3, "field 'tvRepair3'", TextView.class);
    target.tvRepair4 = Utils.findRequiredViewAsType(source, R.id.tv_repair_4, "field 'tvRepair4'", TextView.class);
    // Follows the same pattern as the back icon: the view is looked up once, used for the field
    // and kept for its click listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel_repair, "field 'tvCancelRepair' and method 'cancelRepair'");
    target.tvCancelRepair = Utils.castView(view, R.id.tv_cancel_repair, "field 'tvCancelRepair'", TextView.class);
    view2131558709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelRepair();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineRepairDetailActivity target = this.target;
    // A second unbind fails here, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later call.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.vDivider = null;
    target.ivRepair1 = null;
    target.vRepair1Left = null;
    target.vRepair1Right = null;
    target.ivRepair2 = null;
    target.vRepair2Left = null;
    target.vRepair2Right = null;
    target.ivRepair3 = null;
    target.vRepair3Left = null;
    target.vRepair3Right = null;
    target.ivRepair4 = null;
    target.tvRepairMessage = null;
    target.rvPic = null;
    target.tvRepair1 = null;
    target.tvRepair2 = null;
    target.tvRepair3 = null;
    target.tvRepair4 = null;
    target.tvCancelRepair = null;

    // The listeners are removed before the references are dropped, because each listener's closure
    // still holds the activity.
    view2131558770.setOnClickListener(null);
    view2131558770 = null;
    view2131558709.setOnClickListener(null);
    view2131558709 = null;
  }
}
