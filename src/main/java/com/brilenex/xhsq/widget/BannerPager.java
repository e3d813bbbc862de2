package com.brilenex.xhsq.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen banner. It is a plain ViewPager: HomeFragment gives it a PicAdapter (pictures,
 * taps reported through the adapter's listener) and moves the caption and the dots itself from
 * onPageSelected.
 */
public class BannerPager extends ViewPager {

    public BannerPager(Context context) {
        super(context);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        // This constructor is the one used when the pager is inflated from a layout.
        super(context, attrs);
    }
}
