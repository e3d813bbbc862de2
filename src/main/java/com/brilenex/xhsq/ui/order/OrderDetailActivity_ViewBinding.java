/*
 * Connects OrderDetailActivity's annotated fields and click methods to views under a root view.
 * The constructor looks up each id, casts it to the field's type and assigns it to the activity.
 * For the five clickable ids it also keeps the view and attaches a listener that calls the
 * matching method. unbind clears every field and listener so the activity no longer holds the
 * views, and a second call throws.
 */
package com.brilenex.xhsq.ui.order;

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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind also uses it as its already-cleared flag.
   */
  private OrderDetailActivity target;

  /**
   * These five references are kept only so unbind can remove the listeners set on them.
   */
  private View backView;
  private View toHouseView;
  private View toDetailView;
  private View toTalkView;
  private View orderCancelView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent; castView throws if the
    // view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
    // main thread, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views with no click method are looked up and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'toHouse'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    toHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHouse();
      }
    });
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.ivOrderPhoto = Utils.findRequiredViewAsType(source, R.id.iv_order_photo, "field 'ivOrderPhoto'", ImageView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderYaMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_ya_money, "field 'tvOrderYaMoney'", TextView.class);
    target.tvOrderChuang = Utils.findRequiredViewAsType(source, R.id.tv_order_chuang, "field 'tvOrderChuang'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvRoomMoney = Utils.findRequiredViewAsType(source, R.id.tv_room_money, "field 'tvRoomMoney'", TextView.class);
    target.tv_huiyuan = Utils.findRequiredViewAsType(source, R.id.tv_huiyuan, "field 'tv_huiyuan'", TextView.class);
    target.tvRoomAddress = Utils.findRequiredViewAsType(source, R.id.tv_room_address, "field 'tvRoomAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_owner_photo, "field 'ivOwnerPhoto' and method 'toDetail'");
    target.ivOwnerPhoto = Utils.castView(view, R.id.iv_owner_photo, "field 'ivOwnerPhoto'", ImageView.class);
    toDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetail();
      }
    });
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvOwnerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_owner_talk, "field 'ivOwnerTalk' and method 'toTalk'");
    target.ivOwnerTalk = Utils.castView(view, R.id.iv_owner_talk, "field 'ivOwnerTalk'", ImageView.class);
    toTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_cancel, "field 'tvOrderCancel' and method 'orderCancel'");
    target.tvOrderCancel = Utils.castView(view, R.id.tv_order_cancel, "field 'tvOrderCancel'", TextView.class);
    orderCancelView = view;
    // This listener calls orderCancel, which chooses between confirm and refund from the
    // activity's status field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderCancel();
      }
    });
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail at once instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is set to null here, in the same order.
    target.ivLeft = null;
    target.tvTitle = null;
    target.llOrder = null;
    target.tvOrderCode = null;
    target.ivOrderPhoto = null;
    target.tvOrderName = null;
    target.tvOrderYaMoney = null;
    target.tvOrderChuang = null;
    target.tvOrderStatus = null;
    target.tvRoomMoney = null;
    target.tv_huiyuan = null;
    target.tvRoomAddress = null;
    target.ivOwnerPhoto = null;
    target.tvOwnerName = null;
    target.ivOwnerTalk = null;
    target.tvOrderCancel = null;
    target.tvChat = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    toHouseView.setOnClickListener(null);
    toHouseView = null;
    toDetailView.setOnClickListener(null);
    toDetailView = null;
    toTalkView.setOnClickListener(null);
    toTalkView = null;
    orderCancelView.setOnClickListener(null);
    orderCancelView = null;
  }
}
