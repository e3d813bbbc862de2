/*
 * Edits a delivery address that starts out as the "data" extra. Confirm sends the text back under
 * "data" with RESULT_OK once checkConfirm passes, and back finishes without setting a result.
 */
package com.brilenex.xhsq.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

public class InputAddressActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_address)
    EditText etAddress;

    public InputAddressActivity() {
        super(R.layout.act_input_address);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("收货地址");
        tvRight.setText("确定");
        // The caller's current address is prefilled so the user can edit it instead of retyping
        // it.
        etAddress.setText((String) getIntent().getSerializableExtra("data"));
    }

    @OnClick(R.id.iv_left)
    void back(){
        finish();
    }

    @OnClick(R.id.tv_right)
    void confirm(){
        if (checkConfirm()){
            Intent intent = new Intent();
            intent.putExtra("data",etAddress.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns true only for non-empty text, so confirm keeps the screen open on empty input after
     * a prompt. Text of only spaces counts as filled.
     */
    private boolean checkConfirm() {
        boolean move = false;
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            showToast("请输入收货地址");
            move = false;
        }else{
            move = true;
        }

        return move;
    }
}
