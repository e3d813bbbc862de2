/*
 * Connects HomeFragment's view fields to views found under a layout root, and routes clicks on
 * four of them to the fragment's handler methods. The constructor must run with the inflated root
 * before any of those fields are read. For each id it looks up the view, casts it to the field's
 * type and assigns it. Each clickable view is also kept in a private field so unbind can later
 * detach its listener. unbind nulls every field the constructor set, clears the four listeners,
 * and may run only once per instance.
 */
package com.brilenex.xhsq.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.widget.BannerPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can still reach the clickable views after the fragment's own fields are
   * nulled; the three fields below serve the same purpose.
   */
  private View llSearchView;
  private View tvUploadHouseView;
  private View llHouseView;
  private View llStoryView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the id is absent
    // under source, so a layout missing the view fails at bind time; castView then throws if the
    // view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'toSearch'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // The debouncing listener drops further debounced clicks that arrive before the main thread
    // runs its re-enable post, so a fast double tap calls toSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_house, "field 'tvUploadHouse' and method 'editHouse'");
    target.tvUploadHouse = Utils.castView(view, R.id.tv_upload_house, "field 'tvUploadHouse'", TextView.class);
    tvUploadHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHouse();
      }
    });
    target.bpPic = Utils.findRequiredViewAsType(source, R.id.bp_pic, "field 'bpPic'", BannerPager.class);
    target.tvPicText = Utils.findRequiredViewAsType(source, R.id.tv_pic_text, "field 'tvPicText'", TextView.class);
    target.llIndex = Utils.findRequiredViewAsType(source, R.id.ll_index, "field 'llIndex'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_house, "field 'llHouse' and method 'toHouse'");
    target.llHouse = Utils.castView(view, R.id.ll_house, "field 'llHouse'", LinearLayout.class);
    llHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHouse();
      }
    });
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_story, "field 'llStory' and method 'toStory'");
    target.llStory = Utils.castView(view, R.id.ll_story, "field 'llStory'", LinearLayout.class);
    llStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything means a second unbind call fails the check above
    // instead of running twice.
    this.target = null;

    target.llSearch = null;
    target.tvUploadHouse = null;
    target.bpPic = null;
    target.tvPicText = null;
    target.llIndex = null;
    target.llHouse = null;
    target.tv_change = null;
    target.llStory = null;

    llSearchView.setOnClickListener(null);
    llSearchView = null;
    tvUploadHouseView.setOnClickListener(null);
    tvUploadHouseView = null;
    llHouseView.setOnClickListener(null);
    llHouseView = null;
    llStoryView.setOnClickListener(null);
    llStoryView = null;
  }
}
