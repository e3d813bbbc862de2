/*
 * Full-screen zoomable preview pager for UserInfoPhotoBean items. Each page is an ImageViewTouch
 * built in code, loaded from the remote URL when isNet is true and from the local path otherwise.
 * A single tap closes the preview through the hosting activity's back handling. Pages are added to
 * the container in instantiateItem and removed in destroyItem, and the view itself is returned as
 * the page object.
 */
package com.brilenex.xhsq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brilenex.xhsq.ui.mine.PicPreviewActivity;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class PicPreviewAdapter extends BaseVPAdapter {
    /**
     * Stored as a Context but cast to PicPreviewActivity in the tap handler, so this adapter works
     * only when hosted by that activity.
     */
    private Context mContext;

    public PicPreviewAdapter(BaseActivity ctx, ArrayList<UserInfoPhotoBean> list) {
        super(list, ctx);
        this.mContext = ctx;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        UserInfoPhotoBean userInfoPhotoBean = (UserInfoPhotoBean) mList.get(position);
        ImageViewTouch iv = new ImageViewTouch(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        // MATRIX lets ImageViewTouch drive scale and pan through its own matrix, and FIT_TO_SCREEN
        // sets the starting zoom to fit the page.
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        iv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // Both branches call loadNet with the same default image; only the source string differs.
        if (userInfoPhotoBean.isNet()) {
            ILFactoryUtil.getLoader().loadNet(iv, userInfoPhotoBean.getUrl(), new ILoader.Options(R.drawable.ic_default_pic, R.drawable.ic_default_pic));
        } else {
            ILFactoryUtil.getLoader().loadNet(iv, userInfoPhotoBean.getLocalUrl(), new ILoader.Options(R.drawable.ic_default_pic, R.drawable.ic_default_pic));
        }
        container.addView(iv);
        iv.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                ((PicPreviewActivity) mContext).onBackPressed();
            }
        });
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Because instantiateItem returns the view itself, the object passed here is that view and
        // can be removed directly.
        container.removeView((View) object);
    }
}
