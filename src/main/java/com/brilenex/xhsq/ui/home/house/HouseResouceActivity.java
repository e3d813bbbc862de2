/*
 * Shows a list of recommended houses near a saved location, loaded one page at a time with
 * pull-to-refresh and load-more, and opens a house's detail screen when it is tapped. initViews
 * reads the saved location, or falls back to fixed coordinates. It then wires the adapter and
 * PullView over the shared mList_house and starts the first refresh. onRefresh and onLoadMore both
 * call getGoodHouseList with longitude, latitude and the shared page counter, and hand the results
 * or failures to pullView.
 */
package com.brilenex.xhsq.ui.home.house;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.JingHouseResourceAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HouseResouceActivity extends BaseActivity implements PullView.OnTouchUpListener, BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    /**
     * Backing list shared by the adapter and PullView; onRefresh empties it, and onItemClick
     * indexes into it by the clicked position.
     */
    private ArrayList<HouseBean> mList_house = new ArrayList<>();
    private JingHouseResourceAdapter mAdapter_house;
    private PullView pullView;
    /**
     * Number of the last requested page, starting at 1; onRefresh resets it and onLoadMore
     * advances it.
     */
    private int page = 1;
    private LocationModel locationModel;

    public HouseResouceActivity() {
        super(R.layout.act_titlte_refresh_list);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("推荐房间");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vDivider.getLayoutParams();
        lp.height = (int) getResources().getDimension(R.dimen.dim3);
        vDivider.setLayoutParams(lp);
        vDivider.setBackgroundColor(Color.parseColor("#e8e8e8"));

        locationModel = (LocationModel) SPUtil.getObjectFromShare(this, "key_location");
        // With no saved location, a fixed fallback is built, so locationModel is never null when
        // onRefresh reads its coordinates.
        if (locationModel == null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(30.30000);
            locationModel.setLongitude(120.20000);
            locationModel.setProvince("浙江省");
            locationModel.setCity("杭州市");
            locationModel.setArea("上城区");
        }

        mAdapter_house = new JingHouseResourceAdapter(mList_house);
        mAdapter_house.setOnItemClickListener(this);
        // Created before the first onRefresh call, since both request callbacks report through
        // pullView.
        pullView = new PullView(this, mList_house, mAdapter_house, this);

        onRefresh();
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The old rows are cleared and the adapter notified before the request, so the list
        // empties at once instead of showing stale data while page 1 loads.
        mList_house.clear();
        mAdapter_house.notifyDataSetChanged();
        // Coordinates are sent as strings built by concatenation, longitude first and then
        // latitude.
        ProtocolBill.getInstance().getGoodHouseList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(), page).subscribe(new NetObserver<ArrayList<HouseBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<HouseBean> houseBeen) {
                pullView.refreshData(houseBeen);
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
        // Advanced before the request so it asks for the next page: after pages 1 and 2 have
        // loaded, this requests 3.
        page ++;
        ProtocolBill.getInstance().getGoodHouseList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(), page).subscribe(new NetObserver<ArrayList<HouseBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<HouseBean> houseBeen) {
                pullView.loadMoreData(houseBeen);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Undoes the increment so the next load-more asks for the same page again: a
                // failed page 3 leaves page at 2, and a retry requests 3.
                page--;
                pullView.loadFail();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Map<String, String> map = new HashMap<>();
        // The clicked house's id is passed to HouseDetailActivity under the key "id".
        map.put("id", mList_house.get(position).getId());
        startActivity(HouseDetailActivity.class, map);
    }
}
