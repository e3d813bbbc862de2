/*
 * Shows each FacilitiesBean as a row of item_rv_facilities_check with only its icon and name.
 * Unlike the edit adapter it never reads the select flag, so which rows appear depends only on the
 * list the caller passes in.
 */
package com.brilenex.xhsq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.FacilitiesBean;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * Description : 生活设施（查看）——only the facilities a house has, icon and name per row
 */
public class CheckFacilitiesAdapter extends BaseQuickAdapter<FacilitiesBean, BaseViewHolder> {

    public CheckFacilitiesAdapter(List<FacilitiesBean> data) {
        // The data list goes to the base adapter together with the row layout, and convert fills
        // one row per bean.
        super(R.layout.item_rv_facilities_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FacilitiesBean item, int position) {
        ImageView iv_facility = helper.getView(R.id.iv_facility);
        // getImageId must hold a drawable resource id, because it goes straight to
        // setImageResource.
        iv_facility.setImageResource(item.getImageId());

        TextView tv_facility = helper.getView(R.id.tv_facility);
        tv_facility.setText(item.getText());
    }
}
