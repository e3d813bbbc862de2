/*
 * Shows the signed-in user's orders as a paged list that PullView drives: page 1 is reloaded when
 * the fragment is first set up, when it becomes visible again and on every resume, and further
 * pages are requested when the user pulls up for more. Results go to pullView.refreshData or
 * pullView.loadMoreData, and request failures go to pullView.loadFail. The list is shared by
 * reference with the adapter and PullView, so all three see the same data. Tapping a row opens
 * OrderDetailActivity with that order's id.
 */
package com.brilenex.xhsq.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.OrderAdapter;
import com.brilenex.xhsq.base.BaseFragment;
import com.brilenex.xhsq.data.bean.OrderBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, PullView.OnTouchUpListener {
    private OrderAdapter mAdapter_order;
    /**
     * Owned jointly with the adapter and PullView, which hold this same object; it is cleared in
     * place, and assigning a new list would leave them showing the old one.
     */
    private ArrayList<OrderBean> mList_order = new ArrayList<>();
    /**
     * One-based number of the last page requested: reset to 1 by onRefresh, raised by onLoadMore
     * and lowered again when that load fails.
     */
    private int page = 1;

    private PullView pullView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public OrderFragment() {
        super(R.layout.frag_order);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a reload; hiding the fragment fetches nothing.
        if (!hidden) {
            onRefresh();
        }
    }

    public static OrderFragment newInstance(Object param) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless param implements Serializable; null passes the
        // cast.
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        tvTitle.setText("订单");

        mAdapter_order = new OrderAdapter(mList_order);

        mAdapter_order.setOnItemClickListener(this);
        // Passing this as the OnTouchUpListener is what lets PullView call onRefresh and
        // onLoadMore.
        pullView = new PullView(mActivity, view, mList_order,
                mAdapter_order, new LinearLayoutManager(mActivity), this);

        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mList_order, the same list the adapter displays; 1 is the request code
        // for the result.
        startActivityForResult(OrderDetailActivity.class, mList_order.get(position).getId(), 1);
    }

    //************************************下拉刷新上拉加载更多*********************************
    @Override
    public void onRefresh() {
        page = 1;
        // The list is emptied and the adapter notified before the request, so old rows vanish
        // right away rather than after the reply.
        mList_order.clear();
        mAdapter_order.notifyDataSetChanged();
        ProtocolBill.getInstance().getOrderList(page).subscribe(new NetObserver<ArrayList<OrderBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<OrderBean> orderBeen) {
                pullView.refreshData(orderBeen);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                pullView.loadFail();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and lowered again if it fails, so the next try
        // asks for the same page.
        page++;
        ProtocolBill.getInstance().getOrderList(page).subscribe(new NetObserver<ArrayList<OrderBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<OrderBean> orderBeen) {
                pullView.loadMoreData(orderBeen);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                page--;
                pullView.loadFail();
            }
        });
    }

    //***********************************************************************************
    @Override
    public void onResume() {
        super.onResume();
        // Because of this, returning from OrderDetailActivity reloads page 1.
        onRefresh();
    }
}
