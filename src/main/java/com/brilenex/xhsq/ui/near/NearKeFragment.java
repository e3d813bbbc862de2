/*
 * Shows a paged list of houses found around a stored location, fetched through ProtocolBill and
 * rendered by HouseResourceAdapter inside a PullView. initViews sets the header, resolves the
 * location, attaches the adapter and PullView with this fragment as listener, then triggers the
 * first refresh. onRefresh restarts from page 1 and replaces the rows, while onLoadMore appends
 * the next page. Both go through pullView, which shares mList_house with the adapter. A click
 * opens the house detail screen with the chosen item's id.
 */
package com.brilenex.xhsq.ui.near;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.HouseResourceAdapter;
import com.brilenex.xhsq.base.BaseFragment;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.house.HouseDetailActivity;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NearKeFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, PullView.OnTouchUpListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.v_divider)
    View vDivider;

    private HouseResourceAdapter mAdapter_house;
    private ArrayList<HouseBean> mList_house = new ArrayList<>();

    /**
     * Read by every request, so initViews must run before onRefresh or onLoadMore, or a
     * NullPointerException follows.
     */
    private LocationModel locationModel;
    private PullView pullView;
    /**
     * Page number sent with each request; refresh sets it to 1 and load-more raises it by one.
     */
    private int page = 1;

    /**
     * Stays true after a failed refresh, so the next onHiddenChanged call tries the refresh again;
     * only a successful response resets it.
     */
    public boolean needRefresh = false;

    public NearKeFragment() {
        super(R.layout.frag_near);
    }

    public static NearKeFragment newInstance(Object param) {
        NearKeFragment fragment = new NearKeFragment();
        Bundle bundle = new Bundle();
        // A non-Serializable argument throws ClassCastException here; null is stored without
        // error.
        bundle.putSerializable("data", (Serializable) param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // hidden is not consulted, so becoming visible and becoming hidden both refresh when the
        // flag is set.
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void initViews() {

        tvTitle.setText("附近");

        vDivider.setBackgroundColor(Color.parseColor("#eaeaea"));
        // Requires the divider to sit in a RelativeLayout, or the cast throws. The dimension
        // resource is read in pixels and truncated to an int.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vDivider.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.dim3);
        vDivider.setLayoutParams(layoutParams);

        locationModel = (LocationModel) SPUtil.getObjectFromShare(mActivity, "key_location");

        // Falls back to a fixed coordinate and region when no location is stored, so the request
        // always has coordinates.
        if(locationModel == null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(30.3);
            locationModel.setLongitude(120.2);
            locationModel.setProvince("浙江省");
            locationModel.setCity("杭州市");
            locationModel.setArea("上城区");
        }

        mAdapter_house = new HouseResourceAdapter(mList_house);
        mAdapter_house.setOnItemClickListener(this);
        // The list handed to PullView is the adapter's own list, so data PullView loads is what
        // the adapter shows.
        pullView = new PullView(mActivity, view, mList_house, mAdapter_house,
                new LinearLayoutManager(mActivity), this);

        // Placed last because onRefresh needs mAdapter_house, pullView and locationModel to be
        // set.
        onRefresh();
    }

    /**
     * 点击房源
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen receives a map holding only the house id under the key "id".
        Map<String, String> map = new HashMap<>();
        map.put("id", mList_house.get(position).getId());
        startActivity(HouseDetailActivity.class, map);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

        // Emptying the list and notifying first removes old rows before the response arrives. If
        // pages 1 to 4 were loaded, page returns to 1 and a later load-more requests page 2.
        page = 1;
        mList_house.clear();
        mAdapter_house.notifyDataSetChanged();

        // The coordinates become strings by concatenation, longitude first. The other two
        // arguments are fixed: the number "10000" as text and an empty string.
        ProtocolBill.getInstance().getSearchHouseList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(), "10000", "", page).subscribe(new NetObserver<ArrayList<HouseBean>>() {

            @Override
            public void onNext(@NonNull ArrayList<HouseBean> houseBeen) {
                pullView.refreshData(houseBeen);
                needRefresh = false;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                pullView.loadFail();
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // page is incremented before the request; a failure restores it for the retry.
        page++;

        ProtocolBill.getInstance().getSearchHouseList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(), "10000", "", page).subscribe(new NetObserver<ArrayList<HouseBean>>() {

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
}
