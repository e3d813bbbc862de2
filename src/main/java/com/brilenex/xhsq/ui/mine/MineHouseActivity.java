/*
 * Displays one house record fetched through ProtocolBill.getMyHouse. initViews sets up the title
 * bar, a progress dialog and a horizontal photo strip, then subscribes to the fetch; on success it
 * copies the bean's fields into the bound text views and refills mList_photo. The loaded bean is
 * kept in houseBean, and the edit and facilities click handlers pass it on to other screens.
 * Coming back from the editor with RESULT_OK under request code 1 runs the same fetch and refresh
 * again. The dialog is shown before each fetch and dismissed on both success and error.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.MinePicAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.bean.HouseBean;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brilenex.xhsq.data.bean.PicShowBean;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.utils.StringUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineHouseActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_house_location)
    TextView tvHouseLocation;
    @BindView(R.id.tv_village_name)
    TextView tvVillageName;
    @BindView(R.id.tv_house_money)
    TextView tvHouseMoney;
    @BindView(R.id.tv_house_size)
    TextView tvHouseSize;
    @BindView(R.id.tv_house_info)
    TextView tvHouseInfo;
    @BindView(R.id.tv_facilities)
    TextView tvFacilities;
    @BindView(R.id.ll_house_facilities)
    LinearLayout llHouseFacilities;
    @BindView(R.id.tv_house_require)
    TextView tvHouseRequire;
    @BindView(R.id.tv_house_traffic)
    TextView tvHouseTraffic;
    @BindView(R.id.tv_house_near)
    TextView tvHouseNear;
    @BindView(R.id.rv_house_photo)
    RecyclerView rvHousePhoto;

    /**
     * Created once in initViews and reused by every fetch, so onActivityResult relies on initViews
     * having already run.
     */
    private Dialog infoDialog;
    /**
     * Last bean received from getMyHouse. It stays null until the first fetch succeeds and keeps
     * its old value when a later fetch fails.
     */
    private HouseBean houseBean;

    /**
     * Hands the layout resource to BaseActivity; the bound fields above refer to views inside that
     * layout.
     */
    public MineHouseActivity() {
        super(R.layout.act_mine_house);
    }

    @Override
    protected void initViews() {
        // Title bar: a back icon on the left, a text button on the right that opens the editor,
        // and the divider hidden.
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("房间信息管理");
        tvRight.setText("编辑");
        vDivider.setVisibility(View.GONE);

        infoDialog = DialogUtil.getProgressDialog(this, "正在获取房间信息...");

        rvHousePhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter_photo = new MinePicAdapter(mList_photo);
        // Tapping a photo opens the preview with every photo in the strip, not just the tapped
        // one. One UserInfoPhotoBean is built per PicBean, in list order and flagged as a network
        // image, so the adapter position points at the same photo. For example, tapping the third
        // photo sends index 2 with the full list.
        mAdapter_photo.setOnItemClickListener((adapter, view, position) -> {
            PicShowBean obj = new PicShowBean();
            obj.setIndex(position);
            ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
            for (PicBean picBean : mList_photo) {
                UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                userInfoPhotoBean.setNet(true);
                userInfoPhotoBean.setUrl(picBean.getPic());
                mList.add(userInfoPhotoBean);
            }
            obj.setPathlist(mList);
            Intent intent = new Intent(this, PicPreviewActivity.class);
            if (obj != null) {
                intent.putExtra("data", obj);
            }
            startActivity(intent);
            // The preview zooms in, and the current screen plays no exit animation (0).
            overridePendingTransition(R.anim.zoom_in, 0);
        });
        rvHousePhoto.setAdapter(mAdapter_photo);

        // Shown before subscribing; each callback below dismisses it, so a failed request does not
        // leave it on screen.
        infoDialog.show();
        ProtocolBill.getInstance().getMyHouse().subscribe(new NetObserver<HouseBean>() {
            @Override
            public void onNext(@NonNull HouseBean bean) {
                houseBean = bean;
                infoDialog.dismiss();
                tvHouseName.setText(bean.getTitle());
                tvHouseLocation.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getArea());
                tvVillageName.setText(bean.getAddress());
                tvHouseMoney.setText(bean.getMonthprice());
                tvHouseSize.setText(bean.getSize());
                tvHouseInfo.setText(bean.getDescr());
                // The raw facility value goes through StringUtil.getNumFromString with "1", and a
                // suffix is appended before display.
                tvFacilities.setText(StringUtil.getNumFromString(bean.getFacility(), "1") + "种");
                tvHouseRequire.setText(bean.getRuzyq());
                tvHouseTraffic.setText(bean.getJiaotzk());
                tvHouseNear.setText(bean.getZhoubzk());
                // Clearing first makes a reload replace the earlier photos rather than add to
                // them; a null or empty picture list leaves the strip empty.
                mList_photo.clear();
                if (bean.getPicList() != null && bean.getPicList().size() > 0) {
                    mList_photo.addAll(bean.getPicList());
                }
                // The adapter was constructed with mList_photo; this tells it to redraw after the
                // list contents change.
                mAdapter_photo.notifyDataSetChanged();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // After the base error handling, only the dialog is closed; houseBean and the text
                // views keep whatever they held before.
                super.onError(e);
                infoDialog.dismiss();
            }
        });
    }

    /**
     * Field initializers run at construction, so mList_photo already exists when initViews builds
     * the adapter over it.
     */
    private MinePicAdapter mAdapter_photo;
    private ArrayList<PicBean> mList_photo = new ArrayList<>();

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void edit() {
        // Sends the current bean and a type of "2" to MineEditHouseActivity. Request code 1 must
        // match the check in onActivityResult, or the screen will not reload after saving.
        Map<String, Object> map = new HashMap<>();
        map.put("houseBean", houseBean);
        map.put("type", "2");
        startActivityForResult(MineEditHouseActivity.class, map, 1);
    }

    @OnClick(R.id.ll_house_facilities)
    void toFacilities() {
        // house data not loaded yet (or loading failed)
        if (houseBean == null) {
            return;
        }
        // Only the raw facility value is passed on, not the whole bean.
        startActivity(MineCheckFacilitiesActivity.class, houseBean.getFacility());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled edit, triggers no reload.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) {
            infoDialog.show();
            // Repeats the fetch and field-by-field refresh from initViews so the screen shows what
            // the editor saved. A change to one copy of this display code needs the same change in
            // the other.
            ProtocolBill.getInstance().getMyHouse().subscribe(new NetObserver<HouseBean>() {
                @Override
                public void onNext(@NonNull HouseBean bean) {
                    houseBean = bean;
                    infoDialog.dismiss();
                    tvHouseName.setText(bean.getTitle());
                    tvHouseLocation.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getArea());
                    tvVillageName.setText(bean.getAddress());
                    tvHouseMoney.setText(bean.getMonthprice());
                    tvHouseSize.setText(bean.getSize());
                    tvHouseInfo.setText(bean.getDescr());
                    tvFacilities.setText(StringUtil.getNumFromString(bean.getFacility(), "1") + "种");
                    tvHouseRequire.setText(bean.getRuzyq());
                    tvHouseTraffic.setText(bean.getJiaotzk());
                    tvHouseNear.setText(bean.getZhoubzk());
                    mList_photo.clear();
                    if (bean.getPicList() != null && bean.getPicList().size() > 0) {
                        mList_photo.addAll(bean.getPicList());
                    }
                    mAdapter_photo.notifyDataSetChanged();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    infoDialog.dismiss();
                }
            });
        }
    }
}
