/*
 * Signs a user in with either a phone number and password or a WeChat authorization, then logs the
 * same user id into the Hyphenate chat client before the session is kept. Both paths run a server
 * login through ProtocolBill and, on success, share one sequence: store the user, post events,
 * load chat groups and conversations, and register a push alias and tag. The WeChat path has three
 * steps: the ShareSDK listener stores openid, nickname and headurl in fields, posts a message to
 * handleMessage, and that method calls the openid login. loginDialog is shown when a login starts
 * and dismissed on every finishing branch shown. The EventBus registration made in initViews is
 * undone in onDestroy.
 */
package com.brilenex.xhsq.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mob.tools.utils.UIHandler;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.event.LocationEvent;
import com.brilenex.xhsq.event.LoginFinishEvent;
import com.brilenex.xhsq.event.LogoutEvent;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.model.net.NetJsonException;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @描述 登录页面
 */
public class LoginActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ll_wechat_login)
    LinearLayout llWechatLogin;

    /**
     * One progress dialog shared by the password and WeChat flows, created in initViews, so login
     * and authorize must not run before initViews has.
     */
    Dialog loginDialog;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        vDivider.setVisibility(View.GONE);
        loginDialog = DialogUtil.getProgressDialog(this, "正在登录...");
        // Registration enables onEventMainThread to receive LoginFinishEvent; it is balanced by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The WeChat entry is shown only when isWeixinAvilible finds the matching package
        // installed.
        if(isWeixinAvilible(this)) {
            llWechatLogin.setVisibility(View.VISIBLE);
        }else{
            llWechatLogin.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        this.finish();
    }

    @OnClick(R.id.tv_register)
    void register() {
        this.startActivity(RegisterPhoneActivity.class);
    }

    @OnClick(R.id.tv_forget_pwd)
    void forgetPwd() {
        this.startActivity(ForgetPwdActivity.class);
    }

    @OnClick(R.id.tv_login)
    void login() {
        // Nothing is sent to the server unless checkLogin accepts both fields; each rejection has
        // already shown its own toast.
        if (checkLogin()) {
            loginDialog.show();
            // The account and password go to the server unchanged, with no trimming, matching the
            // lengths that checkLogin measured.
            ProtocolBill.getInstance().login(etAccount.getText().toString(), etPwd.getText().toString()).subscribe(new NetObserver<UserBean>() {
                @Override
                public void onNext(@NonNull UserBean userBean) {
                    // A server login alone does not finish sign-in; the returned user id must also
                    // log into the chat client, and only its onSuccess stores the user.
                    EMClient.getInstance().login(userBean.getUserid(), "<chat-password>", new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.d("main", "登录聊天服务器成功！");
                            // The chat callback can arrive off the main thread, so the dialog,
                            // toast and activity changes are posted to the UI thread.
                            runOnUiThread(() -> {
                                loginDialog.dismiss();
                                LoginActivity.this.showToast("登录成功");

                                EventBus.getDefault().post(new LocationEvent());
                                // The user is saved before finishAllExt and before LogoutEvent is
                                // posted, so code that reacts to either can already read the new
                                // user.
                                UserInfoManager.getInstance().setNowUser(userBean);
                                LoginActivity.this.finishAllExt(MainActivity.class);
                                EventBus.getDefault().post(new LogoutEvent());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                                // The chat user id is reused as the push alias, so each user id
                                // has one alias; the integer arguments are sequence numbers passed
                                // to the push API.
                                JPushInterface.setAlias(LoginActivity.this, 1, userBean.getUserid());
                                LinkedHashSet<String> tags = new LinkedHashSet<String>();
                                tags.add("shareb");
                                JPushInterface.addTags(LoginActivity.this, 2, tags);
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            // The server login has already succeeded here, but no user is saved,
                            // so the screen stays open with the inputs intact for another try.
                            loginDialog.dismiss();
                            runOnUiThread(() -> LoginActivity.this.showToast("登录聊天服务器失败！"));

                        }
                    });
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The base observer handles the error first, and only then is the dialog
                    // dismissed.
                    super.onError(e);
                    loginDialog.dismiss();
                }
            });
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. Emptiness is
     * tested on trimmed text but length on raw text: a 10-digit number plus one trailing space
     * passes the empty check and is 11 characters long, so it is accepted.
     */
    private boolean checkLogin() {
        boolean loginAble = false;
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            showToast("请输入手机号");
        } else if (etAccount.getText().toString().length() != 11) {
            showToast("请输入11位的手机号");
        } else if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            showToast("请输入密码");
        } else if (etPwd.getText().toString().length() < 6 || etPwd.getText().toString().length() > 16) {
            showToast("请输入6-16位的密码");
        } else {
            loginAble = true;
        }

        return loginAble;
    }

    @OnClick(R.id.ll_wechat_login)
    void wechatLogin() {
        // The WeChat platform object comes from ShareSDK and is handed to authorize, which shows
        // the dialog and drives the user-info request.
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(weChat);
    }

    /**
     * Written by the ShareSDK onComplete callback and read later in handleMessage, for the openid
     * login and the registration extras, so they hold the most recent authorization.
     */
    String openid;
    String nickname;
    String headurl;
    /**
     * 执行授权,获取用户信息
     *
     * @param plat 平台对象
     */
    private void authorize(Platform plat) {
        loginDialog.show();
        if (plat == null) {
            return;
        }
        // Removing a still-valid authorization forces a fresh authorization, so onComplete always
        // reports the account just chosen.
        if (plat.isAuthValid()) {
            // 已经登录,清除授权后再登录一次
            plat.removeAccount(true);
        }

        // The callbacks do no UI work; each one wraps its outcome in a Message and routes it
        // through UIHandler to handleMessage.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                openid = platform.getDb().getUserId();
                nickname = platform.getDb().getUserName();
                headurl = platform.getDb().getUserIcon();
                // arg1 is always 2, arg2 carries the ShareSDK action code, and obj carries the
                // platform so the cancel and error branches can clear its account.
                Message msg = new Message();
                msg.what = MSG_AUTH_COMPLETE;
                msg.arg1 = 2;
                msg.arg2 = i;
                msg.obj = platform;
                UIHandler.sendMessage(msg, LoginActivity.this);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.what = MSG_AUTH_ERROR;
                msg.arg1 = 2;
                msg.arg2 = i;
                msg.obj = platform;
                UIHandler.sendMessage(msg, LoginActivity.this);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.what = MSG_AUTH_CANCEL;
                msg.arg1 = 2;
                msg.arg2 = i;
                msg.obj = platform;
                UIHandler.sendMessage(msg, LoginActivity.this);
            }
        });
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        // 获取用户资料
        plat.showUser(null);
    }

    /**
     * Values for Message.what that connect the three listener callbacks to the switch cases in
     * handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;


    /**
     * Cancel and error each show a toast, clear the platform authorization and close the dialog;
     * complete starts the openid login. Any other what value does nothing and the method returns
     * false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // The work is posted with runOnUiThread so the dialog and toasts change on the
                // main thread whichever thread delivers the message.
                runOnUiThread(() -> {
                    showToast("授权取消");
                    ((Platform) msg.obj).removeAccount(true);
                    loginDialog.dismiss();
                });
            }
            break;

            case MSG_AUTH_ERROR: {
                runOnUiThread(() -> {
                    showToast("授权失败");
                    ((Platform) msg.obj).removeAccount(true);
                    loginDialog.dismiss();
                });
            }
            break;

            case MSG_AUTH_COMPLETE: {
                // The openid saved by onComplete is the only credential sent here; no password is
                // involved.
                ProtocolBill.getInstance().login(openid).subscribe(new NetObserver<UserBean>() {
                    @Override
                    public void onNext(@NonNull UserBean userBean) {
                        // The same chat login and UI-thread success sequence as the password path,
                        // so a change to one path usually needs the same change in the other.
                        EMClient.getInstance().login(userBean.getUserid(), "<chat-password>", new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Log.d("main", "登录聊天服务器成功！");
                                runOnUiThread(() -> {
                                    loginDialog.dismiss();
                                    LoginActivity.this.showToast("登录成功");

                                    EventBus.getDefault().post(new LocationEvent());
                                    UserInfoManager.getInstance().setNowUser(userBean);
                                    LoginActivity.this.finishAllExt(MainActivity.class);
                                    EventBus.getDefault().post(new LogoutEvent());
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();

                                    JPushInterface.setAlias(LoginActivity.this, 1, userBean.getUserid());
                                    LinkedHashSet<String> tags = new LinkedHashSet<String>();
                                    tags.add("shareb");
                                    JPushInterface.addTags(LoginActivity.this, 2, tags);
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, String message) {
                                loginDialog.dismiss();
                                runOnUiThread(() -> LoginActivity.this.showToast("登录聊天服务器失败！"));

                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // 未绑定手机号时跳转注册页并带上微信信息
                        if (e.getClass() == NetJsonException.class && "20".equals(((NetJsonException) e).getMsgType())) {
                            // The WeChat profile saved in the fields goes to RegisterPhoneActivity
                            // as string extras keyed openid, nickname and headurl. Only an
                            // exception of exactly NetJsonException, not a subclass, with msgType
                            // "20" takes this branch.
                            Map<String, String> map = new HashMap<>();
                            map.put("openid", openid);
                            map.put("nickname", nickname);
                            map.put("headurl", headurl);
                            LoginActivity.this.startActivity(RegisterPhoneActivity.class, map);
                        } else {
                            super.onError(e);
                        }
                        // Runs on both branches, so the dialog closes whether registration opens
                        // or the base observer reports the error.
                        loginDialog.dismiss();
                    }
                });
            }

            break;
        }
        return false;
    }


    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Every installed package is listed with flags 0, and the loop stops at the first exact
        // match of the package name.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * On a LoginFinishEvent from elsewhere in the app, this screen returns RESULT_OK to its caller
     * and closes.
     */
    @Subscribe
    public void onEventMainThread(LoginFinishEvent event) {
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base onDestroy, so events are no longer delivered to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
