package com.brilenex.xhsq.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.PicAdapter;
import com.brilenex.xhsq.base.BaseFragment;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.PicBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.house.HouseResouceActivity;
import com.brilenex.xhsq.ui.home.roomer.RoomerResouceActivity;
import com.brilenex.xhsq.ui.home.search.DongSearchActivity;
import com.brilenex.xhsq.ui.home.search.KeSearchActivity;
import com.brilenex.xhsq.ui.home.story.HomeStoryActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.mine.MineEditHouseActivity;
import com.brilenex.xhsq.ui.mine.MineHouseActivity;
import com.brilenex.xhsq.ui.mine.RZActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.widget.BannerPager;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Home tab: picture banner (getHomePic) with caption and dots, search entry, the recommended list,
 * stories and the publish-room entry. What search and the recommended list open depends on the
 * role: identity "1" (房友) and guests look for houses, anyone else (房东) for roommates. The
 * role-dependent texts are redrawn in onResume and onHiddenChanged, so a switch made elsewhere
 * shows up when the tab comes back.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_upload_house)
    TextView tvUploadHouse;
    @BindView(R.id.bp_pic)
    BannerPager bpPic;
    @BindView(R.id.tv_pic_text)
    TextView tvPicText;
    @BindView(R.id.ll_index)
    LinearLayout llIndex;
    @BindView(R.id.ll_house)
    LinearLayout llHouse;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.ll_story)
    LinearLayout llStory;

    private PicAdapter mAdapter_pic;
    private ArrayList<PicBean> mList_pic = new ArrayList<>();

    /**
     * Position of the dot currently selected in llIndex.
     */
    private int index = 0;

    public HomeFragment() {
        super(R.layout.frag_home);
    }

    @Override
    public void initViews() {
        // The adapter keeps mList_pic by reference, so the list is only ever mutated.
        mAdapter_pic = new PicAdapter(mList_pic, mActivity);
        // Positions come from the adapter and index mList_pic directly.
        mAdapter_pic.setOnCustomListener((v, position) -> openPic(position));
        bpPic.setAdapter(mAdapter_pic);
        bpPic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPic(position);
            }
        });

        showIdentity();
        // Loaded once per view creation. onResume and onHiddenChanged only redraw the role texts.
        loadHomePic();
    }

    @Override
    public void onResume() {
        super.onResume();
        showIdentity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showIdentity();
        }
    }

    /**
     * 房友 and guests: "推荐房间" and "发布房间"; 房东: "推荐舍友" and "我的房间".
     */
    private void showIdentity() {
        if (isLodger()) {
            tv_change.setText("推荐房间");
            tvUploadHouse.setText("发布房间");
        } else {
            tv_change.setText("推荐舍友");
            tvUploadHouse.setText("我的房间");
        }
    }

    /**
     * Guests count as 房友, like everywhere else in the app.
     */
    private boolean isLodger() {
        UserBean userBean = UserInfoManager.getInstance().getNowUser();
        return userBean == null || "1".equals(userBean.getIdentity());
    }

    /**
     * 轮播图
     */
    private void loadHomePic() {
        ProtocolBill.getInstance().getHomePic().subscribe(new NetObserver<ArrayList<PicBean>>() {
            @Override
            public void onNext(@NonNull ArrayList<PicBean> picBeans) {
                // Cleared and refilled in place rather than replaced, since the adapter holds this
                // list.
                mList_pic.clear();
                mList_pic.addAll(picBeans);
                mAdapter_pic.notifyDataSetChanged();
                // Dots must exist before selectPic reads them by index.
                addPoint();
                bpPic.setCurrentItem(0);
                // Called directly because setCurrentItem(0) on a pager already at 0 does not fire
                // onPageSelected.
                selectPic(0);
            }
        });
    }

    /**
     * One dot per picture, so the child index of each dot equals its page position; with fewer than
     * two pictures the dots are hidden.
     */
    private void addPoint() {
        llIndex.removeAllViews();
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        int size = (int) getResources().getDimension(R.dimen.dim24);
        int padding = (int) getResources().getDimension(R.dimen.dim4);
        for (int i = 0; i < mList_pic.size(); i++) {
            ImageView iv = new ImageView(mActivity);
            iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            iv.setPadding(padding, padding, padding, padding);
            iv.setImageResource(R.drawable.selector_img_dot);
            iv.setSelected(false);
            llIndex.addView(iv);
        }
        // The old dots are gone. Keeping a stale index could point past the new last child.
        index = 0;
        llIndex.setVisibility(mList_pic.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the dot and the caption to the picture at position.
     */
    private void selectPic(int position) {
        // No pictures means no dots: getChildAt would return null.
        if (mList_pic.size() == 0) {
            return;
        }
        llIndex.getChildAt(index).setSelected(false);
        index = position;
        llIndex.getChildAt(index).setSelected(true);
        // A null title leaves the caption empty.
        tvPicText.setText(mList_pic.get(position).getTitle());
    }

    /**
     * A tapped picture opens its link: a video ("isvideo" "1") in PlayVideoActivity, anything else
     * in WebActivity.
     */
    private void openPic(int position) {
        PicBean picBean = mList_pic.get(position);
        if ("1".equals(picBean.getIsvideo())) {
            startActivity(PlayVideoActivity.class, picBean.getUrl());
        } else {
            startActivity(WebActivity.class, picBean.getUrl());
        }
    }

    /**
     * 搜索: 房友 and guests search houses, 房东 search roommates.
     */
    @OnClick(R.id.ll_search)
    void toSearch() {
        if (isLodger()) {
            startActivity(KeSearchActivity.class);
        } else {
            startActivity(DongSearchActivity.class);
        }
    }

    /**
     * 推荐房间 / 推荐舍友, by role as tv_change says.
     */
    @OnClick(R.id.ll_house)
    void toHouse() {
        if (isLodger()) {
            startActivity(HouseResouceActivity.class);
        } else {
            startActivity(RoomerResouceActivity.class);
        }
    }

    /**
     * 小盒故事
     */
    @OnClick(R.id.ll_story)
    void toStory() {
        startActivity(HomeStoryActivity.class);
    }

    /**
     * Same checks as MineFragment.switchIdentity: guests log in first and unverified users are sent
     * to real-name verification. A verified 房友 confirms the switch and publishes a room
     * (MineEditHouseActivity, type "1", request code 1); a 房东 manages the room he has.
     */
    @OnClick(R.id.tv_upload_house)
    void editHouse() {
        UserBean userBean = UserInfoManager.getInstance().getNowUser();
        if (userBean == null) {
            startActivity(LoginActivity.class);
            return;
        }
        if ("1".equals(userBean.getIsverify())) {//已实名认证
            if ("1".equals(userBean.getIdentity())) {//房友
                DialogUtil.getAlertDialog(mActivity, "提示", "是否切换为舍长", "确定", "取消", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    // "1" asks MineEditHouseActivity for the publish form. The result comes back
                    // with request code 1.
                    map.put("type", "1");
                    startActivityForResult(MineEditHouseActivity.class, map, 1);
                }).show();
            } else {//房东
                startActivity(MineHouseActivity.class);
            }
        } else {
            DialogUtil.getAlertDialog(mActivity, "提示", "尚未实名认证，请先前往实名认证", "前往", "取消", (dialogInterface, which) -> {
                //去实名认证
                startActivity(RZActivity.class);
            }).show();
        }
    }
}
