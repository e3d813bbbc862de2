/*
 * Searches for users near a stored location within a chosen radius and shows the results in a
 * pull-to-refresh list, while keeping a search history of at most six terms in shared preferences.
 * initViews loads the location, builds the history list and wires three search triggers: the
 * keyboard search key, a tap on a history entry and the radius dialog's confirm button. Each
 * trigger ends in onRefresh, which resets paging and asks for the first page. onLoadMore then
 * fetches later pages with the same location, radius and current box text. The page number, radius
 * and location are shared fields that both request methods read.
 */
package com.brilenex.xhsq.ui.home.search;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.RoomerAdapter;
import com.brilenex.xhsq.adapter.SearchHistoryAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.roomer.RoomerDetailActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.DeviceUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

public class DongSearchActivity extends BaseActivity implements PullView.OnTouchUpListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_select_radius)
    ImageView ivSelectRadius;

    /**
     * Result list that is shared by reference with the roomer adapter and the PullView, so it is
     * cleared in place rather than replaced.
     */
    private ArrayList<UserBean> mList_roomer = new ArrayList<>();
    private RoomerAdapter mAdapter_roomer;
    private PullView pullView;
    private SearchHistoryAdapter mAdapter_history;
    private Dialog radiusDialog;
    /**
     * One-based page of the current search; onRefresh resets it and onLoadMore moves it.
     */
    private int page = 1;
    private LocationModel locationModel;
    /**
     * Radius sent to the server, in metres as a string; the default matches the wheel's first
     * item, 2km, and the widest choice sets it to empty.
     */
    private String distance = "2000";
    private WheelView wv;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @Override
    protected void initViews() {
        // When no location is stored, a fixed fallback is built so that both request methods can
        // always read coordinates.
        locationModel = (LocationModel) SPUtil.getObjectFromShare(this, "key_location");
        if (locationModel == null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(30.3);
            locationModel.setLongitude(120.2);
            locationModel.setProvince("浙江省");
            locationModel.setCity("杭州市");
            locationModel.setArea("上城区");
        }

        // 添加历史搜索记录
        ArrayList<String> mList_history = (ArrayList<String>) SPUtil.getObjectFromShare(this, "key_history_dong");
        rvHistory.setVisibility(View.VISIBLE);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        mAdapter_history = new SearchHistoryAdapter(mList_history);
        View head = LayoutInflater.from(this).inflate(R.layout.head_rv_history, null);
        View foot = LayoutInflater.from(this).inflate(R.layout.foot_rv_history, null);
        TextView tv_clear = (TextView) foot.findViewById(R.id.tv_clear);
        // The clear link is shown only when there is history to clear.
        if (mList_history.size() == 0) {
            tv_clear.setVisibility(View.GONE);
        } else {
            tv_clear.setVisibility(View.VISIBLE);
        }
        // On confirmation the history list is emptied in place so the adapter holding it sees the
        // change, and the empty list is written back under the same key.
        tv_clear.setOnClickListener(v -> DialogUtil.getAlertDialog(DongSearchActivity.this, "", "是否清空记录?", "确定", "取消",
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    tv_clear.setVisibility(View.GONE);
                    mList_history.clear();
                    mAdapter_history.notifyDataSetChanged();
                    SPUtil.saveObjectToShare(DongSearchActivity.this, "key_history_dong", mList_history);
                }).show());
        mAdapter_history.addHeaderView(head);
        mAdapter_history.addFooterView(foot);
        // The tapped term is moved to the front of the stored history and put in the search box
        // before onRefresh, because onRefresh reads the query from the box.
        mAdapter_history.setListener((view, position) -> {
            saveToHistory(mList_history.get(position));
            etSearch.setText(mList_history.get(position));
            rvHistory.setVisibility(View.GONE);
            onRefresh();
        });
        rvHistory.setAdapter(mAdapter_history);
        // 软键盘搜索
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action starts a search. Returning false leaves the event unconsumed,
            // so the editor's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                rvHistory.setVisibility(View.GONE);
                saveToHistory(etSearch.getText().toString());
                DeviceUtil.hideKeyboard(DongSearchActivity.this, etSearch);
                onRefresh();
            }
            return false;
        });

        // 租友列表
        mAdapter_roomer = new RoomerAdapter(mList_roomer);
        mAdapter_roomer.setOnItemClickListener(this);
        // This activity is passed in as the listener, so onRefresh and onLoadMore are its
        // callbacks for pull and load-more.
        pullView = new PullView(this, mList_roomer, mAdapter_roomer, this);
    }

    public DongSearchActivity() {
        super(R.layout.act_house_search);
    }

    @OnClick(R.id.ll_select_radius)
    void selectRadius() {
        showRadiusDialog();
    }

    @OnClick(R.id.tv_cancel)
    void back() {
        finish();
    }

    /**
     * Blank text is ignored. An existing term is moved to the front, and otherwise the sixth entry
     * is dropped first. For example, [a,b,c,d,e,f] plus g becomes [g,a,b,c,d,e], and [a,b,c] plus
     * b becomes [b,a,c].
     */
    private void saveToHistory(String text) {
        if (!TextUtils.isEmpty(text)) {
            ArrayList<String> mList_history = (ArrayList<String>) SPUtil.getObjectFromShare(DongSearchActivity.this, "key_history_dong");
            if (mList_history.indexOf(text) != -1) {
                mList_history.remove(mList_history.indexOf(text));
            } else {
                if (mList_history.size() == 6) mList_history.remove(5);
            }
            mList_history.add(0, text);
            SPUtil.saveObjectToShare(DongSearchActivity.this, "key_history_dong", mList_history);
        }
    }

    private void showRadiusDialog() {
        // The dialog and wheel are built once on first use and then reused, so the last chosen
        // wheel position stays when the dialog is reopened.
        if (radiusDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            radiusDialog = DialogUtil.getDialog(this, view);
            wv = (WheelView) view.findViewById(R.id.wv);
            ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("2km");
            options2Items_01.add("5km");
            options2Items_01.add("10km");
            options2Items_01.add("10km以上");
            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> radiusDialog.dismiss());
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(v -> {
                // Submit acts only once the wheel reports it has stopped; the selection listener
                // below sets that flag. Otherwise a click leaves the dialog open and changes
                // nothing.
                if (wv.isStop()) {
                    rvHistory.setVisibility(View.GONE);
                    radiusDialog.dismiss();
                    // The label at the wheel's current index is mapped to metres, for example
                    // "5km" to "5000". The last label, "over 10km", maps to an empty radius.
                    switch (options2Items_01.get(wv.getCurrentItem())) {
                        case "2km":
                            distance = "2000";
                            break;
                        case "5km":
                            distance = "5000";
                            break;
                        case "10km":
                            distance = "10000";
                            break;
                        case "10km以上":
                            distance = "";
                            break;
                    }
                    onRefresh();
                }
            });
            wv.setAdapter(new ArrayWheelAdapter<>(options2Items_01));
            wv.setCyclic(false);
            wv.setOnItemSelectedListener(index -> wv.setIsStop(true));
            wv.setCurrentItem(0);
        }
        radiusDialog.show();
    }

    @Override
    public void onRefresh() {
        // Paging restarts at 1, and the old results are cleared and redrawn before the request so
        // they do not stay on screen while it is in flight.
        page = 1;
        mList_roomer.clear();
        mAdapter_roomer.notifyDataSetChanged();
        // Longitude goes before latitude, both as strings, followed by the radius, the raw box
        // text (which may be empty) and the page.
        ProtocolBill.getInstance().getSearchUserList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(),
                distance, etSearch.getText().toString(), page)
                .subscribe(new NetObserver<ArrayList<UserBean>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<UserBean> userBeen) {
                        pullView.refreshData(userBeen);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The base observer's error handling runs first, then the pull view is
                        // told the load failed.
                        super.onError(e);
                        pullView.loadFail();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; after a failure it is rolled back, so the
        // next load-more asks for the same page.
        page++;
        // The query is read from the box at call time, so text typed since the last search is used
        // for this page too.
        ProtocolBill.getInstance().getSearchUserList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(),
                distance, etSearch.getText().toString(), page)
                .subscribe(new NetObserver<ArrayList<UserBean>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<UserBean> userBeen) {
                        pullView.loadMoreData(userBeen);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        page--;
                        pullView.loadFail();
                    }
                });
    }

    // 跳转租友详情
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row's position indexes the shared result list, and that user's id is passed
        // to the detail screen.
        startActivity(RoomerDetailActivity.class, mList_roomer.get(position).getId());
    }
}
