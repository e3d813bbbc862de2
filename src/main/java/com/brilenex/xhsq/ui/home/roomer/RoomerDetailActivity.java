/*
 * Shows another user's profile screen. initViews reads the user id from the "data" extra, sets up
 * a horizontal life-photo strip, then fetches that user through ProtocolBill behind a progress
 * dialog and fills the views from the returned UserBean. The fetched bean is kept in a field so
 * the click handlers can open the avatar preview, habits, chat or reservation screens for that
 * user, and each handler does nothing until a fetch has succeeded. Chat and reservation first
 * require a logged-in user; otherwise they start the login screen with request code 1, and a
 * successful return on that code repeats the same fetch and refill.
 */
package com.brilenex.xhsq.ui.home.roomer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.message.ChatActivity;
import com.brilenex.xhsq.ui.mine.MineHabitsActivity;
import com.brilenex.xhsq.ui.mine.PicPreviewActivity;
import com.brilenex.xhsq.ui.near.ReserveActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：室友详情</p>
 */
public class RoomerDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.v_divider)
    View vDivider;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idnum)
    TextView tvIdnum;
    @BindView(R.id.tv_renzheng)
    TextView tvRenzheng;
    @BindView(R.id.tv_info_credit)
    TextView tvInfoCredit;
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
    @BindView(R.id.tv_idol)
    TextView tvIdol;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_hobby)
    TextView tvHobby;
    @BindView(R.id.rv_life_photo)
    RecyclerView rvLifePhoto;
    @BindView(R.id.ll_habits)
    LinearLayout llHabits;

    @BindView(R.id.ll_reserve)
    LinearLayout llReserve;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;

    /**
     * User id read from the "data" extra in initViews; the same id is used for the first fetch and
     * for the refetch after login.
     */
    private String id;
    /**
     * Null until a fetch succeeds and replaced on each later success; the click handlers test it
     * before using any profile data.
     */
    private UserBean userBean;
    /**
     * Backing list shared with the photo adapter. Fetches clear and refill it in place, and the
     * item click handler reads it at tap time to build the preview list, so positions match what
     * is on screen.
     */
    private ArrayList<RoomerPicBean> mList_photo = new ArrayList<>();
    private MineLifePhotoAdapter mAdapter_photo;
    /**
     * Progress dialog created once in initViews and reused by the refetch in onActivityResult;
     * both the success and the error callbacks dismiss it.
     */
    private Dialog infoDialog;

    public RoomerDetailActivity() {
        super(R.layout.act_roomer_detail);
    }

    /**
     * Setup runs in this order: title bar, id, photo strip with its click handler, then the
     * network fetch. The adapter is attached before the fetch so the later notifyDataSetChanged
     * has a list to refresh.
     */
    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        vDivider.setVisibility(View.GONE);

        // The extra is cast to String, so an extra of any other type throws here, and a missing
        // extra leaves id null for the fetch.
        id = (String) getIntent().getSerializableExtra("data");

        // HORIZONTAL with reverseLayout false lays the photos out left to right in list order.
        rvLifePhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter_photo = new MineLifePhotoAdapter(mList_photo);
        // Tapping a photo opens the full-screen preview at that photo, with every life photo
        // available to page through.
        mAdapter_photo.setOnItemClickListener((adapter, view, position) -> {
            //直接显示照片
            PicShowBean obj = new PicShowBean();
            // The tapped adapter position becomes the start index. For example, tapping the third
            // photo gives index 2, which matches the list built below because both come from
            // mList_photo in the same order.
            obj.setIndex(position);

            ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();

            for (RoomerPicBean roomerPicBean : mList_photo) {
                UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                // Each entry is marked as a network photo and carries the URL from
                // RoomerPicBean.getPhoto().
                userInfoPhotoBean.setNet(true);
                userInfoPhotoBean.setUrl(roomerPicBean.getPhoto());
                mList.add(userInfoPhotoBean);
            }

            obj.setPathlist(mList);

            // The preview receives the PicShowBean under the "data" key, and zoom_in animates the
            // incoming screen with no animation for the outgoing one.
            Intent intent = new Intent(this, PicPreviewActivity.class);
            if (obj != null)
                intent.putExtra("data", obj);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, 0);
        });
        rvLifePhoto.setAdapter(mAdapter_photo);


        // The dialog is shown before subscribing so it covers the whole request; it is closed in
        // onNext or onError.
        infoDialog = DialogUtil.getProgressDialog(this, "正在获取信息...");
        infoDialog.show();
        //获取信息
        ProtocolBill.getInstance().getOtherUserInfoWithIs(id).subscribe(new NetObserver<UserBean>() {
            // Success path: stores the bean for the click handlers, then writes it into the views
            // in the same steps that the refetch in onActivityResult repeats.
            @Override
            public void onNext(@NonNull UserBean userBean) {
                infoDialog.dismiss();

                // Qualified with the outer class because the parameter of the same name hides the
                // field.
                RoomerDetailActivity.this.userBean = userBean;

                //基本信息
                ILFactoryUtil.getLoader().loadNet(ivPhoto, userBean.getHeadimg(), new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);

                // Gender "1" and "2" pick the two icons; any other value, null included, leaves
                // the icon's background as it was.
                if ("1".equals(userBean.getGender())) {
                    ivSex.setBackgroundResource(R.drawable.ic_info_boy);
                } else if ("2".equals(userBean.getGender())) {
                    ivSex.setBackgroundResource(R.drawable.ic_info_girl);
                }

                tvNickname.setText(userBean.getNickname());
                tvStar.setText(userBean.getConstellation());
                tvName.setText(userBean.getRealname());

                // The card number is only written when present; otherwise tvIdnum keeps whatever
                // text it already had.
                if (!TextUtils.isEmpty(userBean.getIdcard())) {
                    String idnum = userBean.getIdcard();
                    // Keeps the first and last four characters and puts one asterisk per character
                    // between them, so an 18-character number becomes 4 characters, 10 asterisks
                    // and 4 characters. At least 8 characters are expected for the two ends not to
                    // overlap, and fewer than 4 makes substring throw.
                    String idnum_left = idnum.substring(0, 4);
                    String idnum_right = idnum.substring(idnum.length() - 4, idnum.length());
                    String idnum_x = idnum_left;
                    for (int i = 0; i < idnum.length() - 8; i++) {
                        idnum_x = idnum_x + "*";
                    }
                    idnum_x = idnum_x + idnum_right;

                    tvIdnum.setText(idnum_x);
                }


                // Only the string "1" counts as verified; null or any other value shows the
                // unverified label.
                if ("1".equals(userBean.getIsverify())) {
                    tvRenzheng.setText("已认证");
                } else {
                    tvRenzheng.setText("未认证");
                }

                tvInfoCredit.setText(userBean.getZhima());

                tvHighSchool.setText(userBean.getHighschool());
                tvUniversity.setText(userBean.getUniversity());
                tvMajor.setText(userBean.getMajor());
                tvJob.setText(userBean.getJob());
                tvCompany.setText(userBean.getCompany());
                tvBirthday.setText(userBean.getBirthday());
                tvHometown.setText(userBean.getAddress());
                tvIdol.setText(userBean.getIdol());
                tvRemark.setText(userBean.getRemarks());

                // Each flag equal to "1" sets the matching view's selected state, and the hometown
                // row is keyed on getAreaid. Flags are only ever turned on here, so a refetch does
                // not clear a view selected by an earlier result.
                if ("1".equals(userBean.getConstellation_is())) {
                    tvStar.setSelected(true);
                }
                if ("1".equals(userBean.getHighschool_is())) {
                    tvHighSchool.setSelected(true);
                }
                if ("1".equals(userBean.getUniversity_is())) {
                    tvUniversity.setSelected(true);
                }
                if ("1".equals(userBean.getAreaid())) {
                    tvHometown.setSelected(true);
                }
                if ("1".equals(userBean.getIdol_is())) {
                    tvIdol.setSelected(true);
                }
                if ("1".equals(userBean.getMajor_is())) {
                    tvMajor.setSelected(true);
                }
                if ("1".equals(userBean.getJob_is())) {
                    tvJob.setSelected(true);
                }


                // Non-empty hobbies are joined, each followed by one space. For example, "a", ""
                // and "c" give "a c " before trimming.
                String h = "";
                if (!TextUtils.isEmpty(userBean.getHobby1())) {
                    h += userBean.getHobby1() + " ";
                }
                if (!TextUtils.isEmpty(userBean.getHobby2())) {
                    h += userBean.getHobby2() + " ";
                }
                if (!TextUtils.isEmpty(userBean.getHobby3())) {
                    h += userBean.getHobby3() + " ";
                }

                // Drops the single trailing space added after the last hobby; when all three
                // hobbies are empty, h stays "" and nothing is trimmed.
                if (!TextUtils.isEmpty(h)) {
                    h = h.substring(0, h.length() - 1);
                }

                SpannableString hobby = new SpannableString(h);

                // Hobbies whose _is flag is "1" are coloured within the joined text. Each span
                // starts where that hobby was joined in (the first at 0, the last at the end, the
                // second after the first) and covers that text's length. For "a b c", the second
                // hobby spans indexes 2 to 3.
                if (!TextUtils.isEmpty(userBean.getHobby1())) {
                    if ("1".equals(userBean.getHobby1_is())) {
                        hobby.setSpan(new ForegroundColorSpan(Color.parseColor("#62b693")), h.indexOf(userBean.getHobby1()), h.indexOf(userBean.getHobby1()) + userBean.getHobby1().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                if (!TextUtils.isEmpty(userBean.getHobby2())) {
                    if ("1".equals(userBean.getHobby2_is())) {
                        int start = TextUtils.isEmpty(userBean.getHobby1()) ? 0 : userBean.getHobby1().length() + 1;
                        hobby.setSpan(new ForegroundColorSpan(Color.parseColor("#62b693")), start, start + userBean.getHobby2().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                if (!TextUtils.isEmpty(userBean.getHobby3())) {
                    if ("1".equals(userBean.getHobby3_is())) {
                        hobby.setSpan(new ForegroundColorSpan(Color.parseColor("#62b693")), h.length() - userBean.getHobby3().length(), h.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                // The text view keeps the spans, so flagged hobbies show in colour #62b693 and the
                // rest in the view's default colour.
                tvHobby.setText(hobby);

                // The photo list is replaced, not appended to. It is cleared first, refilled only
                // when the bean has a non-empty list, then the adapter redraws, which empties the
                // strip when the user has no photos.
                mList_photo.clear();
                if (userBean.getPhotoList() != null && userBean.getPhotoList().size() > 0)
                    mList_photo.addAll(userBean.getPhotoList());
                mAdapter_photo.notifyDataSetChanged();
            }

            // The base NetObserver handling runs first, then the dialog closes. userBean is left
            // unchanged, so after a failed first load the click handlers still see null.
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                infoDialog.dismiss();
            }
        });


    }

    /**
     * The back arrow in the title bar just closes this screen.
     */
    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    /**
     * Opens the preview with only the avatar URL, starting at index 0.
     */
    @OnClick(R.id.iv_photo)
    void toPhoto() {
        // There is nothing to show before the profile has loaded.
        if (userBean == null) {
            return;
        }
        //直接显示照片
        PicShowBean obj = new PicShowBean();
        obj.setIndex(0);

        ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
        UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
        userInfoPhotoBean.setNet(true);
        userInfoPhotoBean.setUrl(userBean.getHeadimg());
        mList.add(userInfoPhotoBean);

        obj.setPathlist(mList);

        Intent intent = new Intent(this, PicPreviewActivity.class);
        if (obj != null)
            intent.putExtra("data", obj);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_in, 0);
    }

    /**
     * Passes the six habit values and their six _is flags as string entries of a map, keyed habit1
     * to habit6 and habit1_is to habit6_is; an entry holds null when the bean lacks that value.
     */
    @OnClick(R.id.ll_habits)
    void toHabits() {
        if (userBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("habit1", userBean.getHabit1());
            map.put("habit2", userBean.getHabit2());
            map.put("habit3", userBean.getHabit3());
            map.put("habit4", userBean.getHabit4());
            map.put("habit5", userBean.getHabit5());
            map.put("habit6", userBean.getHabit6());
            map.put("habit1_is", userBean.getHabit1_is());
            map.put("habit2_is", userBean.getHabit2_is());
            map.put("habit3_is", userBean.getHabit3_is());
            map.put("habit4_is", userBean.getHabit4_is());
            map.put("habit5_is", userBean.getHabit5_is());
            map.put("habit6_is", userBean.getHabit6_is());

            startActivity(MineHabitsActivity.class, map);
        }
    }

    /**
     * Chat needs a logged-in user. With one, it opens ChatActivity for this profile's user id once
     * the profile has loaded; without one, it starts login for a result.
     */
    @OnClick(R.id.ll_talk)
    void toTalk() {
        if (UserInfoManager.getInstance().getNowUser() != null) {
            if (userBean != null) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("data", userBean.getUserid());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            // Request code 1 is the code onActivityResult checks to reload the profile after a
            // successful login; the chat is not opened automatically, so the user has to tap
            // again.
            startActivityForResult(LoginActivity.class, "", 1);
        }
    }

    /**
     * Uses the same login gate as toTalk, but hands the user id to ReserveActivity.
     */
    @OnClick(R.id.ll_reserve)
    void toReserve() {
        if (UserInfoManager.getInstance().getNowUser() != null) {
            if (userBean != null) {
                startActivity(ReserveActivity.class, userBean.getUserid());
            }
        } else {
            startActivityForResult(LoginActivity.class, "", 1);
        }
    }

    /**
     * Only a RESULT_OK return on request code 1, from the login screen started in toTalk or
     * toReserve, triggers any work; other codes or a cancelled login are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //登录成功
                case 1:
                    // Reuses the dialog built in initViews, so initViews must have run first.
                    infoDialog.show();
                    //获取信息
                    ProtocolBill.getInstance().getOtherUserInfoWithIs(id).subscribe(new NetObserver<UserBean>() {
                        // Fills the screen the same way as the first load; any change to how views
                        // are filled has to be made in both places to keep them alike.
                        @Override
                        public void onNext(@NonNull UserBean userBean) {
                            infoDialog.dismiss();

                            RoomerDetailActivity.this.userBean = userBean;

                            //基本信息
                            ILFactoryUtil.getLoader().loadNet(ivPhoto, userBean.getHeadimg(), new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);

                            if ("1".equals(userBean.getGender())) {
                                ivSex.setBackgroundResource(R.drawable.ic_info_boy);
                            } else if ("2".equals(userBean.getGender())) {
                                ivSex.setBackgroundResource(R.drawable.ic_info_girl);
                            }

                            tvNickname.setText(userBean.getNickname());
                            tvStar.setText(userBean.getConstellation());
                            tvName.setText(userBean.getRealname());

                            // Same masking as the first load: the first four characters, one
                            // asterisk per middle character, then the last four.
                            if (!TextUtils.isEmpty(userBean.getIdcard())) {
                                String idnum = userBean.getIdcard();
                                String idnum_left = idnum.substring(0, 4);
                                String idnum_right = idnum.substring(idnum.length() - 4, idnum.length());
                                String idnum_x = idnum_left;
                                for (int i = 0; i < idnum.length() - 8; i++) {
                                    idnum_x = idnum_x + "*";
                                }
                                idnum_x = idnum_x + idnum_right;

                                tvIdnum.setText(idnum_x);
                            }


                            if ("1".equals(userBean.getIsverify())) {
                                tvRenzheng.setText("已认证");
                            } else {
                                tvRenzheng.setText("未认证");
                            }

                            tvInfoCredit.setText(userBean.getZhima());

                            tvHighSchool.setText(userBean.getHighschool());
                            tvUniversity.setText(userBean.getUniversity());
                            tvMajor.setText(userBean.getMajor());
                            tvJob.setText(userBean.getJob());
                            tvCompany.setText(userBean.getCompany());
                            tvBirthday.setText(userBean.getBirthday());
                            tvHometown.setText(userBean.getAddress());
                            tvIdol.setText(userBean.getIdol());
                            tvRemark.setText(userBean.getRemarks());

                            // Selected states are only switched on here, never cleared, as in the
                            // first load.
                            if ("1".equals(userBean.getConstellation_is())) {
                                tvStar.setSelected(true);
                            }
                            if ("1".equals(userBean.getHighschool_is())) {
                                tvHighSchool.setSelected(true);
                            }
                            if ("1".equals(userBean.getUniversity_is())) {
                                tvUniversity.setSelected(true);
                            }
                            if ("1".equals(userBean.getAreaid())) {
                                tvHometown.setSelected(true);
                            }
                            if ("1".equals(userBean.getIdol_is())) {
                                tvIdol.setSelected(true);
                            }
                            if ("1".equals(userBean.getMajor_is())) {
                                tvMajor.setSelected(true);
                            }
                            if ("1".equals(userBean.getJob_is())) {
                                tvJob.setSelected(true);
                            }


                            // The hobby text is rebuilt from this response alone, so hobbies
                            // removed since the first load disappear.
                            String h = "";
                            if (!TextUtils.isEmpty(userBean.getHobby1())) {
                                h += userBean.getHobby1() + " ";
                            }
                            if (!TextUtils.isEmpty(userBean.getHobby2())) {
                                h += userBean.getHobby2() + " ";
                            }
                            if (!TextUtils.isEmpty(userBean.getHobby3())) {
                                h += userBean.getHobby3() + " ";
                            }

                            if (!TextUtils.isEmpty(h)) {
                                h = h.substring(0, h.length() - 1);
                            }

                            SpannableString hobby = new SpannableString(h);

                            // Flagged hobbies are coloured here where each was joined into the
                            // text, as in the first load.
                            if (!TextUtils.isEmpty(userBean.getHobby1())) {
                                if ("1".equals(userBean.getHobby1_is())) {
                                    hobby.setSpan(new ForegroundColorSpan(Color.parseColor("#62b693")), h.indexOf(userBean.getHobby1()), h.indexOf(userBean.getHobby1()) + userBean.getHobby1().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                            if (!TextUtils.isEmpty(userBean.getHobby2())) {
                                if ("1".equals(userBean.getHobby2_is())) {
                                    int start = TextUtils.isEmpty(userBean.getHobby1()) ? 0 : userBean.getHobby1().length() + 1;
                                    hobby.setSpan(new ForegroundColorSpan(Color.parseColor("#62b693")), start, start + userBean.getHobby2().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                            if (!TextUtils.isEmpty(userBean.getHobby3())) {
                                if ("1".equals(userBean.getHobby3_is())) {
                                    hobby.setSpan(new ForegroundColorSpan(Color.parseColor("#62b693")), h.length() - userBean.getHobby3().length(), h.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }

                            tvHobby.setText(hobby);

                            // Photos from the earlier load are dropped before the new list is
                            // added.
                            mList_photo.clear();
                            if (userBean.getPhotoList() != null && userBean.getPhotoList().size() > 0)
                                mList_photo.addAll(userBean.getPhotoList());
                            mAdapter_photo.notifyDataSetChanged();
                        }

                        // After a failed reload, the stored bean and the views stay as they were.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            infoDialog.dismiss();
                        }
                    });
                    break;
            }
        }
    }
}
