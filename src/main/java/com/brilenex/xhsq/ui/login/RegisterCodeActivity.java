/*
 * Second step of the registration flow: it takes the map passed from the phone screen, shows the
 * last four digits of its phone, and mirrors what is typed into etCode across four
 * single-character boxes. Next checks that exactly four characters were entered, adds them to the
 * same map as "code" and opens RegisterPwdActivity. The EventBus registration made in initViews is
 * removed in onDestroy, and while registered either login event closes the screen.
 */
package com.brilenex.xhsq.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.event.LoginBackEvent;
import com.brilenex.xhsq.event.LoginFinishEvent;
import com.brivabex.pbengineertool.utils.DeviceUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterCodeActivity extends BaseActivity {
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_code_to_phone)
    TextView tvCodeToPhone;
    @BindView(R.id.tv_code_1)
    TextView tvCode1;
    @BindView(R.id.tv_code_2)
    TextView tvCode2;
    @BindView(R.id.tv_code_3)
    TextView tvCode3;
    @BindView(R.id.tv_code_4)
    TextView tvCode4;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * The map received as the "data" extra; next updates this same instance and forwards it.
     */
    private Map<String, String> map;
    private String phone;

    public RegisterCodeActivity() {
        super(R.layout.act_register_code);
    }

    @Override
    protected void initViews() {

        // Must stay paired with the unregister in onDestroy, or the subscribers below stay
        // registered after the screen is gone.
        EventBus.getDefault().register(this);

        ivLeft.setImageResource(R.drawable.btn_title_back);
        vDivider.setVisibility(View.GONE);
        // Expects a Serializable Map under "data" that holds a "phone" entry.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        phone = map.get("phone");
        // Shows only the last four characters, e.g. "12345678901" gives "8901".
        tvCodeToPhone.setText("已向您的尾号 " + phone.substring(phone.length() - 4, phone.length()) + " 的手机发送验证码");

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                etCode.setSelection(etCode.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etCode.setSelection(etCode.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 光标始终显示在最后
                etCode.setSelection(etCode.getText().toString().length());

                // All boxes are cleared first so that deleting a character also empties the box it
                // was shown in.
                tvCode1.setText("");
                tvCode2.setText("");
                tvCode3.setText("");
                tvCode4.setText("");

                // Example: s = "57" puts "5" in box 1 and "7" in box 2, while boxes 3 and 4 stay
                // empty; box 4 is filled only when the length is exactly 4.
                int num = s.length();

                if (num >= 1) tvCode1.setText(s.subSequence(0, 1));
                if (num >= 2) tvCode2.setText(s.subSequence(1, 2));
                if (num >= 3) tvCode3.setText(s.subSequence(2, 3));
                if (num == 4) tvCode4.setText(s.subSequence(3, 4));
            }
        });
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_next)
    void next() {
        if (checkNext()) {
            // The phone is written back under the same key, so both values travel together to the
            // password screen.
            map.put("phone", phone);
            map.put("code", etCode.getText().toString());
            startActivity(RegisterPwdActivity.class, map);
        }
    }

    @OnClick(R.id.ll_code)
    void showInput() {
        // Tapping the digit row opens the soft keyboard for etCode, since the boxes themselves
        // only display text.
        DeviceUtil.showInputMethodView(this, etCode);
    }

    /**
     * Order matters: all-blank input such as "   " fails the trimmed emptiness check first, while
     * "123" passes it and fails the length-4 check.
     */
    private boolean checkNext() {
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            showToast("请输入验证码");
            return false;
        }

        if (etCode.getText().toString().length() != 4) {
            showToast("请输入4位的验证码");
            return false;
        }

        return true;
    }

    /**
     * Both events end this step of the flow by finishing the screen.
     */
    @Subscribe
    public void onEventMainThread(LoginFinishEvent event) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(LoginBackEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
