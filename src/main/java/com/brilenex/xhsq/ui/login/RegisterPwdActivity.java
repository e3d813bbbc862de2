/*
 * Final step of the registration flow: it reads the phone and code from the forwarded map, checks
 * that the password has 6 to 16 characters, and calls ProtocolBill.register with them and an
 * openid. If the returned user's iscomplete field is not "1", it opens RegisterPerfectActivity
 * with that user, filled in with the avatar URL and nickname from the map. Otherwise it logs the
 * user in to the EMClient chat service and, back on the main thread, stores the user, calls
 * finishAllExt with MainActivity, posts events, loads chat data and sets push alias and tags. The
 * progress dialog is dismissed on every path that ends the request.
 */
package com.brilenex.xhsq.ui.login;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.event.LocationEvent;
import com.brilenex.xhsq.event.LoginBackEvent;
import com.brilenex.xhsq.event.LoginFinishEvent;
import com.brilenex.xhsq.event.LogoutEvent;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.util.DialogUtil;

import io.reactivex.annotations.NonNull;

import java.util.LinkedHashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterPwdActivity extends BaseActivity {

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    /**
     * Shown before the register call; the success branches and both error handlers dismiss it.
     */
    Dialog registerDialog;
    private String phone;
    private String code;
    /**
     * Forwarded "data" map; besides phone and code it may carry openid, headurl and nickname.
     */
    Map<String, String> map;

    public RegisterPwdActivity() {
        super(R.layout.act_register_pwd);
    }

    @Override
    protected void initViews() {

        EventBus.getDefault().register(this);

        registerDialog = DialogUtil.getProgressDialog(this, "正在注册...");

        ivLeft.setImageResource(R.drawable.btn_title_back);
        vDivider.setVisibility(View.GONE);
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        // Both values are read once here and sent unchanged with the register request.
        phone = map.get("phone");
        code = map.get("code");

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clear-icon toggle as on the phone screen: visible only while the field has
                // text.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_clear)
    void clearPwd() {
        etPwd.setText("");
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        if (checkConfirm()) {

            registerDialog.show();

            // The openid only exists when the flow began with one; otherwise the key is absent.
            String openId = map.get("openid");

            // Replaced with an empty string so the register call always receives a non-null
            // openid.
            if (openId == null) openId = "";

            ProtocolBill.getInstance().register(phone, etPwd.getText().toString(), code, openId).subscribe(new
                                                                                                                   NetObserver<UserBean>() {
                                                                                                               @Override
                                                                                                               public void
                                                                                                               onNext(@NonNull
                                                                                                                              UserBean userBean) {
                                                                                                                   // The success toast appears before branching, so it
                                                                                                                   // shows on both the profile-completion and login
                                                                                                                   // paths.
                                                                                                                   showToast("注册成功");

                                                                                                                   // Written as "1".equals(...) so a null iscomplete
                                                                                                                   // also takes the profile-completion branch instead
                                                                                                                   // of throwing.
                                                                                                                   if (!"1"
                                                                                                                           .equals
                                                                                                                                   (userBean
                                                                                                                                            .getIscomplete())) {
                                                                                                                       // This branch returns early and skips the chat
                                                                                                                       // login, so the dialog has to be dismissed here.
                                                                                                                       registerDialog.dismiss();

                                                                                                                       // The map may lack headurl or nickname, in which
                                                                                                                       // case get returns null for that key.
                                                                                                                       userBean.setHeadimg(map.get("headurl"));
                                                                                                                       userBean.setNickname(map.get("nickname"));
                                                                                                                       startActivity(RegisterPerfectActivity.class, userBean);
                                                                                                                       return;
                                                                                                                   }

                                                                                                                   // Logs in to the chat service with the user id and a
                                                                                                                   // fixed password string; its callbacks can arrive
                                                                                                                   // off the main thread.
                                                                                                                   EMClient.getInstance().login(userBean.getUserid(), "shareb2017", new EMCallBack() {//回调
                                                                                                                       @Override
                                                                                                                       public void onSuccess() {

                                                                                                                           Log.d("main", "登录聊天服务器成功！");
                                                                                                                           // The UI and app-state work below is posted to the
                                                                                                                           // main thread because this callback may not run on
                                                                                                                           // it.
                                                                                                                           RegisterPwdActivity.this.runOnUiThread(() -> {
                                                                                                                               registerDialog.dismiss();
                                                                                                                               // Posted before the current user is stored, so
                                                                                                                               // subscribers handling this event run before
                                                                                                                               // setNowUser.
                                                                                                                               EventBus.getDefault().post(new LocationEvent());
                                                                                                                               // The user is stored before finishAllExt and the
                                                                                                                               // LogoutEvent, so any code they trigger sees the new
                                                                                                                               // user.
                                                                                                                               UserInfoManager.getInstance().setNowUser(userBean);

                                                                                                                               finishAllExt(MainActivity.class);

                                                                                                                               // Posted after finishAllExt with MainActivity;
                                                                                                                               // finished screens have already unregistered in
                                                                                                                               // onDestroy and will not receive it.
                                                                                                                               EventBus.getDefault().post(new LogoutEvent());

                                                                                                                               // Loads groups and conversations only after a
                                                                                                                               // successful chat login.
                                                                                                                               EMClient.getInstance().groupManager().loadAllGroups();
                                                                                                                               EMClient.getInstance().chatManager().loadAllConversations();

                                                                                                                               // JPush alias and tag calls each take a sequence
                                                                                                                               // number, 1 and 2 here, that identifies the request
                                                                                                                               // in its result callback.
                                                                                                                               JPushInterface.setAlias(RegisterPwdActivity.this, 1, userBean.getUserid());//别名
                                                                                                                               LinkedHashSet<String> set = new LinkedHashSet<>();
                                                                                                                               // A single fixed tag is attached to every user
                                                                                                                               // registered this way.
                                                                                                                               set.add("shareb");
                                                                                                                               JPushInterface.addTags(RegisterPwdActivity.this,2,set);//标签
                                                                                                                           });
                                                                                                                       }

                                                                                                                       // Login progress is not shown; the progress dialog
                                                                                                                       // stays as it is.
                                                                                                                       @Override
                                                                                                                       public void onProgress(int progress, String status) {

                                                                                                                       }

                                                                                                                       @Override
                                                                                                                       public void onError(int code, String message) {

                                                                                                                           // On chat-login failure the user is already
                                                                                                                           // registered but is not stored and this screen stays
                                                                                                                           // open.
                                                                                                                           registerDialog.dismiss();
                                                                                                                           // The toast is posted to the main thread because
                                                                                                                           // this callback may arrive on another thread.
                                                                                                                           RegisterPwdActivity.this.runOnUiThread(() -> showToast("登录聊天服务器失败！"));
                                                                                                                       }
                                                                                                                   });
                                                                                                               }

                                                                                                               @Override
                                                                                                               public void onError(@NonNull Throwable e) {
                                                                                                                   // The parent observer's error handling runs before
                                                                                                                   // the dialog is closed, as on the phone screen.
                                                                                                                   super.onError(e);
                                                                                                                   registerDialog.dismiss();
                                                                                                               }
                                                                                                           });
        }
    }

    /**
     * Finishing on either login event keeps this screen from staying behind the other login
     * screens.
     */
    @Subscribe
    public void onEventMainThread(LoginFinishEvent event) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(LoginBackEvent event) {
        finish();
    }

    /**
     * Whitespace-only input fails the first check; otherwise the raw length, spaces included, must
     * be 6 to 16, e.g. 5 or 17 characters fail.
     */
    private boolean checkConfirm() {
        if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            showToast("请输入密码");
            return false;
        }

        if (etPwd.getText().toString().length() < 6 || etPwd.getText().toString().length() > 16) {
            showToast("请输入6-16位的密码");
            return false;
        }

        return true;
    }

    /**
     * Unregisters the subscription made in initViews, so no events reach this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
