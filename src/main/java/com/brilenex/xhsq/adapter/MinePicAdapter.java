/*
 * Binds PicBean images into the item_rv_life_photo cell shared with the life-photo list, loading
 * each picture from its URL with a default image and hiding the left spacer only on the first
 * cell.
 */
package com.brilenex.xhsq.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * Description : 我的图片列表adapter
 */
public class MinePicAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {
    public MinePicAdapter(List<PicBean> data) {
        super(R.layout.item_rv_life_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PicBean item, int position) {
        ImageView iv_life_photo = helper.getView(R.id.iv_life_photo);

        View v_left = helper.getView(R.id.v_left);
        // Visibility is set in both branches because a recycled cell can arrive in either state;
        // position 0 has no leading spacer.
        if (position == 0) {
            v_left.setVisibility(View.GONE);
        } else {
            v_left.setVisibility(View.VISIBLE);
        }
        ILFactoryUtil.getLoader().loadNet(iv_life_photo, item.getPic(), new ILoader.Options(R.drawable.ic_default_pic, R.drawable.ic_default_pic));
    }
}
