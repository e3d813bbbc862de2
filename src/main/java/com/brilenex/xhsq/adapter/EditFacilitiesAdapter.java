package com.brilenex.xhsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.data.bean.FacilitiesBean;
import com.brivabex.pbengineertool.views.listview.OnCustomListener;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * Description : 生活设施（编辑）——every facility with its on/off mark; a tap on a row is reported
 * through the OnCustomListener, which toggles the bean and refreshes the row.
 */
public class EditFacilitiesAdapter extends BaseQuickAdapter<FacilitiesBean, BaseViewHolder> {

    /**
     * Receives the tapped row view and its position. Stays null until setListener is called.
     */
    private OnCustomListener listener;

    public EditFacilitiesAdapter(List<FacilitiesBean> data) {
        super(R.layout.item_rv_facilities_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FacilitiesBean item, final int position) {
        ImageView iv_facility = helper.getView(R.id.iv_facility);
        iv_facility.setImageResource(item.getImageId());

        TextView tv_facility = helper.getView(R.id.tv_facility);
        tv_facility.setText(item.getText());

        // The mark and the row follow the bean on every bind, so a recycled row never keeps an old
        // state.
        ImageView iv_select = helper.getView(R.id.iv_select);
        iv_select.setSelected(item.isSelect());

        LinearLayout ll_facility = helper.getView(R.id.ll_facility);
        ll_facility.setSelected(item.isSelect());
        ll_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setListener has been called.
                if (listener != null) {
                    listener.onCustomerListener(view, position);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null makes taps do nothing again.
     */
    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
