package com.brivabex.pbengineertool.views.recyclerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one item layout over a caller-owned list, with optional header and
 * footer views, item click listeners and a load-more row.
 * <p>
 * Rows are laid out as: header views, data items, footer views, load-more row. Positions given
 * to convert and to the click listeners are indexes into mData. The load-more row is shown while
 * a load-more listener is set, load-more is enabled and there is data; binding it while idle asks
 * the listener for the next page.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    // View types besides the data items (type 0); header i and footer i get their base plus i.
    private static final int HEADER_VIEW = 0x10000;
    /**
     * Each base leaves room for 0x10000 headers or footers before types collide with the next
     * base.
     */
    private static final int FOOTER_VIEW = 0x20000;
    private static final int LOAD_MORE_VIEW = 0x30000;

    // Load-more states: idle (next bind requests a page), waiting for the page, failed, no more.
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FAIL = 2;
    private static final int STATUS_END = 3;

    protected Context mContext;
    /**
     * The list belongs to the caller. Changes made to it outside addData need a matching notify
     * call.
     */
    protected List<T> mData;

    private final int mLayoutResId;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    /**
     * Enabled from the start, but the row only shows once a listener is set.
     */
    private boolean mLoadMoreEnable = true;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // A null list becomes an empty one. A given list is used by reference, not copied.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills the row of a data item; position is the item's index in mData.
     */
    protected abstract void convert(K helper, T item, int position);

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        // The new header is the last header, right before the first data item.
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // The new footer sits after all data and before the load-more row.
        notifyItemInserted(mHeaderViews.size() + mData.size() + mFooterViews.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * The listener is called on the RecyclerView's message queue, not during the bind itself, so it
     * may change the data right away.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int before = getLoadMoreViewCount();
        this.mRequestLoadMoreListener = listener;
        this.mRecyclerView = recyclerView;
        updateLoadMoreView(before);
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        updateLoadMoreView(before);
    }

    /**
     * Shows this list instead of the current one; the list is kept by reference.
     */
    public void setNewData(List<T> data) {
        // The load-more status is kept, so after loadMoreEnd the new list still shows the end
        // state.
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends the items to mData.
     */
    public void addData(List<T> newData) {
        int before = getLoadMoreViewCount();
        // Data rows start after the headers, so the insert position is shifted by their count.
        int start = mHeaderViews.size() + mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
        // The row appears once the list stops being empty.
        if (before == 0 && getLoadMoreViewCount() == 1) {
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /**
     * The requested page has arrived and more may follow: the row goes back to idle, so binding
     * it again requests the next page.
     */
    public void loadMoreComplete() {
        int before = getLoadMoreViewCount();
        mLoadMoreStatus = STATUS_DEFAULT;
        updateLoadMoreView(before);
    }

    /**
     * No more pages; the row says so.
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages; gone true hides the row instead of showing the no-more-data text.
     */
    public void loadMoreEnd(boolean gone) {
        int before = getLoadMoreViewCount();
        mLoadMoreStatus = STATUS_END;
        mLoadMoreEndGone = gone;
        updateLoadMoreView(before);
    }

    /**
     * The requested page failed; tapping the row requests it again.
     */
    public void loadMoreFail() {
        int before = getLoadMoreViewCount();
        mLoadMoreStatus = STATUS_FAIL;
        updateLoadMoreView(before);
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, 10 items, no footer and a visible load-more row give 12.
        return mHeaderViews.size() + mData.size() + mFooterViews.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return HEADER_VIEW + position;
        }
        position -= mHeaderViews.size();
        if (position < mData.size()) {
            return 0;
        }
        position -= mData.size();
        if (position < mFooterViews.size()) {
            return FOOTER_VIEW + position;
        }
        return LOAD_MORE_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before any view is made, because createLoadMoreView and convert read mContext.
        mContext = parent.getContext();
        View view;
        // LOAD_MORE_VIEW is also >= FOOTER_VIEW, so it must be tested first. Likewise, footers
        // must be tested before headers.
        if (viewType == LOAD_MORE_VIEW) {
            view = createLoadMoreView();
        } else if (viewType >= FOOTER_VIEW) {
            view = prepareExtraView(mFooterViews.get(viewType - FOOTER_VIEW));
        } else if (viewType >= HEADER_VIEW) {
            view = prepareExtraView(mHeaderViews.get(viewType - HEADER_VIEW));
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        K holder = createViewHolder(view);
        // Only data rows get click handling; headers, footers and the load-more row never do.
        if (viewType == 0) {
            bindItemClick(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            // Adapter position minus headers: with 2 headers, position 5 binds mData[3].
            int dataPosition = position - mHeaderViews.size();
            convert(holder, mData.get(dataPosition), dataPosition);
        } else if (viewType == LOAD_MORE_VIEW) {
            bindLoadMoreView((TextView) holder.itemView);
        }
    }

    /**
     * Every adapter of this app uses BaseViewHolder itself as K.
     */
    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        // With any other K the unchecked cast fails where the holder is used as K.
        return (K) new BaseViewHolder(view);
    }

    /**
     * Header and footer views are often inflated without a parent and so have no layout params;
     * they get the full width of the list.
     */
    private View prepareExtraView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not at bind, because rows shift when items are inserted or
                // removed.
                int position = holder.getAdapterPosition();
                // NO_POSITION while the row is being removed.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener gets the index in mData, not the adapter position.
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - mHeaderViews.size());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // A missing listener or a row that is being removed leaves the long click
                // unconsumed.
                return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position - mHeaderViews.size());
            }
        });
    }

    private TextView createLoadMoreView() {
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels, which is 36 px on a density 3.0 screen.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to idle and rebind, which requests the failed page again.
                if (mLoadMoreStatus == STATUS_FAIL) {
                    mLoadMoreStatus = STATUS_DEFAULT;
                    notifyItemChanged(getLoadMorePosition());
                }
            }
        });
        return view;
    }

    private void bindLoadMoreView(TextView view) {
        if (mLoadMoreStatus == STATUS_DEFAULT) {
            // The status becomes LOADING before posting, so rebinding the row while waiting
            // requests no second page.
            mLoadMoreStatus = STATUS_LOADING;
            // The listener field is read when the runnable runs, not at bind time.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
        // The idle state was just turned into LOADING above, so it falls to the loading text as
        // well.
        switch (mLoadMoreStatus) {
            case STATUS_FAIL:
                view.setText("加载失败，点击重试");
                break;
            case STATUS_END:
                view.setText("没有更多数据了");
                break;
            default:
                view.setText("正在加载...");
                break;
        }
    }

    private int getLoadMoreViewCount() {
        // An empty list has no row, so an empty first page never triggers a request.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        // loadMoreEnd(true) removes the row; loadMoreEnd(false) keeps it and shows the end text.
        if (mLoadMoreStatus == STATUS_END && mLoadMoreEndGone) {
            return 0;
        }
        return 1;
    }

    private int getLoadMorePosition() {
        // The row's position, after headers, data and footers. Valid only while the row is
        // counted.
        return mHeaderViews.size() + mData.size() + mFooterViews.size();
    }

    /**
     * Tells the RecyclerView whether the load-more row was added, removed or changed, given
     * whether it was shown before the state change.
     */
    private void updateLoadMoreView(int before) {
        // Callers take the count before changing state, so exactly one of insert, remove or change
        // is sent, or none when the row stays hidden.
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (before == 0 && after == 1) {
            notifyItemInserted(getLoadMorePosition());
        } else if (after == 1) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the item's index in the adapter's data.
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * Returns true if the long click was consumed.
         */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        /**
         * The status stays LOADING until loadMoreComplete, loadMoreEnd or loadMoreFail is called,
         * and no further request is made until then.
         */
        void onLoadMoreRequested();
    }
}
