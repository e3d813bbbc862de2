/*
 * Connects HomeStoryActivity's annotated fields and click methods to the views in a layout, and
 * later detaches them. The constructor looks up each view by id and assigns it to the activity's
 * field. For the five clickable views it also keeps its own reference and attaches a listener that
 * calls the matching activity method. unbind reverses this and may run only once.
 */
package com.brilenex.xhsq.ui.home.story;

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
 * The type Home story activity view binding.
 *
 */
public class HomeStoryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Afterwards it is null, which unbind uses to detect a repeated
   * call.
   */
  private HomeStoryActivity target;

  private View view2131558770;

  private View view2131558533;

  private View view2131558534;

  private View view2131558535;

  private View view2131558536;

  /**
   * Instantiates a new Home story activity view binding.
   *
   * @param target the target
   */
  @UiThread
  public HomeStoryActivity_ViewBinding(HomeStoryActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeStoryActivity_ViewBinding(final HomeStoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView. The description string is used in those error messages.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'back'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131558770 = view;
    // The listener captures the final target parameter rather than the field, so it keeps a
    // reference to the activity until the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // tvTitle has no click method, so it is looked up and typed in one call and no separate view
    // reference is kept.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_story_1, "field 'llStory1' and method 'toStory1'");
    target.llStory1 = Utils.castView(view, R.id.ll_story_1, "field 'llStory1'", LinearLayout.class);
    view2131558533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStory1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_story_2, "field 'llStory2' and method 'toStory2'");
    target.llStory2 = Utils.castView(view, R.id.ll_story_2, "field 'llStory2'", LinearLayout.class);
    view2131558534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStory2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_story_3, "field 'llStory3' and method 'toStory3'");
    target.llStory3 = Utils.castView(view, R.id.ll_story_3, "field 'llStory3'", LinearLayout.class);
    view2131558535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStory3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_story_4, "field 'llStory4' and method 'toStory5'");
    target.llStory4 = Utils.castView(view, R.id.ll_story_4, "field 'llStory4'", LinearLayout.class);
    view2131558536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStory5();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeStoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the views so that any later call reaches the exception above.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.llStory1 = null;
    target.llStory2 = null;
    target.llStory3 = null;
    target.llStory4 = null;

    // Removing each listener drops the anonymous callbacks that hold the activity, so the views no
    // longer keep it reachable.
    view2131558770.setOnClickListener(null);
    view2131558770 = null;
    view2131558533.setOnClickListener(null);
    view2131558533 = null;
    view2131558534.setOnClickListener(null);
    view2131558534 = null;
    view2131558535.setOnClickListener(null);
    view2131558535 = null;
    view2131558536.setOnClickListener(null);
    view2131558536 = null;
  }
}
