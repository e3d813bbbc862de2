/*
 * Shows membership plans as item_rv_member rows with name, price and duration text, picking the
 * row background by list position rather than by plan data.
 */
package com.brilenex.xhsq.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.MemberBean;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class SelectMemberAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {


    public SelectMemberAdapter(@Nullable List<MemberBean> data) {
        super(R.layout.item_rv_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBean item, int position) {

        LinearLayout ll_member_bg = helper.getView(R.id.ll_member_bg);
        // Only the first two rows get their own backgrounds; every row from index 2 on shares
        // bg_member_3, so a four-item list shows backgrounds 1, 2, 3, 3.
        if (position == 0) {
            ll_member_bg.setBackgroundResource(R.drawable.bg_member_1);
        } else if (position == 1) {
            ll_member_bg.setBackgroundResource(R.drawable.bg_member_2);
        } else {
            ll_member_bg.setBackgroundResource(R.drawable.bg_member_3);
        }

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        TextView tv_price = helper.getView(R.id.tv_price);
        // The price is shown after a yuan sign with no formatting, so it appears exactly as
        // getPrice returns it.
        tv_price.setText("￥" + item.getPrice());

        TextView tv_day = helper.getView(R.id.tv_day);
        // The day count is placed inside a fixed phrase.
        tv_day.setText("享用小盒高低铺" + item.getDays() + "天");

    }
}
