/*
 * Shows a paged list of users found around a stored location, fetched through ProtocolBill and
 * rendered by RoomerAdapter inside a PullView. initViews builds the header, resolves the location,
 * connects the adapter to PullView with this fragment as its listener, and runs the first refresh;
 * after that, onRefresh and onLoadMore fetch pages. Both requests share the page counter and
 * mList_roomer, which the adapter and PullView also hold. Results therefore reach the screen
 * through pullView.refreshData or loadMoreData rather than through direct list edits.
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
import com.brilenex.xhsq.adapter.RoomerAdapter;
import com.brilenex.xhsq.base.BaseFragment;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.roomer.RoomerDetailActivity;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class NearDongFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, PullView.OnTouchUpListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.v_divider)
    View vDivider;

    private RoomerAdapter mAdapter_roomer;
    private ArrayList<UserBean> mList_roomer = new ArrayList<>();

    /**
     * Set once in initViews and read by every request, so onRefresh or onLoadMore called before
     * initViews would throw NullPointerException.
     */
    private LocationModel locationModel;
    private PullView pullView;
    /**
     * Last page requested, starting at 1; onRefresh resets it and onLoadMore moves it forward.
     */
    private int page = 1;

    /**
     * Public so that other code can mark the list as stale. Only a successful refresh clears it,
     * so after a failed refresh the next visibility change tries again.
     */
    public boolean needRefresh = false;

    public NearDongFragment() {
        super(R.layout.frag_near);
    }

    public static NearDongFragment newInstance(Object param) {
        NearDongFragment fragment = new NearDongFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException for an argument that is not Serializable; null passes
        // the cast and is stored as is.
        bundle.putSerializable("data", (Serializable) param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs whether the fragment is being hidden or shown, since hidden is not checked.
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void initViews() {

        tvTitle.setText("附近");

        vDivider.setBackgroundColor(Color.parseColor("#eaeaea"));
        // The cast assumes the divider's parent is a RelativeLayout. getDimension returns pixels
        // as a float, which the int cast truncates.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vDivider.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.dim3);
        vDivider.setLayoutParams(layoutParams);

        locationModel = (LocationModel) SPUtil.getObjectFromShare(mActivity, "key_location");

        // With no saved location, a fixed default coordinate and region are used so that the
        // search can still run.
        if(locationModel == null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(30.3);
            locationModel.setLongitude(120.2);
            locationModel.setProvince("浙江省");
            locationModel.setCity("杭州市");
            locationModel.setArea("上城区");
        }

        mAdapter_roomer = new RoomerAdapter(mList_roomer);
        mAdapter_roomer.setOnItemClickListener(this);
        // PullView gets the same list instance the adapter shows, so both see the same rows.
        pullView = new PullView(mActivity, view, mList_roomer, mAdapter_roomer,
                new LinearLayoutManager(mActivity), this);

        // Must come after the adapter and pullView are created, because onRefresh uses both.
        onRefresh();
    }

    /**
     * 点击租客
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mList_roomer directly, which works because the adapter displays that
        // same list.
        startActivity(RoomerDetailActivity.class, mList_roomer.get(position).getId());
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

        // Clearing and notifying before the request empties the screen at once. For example, after
        // pages 1 to 3 have loaded, page drops to 1 and the next load-more asks for page 2.
        page = 1;
        mList_roomer.clear();
        mAdapter_roomer.notifyDataSetChanged();

        // Longitude comes before latitude, both sent as text through concatenation, so a longitude
        // of 120.2 is sent as "120.2".
        ProtocolBill.getInstance().getSearchUserList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(), "10000", "", page).subscribe(new NetObserver<ArrayList<UserBean>>() {

            @Override
            public void onNext(@NonNull ArrayList<UserBean> userBeen) {
                pullView.refreshData(userBeen);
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
        // The page advances before the request and goes back on error, so a retry asks for the
        // page that failed.
        page++;

        ProtocolBill.getInstance().getSearchUserList("" + locationModel.getLongitude(), "" + locationModel.getLatitude(), "10000", "", page).subscribe(new NetObserver<ArrayList<UserBean>>() {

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
}
