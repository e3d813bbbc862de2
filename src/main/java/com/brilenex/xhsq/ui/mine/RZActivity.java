/*
 * Real-name verification screen for the current user. initViews fills the name and ID fields from
 * the cached user. When the user's isverify is "1", it hides the submit action and greys out and
 * disables the fields. Otherwise, tapping the action checks both fields are non-empty, shows a
 * progress dialog and submits. On success the cached user is marked verified with the entered
 * values and the screen finishes with RESULT_OK; on error only the dialog is dismissed, so the
 * user can retry.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;

import io.reactivex.annotations.NonNull;

public class RZActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_divider)
    View vDivider;


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idnum)
    EditText etIdnum;

    /**
     * The progress dialog is created once in initViews and reused for every submit.
     */
    private Dialog rzDialog;

    public RZActivity() {
        super(R.layout.act_rz);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("实名认证");
        tvRight.setText("认证");
        // An already verified user ("1") gets no submit action, so rz() can't be reached from the
        // title bar.
        if ("1".equals(UserInfoManager.getInstance().getNowUser().getIsverify())) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
        vDivider.setVisibility(View.GONE);
        // The dialog must exist before rz() runs, because both callbacks dismiss it.
        rzDialog = DialogUtil.getProgressDialog(this, "正在认证...");

        etName.setText(UserInfoManager.getInstance().getNowUser().getRealname());
        etIdnum.setText(UserInfoManager.getInstance().getNowUser().getIdcard());

        // Verified users see their stored values greyed out (#b4b4b4) and read-only; others get
        // editable fields in #3c3c3c.
        if ("1".equals(UserInfoManager.getInstance().getNowUser().getIsverify())) {
            etName.setEnabled(false);
            etIdnum.setEnabled(false);
            etName.setTextColor(Color.parseColor("#b4b4b4"));
            etIdnum.setTextColor(Color.parseColor("#b4b4b4"));
        } else {
            etName.setEnabled(true);
            etIdnum.setEnabled(true);
            etName.setTextColor(Color.parseColor("#3c3c3c"));
            etIdnum.setTextColor(Color.parseColor("#3c3c3c"));
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void rz() {
        // Nothing is sent and no dialog appears unless both fields pass checkRZ.
        if (checkRZ()) {
            rzDialog.show();
            ProtocolBill.getInstance().doZhimaVerify(etName.getText().toString(), etIdnum.getText().toString()).subscribe(new NetObserver<Object>() {
                @Override
                public void onNext(@NonNull Object o) {
                    // The result is set before finish() so the calling screen receives RESULT_OK.
                    setResult(RESULT_OK);
                    rzDialog.dismiss();
                    showToast("认证成功");

                    // The cached user is updated in place with the submitted name and ID, so
                    // reopening this screen shows the locked, verified state without another
                    // request.
                    UserBean userBean = UserInfoManager.getInstance().getNowUser();
                    userBean.setIsverify("1");
                    userBean.setRealname(etName.getText().toString());
                    userBean.setIdcard(etIdnum.getText().toString());
                    UserInfoManager.getInstance().setNowUser(userBean);
                    finish();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The dialog is closed after the base handler runs, and the screen stays open
                    // with the user's input kept.
                    super.onError(e);
                    rzDialog.dismiss();
                }
            });
        }
    }

    /**
     * The name is checked before the ID, and only the first empty field gets a toast.
     * TextUtils.isEmpty checks length alone, so a name of "  " passes.
     */
    private boolean checkRZ() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            showToast("请输入真实姓名");
            return false;
        } else if (TextUtils.isEmpty(etIdnum.getText().toString())) {
            showToast("请输入身份证号");
            return false;
        }
        return true;
    }
}
