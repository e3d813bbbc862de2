/*
 * Feedback screen where the user types feedback text and a phone number. Tapping the right-hand
 * title action validates both inputs, shows a progress dialog and sends them through ProtocolBill.
 * On success, the dialog closes, a toast appears and the screen finishes. On error, the shared
 * NetObserver handling runs and the dialog closes, leaving the inputs in place for a retry.
 */
package com.brilenex.xhsq.ui.mine;

import android.app.Dialog;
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

import io.reactivex.annotations.NonNull;

public class MineFeedbackActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_feedback)
    EditText etFeedback;

    /**
     * Created once in initViews and reused for every submit, so upload relies on initViews having
     * already run.
     */
    private Dialog uploadDialog;

    public MineFeedbackActivity() {
        super(R.layout.act_mine_feedback);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("意见反馈");
        tvRight.setText("提交");

        uploadDialog = DialogUtil.getProgressDialog(MineFeedbackActivity.this, "正在反馈...");
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void upload() {
        if (checkUpload()) {
            uploadDialog.show();
            // Sends the untrimmed text of both fields, feedback first and then phone.
            ProtocolBill.getInstance().doFeedBack(etFeedback.getText().toString(), etPhone.getText().toString())
                    .subscribe(new NetObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            uploadDialog.dismiss();
                            showToast("反馈成功");
                            finish();
                        }

                        @Override
                        public void onError(@NonNull Throwable ex) {
                            // Runs NetObserver's default error handling before closing the dialog.
                            // The screen stays open.
                            super.onError(ex);
                            uploadDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 上传信息合法性检测
     *
     * @return true合法，false非法
     */
    private boolean checkUpload() {
        // Checks run in a fixed order: feedback, then empty phone, then phone length. They stop at
        // the first failure, so only one toast shows.
        if (TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
            showToast("请输入反馈内容");
            return false;
        } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        } else if (etPhone.getText().toString().length() != 11) {
            showToast("请输入11位的手机号");
            return false;
        }
        return true;
    }

}
