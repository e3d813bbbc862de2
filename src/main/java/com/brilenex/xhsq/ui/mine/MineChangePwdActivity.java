/*
 * Changes the password. The button runs checkPwd on the three fields, and only if that passes it
 * shows a progress dialog and sends the old and new passwords through
 * ProtocolBill.doModifyPassword. Both outcomes dismiss the dialog. Success also shows a toast and
 * closes the screen, while an error leaves the screen open for another try.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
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

import io.reactivex.annotations.NonNull;

public class MineChangePwdActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.tv_confirm_change)
    TextView tvConfirmChange;

    /**
     * Created once in initViews and reused on every attempt. changePwd shows it, and both observer
     * callbacks dismiss it.
     */
    private Dialog modifyDialog;

    public MineChangePwdActivity() {
        super(R.layout.act_mine_change_pwd);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("修改密码");
        vDivider.setVisibility(View.GONE);

        modifyDialog = DialogUtil.getProgressDialog(this, "正在修改密码...");
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_confirm_change)
    void changePwd() {
        if (checkPwd()) {
            modifyDialog.show();
            // Sends the untrimmed text, so leading or trailing spaces that passed the checks stay
            // part of the password.
            ProtocolBill.getInstance().doModifyPassword(etOldPwd.getText().toString(), etNewPwd.getText().toString())
                    .subscribe(new NetObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            modifyDialog.dismiss();
                            showToast("修改成功");
                            finish();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Keeps NetObserver's own error handling and then dismisses the dialog
                            // so the user can try again.
                            super.onError(e);
                            modifyDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Checks the old, new and repeated passwords in that order and shows a toast only for the
     * first failure. Emptiness is tested on trimmed text but length on raw text, so six spaces
     * fail as empty while " abc12" passes as six characters. Lengths 6 to 16 pass, so 5 or 17
     * characters fail. The repeat must equal the new password exactly.
     */
    private boolean checkPwd() {
        boolean move = false;
        if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())) {
            showToast("请输入原密码");
            move = false;
        } else if (etOldPwd.getText().toString().length() < 6 || etOldPwd.getText().toString().length() > 16) {
            showToast("请输入6-16位的原密码");
            move = false;
        } else {
            if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
                showToast("请输入新密码");
                move = false;
            } else if (etNewPwd.getText().toString().length() < 6 || etNewPwd.getText().toString().length() > 16) {
                showToast("请输入6-16位的新密码");
                move = false;
            } else {
                if (TextUtils.isEmpty(etPwdAgain.getText().toString().trim())) {
                    showToast("请再次输入新密码");
                    move = false;
                } else if (etPwdAgain.getText().toString().length() < 6 || etPwdAgain.getText().toString().length() > 16) {
                    showToast("请输入6-16位的确认密码");
                    move = false;
                } else if (!etPwdAgain.getText().toString().equals(etNewPwd.getText().toString())) {
                    showToast("两次输入的新密码不一致");
                    move = false;
                } else {
                    move = true;
                }
            }
        }
        return move;
    }
}
