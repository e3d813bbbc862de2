/*
 * Shows the signed-in user's profile and keeps the stored current user in step with it. initViews
 * shows a progress dialog, fetches the profile through ProtocolBill.userInfo() and, on success,
 * saves it in userInfoBean and in UserInfoManager, then fills every text field, the avatar, the
 * gender icon and the horizontal life-photo strip. Tapping the avatar or a life photo opens
 * PicPreviewActivity with the matching URLs. The edit button opens MineEditInfoActivity with
 * request code 1, and a RESULT_OK return for that code runs the same fetch and binding again. The
 * habits row hands six habit values to MineHabitsActivity. Edit, avatar preview and habits all do
 * nothing until the first fetch has succeeded.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Activity;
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
import com.brilenex.xhsq.adapter.MineLifePhotoAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.PicShowBean;
import com.brilenex.xhsq.data.bean.RoomerPicBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineInfoActivity extends BaseActivity{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;

    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_star)
    TextView tvStar;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idnum)
    TextView tvIdnum;
    @BindView(R.id.tv_high_school)
    TextView tvHighSchool;
    @BindView(R.id.tv_university)
    TextView tvUniversity;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_hometown)
    TextView tvHometown;

    @BindView(R.id.tv_hobby)
    TextView tvHobby;
    @BindView(R.id.ll_habits)
    LinearLayout llHabits;

    @BindView(R.id.tv_idol)
    TextView tvIdol;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.rv_life_photo)
    RecyclerView rvLifePhoto;

    @BindView(R.id.tv_info_credit)
    TextView tvInfoCredit;


    public MineInfoActivity() {
        super(R.layout.act_mine_info);
    }

    /**
     * Null until a userInfo() request succeeds; toEdit, toPhoto and toHabits check it so they stay
     * inert before then.
     */
    private UserBean userInfoBean;

    /**
     * Created once in initViews and reused by onActivityResult, so an edit result can only be
     * handled after initViews has run.
     */
    private Dialog infoDialog;

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvRight.setText("编辑");
        vDivider.setVisibility(View.GONE);

        // Shows a local placeholder in the avatar until onNext replaces it with the network image.
        ILFactoryUtil.getLoader().loadResource(ivPhoto, R.drawable.im_default_load_image,
                new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);

        // Horizontal, non-reversed strip of life photos.
        rvLifePhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built over mList_photo itself, so the list is later cleared and refilled
        // in place and the adapter is notified rather than replaced.
        mAdapter_photo = new MineLifePhotoAdapter(mList_photo);
        mAdapter_photo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds the preview payload from mList_photo as it is at tap time, with the
                // tapped position as start index; tapping the third of five photos opens the
                // preview at index 2 with all five URLs marked as network images.
                PicShowBean obj = new PicShowBean();
                obj.setIndex(position);
                ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
                for (RoomerPicBean roomerPicBean : mList_photo) {
                    UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                    userInfoPhotoBean.setNet(true);
                    userInfoPhotoBean.setUrl(roomerPicBean.getPhoto());
                    mList.add(userInfoPhotoBean);
                }
                obj.setPathlist(mList);
                Intent intent = new Intent(MineInfoActivity.this, PicPreviewActivity.class);
                if (obj != null) {
                    intent.putExtra("data", obj);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
            }
        });
        rvLifePhoto.setAdapter(mAdapter_photo);

        // Dismissed in both onNext and onError, so the dialog closes whichever way the request
        // ends.
        infoDialog = DialogUtil.getProgressDialog(this, "正在获取用户数据...");
        infoDialog.show();
        ProtocolBill.getInstance().userInfo().subscribe(new NetObserver<UserBean>() {
            @Override
            public void onNext(@NonNull UserBean userBean) {
                infoDialog.dismiss();
                // Saving the bean here is what unlocks the edit, avatar and habits handlers.
                MineInfoActivity.this.userInfoBean = userBean;
                // The fetched profile replaces the stored current user but inherits the previously
                // stored user's token, so the token survives the swap.
                UserBean userBeanOld = UserInfoManager.getInstance().getNowUser();
                userBean.setToken(userBeanOld.getToken());
                UserInfoManager.getInstance().setNowUser(userBean);
                ILFactoryUtil.getLoader().loadNet(ivPhoto, userBean.getHeadimg(),
                        new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);
                // Gender "1" selects the boy icon and "2" the girl icon; any other value,
                // including null, leaves ivSex's background as it was.
                if ("1".equals(userBean.getGender())) {
                    ivSex.setBackgroundResource(R.drawable.ic_info_boy);
                } else if ("2".equals(userBean.getGender())) {
                    ivSex.setBackgroundResource(R.drawable.ic_info_girl);
                }
                tvNickname.setText(userBean.getNickname());
                tvStar.setText(userBean.getConstellation());

                tvName.setText(userBean.getRealname());
                tvIdnum.setText(userBean.getIdcard());
                tvInfoCredit.setText(userBean.getZhima());
                tvHighSchool.setText(userBean.getHighschool());
                tvUniversity.setText(userBean.getUniversity());
                tvMajor.setText(userBean.getMajor());
                tvJob.setText(userBean.getJob());
                tvCompany.setText(userBean.getCompany());
                tvBirthday.setText(userBean.getBirthday());
                tvHometown.setText(userBean.getAddress());

                // Stored hobbies are comma-separated and shown space-separated, for example
                // "a,b,c" becomes "a b c". A user without hobbies has none to show.
                tvHobby.setText(userBean.getHobby() == null ? null : userBean.getHobby().replace(","," "));

                tvIdol.setText(userBean.getIdol());
                tvRemark.setText(userBean.getRemarks());

                // Cleared before refilling, so a profile with a null or empty photo list empties
                // the strip instead of keeping the previous photos.
                mList_photo.clear();
                if (userBean.getPhotoList() != null && userBean.getPhotoList().size() > 0){
                    mList_photo.addAll(userBean.getPhotoList());
                }
                mAdapter_photo.notifyDataSetChanged();

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The dialog is dismissed after the base error handling runs.
                super.onError(e);
                infoDialog.dismiss();
            }
        });

    }


    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void toEdit() {
        // Request code 1 must match the check in onActivityResult, or returning from the edit
        // screen will not refresh the profile.
        if (userInfoBean != null) {
            // Passes the currently loaded profile bean to the edit screen.
            startActivityForResult(MineEditInfoActivity.class, userInfoBean, 1);
        }
    }


    @OnClick(R.id.iv_photo)
    void toPhoto(){
        // user data may not be loaded yet
        if (userInfoBean == null) {
            return;
        }
        // Previews only the avatar: a one-entry list holding the headimg URL, opened at index 0.
        PicShowBean obj = new PicShowBean();
        obj.setIndex(0);
        ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
        UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
        userInfoPhotoBean.setNet(true);
        userInfoPhotoBean.setUrl(userInfoBean.getHeadimg());
        mList.add(userInfoPhotoBean);
        obj.setPathlist(mList);
        Intent intent = new Intent(MineInfoActivity.this, PicPreviewActivity.class);
        if (obj != null) {
            intent.putExtra("data", obj);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_in, 0);
    }



    @OnClick(R.id.ll_habits)
    void toHabits() {
        // Guarded like toEdit, because the habit values come from the loaded profile.
        if (userInfoBean != null) {
            // Keys run "habit1" to "habit6"; a value is stored even when the getter returns null,
            // so the receiving screen may get null entries.
            Map<String,String> map = new HashMap<>();
            map.put("habit1",userInfoBean.getHabit1());
            map.put("habit2",userInfoBean.getHabit2());
            map.put("habit3",userInfoBean.getHabit3());
            map.put("habit4",userInfoBean.getHabit4());
            map.put("habit5",userInfoBean.getHabit5());
            map.put("habit6",userInfoBean.getHabit6());
            startActivity(MineHabitsActivity.class, map);
        }
    }

    /**
     * Assigned in initViews; the click listener and both onNext handlers use it.
     */
    private MineLifePhotoAdapter mAdapter_photo;
    /**
     * Backing list shared with mAdapter_photo; it holds the photos of the most recently fetched
     * profile.
     */
    private ArrayList<RoomerPicBean> mList_photo = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen triggers a reload; a cancelled edit keeps
        // the data already shown.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Reuses the dialog built in initViews rather than creating a new one.
            infoDialog.show();
            // Repeats the fetch-and-bind steps of initViews' observer; a change to one binding
            // must be made in both places to keep them alike.
            ProtocolBill.getInstance().userInfo().subscribe(new NetObserver<UserBean>() {
                @Override
                public void onNext(@NonNull UserBean userBean) {
                    infoDialog.dismiss();
                    MineInfoActivity.this.userInfoBean = userBean;
                    UserBean userBeanOld = UserInfoManager.getInstance().getNowUser();
                    // Same token carry-over as in initViews, so the stored user keeps its token
                    // after an edit.
                    userBean.setToken(userBeanOld.getToken());
                    UserInfoManager.getInstance().setNowUser(userBean);
                    ILFactoryUtil.getLoader().loadNet(ivPhoto, userBean.getHeadimg(),
                            new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);
                    if ("1".equals(userBean.getGender())) {
                        ivSex.setBackgroundResource(R.drawable.ic_info_boy);
                    } else if ("2".equals(userBean.getGender())) {
                        ivSex.setBackgroundResource(R.drawable.ic_info_girl);
                    }
                    tvNickname.setText(userBean.getNickname());
                    tvStar.setText(userBean.getConstellation());

                    tvName.setText(userBean.getRealname());
                    tvIdnum.setText(userBean.getIdcard());
                    tvInfoCredit.setText(userBean.getZhima());
                    tvHighSchool.setText(userBean.getHighschool());
                    tvUniversity.setText(userBean.getUniversity());
                    tvMajor.setText(userBean.getMajor());
                    tvJob.setText(userBean.getJob());
                    tvCompany.setText(userBean.getCompany());
                    tvBirthday.setText(userBean.getBirthday());
                    tvHometown.setText(userBean.getAddress());

                    // Same comma-to-space conversion as in initViews; a null hobby clears the
                    // text.
                    tvHobby.setText(userBean.getHobby() == null ? null : userBean.getHobby().replace(","," "));

                    tvIdol.setText(userBean.getIdol());

                    tvRemark.setText(userBean.getRemarks());

                    // Cleared before refilling, so photos removed during editing disappear from
                    // the strip.
                    mList_photo.clear();
                    if (userBean.getPhotoList() != null && userBean.getPhotoList().size() > 0){
                        mList_photo.addAll(userBean.getPhotoList());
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
