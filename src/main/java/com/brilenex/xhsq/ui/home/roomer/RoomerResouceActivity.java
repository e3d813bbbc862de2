/*
 * Shows a paged list of recommended roommates near a saved location, with pull-to-refresh and
 * load-more, and opens a detail screen when a row is tapped. initViews finds the location, falling
 * back to fixed coordinates when none is saved. It then wires the adapter and PullView over one
 * shared list and starts the first refresh. onRefresh and onLoadMore request pages by longitude
 * and latitude, and they hand the results or failures to PullView, which receives this activity as
 * its listener. The page counter and the list are state shared by these methods.
 */
package com.brilenex.xhsq.ui.home.roomer;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.RoomerResourceAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

public class RoomerResouceActivity extends BaseActivity implements PullView.OnTouchUpListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;

    /*未保存定位信息时使用默认经纬度 杭州*/
    private LocationModel locationModel;

    /**
     * The same list is given to the adapter and to PullView, and onItemClick indexes into it, so
     * adapter positions match list indexes.
     */
    private ArrayList<UserBean> mList_roomer = new ArrayList<>();
    private RoomerResourceAdapter mAdapter_roomer;
    private PullView pullView;
    /**
     * Pages are counted from 1; onRefresh resets the counter to 1.
     */
    private int page = 1;

    public RoomerResouceActivity() {
        super(R.layout.act_titlte_refresh_list);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("推荐舍友");
        /*加入分割线*/
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vDivider.getLayoutParams();
        lp.height = (int) getResources().getDimension(R.dimen.dim3);
        vDivider.setLayoutParams(lp);
        vDivider.setBackgroundColor(Color.parseColor("#e8e8e8"));

        // Reads the location saved under "key_location"; a null result selects the default values
        // below.
        locationModel = (LocationModel) SPUtil.getObjectFromShare(this, "key_location");
        if (locationModel == null) {
            locationModel = new LocationModel();
            locationModel.setLatitude(30.3);
            locationModel.setLongitude(120.2);
            locationModel.setProvince("浙江省");
            locationModel.setCity("杭州市");
            locationModel.setArea("上城区");
        }

        mAdapter_roomer = new RoomerResourceAdapter(mList_roomer);
        mAdapter_roomer.setOnItemClickListener(this);
        // Must come after the adapter is created, because PullView receives the adapter, the list
        // and this activity as its listener.
        pullView = new PullView(this, mList_roomer, mAdapter_roomer, this);

        // Loads the first page; locationModel must already be set at this point.
        onRefresh();
    }

    @OnClick(R.id.iv_left) void back() {
        finish();
    }

    @Override public void onRefresh() {
        page = 1;
        // Clears the list and redraws the adapter before the request, so old rows disappear even
        // if the request fails.
        mList_roomer.clear();
        mAdapter_roomer.notifyDataSetChanged();
        // The coordinates are sent as strings by concatenation; for example, 120.2 becomes
        // "120.2".
        ProtocolBill.getInstance().getRecomUserList(locationModel.getLongitude() + "", locationModel.getLatitude() + "", page)
                .subscribe(new NetObserver<ArrayList<UserBean>>() {
                    @Override public void onNext(@NonNull ArrayList<UserBean> userBeen) {
                        pullView.refreshData(userBeen);
                    }
                    @Override public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // A failed refresh leaves page at 1, so the next load-more asks for page
                        // 2.
                        pullView.loadFail();
                    }
                });
    }

    @Override public void onLoadMore() {
        // The page is advanced before the request and rolled back if the request fails.
        page++;
        ProtocolBill.getInstance().getRecomUserList(locationModel.getLongitude() + "", locationModel.getLatitude() + "", page)
                .subscribe(new NetObserver<ArrayList<UserBean>>() {
                    @Override public void onNext(@NonNull ArrayList<UserBean> userBeen) {
                        pullView.loadMoreData(userBeen);
                    }

                    @Override public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // For example, if page 3 fails, page returns to 2, and the next load-more
                        // asks for page 3 again.
                        page--;
                        pullView.loadFail();
                    }
                });
    }

    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row's position indexes mList_roomer directly, and that user's id is passed to
        // the detail screen.
        startActivity(RoomerDetailActivity.class, mList_roomer.get(position).getId());
    }
}
