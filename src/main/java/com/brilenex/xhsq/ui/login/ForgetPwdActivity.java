/*
 * Lets a user reset a password by phone. One button requests a verification SMS after checking the
 * phone number. The confirm button validates the phone, code and new password, then sends all
 * three. Both requests go through ProtocolBill, and a NetObserver closes the matching progress
 * dialog on success or error. The dialogs are built in initViews, so the click handlers rely on it
 * having run.
 */
package com.brilenex.xhsq.ui.login;

import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.widget.TimeCount;

import io.reactivex.annotations.NonNull;

/**
 * The type Forget pwd activity.
 *
 */
public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Shown while the SMS request runs; forgetPwdDialog plays the same role for the reset request.
     */
    private Dialog codeDialog;
    private Dialog forgetPwdDialog;

    /**
     * Instantiates a new Forget pwd activity.
     */
    public ForgetPwdActivity() {
        super(R.layout.act_forget_pwd);
    }

    @Override
    protected void initViews() {
        codeDialog = DialogUtil.getProgressDialog(this, "正在获取验证码...");
        forgetPwdDialog = DialogUtil.getProgressDialog(this, "正在找回密码...");
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("忘记密码");
        // This replaces all of the text view's paint flags with just the underline flag.
        tvGetCode.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    /**
     * Get code.
     */
    @OnClick(R.id.tv_get_code)
    void getCode() {
        // Passing true limits validation to the phone number, since no code or password is needed
        // yet.
        if (checkConfirm(true)) {
            codeDialog.show();
            ProtocolBill.getInstance().getSms(etPhone.getText().toString(), "2")
                .subscribe(new NetObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        codeDialog.dismiss();
                        // Starts only after success, with a 60000 ms total and 1000 ms ticks,
                        // attached to tvGetCode.
                        TimeCount timeCount =
                            new TimeCount(60000L, 1000L, tvGetCode);
                        timeCount.start();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // NetObserver's own error handling runs first, then the dialog is closed
                        // so the screen can be used again.
                        super.onError(e);
                        codeDialog.dismiss();
                    }
                });
        }
    }

    /**
     * Confirm.
     */
    @OnClick(R.id.tv_confirm)
    void confirm() {
        if (checkConfirm(false)) {
            forgetPwdDialog.show();
            ProtocolBill.getInstance()
                .restPassword(etPhone.getText().toString(), etNewPwd.getText().toString(),
                    etCode.getText().toString()).subscribe(new NetObserver<Object>() {
                @Override
                public void onNext(@NonNull Object o) {
                    showToast("找回密码成功");
                    forgetPwdDialog.dismiss();
                    // The activity closes only on success; on error the user stays to correct the
                    // input.
                    finish();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    forgetPwdDialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns false at the first rule that fails, after showing that rule's toast. Empty checks
     * use trimmed text, but length checks use the raw text. For example, a 16-character password
     * passes, a 17-character one fails, and a 5-digit code fails the 4-character rule.
     */
    private boolean checkConfirm(boolean isCode) {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        } else if (etPhone.getText().toString().length() != 11) {
            showToast("请输入11位的手机号");
            return false;
        } else if (!isCode) {
            if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                showToast("请输入验证码");
                return false;
            } else if (etCode.getText().toString().length() != 4) {
                showToast("请输入4位的验证码");
                return false;
            } else if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
                showToast("请输入新密码");
                return false;
            } else if (etNewPwd.getText().toString().length() < 6
                || etNewPwd.getText().toString().length() > 16) {
                showToast("请输入6-16位的新密码");
                return false;
            }
        }
        return true;
    }
}
