/*
 * Binds each HouseBean in a house list to one item_rv_house_resource row: a network photo with a
 * default house drawable, the title, the monthly price, the match percentage, the address and a
 * distance converted from metres to kilometres. BaseQuickAdapter calls convert for each row it
 * binds, and every view here is set on each call.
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

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description : 找房间——首页房源列表adapter
 */
public class HouseResourceAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {
    /**
     * At least one integer digit and exactly one decimal, so 0 prints as "0.0" and 1234 m (1.234)
     * prints as "1.2".
     */
    DecimalFormat df1 = new DecimalFormat("#0.0");

    public HouseResourceAdapter(List<HouseBean> data) {
        super(R.layout.item_rv_house_resource, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item, int position) {
        ImageView iv_room_photo = helper.getView(R.id.iv_room_photo);
        // The same drawable fills both Options slots, so a loading picture and a missing one look
        // alike.
        ILFactoryUtil.getLoader().loadNet(iv_room_photo, item.getPic(), new ILoader.Options(R.drawable.ic_default_house_list, R.drawable.ic_default_house_list));

        TextView tv_room_name = helper.getView(R.id.tv_room_name);
        tv_room_name.setText(item.getTitle());

        TextView tv_room_money = helper.getView(R.id.tv_room_money);
        tv_room_money.setText("拼租金额：" + item.getMonthprice() + "/月");

        TextView tv_room_pipei = helper.getView(R.id.tv_room_pipei);
        tv_room_pipei.setText("匹配度：" + item.getSimilarity() + "%");

        TextView tv_room_location = helper.getView(R.id.tv_room_location);
        tv_room_location.setText(item.getAddress());

        TextView tv_distance = helper.getView(R.id.tv_distance);
        // Stays 0.0 when parsing fails, so the row shows "距离：0.0km" instead of failing; a null
        // distance throws NullPointerException, which the second catch takes.
        Double distance = 0.0;
        try {
            //数据库距离存的是m
            distance = Double.valueOf(item.getDistance()) / 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_distance.setText("距离：" + df1.format(distance) + "km");
    }
}
