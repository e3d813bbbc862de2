/*
 * Fills each item_rv_message_center row with a notification title and its creation date shortened
 * to the day. It also sets the divider's left margin according to whether the row is the last in
 * mData.
 */
package com.brilenex.xhsq.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.NotifyMessageBean;
import com.brilenex.xhsq.util.DateUtil;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * Description : 消息中心adapter
 */
public class MineMessageCenterAdapter extends BaseQuickAdapter<NotifyMessageBean, BaseViewHolder> {
    public MineMessageCenterAdapter(List<NotifyMessageBean> data) {
        super(R.layout.item_rv_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyMessageBean item, int position) {
        TextView tv_message = helper.getView(R.id.tv_message);
        TextView tv_time = helper.getView(R.id.tv_time);
        View v_divider = helper.getView(R.id.v_divider);

        tv_message.setText(item.getTitle());
        // Parses createDate with the full date-time pattern and reformats it as date only,
        // dropping the hours, minutes and seconds.
        tv_time.setText(DateUtil.format(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // The last row's divider runs full width and every other row's is indented by dim60. Both
        // branches set the margin because a recycled row may come from the other position, and the
        // cast requires v_divider's parent to be a LinearLayout.
        if (position == mData.size() - 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_divider.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            v_divider.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_divider.getLayoutParams();
            lp.setMargins((int) mContext.getResources().getDimension(R.dimen.dim60), 0, 0, 0);
            v_divider.setLayoutParams(lp);
        }
    }
}
