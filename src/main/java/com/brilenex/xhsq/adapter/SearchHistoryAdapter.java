/*
 * Shows each search-history string in an item_rv_history row and reports taps on the text to an
 * optional OnCustomListener as the view plus the row position. The listener is read at click time,
 * so setListener can be called before or after rows are bound.
 */
package com.brilenex.xhsq.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.brilenex.xhsq.R;
import com.brivabex.pbengineertool.views.listview.OnCustomListener;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private OnCustomListener listener;

    public SearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.item_rv_history, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item, final int position) {

        TextView tv_history = helper.getView(R.id.tv_history);
        tv_history.setText(item);
        // The position captured here is the one passed to convert when this row was bound.
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCustomerListener(view, position);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
