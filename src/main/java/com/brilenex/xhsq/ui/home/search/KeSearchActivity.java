/*
 * Searches house listings near a stored location by keyword and radius, and keeps a short saved
 * history of recent keywords. A search from the keyboard, a tap on a history entry or a new radius
 * each hides the history list and calls onRefresh, which starts again from page 1. PullView then
 * calls back into onLoadMore for further pages. Every request is built from the current text of
 * etSearch, the distance field and the coordinates in locationModel, so those must be set before a
 * refresh starts. Tapping a result opens the detail screen with that house's id.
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
import com.brilenex.xhsq.adapter.HouseResourceAdapter;
import com.brilenex.xhsq.adapter.SearchHistoryAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.house.HouseDetailActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.DeviceUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeSearchActivity extends BaseActivity implements PullView.OnTouchUpListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.iv_select_radius)
    ImageView ivSelectRadius;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private PullView pullView;
    private SearchHistoryAdapter mAdapter_history;
    private HouseResourceAdapter mAdapter_house;
    private Dialog radiusDialog;
    private WheelView wv;
    private ArrayList<HouseBean> mList_house;
    /**
     * Page number of the next request; it is reset to 1 by onRefresh and moved up and down by
     * onLoadMore.
     */
    private int page;
    /**
     * Radius in metres, sent as a string; the constructor's "2000" matches the first wheel option,
     * "2km".
     */
    private String distance;
    private LocationModel locationModel;

    public KeSearchActivity() {
        super(R.layout.act_house_search);
        mList_house = new ArrayList<>();
        distance = "2000";
        page = 1;
    }

    @Override
    protected void initViews() {

        // 本地记录
        locationModel = (LocationModel) SPUtil.getObjectFromShare(this, "key_location");
        // No saved location yet, so fixed fallback coordinates and region names are used so that a
        // request can still be built.
        if(locationModel==null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(30.3);
            locationModel.setLongitude(120.2);
            locationModel.setProvince("浙江省");
            locationModel.setCity("杭州市");
            locationModel.setArea("上城区");
        }

        // This list is captured by the clear button and the history item listener below, so both
        // work on the same object the adapter shows.
        final ArrayList<String> mList_history = (ArrayList<String>) SPUtil.getObjectFromShare(this, "key_history_ke");
        rvHistory.setVisibility(View.VISIBLE);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        mAdapter_history = new SearchHistoryAdapter(mList_history);

        View head = LayoutInflater.from(this).inflate(R.layout.head_rv_history, null);
        View foot = LayoutInflater.from(this).inflate(R.layout.foot_rv_history, null);

        final TextView tv_clear = (TextView) foot.findViewById(R.id.tv_clear);

        // The clear button is shown only when there is history to clear.
        if (mList_history.size() == 0) {
            tv_clear.setVisibility(View.GONE);
        } else {
            tv_clear.setVisibility(View.VISIBLE);
        }

        tv_clear.setOnClickListener(view -> {
            DialogUtil.getAlertDialog(this, "", "是否清空记录?", "确定", "取消", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                tv_clear.setVisibility(View.GONE);
                // Clearing the list in place keeps the adapter pointing at the same object, and
                // the emptied list is then written back under the same key.
                mList_history.clear();
                mAdapter_history.notifyDataSetChanged();
                SPUtil.saveObjectToShare(this, "key_history_ke", mList_history);
            }).show();
        });
        mAdapter_history.addHeaderView(head);
        mAdapter_history.addFooterView(foot);

        // setText must come before onRefresh, because onRefresh reads the keyword from etSearch.
        mAdapter_history.setListener((view, position) -> {
            saveToHistory(mList_history.get(position));
            etSearch.setText(mList_history.get(position));
            rvHistory.setVisibility(View.GONE);
            onRefresh();
        });
        rvHistory.setAdapter(mAdapter_history);

        // Only the IME search action starts a search; returning false leaves the event unconsumed
        // for other handlers.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                rvHistory.setVisibility(View.GONE);
                saveToHistory(etSearch.getText().toString());
                DeviceUtil.hideKeyboard(this, etSearch);

                onRefresh();
            }
            return false;
        });

        // mList_house is shared by this adapter, PullView and onItemClick, so all three see the
        // same rows.
        mAdapter_house = new HouseResourceAdapter(mList_house);
        mAdapter_house.setOnItemClickListener(this);

        // Passing this as the listener routes PullView's refresh and load-more gestures to
        // onRefresh and onLoadMore.
        pullView = new PullView(this, mList_house, mAdapter_house, this);
    }

    @OnClick(R.id.iv_select_radius)
    void selectRadius() {
        showRadiusDialog();
    }

    @OnClick(R.id.tv_cancel)
    void back() {
        finish();
    }

    /**
     * 保存搜索记录到SP
     */
    private void saveToHistory(String text) {
        // Empty keywords are never stored.
        if (TextUtils.isEmpty(text)) return;

        ArrayList<String> mList_history = (ArrayList<String>) SPUtil.getObjectFromShare(this, "key_history_ke");

        // An existing keyword is moved to the front instead of being duplicated. A new one evicts
        // the oldest entry when six are stored, so the list holds at most six. For example, saving
        // "g" into [a,b,c,d,e,f] gives [g,a,b,c,d,e], while saving "c" gives [c,a,b,d,e,f].
        if (mList_history.indexOf(text) != -1) {
            mList_history.remove(mList_history.indexOf(text));
        } else {
            if (mList_history.size() == 6) {
                mList_history.remove(5);
            }
        }
        mList_history.add(0, text);
        SPUtil.saveObjectToShare(this, "key_history_ke", mList_history);
    }

    /**
     * 展示选择半径的弹窗
     */
    private void showRadiusDialog() {
        // The dialog and its wheel are built on the first call only and reused afterwards, so the
        // wheel keeps its last position.
        if (radiusDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            radiusDialog = DialogUtil.getDialog(this, view);

            wv = (WheelView) view.findViewById(R.id.wv);

            final ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("2km");
            options2Items_01.add("5km");
            options2Items_01.add("10km");
            options2Items_01.add("10km以上");

            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> radiusDialog.dismiss());
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(v -> {
                // Submit takes effect only once isStop reports true, which the item-selected
                // listener sets after the wheel settles. Otherwise the tap is ignored and the
                // dialog stays open.
                if (wv.isStop()) {
                    rvHistory.setVisibility(View.GONE);
                    radiusDialog.dismiss();
                    // The chosen label is mapped back to a radius in metres. For example, item
                    // index 1 is "5km", which gives "5000".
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

            wv.setAdapter(new ArrayWheelAdapter(options2Items_01));
            wv.setCyclic(false);
            wv.setOnItemSelectedListener(index -> {
                wv.setIsStop(true);
            });
            wv.setCurrentItem(0);
        }
        radiusDialog.show();
    }


    /********************************************************************************
     *                              以下为列表的操作
     *********************************************************************************/

    @Override
    public void onRefresh() {
        // Resetting the page and clearing the shared list first means the results of the new query
        // replace the old rows instead of being appended to them.
        page = 1;
        mList_house.clear();
        mAdapter_house.notifyDataSetChanged();

        // Longitude is passed before latitude, and both are turned into strings by concatenating
        // them with an empty string.
        ProtocolBill.getInstance().getSearchHouseList(locationModel.getLongitude() + "", locationModel.getLatitude() + "", distance,
                etSearch.getText().toString(), page)
                .subscribe(new NetObserver<ArrayList<HouseBean>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<HouseBean> houseBeen) {
                        // The first page is handed to PullView as a full refresh of the list.
                        pullView.refreshData(houseBeen);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // On failure, the base observer's error handling runs first, and then
                        // PullView is told that loading failed.
                        pullView.loadFail();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and lowered again if the request fails.
        page++;
        ProtocolBill.getInstance().getSearchHouseList(locationModel.getLongitude() + "", locationModel.getLatitude() + "", distance,
                etSearch.getText().toString(), page)
                .subscribe(new NetObserver<ArrayList<HouseBean>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<HouseBean> houseBeen) {
                        // Later pages go through loadMoreData rather than refreshData.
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

    /**
     * 跳转到房屋详情
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mList_house directly, and the house id is passed to the detail screen
        // under the key "id".
        Map<String, String> map = new HashMap<>();
        map.put("id", mList_house.get(position).getId());
        startActivity(HouseDetailActivity.class, map);
    }
}
