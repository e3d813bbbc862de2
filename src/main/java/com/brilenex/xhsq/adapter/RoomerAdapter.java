/*
 * Binds each UserBean to one item_rv_roomer row, loading the avatar from the network and filling
 * the nickname, similarity, job and hometown text views. The base adapter calls convert per row,
 * so every view's content comes only from the item passed in.
 */
package com.brilenex.xhsq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class RoomerAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public RoomerAdapter(List<UserBean> data) {
        // The row layout is fixed here; the given list becomes the adapter's data.
        super(R.layout.item_rv_roomer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item, int position) {

        ImageView iv_photo = helper.getView(R.id.iv_photo);
        // The same default user drawable is passed as both Options arguments.
        ILFactoryUtil.getLoader().loadNet(iv_photo, item.getHeadimg(), new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getNickname());

        TextView tv_pipei = helper.getView(R.id.tv_pipei);
        // Similarity is placed between a fixed label and a percent sign, e.g. 85 shows as the
        // label then 85%.
        tv_pipei.setText("匹配度：" + item.getSimilarity() + "%");

        TextView tv_job = helper.getView(R.id.tv_job);
        tv_job.setText("职业：" + item.getJob());

        TextView tv_hometown = helper.getView(R.id.tv_hometown);
        // Province and city are concatenated with no separator between them.
        tv_hometown.setText("家乡：" + item.getProvince() + item.getCity());
    }
}
