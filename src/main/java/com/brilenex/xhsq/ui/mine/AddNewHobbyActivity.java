/*
 * Lets the user type one hobby and returns it to the caller. Confirm puts the text under the
 * "hobby" extra with RESULT_OK and finishes, while back finishes without setting a result.
 */
package com.brilenex.xhsq.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;

public class AddNewHobbyActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_hobby)
    EditText etHobby;
    @BindView(R.id.v_divider)
    View vDivider;

    public AddNewHobbyActivity() {
        super(R.layout.act_add_new_hobby);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("添加兴趣爱好");
        tvRight.setText("确定");
        vDivider.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_left)
    void back(){
        finish();
    }

    @OnClick(R.id.tv_right)
    void save(){
        // Empty text keeps the screen open with a prompt. Text of only spaces passes, because only
        // emptiness is checked.
        if (!TextUtils.isEmpty(etHobby.getText().toString())){
            Intent intent = new Intent();
            intent.putExtra("hobby",etHobby.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }else{
            showToast("请输入兴趣爱好");
        }
    }
}
