/*
 * Fills a horizontal list of recommended houses from the list given to the constructor, one
 * HouseBean per row. Each row loads a cover picture over the network, shows the title, and shows
 * the monthly price inside a fixed Chinese label.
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
 * Description : 房间详情——房源推荐 (horizontal list: cover, title and price)
 */
public class HouseDetailJingPingAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    public HouseDetailJingPingAdapter(List<HouseBean> data) {
        super(R.layout.item_rv_house_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item, int position) {
        ImageView iv_room_photo = helper.getView(R.id.iv_room_photo);
        // The cover address comes from getPic. ic_default_house_list fills both Options slots, so
        // the row never falls back to any other default picture.
        ILFactoryUtil.getLoader().loadNet(iv_room_photo, item.getPic(), new ILoader.Options(R.drawable.ic_default_house_list, R.drawable.ic_default_house_list));

        TextView tv_room_name = helper.getView(R.id.tv_room_name);
        tv_room_name.setText(item.getTitle());

        TextView tv_room_money = helper.getView(R.id.tv_room_money);
        // monthprice is concatenated as it stands: "1200" shows as 拼租金额：1200/月, and a null price
        // shows as 拼租金额：null/月.
        tv_room_money.setText("拼租金额：" + item.getMonthprice() + "/月");
    }
}
