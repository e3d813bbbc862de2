/*
 * Fills each item_rv_order row with the order number, house name and deposit, each with its label,
 * and translates the order's string status code into a Chinese status label.
 */
package com.brilenex.xhsq.adapter;

import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.OrderBean;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * Description : 订单列表adapter
 */
public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    public OrderAdapter(List<OrderBean> data) {
        super(R.layout.item_rv_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item, int position) {
        TextView tv_order_code = helper.getView(R.id.tv_order_code);
        tv_order_code.setText("订单编号：" + item.getNo());

        TextView tv_order_name = helper.getView(R.id.tv_order_name);
        tv_order_name.setText(item.getHousename());

        TextView tv_order_ya_money = helper.getView(R.id.tv_order_ya_money);
        tv_order_ya_money.setText("高低铺押金：" + item.getDepprice() + "元");

        TextView tv_order_status = helper.getView(R.id.tv_order_status);
        // Starts empty so that a status code not listed below prints as the bare "状态：" prefix.
        String status = "";

        // A switch on a String calls hashCode on it, so a null status throws NullPointerException;
        // unlisted codes such as "30" match no case and leave status empty.
        switch (item.getStatus()) {
            case "0":
                status = "确认对方请求";
                break;
            case "10":
                status = "等待对方确认";
                break;
            case "20":
                status = "等待安装";
                break;
            case "40":
                status = "租赁中";
                break;
            case "80":
                status = "订单结束";
                break;
            case "90":
                status = "已取消";
                break;
        }
        tv_order_status.setText("状态：" + status);
    }
}
