/*
 * First step of the registration flow: it checks for an 11-character phone number, requests an SMS
 * code through ProtocolBill.getSms and, on success, opens RegisterCodeActivity with the phone
 * stored in a map. A progress dialog is shown before the request and dismissed on both success and
 * error. The map may arrive from an earlier screen with an "openid" entry, which changes the
 * request type and is forwarded unchanged. As on the later screens, EventBus registration is tied
 * to initViews and onDestroy so the login events can close this screen.
 */
package com.brilenex.xhsq.ui.login;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.brilenex.xhsq.event.LoginBackEvent;
import com.brilenex.xhsq.event.LoginFinishEvent;
import com.brilenex.xhsq.util.DialogUtil;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    /**
     * Optional "data" extra; it can be null, so next creates a new map when needed.
     */
    private Map<String, String> map;
    private Dialog codeDialog;

    public RegisterPhoneActivity() {
        super(R.layout.act_register_phone);
    }

    @Override
    protected void initViews() {
        // Created once and reused for every request.
        codeDialog = DialogUtil.getProgressDialog(this, "正在获取验证码...");

        EventBus.getDefault().register(this);

        ivLeft.setImageResource(R.drawable.btn_title_back);
        vDivider.setVisibility(View.GONE);
        map = (Map<String, String>) getIntent().getSerializableExtra("data");


        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while there is text to clear.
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
    void clearPhone() {
        // Clearing the text triggers afterTextChanged, which then hides the clear icon.
        etPhone.setText("");
    }

    @OnClick(R.id.tv_next)
    void next() {
        if (checkNext()) {
            //获取验证码
            codeDialog.show();
            // The type is "1" for a plain registration and "3" when the incoming map holds an
            // openid.
            String type = "1";// 有 openid 时为 3
            if (map != null && map.get("openid") != null) {
                type = "3";
            }
            // The number is read again from the field in onNext, so it could differ from the one
            // sent if edited while waiting.
            ProtocolBill.getInstance().getSms(etPhone.getText().toString(), type).subscribe(new NetObserver<Object>() {
                @Override
                public void onNext(@NonNull Object o) {
                    showToast("验证码发送成功");
                    codeDialog.dismiss();
                    // Keeps any entries that came with the incoming map, such as the openid, when
                    // passing it forward.
                    if (map != null) {
                        map.put("phone", etPhone.getText().toString());
                    } else {
                        map = new HashMap<>();
                        map.put("phone", etPhone.getText().toString());
                    }
                    startActivity(RegisterCodeActivity.class, map);

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // The parent observer's error handling runs first; this override only adds
                    // closing the dialog.
                    super.onError(e);
                    codeDialog.dismiss();
                }
            });

        }
    }

    /**
     * Empty or whitespace-only input fails first; otherwise any length other than 11 fails, e.g.
     * 10 characters.
     */
    private boolean checkNext() {

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号");
            return false;
        }

        if (etPhone.getText().toString().length() != 11) {
            showToast("请输入11位的手机号");
            return false;
        }

        return true;
    }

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
