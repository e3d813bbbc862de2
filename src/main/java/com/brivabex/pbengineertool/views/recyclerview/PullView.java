/*
 * Wires a SwipeRefreshLayout and a RecyclerView, found in an Activity or a given root view, to a
 * BaseQuickAdapter for pull-to-refresh and paged load-more. The caller gets onRefresh or
 * onLoadMore through OnTouchUpListener, fetches a page, then reports back through refreshData,
 * loadMoreData or loadFail. The two exclude each other: a refresh turns load-more off until
 * refreshData or loadFail turns it on again. A load-more request disables the swipe until
 * loadMoreData enables it again. A page shorter than pageSize ends paging.
 */
package com.brivabex.pbengineertool.views.recyclerview;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivabex.pbengineertool.R;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PullView implements BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_common;
    /**
     * The constructor replaces this with the caller's list, so refreshData empties and refills
     * that same list.
     */
    private ArrayList mList = new ArrayList();
    private Activity mActivity;
    private RecyclerView.LayoutManager layoutManager;
    private BaseQuickAdapter adapter;
    /**
     * With 10, a page of 7 items ends load-more, while a page of 10 keeps it going.
     */
    private int pageSize = 10;
    /**
     * When false, loadMoreData leaves the swipe disabled after a load-more.
     */
    private boolean isRefresh = true;
    /**
     * When false, load-more stays off once a refresh has turned it off.
     */
    private boolean isCanLoad = true;
    /**
     * Passed to loadMoreEnd only for short pages; an empty page calls loadMoreEnd() without it.
     */
    private boolean isNotShowEnd = false;
    private OnTouchUpListener onTouchUpListener;

    public PullView(Activity mActivity, ArrayList mData, BaseQuickAdapter adapter, OnTouchUpListener onTouchUpListener) {
        // The shorter constructors use the ids swipe_layout and rv_common and a
        // LinearLayoutManager.
        this(mActivity, null, R.id.swipe_layout, R.id.rv_common, mData, null, adapter, null, null, onTouchUpListener);
    }

    public PullView(Activity mActivity, View view, ArrayList mData, BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager, OnTouchUpListener onTouchUpListener) {
        this(mActivity, view, R.id.swipe_layout, R.id.rv_common, mData, layoutManager, adapter, null, null, onTouchUpListener);
    }

    //有头无脚view，fm使用
    public PullView(Activity mActivity, View view, ArrayList mData, BaseQuickAdapter adapter, View headView, OnTouchUpListener onTouchUpListener) {
        this(mActivity, view, R.id.swipe_layout, R.id.rv_common, mData, null, adapter, headView, null, onTouchUpListener);
    }

    //有头无脚view，Activity使用
    public PullView(Activity mActivity, ArrayList mData, BaseQuickAdapter adapter, View headView, OnTouchUpListener onTouchUpListener) {
        this(mActivity, null, R.id.swipe_layout, R.id.rv_common, mData, null, adapter, headView, null, onTouchUpListener);
    }

    public PullView(Activity mActivity, View view, int swipeLayoutId, int viewId , ArrayList mData, RecyclerView.LayoutManager layoutManager,
                    BaseQuickAdapter adapter, View headView, View footerView, OnTouchUpListener onTouchUpListener) {
        // A null view searches the Activity; a non-null view limits the search to that view's
        // tree.
        if (view == null) {
            swipe_layout = (SwipeRefreshLayout) mActivity.findViewById(swipeLayoutId);
            rv_common = (RecyclerView) mActivity.findViewById(viewId);
        } else {
            swipe_layout = (SwipeRefreshLayout) view.findViewById(swipeLayoutId);
            rv_common = (RecyclerView) view.findViewById(viewId);
        }
        this.mActivity = mActivity;
        if (layoutManager != null){
            this.layoutManager = layoutManager;
        }else {
            this.layoutManager = new LinearLayoutManager(this.mActivity);
        }
        this.mList = mData;
        this.onTouchUpListener = onTouchUpListener;
        this.adapter = adapter;
        // setAdapter needs rv_common and layoutManager already set, so it must come after the
        // lookups above.
        setAdapter(headView, footerView);
        initEvent();
    }

    /**
     * 设置适配器
     */
    public void setAdapter(View headView, View footerView) {
        rv_common.setLayoutManager(layoutManager);
        if (headView != null) {
            adapter.addHeaderView(headView);
        }
        if (footerView != null) {
            adapter.addFooterView(footerView);
        }
        rv_common.setAdapter(adapter);

        // Binding to rv_common lets the adapter call onLoadMoreRequested when the list scrolls to
        // its end.
        adapter.setOnLoadMoreListener(this, rv_common);
    }

    /**
     * 监听事件
     */
    private void initEvent() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener, load-more stays on and the spinner runs until refreshData or
                // loadFail is called.
                if (onTouchUpListener != null) {
                    adapter.setEnableLoadMore(false);
                    onTouchUpListener.onRefresh();
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData(List mData) {
        mList.clear();
        if (mData != null && mData.size() != 0) {
            mList.addAll(mData);
            adapter.setNewData(mList);
            // A full page means more may follow, so loading only completes; a short page ends it.
            if (mData.size() < pageSize) {
                adapter.loadMoreEnd(isNotShowEnd);
            } else {
                adapter.loadMoreComplete();
            }

        } else {
            // A null or empty result leaves the list empty, ends load-more and redraws the
            // adapter.
            adapter.loadMoreEnd();
            adapter.notifyDataSetChanged();
        }
        // Stops the spinner in both branches.
        this.swipe_layout.setRefreshing(false);
        if (isCanLoad) {
            adapter.setEnableLoadMore(true);
        }
    }

    /**
     * 加载更多
     */
    public void loadMoreData(List mData) {
        if (mData != null && mData.size() != 0) {
            adapter.addData(mData);
            if (mData.size() < pageSize) {
                adapter.loadMoreEnd(isNotShowEnd);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            adapter.loadMoreEnd();
        }
        // Enables the swipe again, which onLoadMoreRequested disabled.
        if (isRefresh) {
            swipe_layout.setEnabled(true);
        }

    }

    /**
     * 加载失败
     */
    public void loadFail() {
        System.out.println("fail");
        swipe_layout.setRefreshing(false);
        // Leaves pull-to-refresh as it was, so after a failed load-more the swipe stays disabled
        // until loadMoreData runs. Load-more, switched off by a refresh, comes back as in refreshData.
        adapter.loadMoreFail();
        if (isCanLoad) {
            adapter.setEnableLoadMore(true);
        }
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setCanLoad(boolean canLoad) {
        isCanLoad = canLoad;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public interface OnTouchUpListener {
        void onRefresh();

        void onLoadMore();
    }

    @Override
    public void onLoadMoreRequested() {
        // Disabling the swipe stops a refresh from starting while a page is loading.
        swipe_layout.setEnabled(false);
        if (onTouchUpListener != null) {
            onTouchUpListener.onLoadMore();
        }
    }

    public SwipeRefreshLayout getSwipe_layout() {
        return swipe_layout;
    }

    public RecyclerView getRv_common() {
        return rv_common;
    }

    /**
     * The flag goes unchanged to loadMoreEnd for short pages.
     */
    public void setShowEnd(boolean isNotShowEnd){
        this.isNotShowEnd = isNotShowEnd;
    }
}
