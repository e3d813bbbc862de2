/*
 * Shows a swipeable pager of photos with one dot per photo below it, and the selected dot follows
 * the visible page. initViews reads a PicShowBean from the "data" extra, copies its photo list and
 * starting index, attaches the adapter and page listener, then builds the dots. The dots are
 * hidden when there is only one photo. Back closes the screen with a zoom-out animation.
 */
package com.brilenex.xhsq.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.PicPreviewAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.PicShowBean;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;

import java.util.ArrayList;

public class PicPreviewActivity extends BaseActivity {

    private LinearLayout ll_dots;
    private ViewPager vp_pic;
    private PicShowBean data;
    private ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
    /**
     * The position of the currently highlighted dot; the listener moves the highlight from this
     * index to the new page's index.
     */
    private int index;
    private PicPreviewAdapter adapter;

    public PicPreviewActivity() {
        super(R.layout.act_pic_preview);
    }

    @Override
    protected void initViews() {
        // The extra must be a PicShowBean whose list is non-empty and whose index lies inside it,
        // because the dot lookups by index below depend on that.
        data = (PicShowBean) getIntent().getSerializableExtra("data");
        mList = new ArrayList<>();
        mList.addAll(data.getPathlist());
        index = data.getIndex();
        vp_pic = (ViewPager) findViewById(R.id.vp_pic);
        adapter =new PicPreviewAdapter(this,mList);
        vp_pic.setAdapter(adapter);
        vp_pic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // move the selected dot along with the scrolled page
                ll_dots.getChildAt(index).setSelected(false);
                // onPageScrolled reports the leftmost visible page, so dragging from page 2 back
                // toward page 1 moves the highlight to dot 1 before the swipe settles.
                index = position;
                ll_dots.getChildAt(index).setSelected(true);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        // The dots are added only after this call, so the starting dot is selected explicitly
        // further down.
        vp_pic.setCurrentItem(index);
        addPiont();
        // With a single photo there is nothing to page through, so the dots row is hidden.
        if (mList.size() == 1) {
            ll_dots.setVisibility(View.GONE);
        } else {
            ll_dots.setVisibility(View.VISIBLE);
        }
        ll_dots.getChildAt(index).setSelected(true);
    }

    /**
     * Adds one dot per photo. Each dot is a dim24 square with dim4 padding and a selector drawable
     * that changes look when selected, and all dots start unselected.
     */
    private void addPiont() {

        int pad = (int) getResources().getDimension(R.dimen.dim24);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pad, pad);
        for (int i = 0; i < mList.size(); i++) {
            ImageView iv = new ImageView(this);
            int padding = (int) getResources().getDimension(R.dimen.dim4);
            iv.setPadding(padding, padding, padding, padding);
            iv.setLayoutParams(lp);
            iv.setImageResource(R.drawable.selector_img_dot);
            iv.setSelected(false);
            ll_dots.addView(iv);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays no enter animation and the zoom_out exit animation as this screen closes.
        overridePendingTransition(0, R.anim.zoom_out);
    }
}
