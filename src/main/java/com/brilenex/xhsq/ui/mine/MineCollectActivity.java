/*
 * Shows the user's collected houses as a pull-to-refresh list that is fetched page by page from
 * ProtocolBill.getCollectHouseList. PullView holds the shared list and adapter, and it calls back
 * onRefresh and onLoadMore. Tapping a row opens HouseDetailActivity with that house's id. A long
 * press stores the row index and offers a one-item dialog, which sends doCollectHouse with "2" and
 * then reloads from page 1. mList_collect is shared by the adapter, PullView and every click
 * handler, so the row indexes they receive point into it.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.MineCollectAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.house.HouseDetailActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineCollectActivity extends BaseActivity implements PullView.OnTouchUpListener
        , BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;

    /**
     * Backing list shared by the adapter and PullView; the positions passed to the click callbacks
     * index straight into it.
     */
    private ArrayList<HouseBean> mList_collect = new ArrayList<>();
    private MineCollectAdapter mAdapter_collect;
    private PullView pullView;
    /**
     * One-based number of the last page requested; onRefresh resets it to 1 and onLoadMore moves
     * it.
     */
    private int page = 1;
    /**
     * Index of the last long-pressed row, read later by the dialog callback; it is -1 until the
     * first long press.
     */
    private int position = -1;
    /**
     * Progress dialog built once in initViews and shown only while the removal request is running.
     */
    private Dialog cancelDialog;

    public MineCollectActivity() {
        super(R.layout.act_titlte_refresh_list);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("收藏");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vDivider.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates, so 2.75 becomes a height
        // of 2.
        lp.height = (int) getResources().getDimension(R.dimen.dim3);
        vDivider.setLayoutParams(lp);
        vDivider.setBackgroundColor(Color.parseColor("#e8e8e8"));
        cancelDialog = DialogUtil.getProgressDialog(this, "正在取消收藏...");

        mAdapter_collect = new MineCollectAdapter(mList_collect);
        mAdapter_collect.setOnItemClickListener(this);
        mAdapter_collect.setOnItemLongClickListener(this);
        // PullView is created only after the adapter has its listeners, and it receives this
        // activity for its refresh and load-more callbacks.
        pullView = new PullView(this, mList_collect, mAdapter_collect, this);

        // The first page is loaded as soon as the views are bound.
        onRefresh();
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Emptying and redrawing before the request starts keeps stale rows from being shown or
        // clicked while page 1 loads.
        mList_collect.clear();
        mAdapter_collect.notifyDataSetChanged();
        ProtocolBill.getInstance().getCollectHouseList(page).subscribe(new NetObserver<ArrayList<HouseBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<HouseBean> houseBeen) {
                pullView.refreshData(houseBeen);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // super.onError keeps NetObserver's common error handling before PullView is told
                // that the load failed.
                super.onError(e);
                pullView.loadFail();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and lowered when the request fails, so a retry
        // after a failure asks for the page that failed.
        page++;
        ProtocolBill.getInstance().getCollectHouseList(page).subscribe(new NetObserver<ArrayList<HouseBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<HouseBean> houseBeen) {
                pullView.loadMoreData(houseBeen);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                page--;
                pullView.loadFail();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Map<String, String> map = new HashMap<>();
        // The adapter position indexes mList_collect directly, and the detail screen receives the
        // house id under the key "id".
        map.put("id", mList_collect.get(position).getId());

        startActivity(HouseDetailActivity.class, map);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored in the field because the dialog callback runs after this method has returned.
        this.position = position;
        showDialog();

        // Returning true reports the long press as handled, so no item click follows it.
        return true;
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] mItems = {"删除"};

        builder.setItems(mItems, (dialog, which) -> {
            // which is the index into mItems, and only index 0 exists.
            switch (which) {
                case 0:
                    //取消收藏
                    cancelDialog.show();
                    // Reads the position field at the moment the item is chosen and sends that
                    // house id with "2", the value this screen uses to cancel a collection.
                    ProtocolBill.getInstance().doCollectHouse(mList_collect.get(position).getId(), "2").subscribe(new NetObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            showToast("取消收藏成功");
                            cancelDialog.dismiss();
                            // Reloading from page 1 instead of removing one row keeps the list and
                            // the page counter in step with the server.
                            onRefresh();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            // On failure the list is left as it is, and only the progress dialog
                            // closes.
                            cancelDialog.dismiss();
                        }
                    });
                    break;
            }
        }).create().show();
    }
}
