/*
 * Binds each favourited HouseBean to an item_rv_collect row, showing the network photo with the
 * house-list default drawable, the title, the monthly price with its label and "/月" suffix, and
 * the address. Unlike the home-page house lists, it shows no distance and no match percentage.
 */
package com.brilenex.xhsq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * Description : 我的房源收藏列表
 */
public class MineCollectAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {
    public MineCollectAdapter(List<HouseBean> data) {
        super(R.layout.item_rv_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item, int position) {
        ImageView iv_room_photo = helper.getView(R.id.iv_room_photo);
        // The same default drawable fills both Options slots, so a picture that is still loading
        // and one that failed look the same.
        ILFactoryUtil.getLoader().loadNet(iv_room_photo, item.getPic(), new ILoader.Options(R.drawable.ic_default_house_list, R.drawable.ic_default_house_list));

        TextView tv_room_name = helper.getView(R.id.tv_room_name);
        tv_room_name.setText(item.getTitle());

        TextView tv_room_money = helper.getView(R.id.tv_room_money);
        tv_room_money.setText("拼租金额：" + item.getMonthprice() + "/月");

        TextView tv_room_location = helper.getView(R.id.tv_room_location);
        tv_room_location.setText(item.getAddress());
    }
}
