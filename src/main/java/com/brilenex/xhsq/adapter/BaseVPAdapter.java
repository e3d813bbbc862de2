package com.brilenex.xhsq.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenex.xhsq.base.BaseActivity;
import com.brivabex.pbengineertool.views.listview.OnCustomListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager adapter base over a caller-owned list (kept by reference, so notifyDataSetChanged shows
 * outside changes). Subclasses build each page in instantiateItem; pages are their own key objects.
 */
public abstract class BaseVPAdapter extends PagerAdapter {
    /**
     * Raw list: subclasses cast the items.
     */
    protected ArrayList mList;
    /**
     * Created from the BaseActivity passed to the constructor; subclasses inflate their pages with
     * it.
     */
    protected LayoutInflater mInflater;
    /**
     * Told about clicks inside a page together with the page position.
     */
    protected OnCustomListener listener;
    /**
     * Page views by position, filled by subclasses that want to find a page again.
     */
    protected Map<Integer, View> map;

    public BaseVPAdapter(ArrayList list, BaseActivity ctx) {
        this.mList = list;
        this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The map starts empty. A page enters it only when a subclass puts it there.
        this.map = new HashMap<>();
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The adapter must take the page off the container itself; the ViewPager only reports
        // which page to drop.
        container.removeView((View) object);
        // Only forget the page if the map still points at this very view.
        if (map.get(position) == object) {
            map.remove(position);
        }
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a replaced list shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
