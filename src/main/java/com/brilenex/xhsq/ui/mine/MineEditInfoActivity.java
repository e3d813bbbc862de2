/*
 * Lets the signed-in user edit a profile: it fills the form from the UserBean passed in and offers
 * wheel pickers for sex, job, star sign, birthday and a three-level hometown. Habits, hobbies, the
 * ZhiMa page and real-name checks are handed to other activities by request code. Saving is a
 * chain driven by the shared field uploadStep. A changed avatar (-1) is uploaded first, then
 * updatePicOrUpdateInfo uploads each local life photo one at a time and sends the whole profile
 * only when none is left. Each upload gets a URL from ProtocolBill, runs run_AliCloud on a new
 * thread and reports back through mHandler, which records the stored URL and calls
 * updatePicOrUpdateInfo again.
 */
package com.brilenex.xhsq.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.EditLifePhotoAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.AddressBean;
import com.brilenex.xhsq.data.bean.PicShowBean;
import com.brilenex.xhsq.data.bean.RoomerPicBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brilenex.xhsq.data.bean.ZhiMaBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DateUtil;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.util.TakePhotoUtil;
import com.brilenex.xhsq.widget.MyGridView;
import com.brilenex.xhsq.widget.pickerview.WheelTime;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.listview.OnCustomListener;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Every picker dialog is built on first use and kept in a field. Its wheel therefore keeps the
 * last position the user left, and later opens skip the setup code.
 */
