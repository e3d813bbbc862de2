/*
 * Binds the views of a roomer detail screen into the activity's fields, sends clicks on five of
 * them to the activity's handler methods, and undoes both in unbind. The constructor finds each id
 * under the source view and checks its type. For each clickable view it also keeps a reference, so
 * its listener can be removed later. unbind must be called at most once after construction: it
 * clears target first, so a second call throws.
 */
package com.brilenex.xhsq.ui.home.roomer;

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

public class RoomerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value also marks that the bindings
   * are already cleared.
   */
  private RoomerDetailActivity target;

  /**
   * Each of these view fields keeps a view that was given a click listener, so that unbind can
   * detach that listener.
   */
  private View view2131558770;

  private View view2131558635;

  private View view2131558659;

  private View view2131558596;

  private View view2131558597;

  @UiThread
  public RoomerDetailActivity_ViewBinding(RoomerDetailActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must already be in the
    // activity's content hierarchy when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomerDetailActivity_ViewBinding(final RoomerDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails instead of returning null when the id is missing; the description
    // string names the field and method for that failure message.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
    // castView checks that the found view really is an ImageView before it is stored in the field.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131558770 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured constructor parameter rather than this.target, which unbind sets to
        // null.
        target.back();
      }
    });
    // Needs no cast or listener because the field is a plain View.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'toPhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    view2131558635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhoto();
      }
    });
    // For views without a click handler, one call does both the lookup and the type check.
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdnum = Utils.findRequiredViewAsType(source, R.id.tv_idnum, "field 'tvIdnum'", TextView.class);
    target.tvRenzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tvRenzheng'", TextView.class);
    target.tvInfoCredit = Utils.findRequiredViewAsType(source, R.id.tv_info_credit, "field 'tvInfoCredit'", TextView.class);
    target.tvHighSchool = Utils.findRequiredViewAsType(source, R.id.tv_high_school, "field 'tvHighSchool'", TextView.class);
    target.tvUniversity = Utils.findRequiredViewAsType(source, R.id.tv_university, "field 'tvUniversity'", TextView.class);
    target.tvMajor = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'tvMajor'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvHometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tvHometown'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    target.tvIdol = Utils.findRequiredViewAsType(source, R.id.tv_idol, "field 'tvIdol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_habits, "field 'llHabits' and method 'toHabits'");
    target.llHabits = Utils.castView(view, R.id.ll_habits, "field 'llHabits'", LinearLayout.class);
    view2131558659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHabits();
      }
    });
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // Any view under this id that is not a RecyclerView fails the type check here.
    target.rvLifePhoto = Utils.findRequiredViewAsType(source, R.id.rv_life_photo, "field 'rvLifePhoto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_talk, "field 'llTalk' and method 'toTalk'");
    target.llTalk = Utils.castView(view, R.id.ll_talk, "field 'llTalk'", LinearLayout.class);
    view2131558596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reserve, "field 'llReserve' and method 'toReserve'");
    target.llReserve = Utils.castView(view, R.id.ll_reserve, "field 'llReserve'", LinearLayout.class);
    view2131558597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReserve();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomerDetailActivity target = this.target;
    // Guards against a second unbind, because every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are not used after unbinding.
    target.ivLeft = null;
    target.vDivider = null;
    target.ivPhoto = null;
    target.ivSex = null;
    target.tvNickname = null;
    target.tvStar = null;
    target.tvName = null;
    target.tvIdnum = null;
    target.tvRenzheng = null;
    target.tvInfoCredit = null;
    target.tvHighSchool = null;
    target.tvUniversity = null;
    target.tvMajor = null;
    target.tvJob = null;
    target.tvCompany = null;
    target.tvBirthday = null;
    target.tvHometown = null;
    target.tvHobby = null;
    target.tvIdol = null;
    target.llHabits = null;
    target.tvRemark = null;
    target.rvLifePhoto = null;
    target.llTalk = null;
    target.llReserve = null;

    // Detaching the listeners matters because each one holds the activity through its captured
    // target, which would keep the activity reachable from the views.
    view2131558770.setOnClickListener(null);
    view2131558770 = null;
    view2131558635.setOnClickListener(null);
    view2131558635 = null;
    view2131558659.setOnClickListener(null);
    view2131558659 = null;
    view2131558596.setOnClickListener(null);
    view2131558596 = null;
    view2131558597.setOnClickListener(null);
    view2131558597 = null;
  }
}
