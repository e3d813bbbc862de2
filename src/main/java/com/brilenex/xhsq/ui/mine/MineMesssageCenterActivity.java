/*
 * Shows a paged list of notification messages with pull-to-refresh and load-more. The activity is
 * PullView's OnTouchUpListener and supplies its onRefresh and onLoadMore; initViews calls
 * onRefresh once to load the first page. PullView receives the same list and adapter, so results
 * are handed to pullView.refreshData or loadMoreData instead of being added to the list here, and
 * any failure goes to loadFail. page holds the last page asked for.
 */
package com.brilenex.xhsq.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.MineMessageCenterAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.bean.NotifyMessageBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.MainActivity;
import com.brivabex.pbengineertool.views.recyclerview.PullView;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

public class MineMesssageCenterActivity extends BaseActivity
        implements PullView.OnTouchUpListener{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    public MineMesssageCenterActivity() {
        super(R.layout.act_titlte_refresh_list);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("消息中心");

        swipeLayout.setPadding(0,(int) getResources().getDimension(R.dimen.dim27),0,0);

        mAdapter_message = new MineMessageCenterAdapter(mList_message);
        // PullView is given the shared list, the adapter and this listener, so it is the one that
        // puts fetched messages into mList_message.
        pullView = new PullView(this,mList_message,mAdapter_message,this);

        // Loads page 1 when the screen opens.
        onRefresh();
    }

    @OnClick(R.id.iv_left)
    void back() {
        // A stack count of one means this activity is the only one on the application's stack, so
        // MainActivity is started first and back does not leave an empty task.
        if (BaseApplication.getInstance().getActivityManager().getStackNum() == 1){
            startActivity(MainActivity.class);
        }
        finish();
    }

    private MineMessageCenterAdapter mAdapter_message;

    private ArrayList<NotifyMessageBean> mList_message = new ArrayList<>();

    /**
     * One-based page index; onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int page = 1;

    private PullView pullView;

    @Override
    public void onRefresh() {
        page = 1;
        // The list is cleared and the adapter notified before the request, so old messages
        // disappear even if the refresh then fails.
        mList_message.clear();
        mAdapter_message.notifyDataSetChanged();
        ProtocolBill.getInstance().messageLst(page).subscribe(new NetObserver<ArrayList<NotifyMessageBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<NotifyMessageBean> notifyMessageBeen) {
                // A first-page result goes through refreshData, which differs from loadMoreData
                // used for later pages.
                pullView.refreshData(notifyMessageBeen);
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
        // The page is incremented before the request and rolled back on failure, so a retry
        // after an error asks for the same page.
        page ++;
        ProtocolBill.getInstance().messageLst(page).subscribe(new NetObserver<ArrayList<NotifyMessageBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<NotifyMessageBean> notifyMessageBeen) {
                pullView.loadMoreData(notifyMessageBeen);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                page--;
                pullView.loadFail();
            }
        });
    }

}