public class MineEditInfoActivity extends BaseActivity {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.ll_zhima)
    LinearLayout llZhima;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idnum)
    EditText etIdnum;
    @BindView(R.id.tv_info_credit)
    TextView tvInfoCredit;
    @BindView(R.id.et_high_school)
    EditText etHighSchool;
    @BindView(R.id.et_university)
    EditText etUniversity;
    @BindView(R.id.et_major)
    EditText etMajor;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_hometown)
    TextView tvHometown;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_hobby)
    TextView tvHobby;
    @BindView(R.id.et_idol)
    EditText etIdol;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.gv_photo)
    MyGridView gvPhoto;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_habits)
    LinearLayout llHabits;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.iv_zhima_arrow)
    ImageView ivZhimaArrow;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_hometown)
    LinearLayout llHometown;
    @BindView(R.id.ll_star)
    LinearLayout llStar;
    @BindView(R.id.ll_hobby)
    LinearLayout llHobby;
    @BindView(R.id.ll_job)
    LinearLayout llJob;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;

    private Dialog sexDialog;
    private WheelView wv_sex;

    /**
     * Snapshot of the profile passed in. It seeds the form and the first positions of the job, sex
     * and star wheels, and it is not refreshed after a save.
     */
    private UserBean userInfoBean;

    private Dialog starDialog;
    private WheelView wv_star;

    private Dialog infoDialog;
    private Dialog addressDialog;

    private WheelTime wheelTime;
    private Dialog timeDialog;

    private Dialog placeDialog;
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_area;
    /**
     * Address tree read from the shared-preferences cache. cityBeans and areaBeans are rebuilt
     * from the selected parent each time an upper wheel settles.
     */
    private ArrayList<AddressBean> provinceBeans = new ArrayList<>();
    private ArrayList<AddressBean> cityBeans = new ArrayList<>();
    private ArrayList<AddressBean> areaBeans = new ArrayList<>();
    /**
     * Codes of the confirmed hometown. They are set only by the hometown picker's confirm button
     * ("" for a missing level) and are sent as they stand, so they stay null if the picker is
     * never confirmed.
     */
    private String provinceid;
    private String cityid;
    private String areaid;

    private Dialog jobDialog;
    private WheelView wv_job;

    private EditLifePhotoAdapter mAdapter;
    /**
     * Life photos in display order. An add marker is the last entry whenever there are fewer than
     * nine photos. Entries with isNet false still need uploading.
     */
    private ArrayList<UserInfoPhotoBean> mList_photo = new ArrayList<>();

    /**
     * Local path of a newly cropped avatar. When it is non-empty, save uploads it before anything
     * else.
     */
    private String filename;

    /**
     * Worker body for one upload. It must run off the main thread and talks back only through
     * mHandler.
     */
    private Runnable run_AliCloud;
    /**
     * -1 means the avatar is the upload in flight. Any other value is the mList_photo index being
     * uploaded, and updatePicOrUpdateInfo resumes its scan from it.
     */
    private int uploadStep = -1;
    private Dialog updateDialog;
    /**
     * Signed upload URL from the last getuploadurl reply. mHandler strips its query part to get
     * the stored URL.
     */
    private String putUrl;
    /**
     * Avatar URL sent with the profile: either the current user's existing one, or the uploaded
     * one once the avatar upload succeeds.
     */
    private String headUrl;

    /**
     * Six habit values carried through unchanged unless MineEditHabitsActivity returns new ones.
     * initViews overwrites these "" defaults with the bean's values, which may be null.
     */
    private String habit1 = "";
    private String habit2 = "";
    private String habit3 = "";
    private String habit4 = "";
    private String habit5 = "";
    private String habit6 = "";

    public MineEditInfoActivity() {
        super(R.layout.act_mine_edit_info);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("完善个人信息");
        tvRight.setText("保存");
        vDivider.setVisibility(View.GONE);

        // Requires a UserBean under "data". Its fields are read without null checks, but for the
        // hobbies, which a user may not have.
        userInfoBean = (UserBean) getIntent().getSerializableExtra("data");

        // Three progress dialogs: one for the save chain, one for reloading the ZhiMa score after
        // request 4, and one for fetching the address tree.
        updateDialog = DialogUtil.getProgressDialog(this, "正在更新用户数据...");
        infoDialog = DialogUtil.getProgressDialog(this, "正在获取芝麻信用分...");
        addressDialog = DialogUtil.getProgressDialog(this, "正在获取省市区...");

        // Name and ID number are display-only. They change only from the bean or after the
        // real-name result (request 5), yet they are still sent on save.
        etName.setEnabled(false);
        etIdnum.setEnabled(false);

        ILFactoryUtil.getLoader().loadNet(ivPhoto, userInfoBean.getHeadimg(), new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);
        // Gender codes: "1" shows 男 and "2" shows 女; anything else leaves the text as the layout
        // has it. updatePicOrUpdateInfo maps the text back the same way.
        if ("1".equals(userInfoBean.getGender())) {
            tvSex.setText("男");
        } else if ("2".equals(userInfoBean.getGender())) {
            tvSex.setText("女");
        }

        etNickname.setText(userInfoBean.getNickname());
        tvStar.setText(userInfoBean.getConstellation());
        etName.setText(userInfoBean.getRealname());
        etIdnum.setText(userInfoBean.getIdcard());
        // An empty score shows a prompt instead; the whole row opens toZhiMa either way.
        if (!TextUtils.isEmpty(userInfoBean.getZhima())) {
            tvInfoCredit.setText(userInfoBean.getZhima());
        } else {
            tvInfoCredit.setText("立即绑定");
        }
        etHighSchool.setText(userInfoBean.getHighschool());
        etUniversity.setText(userInfoBean.getUniversity());
        etMajor.setText(userInfoBean.getMajor());
        tvJob.setText(userInfoBean.getJob());
        etCompany.setText(userInfoBean.getCompany());
        tvBirthday.setText(userInfoBean.getBirthday());
        tvHometown.setText(userInfoBean.getAddress());
        // Hobbies travel comma-separated but are shown space-separated, e.g. "a,b" shows as "a b".
        // Save and toSelectHobby turn the spaces back into commas.
        tvHobby.setText(userInfoBean.getHobby() == null ? null : userInfoBean.getHobby().replace(",", " "));
        etIdol.setText(userInfoBean.getIdol());
        etRemark.setText(userInfoBean.getRemarks());

        ////////个人风采/////////
        if (userInfoBean.getPhotoList() != null && userInfoBean.getPhotoList().size() > 0) {
            ArrayList<UserInfoPhotoBean> temp = new ArrayList<>();
            for (RoomerPicBean roomerPicBean : userInfoBean.getPhotoList()) {
                UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                userInfoPhotoBean.setUrl(roomerPicBean.getPhoto());
                userInfoPhotoBean.setNet(true);
                temp.add(userInfoPhotoBean);
            }
            mList_photo.addAll(temp);
        }

        habit1 = userInfoBean.getHabit1();
        habit2 = userInfoBean.getHabit2();
        habit3 = userInfoBean.getHabit3();
        habit4 = userInfoBean.getHabit4();
        habit5 = userInfoBean.getHabit5();
        habit6 = userInfoBean.getHabit6();

        // The marker must be in place before the adapter sees the list, so the grid shows an add
        // tile even when there are no photos.
        addButtonToPhotoList();

        mAdapter = new EditLifePhotoAdapter(this, mList_photo);
        mAdapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        // Only the final entry can be the marker, so a tap counts as "add" only
                        // there; any other tap opens the preview.
                        if (position == mList_photo.size() - 1 && mList_photo.get(position).isAdd()) {
                            RxPermissions rxPermissions = new RxPermissions(MineEditInfoActivity.this);
                            rxPermissions.request(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            BaseApplication.getInstance().initFileDir();

                                            //  选择图片
                                            MultiImageSelector selector = MultiImageSelector.create(MineEditInfoActivity.this);
                                            selector.showCamera(true);
                                            // Asks for as many as fit in nine. E.g. 3 photos plus
                                            // the marker gives size 4, so 9 - 4 + 1 = 6. The
                                            // picked paths arrive as request 1.
                                            selector.count(9 - mList_photo.size() + 1);
                                            selector.multi();
                                            selector.start(MineEditInfoActivity.this, 1);
                                        }
                                    });
                        } else {
                            // The preview gets the list without the marker. Since the marker is
                            // last, position still points at the same photo in the new list.
                            PicShowBean obj = new PicShowBean();
                            obj.setIndex(position);
                            ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
                            for (UserInfoPhotoBean userInfoPhotoBean : mList_photo) {
                                if (!userInfoPhotoBean.isAdd()) {
                                    mList.add(userInfoPhotoBean);
                                }
                            }
                            obj.setPathlist(mList);
                            Intent intent = new Intent(MineEditInfoActivity.this, PicPreviewActivity.class);
                            if (obj != null) {
                                intent.putExtra("data", obj);
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.zoom_in, 0);
                        }
                        break;
                    case R.id.iv_delete:
                        // Deleting from a full list of nine photos (no marker) leaves eight, so
                        // addButtonToPhotoList brings the marker back.
                        mList_photo.remove(position);
                        mAdapter.notifyDataSetChanged();
                        addButtonToPhotoList();
                        break;
                }
            }
        });

        gvPhoto.setAdapter(mAdapter);

        // Uploads to putUrl either the avatar file (uploadStep -1) or the local file of the photo
        // at uploadStep.
        run_AliCloud = () -> {
            Message message = new Message();
            String msg = null;
            try {
                if (-1 == uploadStep) {
                    msg = TakePhotoUtil.put(putUrl, filename);
                } else {
                    msg = TakePhotoUtil.put(putUrl, mList_photo.get(uploadStep).getLocalUrl());
                }
            } catch (Exception e) {
                // An exception leaves msg null, which the check below treats as failure.
                e.printStackTrace();
            }

            // TakePhotoUtil.put signals success with an empty string; anything else, null
            // included, posts what=2. The message goes through mHandler, so the result is handled
            // on the thread that owns the views.
            if ("".equals(msg)) {// 上传成功
                message.what = 1;
                mHandler.sendMessage(message);
            } else if (!"".equals(msg)) {// 上传失败
                message.what = 2;
                mHandler.sendMessage(message);
            }
        };

    }

    /**
     * Keeps the marker rule. Size 0 gets a marker, and 4 photos get a marker as a fifth entry. 8
     * photos plus the marker (size 9) and 9 photos (size 9) are left alone, so nine photos show
     * with no add tile. A list already ending in the marker never gets a second one.
     */
    private void addButtonToPhotoList() {
        if (mList_photo.size() == 0) {
            UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
            userInfoPhotoBean.setAdd(true);
            mList_photo.add(userInfoPhotoBean);
        } else if (mList_photo.size() < 9) {
            // 如果没有+
            if (!mList_photo.get(mList_photo.size() - 1).isAdd()) {
                UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                userInfoPhotoBean.setAdd(true);
                mList_photo.add(userInfoPhotoBean);
            }
        }
    }

    /**
     * Avatar source chooser; both paths crop. The result comes back through onActivityResult,
     * whose TakePhotoUtil callback sets filename and shows the new image.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MineEditInfoActivity.this);
        String[] mItems = {
                getString(R.string.ui_take_photo),
                getString(R.string.ui_get_album)
        };
        builder.setItems(mItems, (dialog, which) -> {
            switch (which) {
                case 0:
                    // 照相获取
                    TakePhotoUtil.takePhotoCrop(MineEditInfoActivity.this);
                    break;
                case 1:
                    // 相册获取
                    TakePhotoUtil.selectFromAlbumCrop(MineEditInfoActivity.this);
                    break;
            }

        }).create().show();
    }

    @OnClick(R.id.iv_left)
    void back() {
        // Leaves without saving and without setting a result.
        finish();
    }

    @OnClick(R.id.tv_right)
    void save() {
        // Starts the save chain; checkSave always passes. With a new avatar, uploadStep -1 makes
        // run_AliCloud send filename, and mHandler stores headUrl before updatePicOrUpdateInfo
        // runs. Otherwise the chain starts straight at the life photos.
        if (checkSave()) {

            if (!TextUtils.isEmpty(filename)) {// 更换了头像

                uploadStep = -1;

                // Object key built from the avatar path and the user's id. Life photos use the
                // one-argument form instead.
                String key = TakePhotoUtil.getKey(filename, UserInfoManager.getInstance().getNowUser().getId());
                if (updateDialog != null && !updateDialog.isShowing())
                    updateDialog.show();
                // The first URL in the reply is the upload target; an empty reply ends the save
                // with a toast.
                ProtocolBill.getInstance().getuploadurl(key, UserInfoManager.getInstance().getNowUser().getToken()).subscribe(new NetObserver<ArrayList<String>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<String> strings) {
                        if (strings != null && strings.size() > 0) {
                            putUrl = strings.get(0);
                            new Thread(run_AliCloud).start();
                        } else {
                            showToast("图片上传失败");
                            if (updateDialog != null && updateDialog.isShowing()) {
                                updateDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        showToast("图片上传失败");
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                    }
                });
            } else {
                // No new avatar, so the existing one is sent again.
                headUrl = UserInfoManager.getInstance().getNowUser().getHeadimg();
                // A save starts its scan at the first photo, whatever an earlier one left here.
                uploadStep = -1;
                updatePicOrUpdateInfo();
            }
        }
    }

    /**
     * One step of the save chain: it uploads the first local photo from the resume point, or
     * submits the profile when none is left. Example [net, local, local, marker]: call 1 sets
     * uploadStep 1 and uploads, then mHandler marks it net and calls again. Call 2 starts at 1,
     * skips it and uploads 2. Call 3 starts at 2, skips it, stops at the marker and submits.
     */
    private void updatePicOrUpdateInfo() {

        int i;
        if (-1 == uploadStep) {
            i = 0;
        } else {
            i = uploadStep;
        }

        boolean needLoadPic = false;

        for (; i < mList_photo.size(); i++) {
            UserInfoPhotoBean userInfoPhotoBean = mList_photo.get(i);
            // The marker ends the real photos.
            if (userInfoPhotoBean.isAdd())
                break;

            if (!userInfoPhotoBean.isNet()) {
                needLoadPic = true;

                // Remembered so that run_AliCloud knows which file to send and mHandler knows
                // which entry to update.
                uploadStep = i;
                break;
            }
        }
        if (!needLoadPic) {
////////提交信息//////////////////////////////////////////
            String gender = "";
            // Reverses the gender mapping; a blank sex field sends an empty code.
            if ("男".equals(tvSex.getText().toString())) {
                gender = "1";
            } else if ("女".equals(tvSex.getText().toString())) {
                gender = "2";
            }
            // Joins the photo URLs with commas, e.g. u1, u2 and the marker give "u1,u2". Every
            // entry is net by now, so getUrl holds its stored URL. No photos gives "", and the
            // trim is skipped.
            String photo = "";
            for (int k = 0; k < mList_photo.size(); k++) {
                UserInfoPhotoBean userInfoPhotoBean = mList_photo.get(k);
                if (userInfoPhotoBean.isAdd())
                    break;
                photo += userInfoPhotoBean.getUrl() + ",";
            }
            if(!TextUtils.isEmpty(photo)) {
                photo = photo.substring(0, photo.length() - 1);
            }

            if (updateDialog != null && !updateDialog.isShowing())
                updateDialog.show();
            // Sends every field, including the unchanged habits and the hometown codes; tvHobby's
            // spaces become commas again.
            ProtocolBill.getInstance().updateUserInfo(
                    etNickname.getText().toString(),
                    gender,
                    "",
                    headUrl,
                    etName.getText().toString(),
                    etIdnum.getText().toString(),
                    "",
                    tvBirthday.getText().toString(),
                    provinceid,
                    cityid,
                    areaid,
                    tvHometown.getText().toString(),
                    etHighSchool.getText().toString(),
                    etUniversity.getText().toString(),
                    etMajor.getText().toString(),
                    tvJob.getText().toString(),
                    tvStar.getText().toString(),
                    etCompany.getText().toString(),
                    etIdol.getText().toString(),
                    tvHobby.getText().toString().replace(" ", ","),
                    habit1,
                    habit2,
                    habit3,
                    habit4,
                    habit5,
                    habit6,
                    etRemark.getText().toString(),
                    photo,
                    UserInfoManager.getInstance().getNowUser().getToken())
                    .subscribe(new NetObserver<UserBean>() {

                        @Override
                        public void onNext(@NonNull UserBean userBean) {
                            showToast("更新成功");
                            if (updateDialog != null && updateDialog.isShowing())
                                updateDialog.dismiss();
                            // The returned bean gets the stored user's token before replacing it,
                            // so later calls keep using that token. RESULT_OK lets the caller
                            // refresh.
                            UserBean userBeanOld = UserInfoManager.getInstance().getNowUser();
                            userBean.setToken(userBeanOld.getToken());
                            UserInfoManager.getInstance().setNowUser(userBean);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Failure keeps the screen open. Photos already uploaded stay marked
                            // net, so a retry does not upload them again.
                            super.onError(e);
                            showToast("更新失败");
                            if (updateDialog != null && updateDialog.isShowing())
                                updateDialog.dismiss();
                        }
                    });
        } else {
            // Key for the pending photo, built from its local path.
            String key = TakePhotoUtil.getKey(mList_photo.get(uploadStep).getLocalUrl());
            if (updateDialog != null && !updateDialog.isShowing())
                updateDialog.show();
            ProtocolBill.getInstance().getuploadurl(key, UserInfoManager.getInstance().getNowUser().getToken()).subscribe(new NetObserver<ArrayList<String>>() {
                @Override
                public void onNext(@NonNull ArrayList<String> strings) {
                    if (strings != null && strings.size() > 0) {
                        putUrl = strings.get(0);
                        new Thread(run_AliCloud).start();
                    } else {
                        showToast("图片上传失败");
                        updateDialog.dismiss();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    showToast("图片上传失败");
                    updateDialog.dismiss();
                }
            });
        }
    }

    // 检查保存条件
    private boolean checkSave() {
        // No condition is checked, so every save proceeds.
        return true;
    }

    @OnClick(R.id.iv_photo)
    void selectPhoto() {
        // Both permissions must be granted; a refusal does nothing.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        BaseApplication.getInstance().initFileDir();
                        showDialog();
                    }
                });
    }

    @OnClick(R.id.ll_zhima)
    void toZhiMa() {

        // Only a real-name-verified user (isverify "1") gets a ZhiMa URL, built from the shown
        // name and ID number, and opens it as request 4. Other users are offered RZActivity as
        // request 5.
        if ("1".equals(UserInfoManager.getInstance().getNowUser().getIsverify())) {
            ProtocolBill.getInstance().getZhimaUrl(etName.getText().toString(), etIdnum.getText().toString()).subscribe(new NetObserver<ZhiMaBean>() {

                @Override
                public void onNext(@NonNull ZhiMaBean zhiMaBean) {
                    startActivityForResult(ZhiMaActivity.class, zhiMaBean.getUrl(), 4);
                }
            });
        } else {
            DialogUtil.getAlertDialog(this, "提示", "尚未实名认证，请先前往实名认证", "前往", "取消", (dialogInterface, i) -> {
                startActivityForResult(RZActivity.class, "", 5);
            }).show();
        }
    }

    @OnClick(R.id.ll_job)
    void selectJob() {
        // Built once. The first wheel position comes from userInfoBean, so reopening shows where
        // the wheel was left, not the field's text.
        if (jobDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            jobDialog = DialogUtil.getDialog(this, view);

            wv_job = (WheelView) view.findViewById(R.id.wv);

            final ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("互联网");
            options2Items_01.add("金融业");
            options2Items_01.add("广告媒体");
            options2Items_01.add("房地产");
            options2Items_01.add("商业服务");
            options2Items_01.add("贸易零售");
            options2Items_01.add("文体教育");
            options2Items_01.add("生产制造");
            options2Items_01.add("交通物流");
            options2Items_01.add("服务业");
            options2Items_01.add("体育健康");
            options2Items_01.add("能源环保");
            options2Items_01.add("公务员");
            options2Items_01.add("事业单位");
            options2Items_01.add("医疗行业");
            options2Items_01.add("其他");

            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> {
                jobDialog.dismiss();
            });
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(v -> {
                // Confirm is ignored while isStop is false; the item-selected listener below sets
                // it to true.
                if (wv_job.isStop()) {
                    tvJob.setText(options2Items_01.get(wv_job.getCurrentItem()));
                    jobDialog.dismiss();
                }
            });

            wv_job.setAdapter(new ArrayWheelAdapter(options2Items_01));
            wv_job.setCyclic(false);

            wv_job.setOnItemSelectedListener(index -> {
                wv_job.setIsStop(true);
            });

            // A saved job found in the list selects its index, and no job selects the first
            // option. A saved job not in the list leaves the wheel at its default.
            if (!TextUtils.isEmpty(userInfoBean.getJob())) {
                if (options2Items_01.indexOf(userInfoBean.getJob()) != -1)
                    wv_job.setCurrentItem(options2Items_01.indexOf(userInfoBean.getJob()));
            } else {
                wv_job.setCurrentItem(0);
            }
        }
        jobDialog.show();
    }

    @OnClick(R.id.ll_sex)
    void selectSex() {
        if (sexDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            sexDialog = DialogUtil.getDialog(this, view);

            wv_sex = (WheelView) view.findViewById(R.id.wv);

            final ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("男");
            options2Items_01.add("女");

            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> {
                sexDialog.dismiss();
            });
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(v -> {
                if (wv_sex.isStop()) {
                    tvSex.setText(options2Items_01.get(wv_sex.getCurrentItem()));
                    sexDialog.dismiss();
                }
            });

            wv_sex.setAdapter(new ArrayWheelAdapter(options2Items_01));
            wv_sex.setCyclic(false);

            wv_sex.setOnItemSelectedListener(index -> {
                wv_sex.setIsStop(true);
            });

            // Only "1" selects 男; any other gender, empty included, starts at 女.
            if ("1".equals(userInfoBean.getGender())) {
                wv_sex.setCurrentItem(0);
            } else {
                wv_sex.setCurrentItem(1);
            }

        }
        sexDialog.show();
    }

    @OnClick(R.id.ll_birthday)
    void selectBirthday() {
        if (timeDialog == null) {
            View dia_time_picker = LayoutInflater.from(this).inflate(R.layout.dia_picker_time, null);
            View timepickerview = dia_time_picker.findViewById(R.id.ll_picker);
            wheelTime = new WheelTime(timepickerview, WheelTime.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            TextView btnCancel = (TextView) dia_time_picker.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> {
                timeDialog.dismiss();
            });
            TextView btnSubmit = (TextView) dia_time_picker.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(v -> {
                // Confirm is ignored until wheelTime reports idle.
                if (wheelTime.isIdle()) {
                    tvBirthday.setText(wheelTime.getTime());
                    timeDialog.dismiss();
                }
            });

            // A set birthday must be in yyyy-MM-dd form, since each part goes through
            // Integer.parseInt. The month is passed zero-based, e.g. month 07 is passed as 6. With
            // no birthday the wheel opens on 1 January, 23 years before the current year.
            if (!TextUtils.isEmpty(tvBirthday.getText().toString())) {
                wheelTime.setPicker(
                        Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "yyyy")),
                        Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "M")) - 1,
                        Integer.parseInt(DateUtil.format(tvBirthday.getText().toString(), "yyyy-MM-dd", "d")));
            } else {
                wheelTime.setPicker(Integer.parseInt(DateUtil.format(System.currentTimeMillis(), "yyyy")) - 23, 0, 1);
            }

            wheelTime.setCyclic(false);
            timeDialog = DialogUtil.getDialog(this, dia_time_picker);
        }
        timeDialog.show();
    }

    @OnClick(R.id.ll_hometown)
    void selectHomeTown() {
        // The address tree is cached in shared preferences under key_address. Without the cache,
        // the tree is fetched first and this handler runs again.
        if (SPUtil.getObjectFromShare(this, "key_address") != null) {
            provinceBeans.clear();
            // Reloaded from the cache on every open, while the dialog and its wheels are built
            // only the first time.
            provinceBeans.addAll((Collection<AddressBean>) SPUtil.getObjectFromShare(this, "key_address"));


            if (placeDialog == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.dia_picker_time, null);
                placeDialog = DialogUtil.getDialog(this, view);

                wv_province = (WheelView) view.findViewById(R.id.wv_year);
                wv_city = (WheelView) view.findViewById(R.id.wv_month);
                wv_area = (WheelView) view.findViewById(R.id.wv_day);

                TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(v -> {
                    placeDialog.dismiss();
                });
                TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener(v -> {
                    // Confirm waits until all three wheels are enabled; each item-selected
                    // listener enables them again.
                    if (wv_province.isEnabled() && wv_city.isEnabled() && wv_area.isEnabled()) {
                        String provincename = "";
                        try {
                            // Each level is read in its own try. An index past the list gives an
                            // empty code and name for that level instead of stopping the confirm.
                            provinceid = provinceBeans.get(wv_province.getCurrentItem()).getCode();
                            provincename = provinceBeans.get(wv_province.getCurrentItem()).getName();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            provinceid = "";
                        }
                        String cityname = "";
                        try {
                            cityid = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(wv_city.getCurrentItem()).getCode();
                            cityname = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(wv_city.getCurrentItem()).getName();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            cityid = "";
                        }
                        String areaname = "";
                        try {
                            areaid = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(wv_city.getCurrentItem()).getArealist().get(wv_area.getCurrentItem()).getCode();
                            areaname = provinceBeans.get(wv_province.getCurrentItem()).getArealist().get(wv_city.getCurrentItem()).getArealist().get(wv_area.getCurrentItem()).getName();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            areaid = "";
                        }

                        placeDialog.dismiss();
                        // Names are joined by spaces, and a blank level still adds its space. E.g.
                        // province P and city C with no area show "P C ".
                        tvHometown.setText(provincename + " " + cityname + " " + areaname);
                    }
                });
                wv_province.setAdapter(new ArrayWheelAdapter(provinceBeans));
                wv_province.setCyclic(true);
                wv_province.setHide(true);
                // Choosing a province rebuilds the city list and resets city and area to their
                // first entries. A level with no children gets one blank bean, so index 0 always
                // exists, and its empty code and name are what confirm reads.
                wv_province.setOnItemSelectedListener(index -> {
                    cityBeans.clear();
                    if (provinceBeans.get(index).getArealist().size() != 0) {
                        cityBeans.addAll(provinceBeans.get(index).getArealist());
                    } else {
                        AddressBean bean = new AddressBean();
                        bean.setCode("");
                        bean.setName("");
                        bean.setId("");
                        cityBeans.add(bean);
                    }

                    wv_city.setAdapter(new ArrayWheelAdapter(cityBeans));
                    wv_city.setCurrentItem(0);

                    areaBeans.clear();
                    if (cityBeans.get(0).getArealist().size() != 0) {
                        areaBeans.addAll(cityBeans.get(0).getArealist());
                    } else {
                        AddressBean bean = new AddressBean();
                        bean.setCode("");
                        bean.setName("");
                        bean.setId("");
                        areaBeans.add(bean);
                    }
                    wv_area.setAdapter(new ArrayWheelAdapter(areaBeans));
                    wv_area.setCurrentItem(0);

                    wv_province.setEnabled(true);
                });

                wv_city.setAdapter(new ArrayWheelAdapter(cityBeans));
                wv_city.setCyclic(true);
                wv_city.setHide(true);
                // Choosing a city rebuilds only the area list and leaves the province untouched.
                wv_city.setOnItemSelectedListener(index -> {

                    areaBeans.clear();
                    if (cityBeans.get(index).getArealist().size() != 0) {
                        areaBeans.addAll(cityBeans.get(index).getArealist());
                    } else {
                        AddressBean bean = new AddressBean();
                        bean.setCode("");
                        bean.setName("");
                        bean.setId("");
                        areaBeans.add(bean);
                    }
                    wv_area.setAdapter(new ArrayWheelAdapter(areaBeans));
                    wv_area.setCurrentItem(0);
                    wv_city.setEnabled(true);
                    wv_province.setEnabled(true);
                });

                wv_area.setAdapter(new ArrayWheelAdapter(areaBeans));
                wv_area.setCyclic(true);
                wv_area.setHide(true);
                wv_area.setOnItemSelectedListener(index -> {
                    wv_area.setEnabled(true);
                    wv_province.setEnabled(true);
                    wv_city.setEnabled(true);
                });

                wv_province.setWv(wv_city, wv_area);
                wv_city.setWv(wv_province, wv_area);
                wv_area.setWv(wv_province, wv_city);

                // The start position comes from the stored current user, found with indexOf
                // against a probe bean that carries only the code. A province that is not found
                // leaves cityBeans as they were, so the city and area lookups then search those
                // lists.
                UserBean userBean = UserInfoManager.getInstance().getNowUser();
                if (userBean != null && !TextUtils.isEmpty(userBean.getProvinceid())) {
                    AddressBean areaListBean = new AddressBean();
                    areaListBean.setCode(userBean.getProvinceid());
                    int index = provinceBeans.indexOf(areaListBean);
                    if (index >= 0) {
                        wv_province.setCurrentItem(index);
                        cityBeans.clear();
                        cityBeans.addAll(provinceBeans.get(index).getArealist());
                    }

                    areaListBean.setCode(userBean.getCityid());
                    index = cityBeans.indexOf(areaListBean);
                    if (index >= 0) {
                        wv_city.setCurrentItem(index);
                        areaBeans.clear();
                        areaBeans.addAll(cityBeans.get(index).getArealist());
                    }

                    areaListBean.setCode(userBean.getAreaid());
                    index = areaBeans.indexOf(areaListBean);
                    if (index >= 0) {
                        wv_area.setCurrentItem(index);
                    }
                } else {
                    wv_province.setCurrentItem(0);
                    wv_city.setCurrentItem(0);
                    wv_area.setCurrentItem(0);
                }
            }
            placeDialog.show();
        } else {
            addressDialog.show();

            ProtocolBill.getInstance().areaList().subscribe(new NetObserver<ArrayList<AddressBean>>() {
                @Override
                public void onNext(@NonNull ArrayList<AddressBean> address1Been) {
                    addressDialog.dismiss();
                    // The tap is replayed only once the list is cached; an empty list caches
                    // nothing, so the picker stays closed until the user taps again.
                    if (address1Been != null && address1Been.size() > 0) {
                        SPUtil.saveObjectToShare(MineEditInfoActivity.this, "key_address", address1Been);
                        llHometown.performClick();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // A failed fetch just hides the progress dialog; nothing is cached.
                    super.onError(e);

                    addressDialog.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.ll_star)
    void selectStar() {
        // Twelve signs, in the order the switch below maps them. A saved sign not in the switch
        // leaves the wheel at its default.
        if (starDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            starDialog = DialogUtil.getDialog(this, view);

            wv_star = (WheelView) view.findViewById(R.id.wv);

            final ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("白羊座");
            options2Items_01.add("金牛座");
            options2Items_01.add("双子座");
            options2Items_01.add("巨蟹座");
            options2Items_01.add("狮子座");
            options2Items_01.add("处女座");
            options2Items_01.add("天秤座");
            options2Items_01.add("天蝎座");
            options2Items_01.add("射手座");
            options2Items_01.add("摩羯座");
            options2Items_01.add("水瓶座");
            options2Items_01.add("双鱼座");

            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> {
                starDialog.dismiss();
            });
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(v -> {
                if (wv_star.isStop()) {
                    tvStar.setText(options2Items_01.get(wv_star.getCurrentItem()));
                    starDialog.dismiss();
                }
            });

            wv_star.setAdapter(new ArrayWheelAdapter(options2Items_01));
            wv_star.setCyclic(false);

            wv_star.setOnItemSelectedListener(index -> {
                wv_star.setIsStop(true);
            });

            if (TextUtils.isEmpty(userInfoBean.getConstellation())) {
                wv_star.setCurrentItem(0);
            } else {
                switch (userInfoBean.getConstellation()) {
                    case "白羊座":
                        wv_star.setCurrentItem(0);
                        break;
                    case "金牛座":
                        wv_star.setCurrentItem(1);
                        break;
                    case "双子座":
                        wv_star.setCurrentItem(2);
                        break;
                    case "巨蟹座":
                        wv_star.setCurrentItem(3);
                        break;
                    case "狮子座":
                        wv_star.setCurrentItem(4);
                        break;
                    case "处女座":
                        wv_star.setCurrentItem(5);
                        break;
                    case "天秤座":
                        wv_star.setCurrentItem(6);
                        break;
                    case "天蝎座":
                        wv_star.setCurrentItem(7);
                        break;
                    case "射手座":
                        wv_star.setCurrentItem(8);
                        break;
                    case "摩羯座":
                        wv_star.setCurrentItem(9);
                        break;
                    case "水瓶座":
                        wv_star.setCurrentItem(10);
                        break;
                    case "双鱼座":
                        wv_star.setCurrentItem(11);
                        break;
                }
            }
        }
        starDialog.show();
    }

    ////习惯
    @OnClick(R.id.ll_habits)
    void toSelectHabits() {
        // The six current habits go to MineEditHabitsActivity as request 2. Its result is read
        // back under the same six keys, and a missing key sets that habit to null.
        Map<String, String> map = new HashMap<>();
        map.put("habit1", habit1);
        map.put("habit2", habit2);
        map.put("habit3", habit3);
        map.put("habit4", habit4);
        map.put("habit5", habit5);
        map.put("habit6", habit6);

        startActivityForResult(MineEditHabitsActivity.class, map, 2);
    }

    ////兴趣爱好
    @OnClick(R.id.ll_hobby)
    void toSelectHobby() {
        // The current hobbies, comma-joined, go to SelectHobbyActivity as request 3.
        startActivityForResult(SelectHobbyActivity.class, tvHobby.getText().toString().replace(" ", ","), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Every OK result is first offered to TakePhotoUtil. Its callback stores
            // TakePhotoUtil's file name as the new avatar and previews it, which makes the next
            // save upload it.
            TakePhotoUtil.onActivityResult(this, requestCode, resultCode, data, () -> {
                filename = TakePhotoUtil.getFileName();

                // 生成新头像
                ILFactoryUtil.getLoader().loadLocal(
                        ivPhoto, TakePhotoUtil.getFileName(),
                        ILoader.Options.defaultOptions(), 100);

            });
            if (requestCode == 1) {// 获取生活照

                // Picked paths become local, non-net entries for the save chain to upload.
                ArrayList<String> temp = data.getStringArrayListExtra("select_result");

                if (temp != null && temp.size() > 0) {
                    ArrayList<UserInfoPhotoBean> selectPhoto = new ArrayList<>();
                    for (String url : temp) {
                        UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                        userInfoPhotoBean.setLocalUrl(url);
                        userInfoPhotoBean.setNet(false);
                        selectPhoto.add(userInfoPhotoBean);
                    }

                    // 点击上传图片的时候 需要删掉最后一项+号
                    mList_photo.remove(mList_photo.size() - 1);

                    mList_photo.addAll(selectPhoto);
                }

                // E.g. two photos plus the marker and three picks: the marker is removed, five
                // photos remain, then a new marker makes six entries.
                addButtonToPhotoList();

                mAdapter.notifyDataSetChanged();
            } else if (requestCode == 2) {//习惯
                habit1 = data.getStringExtra("habit1");
                habit2 = data.getStringExtra("habit2");
                habit3 = data.getStringExtra("habit3");
                habit4 = data.getStringExtra("habit4");
                habit5 = data.getStringExtra("habit5");
                habit6 = data.getStringExtra("habit6");
            } else if (requestCode == 3) {
                // The hobby extra is required; its commas become the spaces shown here.
                tvHobby.setText(data.getStringExtra("hobby").replace(",", " "));
            } else if (requestCode == 4) {
                // The result is set at once, so the caller refreshes even if the user leaves
                // without saving. The profile is then reloaded to show the new score.
                setResult(RESULT_OK);
                infoDialog.show();
                ProtocolBill.getInstance().userInfo().subscribe(new NetObserver<UserBean>() {
                    @Override
                    public void onNext(@NonNull UserBean userBean) {
                        infoDialog.dismiss();

                        tvInfoCredit.setText(userBean.getZhima());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        infoDialog.dismiss();
                    }
                });
            } else if (requestCode == 5) {
                // After real-name verification, the name and ID fields are refilled from the
                // stored current user.
                setResult(RESULT_OK);
                etName.setText(UserInfoManager.getInstance().getNowUser().getRealname());
                etIdnum.setText(UserInfoManager.getInstance().getNowUser().getIdcard());
            }

        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on the thread that owns the views. what=1 continues the chain; what=2 ends it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 上传成功
                    System.out.println(uploadStep + ": " + "成功");

                    if (-1 == uploadStep) {
                        // The stored URL is putUrl without its query, e.g. "a/b.jpg?k=v" gives
                        // "a/b.jpg".
                        if (putUrl.contains("?")) {
                            headUrl = putUrl.substring(0, putUrl.indexOf("?"));
                        } else {
                            headUrl = putUrl;
                        }
                    } else {
                        // Marking the entry net is what lets the next updatePicOrUpdateInfo scan
                        // skip it.
                        mList_photo.get(uploadStep).setNet(true);
                        if (putUrl.contains("?")) {
                            mList_photo.get(uploadStep).setUrl(putUrl.substring(0, putUrl.indexOf("?")));
                        } else {
                            mList_photo.get(uploadStep).setUrl(putUrl);
                        }
                    }

                    // 上传信息
                    updatePicOrUpdateInfo();
                    break;
                case 2:// 上传失败
                    // The chain stops here. uploadStep tells which upload failed, and the next
                    // save resets it to -1.
                    if (-1 == uploadStep) {
                        showToast("头像上传失败");
                    } else {
                        showToast("生活照上传失败");
                    }

                    if (updateDialog != null && updateDialog.isShowing())
                        updateDialog.dismiss();


                    break;
            }
            super.handleMessage(msg);
        }
    };


}
