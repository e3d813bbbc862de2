/*
 * Shows the signed-in user's profile page and sends taps on its entries to other screens. Whenever
 * the page becomes visible, through onResume or by being un-hidden, it reads the user held by
 * UserInfoManager. It then fills in the name, account, avatar and verification label and picks the
 * lodger or landlord layout; with no user it shows blanks and the lodger layout. Most entries open
 * their screen only when a user is present and open login otherwise. Switching identity needs a
 * verified user: a lodger goes to a house-editing screen whose OK result re-reads the stored
 * identity, and a landlord's house is deleted on the server before identity "1" is written back
 * locally.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseFragment;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.HasRepairBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.util.share.ShareObj;
import com.brilenex.xhsq.util.share.ShareSuccessListener;
import com.brilenex.xhsq.util.share.ShareUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ShareSuccessListener so that showShare can pass this fragment to every ShareUtil call
 * and receive ShareSuccess or ShareFail when a share finishes.
 */
public class MineFragment extends BaseFragment implements ShareSuccessListener {
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_rz)
    TextView tvRz;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_house)
    LinearLayout llHouse;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_repair)
    LinearLayout llRepair;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_rz)
    LinearLayout ll_rz;

    //identity :1房友,其他房东

    private ShareObj shareObj;

    /**
     * Null until the first showShare call builds it, then reused for every later share tap.
     */
    private Dialog dialog_share;

    /**
     * Mirrors the displayed layout: set to 0 when identity is "1" or no user exists, and to 1 for
     * any other identity.
     */
    private int type = 0;//0房友  1房东

    /**
     * Created in initViews, so the landlord-to-lodger path in switchIdentity relies on initViews
     * having run first.
     */
    private Dialog deleteDialog;//删除房间的弹框

    public MineFragment(){
        super(R.layout.frag_mine);
    }

    /**
     * Stores param under "data"; the cast fails with ClassCastException for a non-Serializable
     * param, while null passes. No method here reads the argument back.
     */
    public static MineFragment newInstance(Object param) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments switched with show or hide get no onResume, so the page is refreshed here too,
     * only when it becomes visible. Unlike onResume, this path also asks the server whether the
     * user has a repair.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if (UserInfoManager.getInstance().getNowUser()!=null){
                //显示人的信息以及切换为其他的状态
                tvName.setText(UserInfoManager.getInstance().getNowUser().getNickname());
                tvAccount.setText(UserInfoManager.getInstance().getNowUser().getUsername());
                ILFactoryUtil.getLoader().loadNet(ivPhoto, UserInfoManager.getInstance().getNowUser().getHeadimg(), new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user),1000);
                // Only the string "1" counts as verified; any other value, null included, shows
                // the unverified label, and "1".equals avoids a NullPointerException on null.
                if ("1".equals(UserInfoManager.getInstance().getNowUser().getIsverify())) {
                    tvRz.setText("已认证");
                } else {
                    tvRz.setText("未认证");
                }
                // Identity "1" is a lodger: house entry hidden, collection shown, button offers
                // the landlord switch. Every other value, null included, takes the landlord
                // branch.
                if ("1".equals(UserInfoManager.getInstance().getNowUser().getIdentity())) {//房友
                    type = 0;
                    llHouse.setVisibility(View.GONE);
                    llCollection.setVisibility(View.VISIBLE);
                    tvSwitch.setText(R.string.ui_switch_to_landlord);
                } else {//房东
                    type = 1;
                    llHouse.setVisibility(View.VISIBLE);
                    llCollection.setVisibility(View.GONE);
                    tvSwitch.setText(R.string.ui_switch_to_lodger);
                }
                //检测是否有报修
                ProtocolBill.getInstance().hasRepair().subscribe(new NetObserver<HasRepairBean>() {
                    @Override
                    public void onNext(@NonNull HasRepairBean hasRepairBean) {
                        // The user is read again at reply time rather than captured earlier, so a
                        // user set in between is the one that gets the flag; after a logout none does.
                        UserBean userBean = UserInfoManager.getInstance().getNowUser();
                        if (userBean == null) {
                            return;
                        }
                        userBean.setHasrepair(hasRepairBean.getHasrepair());//1 有
                        UserInfoManager.getInstance().setNowUser(userBean);
                    }
                });

            }else{
                // With no user, the page is reset to the same lodger layout and blank fields that
                // a fresh logout would need, so stale details from a previous user are not left on
                // screen.
                tvRz.setText("未认证");
                tvName.setText("");
                tvAccount.setText("");
                ILFactoryUtil.getLoader().loadNet(ivPhoto, "", new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user),1000);
                type = 0;
                llHouse.setVisibility(View.GONE);
                llCollection.setVisibility(View.VISIBLE);
                tvSwitch.setText(R.string.ui_switch_to_landlord);
            }
        }
    }

    /**
     * Repeats the refresh from onHiddenChanged but without the repair query, so the stored repair
     * flag is only renewed when the page is un-hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserInfoManager.getInstance().getNowUser()!=null){
            //显示人的信息以及切换为其他的状态
            if ("1".equals(UserInfoManager.getInstance().getNowUser().getIsverify())) {
                tvRz.setText("已认证");
            } else {
                tvRz.setText("未认证");
            }
            tvName.setText(UserInfoManager.getInstance().getNowUser().getNickname());
            tvAccount.setText(UserInfoManager.getInstance().getNowUser().getUsername());
            ILFactoryUtil.getLoader().loadNet(ivPhoto, UserInfoManager.getInstance().getNowUser().getHeadimg(), new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user),1000);
            if ("1".equals(UserInfoManager.getInstance().getNowUser().getIdentity())) {//房友
                type = 0;
                llHouse.setVisibility(View.GONE);
                llCollection.setVisibility(View.VISIBLE);
                tvSwitch.setText(R.string.ui_switch_to_landlord);
            } else {//房东
                type = 1;
                llHouse.setVisibility(View.VISIBLE);
                llCollection.setVisibility(View.GONE);
                tvSwitch.setText(R.string.ui_switch_to_lodger);
            }
        }else{
            tvRz.setText("未认证");
            tvName.setText("");
            tvAccount.setText("");
            ILFactoryUtil.getLoader().loadNet(ivPhoto, "", new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user),1000);
            type = 0;
            llHouse.setVisibility(View.GONE);
            llCollection.setVisibility(View.VISIBLE);
            tvSwitch.setText(R.string.ui_switch_to_landlord);
        }
    }

    /**
     * Runs once per view setup: prepares the fixed share content and the progress dialog used
     * while a house is being deleted.
     */
    @Override
    public void initViews() {
        initShareObj();
        deleteDialog = DialogUtil.getProgressDialog(mActivity, "正在删除房间...");
    }

    /**
     * Builds the share sheet on first use. Each share-target row calls its ShareUtil method with
     * the current shareObj and this fragment as listener, and the lambdas read the shareObj field
     * at click time. Cancel only dismisses; the sheet is kept for reuse.
     */
    private void showShare() {
        if (dialog_share == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dia_share, null);
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
            LinearLayout ll_wechat_comment = (LinearLayout) view.findViewById(R.id.ll_wechat_comment);
            LinearLayout ll_qq_zone = (LinearLayout) view.findViewById(R.id.ll_qq_zone);
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
            LinearLayout ll_weibo = (LinearLayout) view.findViewById(R.id.ll_weibo);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            ll_wechat.setOnClickListener(v -> ShareUtil.shareWechat(mActivity, shareObj, this));
            ll_wechat_comment.setOnClickListener(v -> ShareUtil.shareWechatMoment(mActivity, shareObj, this));
            ll_qq_zone.setOnClickListener(v -> ShareUtil.shareQZone(mActivity, shareObj, this));
            ll_qq.setOnClickListener(v -> ShareUtil.shareQQ(mActivity, shareObj, this));
            ll_weibo.setOnClickListener(v -> ShareUtil.shareSina(mActivity, shareObj, this));
            tv_cancel.setOnClickListener(v -> {
                if (dialog_share != null && dialog_share.isShowing()) {
                    dialog_share.dismiss();
                }
            });
            dialog_share = DialogUtil.getDialog(mActivity, view);
        }
        dialog_share.show();
    }

    /**
     * Fixed title, text, link and image for every share target; it must exist before showShare
     * runs, which initViews ensures.
     */
    private void initShareObj() {
        shareObj = new ShareObj();
        shareObj.setTitle("小盒高低铺");
        shareObj.setContent("小盒高低铺，让你的房租减半");
        shareObj.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brilenex.xhsq");
        shareObj.setImageUrl("http://images.example/imgdata/img/2017/12/06/storage/emulated/0/Tencent/QQfile_recv/appicon.png");
    }


    /**
     * toInfo and toInfo2 apply the same rule to the info row and the photo: profile details when a
     * user exists, login otherwise.
     */
    @OnClick({R.id.ll_info})
    void toInfo() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            startActivity(MineInfoActivity.class);
        }else{
            startActivity(LoginActivity.class);
        }
    }
    @OnClick({R.id.iv_photo})
    void toInfo2() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            startActivity(MineInfoActivity.class);
        }else{
            startActivity(LoginActivity.class);
        }
    }
    @OnClick({R.id.ll_rz})
    void toRZ() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            startActivity(RZActivity.class);
        }else{
            startActivity(LoginActivity.class);
        }
    }
    @OnClick(R.id.ll_collection)
    void toCollection() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            startActivity(MineCollectActivity.class);
        }else{
            startActivity(LoginActivity.class);
        }
    }

    @OnClick(R.id.ll_house)
    void toHouse() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            startActivity(MineHouseActivity.class);
        }else{
            startActivity(LoginActivity.class);
        }
    }

    @OnClick(R.id.ll_wallet)
    void toWallet() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            startActivity(MineWalletActivity.class);
        }else{
            startActivity(LoginActivity.class);
        }
    }

    @OnClick(R.id.ll_message)
    void toMessage() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            startActivity(MineMesssageCenterActivity.class);
        }else{
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Decides from the stored repair flag: "1" opens the detail of the existing repair, any other
     * value, including one never fetched, opens the form for a new repair.
     */
    @OnClick(R.id.ll_repair)
    void toRepair() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            if ("1".equals(UserInfoManager.getInstance().getNowUser().getHasrepair())) {
                startActivity(MineRepairDetailActivity.class);
            } else {
                startActivity(MineRepairActivity.class);
            }
        }else{
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Settings is the one entry besides share that opens without checking for a user.
     */
    @OnClick(R.id.ll_setting)
    void toSetting() {
        startActivity(MineSystemSettingActivity.class);
    }

    @OnClick(R.id.ll_share)
    void share() {
        showShare();
    }

    /**
     * Decision order: no user opens login; an unverified user is offered the verification screen;
     * a verified lodger confirms and opens the house editor with request code 1; a verified
     * landlord confirms and the house is deleted.
     */
    @OnClick(R.id.rl_switch)
    void switchIdentity() {
        if (UserInfoManager.getInstance().getNowUser()!=null){
            if ("1".equals(UserInfoManager.getInstance().getNowUser().getIsverify())) {//已实名认证
                if ("1".equals(UserInfoManager.getInstance().getNowUser().getIdentity())) {//房友
                    //选择是否切换  弹框
                    DialogUtil.getAlertDialog(mActivity, "提示", "是否切换为舍长", "确定", "取消", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        Map<String, Object> map = new HashMap<>();
                        // Passed as type "1" to the house editor through BaseFragment's
                        // startActivityForResult helper; the answer arrives in onActivityResult
                        // under request code 1.
                        map.put("type", "1");
                        startActivityForResult(MineEditHouseActivity.class, map, 1);
                    }).show();
                } else {//房东
                    DialogUtil.getAlertDialog(mActivity, "提示", "切换为舍友将会删除房间", "确定", "取消", (dialogInterface, which) -> {
                        // The progress dialog is shown before the request and closed in both
                        // onNext and onError, so it never stays up after the call ends.
                        deleteDialog.show();
                        ProtocolBill.getInstance().deleteMyHouse().subscribe(new NetObserver<Object>() {
                            @Override
                            public void onNext(@NonNull Object o) {
                                showToast("删除成功");
                                deleteDialog.dismiss();
                                UserBean userBean = UserInfoManager.getInstance().getNowUser();
                                // Identity becomes "1" locally only after the server confirms the
                                // deletion, and the layout is switched right away instead of
                                // waiting for the next onResume.
                                userBean.setIdentity("1");
                                UserInfoManager.getInstance().setNowUser(userBean);
                                type = 0;
                                llHouse.setVisibility(View.GONE);
                                llCollection.setVisibility(View.VISIBLE);
                                tvSwitch.setText(R.string.ui_switch_to_landlord);
                                deleteDialog.dismiss();
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // On failure both dialogs close and the stored identity and layout
                                // stay as they were, so the user remains a landlord.
                                super.onError(e);
                                dialogInterface.dismiss();
                                deleteDialog.dismiss();
                            }
                        });
                    }).show();
                }
            } else {
                // The confirm button opens the verification screen; no identity change happens on
                // this path.
                DialogUtil.getAlertDialog(mActivity, "提示", "尚未实名认证，请先前往实名认证", "前往", "取消", (dialogInterface, which) -> {
                    //去实名认证
                    startActivity(RZActivity.class);
                }).show();
            }
        }else{
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Only RESULT_OK with request code 1 is handled, and identity is read from the stored user,
     * not from data. For example, if the editor returns OK while identity is still "1", the lodger
     * layout stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 1:
                    if ("1".equals(UserInfoManager.getInstance().getNowUser().getIdentity())) {//房友
                        type = 0;
                        llHouse.setVisibility(View.GONE);
                        llCollection.setVisibility(View.VISIBLE);
                        tvSwitch.setText(R.string.ui_switch_to_landlord);
                    } else {//房东
                        type = 1;
                        llHouse.setVisibility(View.VISIBLE);
                        llCollection.setVisibility(View.GONE);
                        tvSwitch.setText(R.string.ui_switch_to_lodger);
                    }
                break;
            }
        }
    }

    /**
     * A successful share closes the sheet if it is still showing; ShareFail below leaves it open
     * so another target can be picked.
     */
    @Override
    public void ShareSuccess() {
        showToast("分享成功");
        if (dialog_share != null && dialog_share.isShowing()) {
            dialog_share.dismiss();
        }
    }

    @Override
    public void ShareFail() {
        showToast("分享失败");
    }
}
