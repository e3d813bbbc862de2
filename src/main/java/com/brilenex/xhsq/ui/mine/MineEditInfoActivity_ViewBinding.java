/*
 * Connects the edit-profile layout to MineEditInfoActivity. The constructor looks up each view by
 * id under a root view and stores it in the activity's fields. For eleven of those views, it also
 * attaches a click listener that calls the matching activity method. The one-argument constructor
 * uses the window's decor view as that root, so the activity's content must already be inflated.
 * The clickable views are also kept in this object's own fields, so unbind can still detach their
 * listeners after it has cleared the activity's fields. unbind may run only once per instance.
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

public class MineEditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private MineEditInfoActivity target;

  /**
   * Views that carry a click listener are held here, apart from the activity's fields, so unbind
   * can still reach them to remove listeners after those fields are nulled.
   */
  private View viewIvLeft;

  private View viewTvRight;

  private View viewLlPhoto;

  private View viewLlJob;

  private View viewLlSex;

  private View viewLlBirthday;

  private View viewLlHometown;

  private View viewLlStar;

  private View viewLlHobby;

  private View viewLlHabits;

  private View viewLlZhima;

  @UiThread
  public MineEditInfoActivity_ViewBinding(MineEditInfoActivity target) {
    // Binds against the whole window, so every id below must exist somewhere in the activity's
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineEditInfoActivity_ViewBinding(final MineEditInfoActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click handler. Finding and casting in
    // separate steps lets the same View be saved for unbind and also typed for the activity field.
    View view;
    // findRequiredView throws an exception carrying this description when the id is absent. A
    // layout missing any of these ids therefore fails here at once, rather than leaving a null
    // field to fail later.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
    // castView fails if the found view is not an ImageView, and reports the field name in the
    // error.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // The debouncing listener ignores a click that follows another bound click too quickly, so a
    // fast double tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views with no click method go through findRequiredViewAsType, which finds the view and
    // checks its type in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'save'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // vDivider is bound as a plain View, so no type check is made.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    // The whole photo row is the click target, not the ImageView inside it. The same row-as-target
    // pattern repeats for job, sex, birthday, hometown, star, hobby, habits and zhima.
    view = Utils.findRequiredView(source, R.id.ll_photo, "field 'llPhoto' and method 'selectPhoto'");
    target.llPhoto = Utils.castView(view, R.id.ll_photo, "field 'llPhoto'", LinearLayout.class);
    viewLlPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdnum = Utils.findRequiredViewAsType(source, R.id.et_idnum, "field 'etIdnum'", EditText.class);
    target.etHighSchool = Utils.findRequiredViewAsType(source, R.id.et_high_school, "field 'etHighSchool'", EditText.class);
    target.etUniversity = Utils.findRequiredViewAsType(source, R.id.et_university, "field 'etUniversity'", EditText.class);
    target.etMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'etMajor'", EditText.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_job, "field 'llJob' and method 'selectJob'");
    target.llJob = Utils.castView(view, R.id.ll_job, "field 'llJob'", LinearLayout.class);
    viewLlJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectJob();
      }
    });
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'selectSex'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    viewLlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSex();
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'selectBirthday'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    viewLlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthday();
      }
    });
    target.tvHometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tvHometown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_hometown, "field 'llHometown' and method 'selectHomeTown'");
    target.llHometown = Utils.castView(view, R.id.ll_hometown, "field 'llHometown'", LinearLayout.class);
    viewLlHometown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHomeTown();
      }
    });
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_star, "field 'llStar' and method 'selectStar'");
    target.llStar = Utils.castView(view, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    viewLlStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStar();
      }
    });
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_hobby, "field 'llHobby' and method 'toSelectHobby'");
    target.llHobby = Utils.castView(view, R.id.ll_hobby, "field 'llHobby'", LinearLayout.class);
    viewLlHobby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectHobby();
      }
    });
    target.etIdol = Utils.findRequiredViewAsType(source, R.id.et_idol, "field 'etIdol'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_habits, "field 'llHabits' and method 'toSelectHabits'");
    target.llHabits = Utils.castView(view, R.id.ll_habits, "field 'llHabits'", LinearLayout.class);
    viewLlHabits = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectHabits();
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // The view must be an instance of the app's MyGridView class, or the type check fails.
    target.gvPhoto = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gvPhoto'", MyGridView.class);
    target.tvInfoCredit = Utils.findRequiredViewAsType(source, R.id.tv_info_credit, "field 'tvInfoCredit'", TextView.class);
    // Last clickable binding. Its view is saved in viewLlZhima, so unbind must clear that listener
    // as well.
    view = Utils.findRequiredView(source, R.id.ll_zhima, "field 'llZhima' and method 'toZhiMa'");
    target.llZhima = Utils.castView(view, R.id.ll_zhima, "field 'llZhima'", LinearLayout.class);
    viewLlZhima = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toZhiMa();
      }
    });
    target.ivZhimaArrow = Utils.findRequiredViewAsType(source, R.id.iv_zhima_arrow, "field 'ivZhimaArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineEditInfoActivity target = this.target;
    // Because target is cleared before anything else, a repeated unbind reaches this check and
    // throws instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views so they can be
    // released along with the layout. After unbind, the activity must not read these fields.
    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.vDivider = null;
    target.ivPhoto = null;
    target.llPhoto = null;
    target.etNickname = null;
    target.etName = null;
    target.etIdnum = null;
    target.etHighSchool = null;
    target.etUniversity = null;
    target.etMajor = null;
    target.tvJob = null;
    target.llJob = null;
    target.etCompany = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvHometown = null;
    target.llHometown = null;
    target.tvStar = null;
    target.llStar = null;
    target.tvHobby = null;
    target.llHobby = null;
    target.etIdol = null;
    target.llHabits = null;
    target.etRemark = null;
    target.gvPhoto = null;
    target.tvInfoCredit = null;
    target.llZhima = null;
    target.ivZhimaArrow = null;

    // Each listener captured the activity as target, so removing the listeners breaks the views'
    // link back to the activity. The saved view references are then released too.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewLlPhoto.setOnClickListener(null);
    viewLlPhoto = null;
    viewLlJob.setOnClickListener(null);
    viewLlJob = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlBirthday.setOnClickListener(null);
    viewLlBirthday = null;
    viewLlHometown.setOnClickListener(null);
    viewLlHometown = null;
    viewLlStar.setOnClickListener(null);
    viewLlStar = null;
    viewLlHobby.setOnClickListener(null);
    viewLlHobby = null;
    viewLlHabits.setOnClickListener(null);
    viewLlHabits = null;
    viewLlZhima.setOnClickListener(null);
    viewLlZhima = null;
  }
}
