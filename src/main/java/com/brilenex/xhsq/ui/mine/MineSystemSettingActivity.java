/*
 * Settings screen whose items depend on whether UserInfoManager holds a current user. For a
 * signed-in user, password change and feedback open their screens; otherwise they open
 * LoginActivity for result with request code 1. The bottom label switches between logout and
 * login. Logout asks for confirmation and signs out of the EMClient chat service, and only on
 * success clears the cached user, calls finishAllExt with MainActivity, posts LogoutEvent and
 * removes the JPush alias and tag. When login returns RESULT_OK, the label is redrawn and
 * RESULT_OK is passed on to this screen's caller.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.event.LogoutEvent;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.util.MarketUtils;

import java.util.LinkedHashSet;

import org.greenrobot.eventbus.EventBus;

public class MineSystemSettingActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView       ivLeft;
    @BindView(R.id.tv_title)
    TextView        tvTitle;
    @BindView(R.id.ll_change_pwd)
    LinearLayout    llChangePwd;
    @BindView(R.id.ll_about_us)
    LinearLayout    llAboutUs;
    @BindView(R.id.ll_protocol)
    LinearLayout    llProtocol;
    @BindView(R.id.ll_call)
    LinearLayout    llCall;
    @BindView(R.id.ll_feedback)
    LinearLayout    llFeedback;
    @BindView(R.id.ll_pingfen)
    LinearLayout    llPingfen;
    @BindView(R.id.tv_logout)
    TextView        tvLogout;
    /**
     * Built once in initViews and shown again on each logout attempt.
     */
    private Dialog logoutDialog;

    public MineSystemSettingActivity() {
        super(R.layout.act_mine_system_setting);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("系统设置");
        logoutDialog = DialogUtil.getProgressDialog(this, "正在退出登录...");
        // Sets the label for the sign-in state at start; onActivityResult repeats this after a
        // successful login.
        if (UserInfoManager.getInstance().getNowUser() != null) {
            tvLogout.setText("退出登录");
            tvLogout.setTextColor(Color.parseColor("#f46d6d"));
        } else {
            tvLogout.setText("登录");
            tvLogout.setTextColor(Color.parseColor("#606060"));
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.ll_change_pwd)
    void toChangePwd() {
        if (UserInfoManager.getInstance().getNowUser() != null) {
            startActivity(MineChangePwdActivity.class);
        } else {
            // Request code 1 is the one onActivityResult checks before refreshing the label.
            startActivityForResult(LoginActivity.class, "",1);
        }
    }

    @OnClick(R.id.ll_about_us)
    void toAboutUs() {
        startActivity(MineAboutUsActivity.class);
    }

    @OnClick(R.id.ll_protocol)
    void toProtocol() {
        startActivity(ProtocolActivity.class, "2");
    }

    @OnClick(R.id.ll_call)
    void call() {
        DialogUtil.getAlertDialog(this, "", "是否拨打电话：13000000000", "确定", "取消", (dialog, which) -> {
            try {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. If starting it throws, a toast is shown, and the dialog closes either way.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:13000000000"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                MineSystemSettingActivity.this.showToast("拨打失败");
            }
            dialog.dismiss();
        }).show();
    }

    @OnClick(R.id.ll_feedback)
    void toFeedBack() {
        if (UserInfoManager.getInstance().getNowUser() != null) {
            startActivity(MineFeedbackActivity.class);
        } else {
            startActivityForResult(LoginActivity.class, "", 1);
        }
    }

    @OnClick(R.id.ll_pingfen)
    void pingFen() {
        // Passes this app's own package name to the market helper.
        MarketUtils.launchAppDetail(this, "com.brilenex.xhsq", "");
    }

    @OnClick(R.id.tv_logout)
    void logout() {
        if (UserInfoManager.getInstance().getNowUser() != null) {
            DialogUtil.getAlertDialog(this,"","退出当前账号","确定","取消",(dialogInterface, which) -> {
                dialogInterface.dismiss();
                logoutDialog.show();
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        logoutDialog.dismiss();
                        // Local state is cleared only after the chat logout succeeds; on error the
                        // user stays signed in and can retry.
                        UserInfoManager.getInstance().setNowUser(null);
                        finishAllExt(MainActivity.class);
                        EventBus.getDefault().post(new LogoutEvent());
                        // The ints 1 and 2 are JPush sequence numbers that tag these two
                        // operations in its result callbacks.
                        JPushInterface.deleteAlias(MineSystemSettingActivity.this,1);
                        LinkedHashSet<String> tags = new LinkedHashSet<>();
                        tags.add("shareb");
                        JPushInterface.deleteTags(MineSystemSettingActivity.this,2,tags);
                    }
                    @Override
                    public void onError(int i, String s) {
                        logoutDialog.dismiss();
                        showToast("退出登录失败,请重试");
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }).show();
        } else {
            startActivityForResult(LoginActivity.class, "", 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started from this screen (code 1) counts; a cancelled login
        // leaves the label unchanged.
        if (resultCode == RESULT_OK&&requestCode==1) {
            // Passes the successful login on, so the screen that opened settings also sees
            // RESULT_OK.
            setResult(RESULT_OK);
            if (UserInfoManager.getInstance().getNowUser() != null) {
                tvLogout.setText("退出登录");
                tvLogout.setTextColor(Color.parseColor("#f46d6d"));
            } else {
                tvLogout.setText("登录");
                tvLogout.setTextColor(Color.parseColor("#606060"));
            }
        }
    }
}
