/*
 * Lets the user enter a repair message and attach up to nine photos, then uploads the photos one
 * at a time before submitting the report. repair() checks the message and asks for an upload URL
 * for the first photo. A worker thread runs run_AliCloud, which PUTs the file and posts the result
 * to mHandler. The handler records the URL, then requests the next URL or calls doRepair once the
 * photos run out. picPosition, putUrl and updateList carry state across these async hops, so each
 * step relies on the previous one having set them.
 */
package com.brilenex.xhsq.ui.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.adapter.EditLifePhotoAdapter;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.PicShowBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.bean.UserInfoPhotoBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.util.TakePhotoUtil;
import com.brilenex.xhsq.widget.MyGridView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class MineRepairActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_repair_message)
    EditText etRepairMessage;
    @BindView(R.id.gv_photo)
    MyGridView gvPhoto;

    /**
     * Drives the photo grid from mList_photo and reports taps on the delete and photo views back
     * to the listener set in initViews.
     */
    private EditLifePhotoAdapter mAdapter;
    /**
     * Holds the chosen photos, followed by one "add" placeholder while there are fewer than nine;
     * that placeholder is always the last entry.
     */
    private ArrayList<UserInfoPhotoBean> mList_photo = new ArrayList<>();
    /**
     * Holds the selected local paths in the same order as the real photos in mList_photo, so a
     * delete can remove the same position from both lists; it is also passed back to the selector
     * as the preselection.
     */
    private ArrayList<String> mList_select = new ArrayList();

    /**
     * Holds the signed upload target for the current photo; after a successful PUT, everything
     * from the first '?' onward is dropped.
     */
    private String putUrl;

    /**
     * Index into mList_photo of the photo being uploaded; run_AliCloud and the handler both read
     * it.
     */
    private int picPosition = 0;

    private Dialog repairDialog;

    /**
     * The layout is handed to BaseActivity, which presumably inflates it and binds the views
     * before initViews runs.
     */
    public MineRepairActivity() {
        super(R.layout.act_mine_repair);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("我要报修");
        tvRight.setText("报修");
        repairDialog = DialogUtil.getProgressDialog(this, "正在报修...");

        // Runs off the main thread and reads putUrl and picPosition, so both must be set before
        // the thread starts. TakePhotoUtil.put returning "" counts as success (what=1). A null
        // from an exception, or any other string, is reported as failure (what=2).
        run_AliCloud = () -> {
            Message message = new Message();
            String msg = null;
            try {
                msg = TakePhotoUtil.put(putUrl, mList_photo.get(picPosition).getLocalUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("".equals(msg)) {
                message.what = 1;
                mHandler.sendMessage(message);
            } else {
                message.what = 2;
                mHandler.sendMessage(message);
            }
        };

        addButtonToPhotoList();
        mAdapter = new EditLifePhotoAdapter(this, mList_photo);
        // Both delete and photo taps arrive here with the grid position, which matches the index
        // in mList_photo.
        mAdapter.setOnCustomListener((view, position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    // The delete runs before addButtonToPhotoList so that removing a photo from a
                    // full list of nine brings the placeholder back.
                    mList_select.remove(position);
                    mList_photo.remove(position);
                    mAdapter.notifyDataSetChanged();
                    addButtonToPhotoList();
                    break;
                case R.id.iv_photo:
                    // A tap on the trailing placeholder opens the picker; a tap on any real photo
                    // opens the preview.
                    if (position == mList_photo.size() - 1 && mList_photo.get(position).isAdd()) {
                        RxPermissions rxPermissions = new RxPermissions(this);
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (granted) {
                                        BaseApplication.getInstance().initFileDir();
                                        // 多选
                                        MultiImageSelector selector = MultiImageSelector.create(MineRepairActivity.this);
                                        selector.showCamera(true);
                                        // Nine matches the cap in addButtonToPhotoList. Request
                                        // code 1 is the one onActivityResult checks.
                                        selector.count(9);
                                        selector.multi();
                                        selector.origin(mList_select);
                                        selector.start(MineRepairActivity.this, 1);
                                    }
                                });
                    } else {
                        PicShowBean obj = new PicShowBean();
                        obj.setIndex(position);

                        // The placeholder is left out of the preview list. Because it is always
                        // last, the tapped position is still the right index into the filtered
                        // list.
                        ArrayList<UserInfoPhotoBean> mList = new ArrayList<>();
                        for (UserInfoPhotoBean userInfoPhotoBean : mList_photo) {
                            if (!userInfoPhotoBean.isAdd())
                                mList.add(userInfoPhotoBean);
                        }

                        obj.setPathlist(mList);
                        Intent intent = new Intent(MineRepairActivity.this, PicPreviewActivity.class);
                        if (null != obj) {
                            intent.putExtra("data", obj);
                        }
                        MineRepairActivity.this.startActivity(intent);
                        MineRepairActivity.this.overridePendingTransition(R.anim.zoom_in, 0);
                    }
                    break;
            }
        });
        gvPhoto.setAdapter(mAdapter);
    }

    /**
     * Appends the "add" placeholder when the list is empty, or when it has fewer than nine entries
     * and does not already end with one. With nine photos, no placeholder is added, so at most
     * nine photos can be chosen.
     */
    private void addButtonToPhotoList() {
        if (mList_photo.size() == 0) {
            UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
            userInfoPhotoBean.setAdd(true);
            mList_photo.add(userInfoPhotoBean);
        } else {
            if (9 > mList_photo.size() && !mList_photo.get(mList_photo.size() - 1).isAdd()) {
                UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                userInfoPhotoBean.setAdd(true);
                mList_photo.add(userInfoPhotoBean);
            }
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void repair() {
        if (checkRepair()) {
            // Resetting these means a retry after a failed upload starts again from the first
            // photo with an empty URL list.
            picPosition = 0;
            updateList = "";
            // A size above 1 means at least one real photo, because with fewer than nine photos
            // the placeholder is also in the list. Zero photos leaves only the placeholder, giving
            // size 1.
            if (mList_photo.size() > 1) {
                String key = TakePhotoUtil.getKey(mList_photo.get(picPosition).getLocalUrl());
                if (repairDialog != null && !repairDialog.isShowing()) {
                    repairDialog.show();
                }
                // The key comes from the local path of the first photo. The first string returned
                // becomes the PUT target for run_AliCloud.
                ProtocolBill.getInstance().getuploadurl(key, UserInfoManager.getInstance().getNowUser().getToken()).subscribe(new NetObserver<ArrayList<String>>() {

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ArrayList<String> strings) {
                        if (strings != null && strings.size() > 0) {
                            putUrl = strings.get(0);
                            new Thread(run_AliCloud).start();
                        } else {
                            showToast("图片上传失败");
                            if (repairDialog != null && repairDialog.isShowing())
                                repairDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        super.onError(e);
                        showToast("图片上传失败");
                        if (repairDialog != null && repairDialog.isShowing())
                            repairDialog.dismiss();
                    }
                });
            } else {
                if (repairDialog != null && !repairDialog.isShowing()) {
                    repairDialog.show();
                }
                // With no photos, the report is sent with an empty photo list. This path just
                // finishes and does not open MineRepairDetailActivity.
                ProtocolBill.getInstance().doRepair(etRepairMessage.getText().toString(), updateList).subscribe(new NetObserver<Object>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                        repairDialog.dismiss();
                        showToast("报修成功");
                        UserBean userBean = UserInfoManager.getInstance().getNowUser();
                        // Marks the current user as having a repair on record and stores the
                        // updated bean back.
                        userBean.setHasrepair("1");
                        UserInfoManager.getInstance().setNowUser(userBean);
                        finish();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        super.onError(e);
                        repairDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Accumulates upload URLs, each followed by a comma. The trailing comma is removed just before
     * doRepair is called.
     */
    private String updateList;
    /**
     * Receives run_AliCloud's result on the thread that created the handler, so dialogs, toasts
     * and further network calls happen off the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    System.out.println(picPosition + ":成功");
                    if (putUrl.contains("?"))
                        putUrl = putUrl.substring(0, putUrl.indexOf("?"));
                    updateList += putUrl + ",";
                    // True while entries remain after picPosition. When picPosition reaches the
                    // last index, which happens only with nine photos and no placeholder, the else
                    // branch submits the report.
                    if (picPosition < mList_photo.size() - 1) {
                        picPosition++;

                        // Reaching the placeholder means every real photo has been uploaded. For
                        // two photos, updateList goes "u1," then "u1,u2," and is trimmed to
                        // "u1,u2".
                        if (mList_photo.get(picPosition).isAdd()) {
                            if (!TextUtils.isEmpty(updateList))
                                updateList = updateList.substring(0, updateList.length() - 1);

                            ProtocolBill.getInstance().doRepair(etRepairMessage.getText().toString(), updateList).subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull Object o) {
                                    if (repairDialog != null && repairDialog.isShowing())
                                        repairDialog.dismiss();
                                    showToast("报修成功");
                                    UserBean userBean = UserInfoManager.getInstance().getNowUser();
                                    userBean.setHasrepair("1");
                                    UserInfoManager.getInstance().setNowUser(userBean);
                                    // After photos are uploaded and the report succeeds, the
                                    // detail screen is opened before this one closes.
                                    startActivity(MineRepairDetailActivity.class);
                                    finish();
                                }

                                @Override
                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                    super.onError(e);
                                    if (repairDialog != null && repairDialog.isShowing())
                                        repairDialog.dismiss();
                                }
                            });
                        } else {
                            // The next photo repeats the same URL request and upload thread, so
                            // the chain keeps going until the placeholder or the end of the list
                            // is reached.
                            String key = TakePhotoUtil.getKey(mList_photo.get(picPosition).getLocalUrl());
                            if (repairDialog != null && !repairDialog.isShowing()) {
                                repairDialog.show();
                            }
                            ProtocolBill.getInstance().getuploadurl(key, UserInfoManager.getInstance().getNowUser().getToken()).subscribe(new NetObserver<ArrayList<String>>() {

                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull ArrayList<String> strings) {
                                    if (strings != null && strings.size() > 0) {
                                        putUrl = strings.get(0);
                                        new Thread(run_AliCloud).start();
                                    } else {
                                        showToast("图片上传失败");
                                        if (repairDialog != null && repairDialog.isShowing())
                                            repairDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                    super.onError(e);
                                    showToast("图片上传失败");
                                    if (repairDialog != null && repairDialog.isShowing())
                                        repairDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        if (!TextUtils.isEmpty(updateList))
                            updateList = updateList.substring(0, updateList.length() - 1);

                        ProtocolBill.getInstance().doRepair(etRepairMessage.getText().toString(), updateList).subscribe(new NetObserver<Object>() {
                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                                if (repairDialog != null && repairDialog.isShowing())
                                    repairDialog.dismiss();
                                showToast("报修成功");
                                UserBean userBean = UserInfoManager.getInstance().getNowUser();
                                userBean.setHasrepair("1");
                                UserInfoManager.getInstance().setNowUser(userBean);
                                startActivity(MineRepairDetailActivity.class);
                                finish();
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                super.onError(e);
                                if (repairDialog != null && repairDialog.isShowing())
                                    repairDialog.dismiss();
                            }
                        });
                    }
                    break;
                // A failed PUT stops the chain with no retry. picPosition and updateList keep
                // their values until the next repair() call resets them.
                case 2:
                    showToast("图片上传失败");
                    if (repairDialog != null && repairDialog.isShowing())
                        repairDialog.dismiss();
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * A message made up only of whitespace is rejected, because the text is trimmed before the
     * empty check.
     */
    private boolean checkRepair() {
        if (TextUtils.isEmpty(etRepairMessage.getText().toString().trim())) {
            showToast("请输入报修信息");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the image selector (request code 1) with RESULT_OK are handled;
        // cancelling leaves the current photos unchanged.
        if (resultCode == RESULT_OK) { // 选择图片
            if (requestCode == 1) { // Get the result list of select image paths
                ArrayList<String> temp = data.getStringArrayListExtra("select_result");
                mList_select.clear();
                if (temp != null && temp.size() > 0)
                    mList_select.addAll(temp);

                // The whole list is rebuilt from the returned paths, because the selector was
                // seeded with the previous selection and returns the full set. The placeholder is
                // appended again afterwards.
                mList_photo.clear();
                if (temp != null && temp.size() > 0) {
                    ArrayList<UserInfoPhotoBean> selectPhoto = new ArrayList<>();
                    for (String url : temp) {
                        UserInfoPhotoBean userInfoPhotoBean = new UserInfoPhotoBean();
                        userInfoPhotoBean.setLocalUrl(url);
                        // New entries are marked as local files with setNet(false), and their
                        // localUrl is what repair() and the handler later upload.
                        userInfoPhotoBean.setNet(false);
                        selectPhoto.add(userInfoPhotoBean);
                    }
                    mList_photo.addAll(selectPhoto);
                }

                addButtonToPhotoList();

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Assigned in initViews and started on a new Thread for each photo after its upload URL
     * arrives.
     */
    private Runnable run_AliCloud;
}
