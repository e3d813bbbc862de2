/*
 * Binds RoomerPicBean photos into item_rv_life_photo cells, loading each photo from its URL with a
 * default picture and hiding the left spacer only on the first cell.
 */
package com.brilenex.xhsq.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.RoomerPicBean;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * Description : 我的生活照列表
 */
public class MineLifePhotoAdapter extends BaseQuickAdapter<RoomerPicBean, BaseViewHolder> {
    public MineLifePhotoAdapter(List<RoomerPicBean> data) {
        super(R.layout.item_rv_life_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomerPicBean item, int position) {
        ImageView iv_life_photo = helper.getView(R.id.iv_life_photo);

        View v_left = helper.getView(R.id.v_left);
        // Both branches set the visibility because a recycled cell may carry the other state; only
        // position 0 has no leading spacer.
        if (position == 0) {
            v_left.setVisibility(View.GONE);
        } else {
            v_left.setVisibility(View.VISIBLE);
        }
        // ic_default_pic fills both Options slots, so an empty or failed photo shows the same
        // default image.
        ILFactoryUtil.getLoader().loadNet(iv_life_photo, item.getPhoto(), new ILoader.Options(R.drawable.ic_default_pic, R.drawable.ic_default_pic));
    }
}
