/*
 * Binds HouseBean items to the same item_rv_house_resource row as the general house list, filling
 * the photo, title, monthly price, address and kilometre distance, but hiding the match-percentage
 * view. Each convert call sets every view it touches, so a recycled row shows only the current
 * item.
 */
package com.brilenex.xhsq.adapter;

import android.view.View;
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
 * Description : 找房间——首页精品房源列表adapter
 */
public class JingHouseResourceAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    /**
     * One decimal with a leading zero kept, so 2500 m (2.5) prints as "2.5" and 0 prints as "0.0".
     */
    DecimalFormat df1 = new DecimalFormat("#0.0");


    public JingHouseResourceAdapter(List<HouseBean> data) {
        super(R.layout.item_rv_house_resource, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item, int position) {
        ImageView iv_room_photo = helper.getView(R.id.iv_room_photo);
        ILFactoryUtil.getLoader().loadNet(iv_room_photo, item.getPic(), new ILoader.Options(R.drawable.ic_default_house_list, R.drawable.ic_default_house_list));

        TextView tv_room_name = helper.getView(R.id.tv_room_name);
        tv_room_name.setText(item.getTitle());

        TextView tv_room_money = helper.getView(R.id.tv_room_money);
        tv_room_money.setText("拼租金额：" + item.getMonthprice() + "/月");

        TextView tv_room_pipei = helper.getView(R.id.tv_room_pipei);
        // GONE rather than INVISIBLE, so the shared layout closes up the space the match text
        // would take in the other list.
        tv_room_pipei.setVisibility(View.GONE);

        TextView tv_room_location = helper.getView(R.id.tv_room_location);
        tv_room_location.setText(item.getAddress());

        TextView tv_distance = helper.getView(R.id.tv_distance);
        // Defaults to 0.0 so an unparsable or null distance is shown as "0.0km"; a null value
        // raises NullPointerException, which the general catch handles.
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
