/*
 * Base list adapter over an ArrayList that can replace one item and redraw only its row.
 * updateItemData asks the subclass for the item's index through getUpdateItem, stores the item
 * there and posts the index to a Handler. The handler compares the index with the first visible
 * position of the attached ListView or GridView and calls upDateList, which subclasses override to
 * redraw that row.
 */
package com.brivabex.pbengineertool.views.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<T> mList;
    protected LayoutInflater mInflater;
    protected OnCustomListener listener;
    protected ListView mListView;
    protected GridView mGridView;

    public BaseListAdapter(Context context, ArrayList<T> list) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before its data exists.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    public ArrayList<T> getData() {
        return mList;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    public void setmListView(ListView view) {
        mListView = view;
    }

    public void updateItemData(T user) {
        int ids;
        Message msg = Message.obtain();
        ids = getUpdateItem(user);
        // -1 means not found, and then nothing is changed or posted; the base getUpdateItem always
        // returns -1, so updates only happen in subclasses that override it.
        if (ids != -1) {
            msg.arg1 = ids;
            mList.set(ids, user);
            // The handler is bound to the looper of the thread that built the adapter, so
            // updateItem runs on that thread whatever thread calls this.
            han.sendMessage(msg);
        }
    }

    protected int getUpdateItem(T user) {
        return -1;
    }

    @SuppressLint("HandlerLeak")
    private Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateItem(msg.arg1);
        }
    };

    protected void upDateList(int currentPostion, int firstPostion) {
    }

    private void updateItem(int currentPostion) {
        // 通过第一个可见的位置-某item位置
        // 如果item已经移出页面不可见范围，firstPostion则是item的所属位置，
        // currentPostion > firstPostion为true,
        // 如果item还在当前页面的显示范围内，则firstPostion一般是当前列表的第一个item位置0
        // 暂时定位数字-1，后期有待优化
        int firstPostion = -1;
        // Only mListView has a setter here; mGridView is protected for subclasses to assign. With
        // neither set, the update is dropped.
        if (mListView != null || mGridView != null) {
            if (mListView != null) {
                firstPostion = mListView.getFirstVisiblePosition();
            } else if (mGridView != null) {
                firstPostion = mGridView.getFirstVisiblePosition();
            }
            Log.i("first", firstPostion + "");
            if (firstPostion != -1) {
                // With first visible position 5, index 8 gives upDateList(8, 5), while index 3 is
                // skipped as it lies above the visible rows.
                if (currentPostion >= firstPostion) {
                    upDateList(currentPostion, firstPostion);
                }
            }

        }

    }

}
