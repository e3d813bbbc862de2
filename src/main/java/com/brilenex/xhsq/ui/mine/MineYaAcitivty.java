/*
 * Shows the user's deposit and lets them either pay it or get it back, choosing between these two
 * modes by the amount stored on the current user. changeCharge reads that amount and sets type,
 * the button label and the agreement link. charge then does one of two things: it asks the server
 * for a payment order and hands it to Alipay or WeChat according to paytype, or it asks for a
 * refund after a confirm dialog. Payment results come back by two routes: Alipay results through a
 * worker thread and mHandler, and WeChat results through a local broadcast caught by mReceiver.
 * Each success writes a new amount onto the current user and calls changeCharge again, which flips
 * the screen to the other mode.
 */
package com.brilenex.xhsq.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.alipay.PayResult;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.PayBean;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;

import io.reactivex.annotations.NonNull;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineYaAcitivty extends BaseActivity {
    @BindView(R.id.tv_wallet_money)
    TextView tvWalletMoney;
    @BindView(R.id.tv_charge_money)
    TextView tvChargeMoney;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_pay_type)
    LinearLayout llPayType;
    /**
     * Progress dialogs built once in initViews and shown while the order or refund request is in
     * flight; charge assumes they exist, so initViews must run before any tap reaches charge.
     */
    private Dialog chargeDialog, tuiDialog;
    private Dialog payDialog;


    @BindView(R.id.v_divider)
    View vDivider;
    /**
     * Chosen payment channel as sent to doDepositOrder: "1" for Alipay (wheel item 0) and "2" for
     * WeChat (item 1); stays "1" until the picker changes it.
     */
    private String paytype = "1";

    private WheelView wv_pay;
    private IWXAPI api;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Current mode set by changeCharge: 0 means a deposit is held and the button refunds it, 1
     * means none is held and the button pays it.
     */
    private int type = 0;
    /**
     * Formats the amount with no decimal places, so a stored "99.4" is shown as 99.
     */
    private DecimalFormat df0 = new DecimalFormat("#0");

    public MineYaAcitivty() {
        super(R.layout.act_mine_ya);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("我的押金");
        vDivider.setVisibility(View.GONE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        changeCharge();

        chargeDialog = DialogUtil.getProgressDialog(this, "正在获取充值数据...");
        tuiDialog = DialogUtil.getProgressDialog(this, "正在退款...");
    }

    /**
     * 0:退保证金
     * 1:充保证金
     */
    final void changeCharge() {
        // Stays 0 when the stored amount cannot be parsed as a number, which puts the screen in
        // pay mode.
        double num = 0;
        try {
            num = Double.valueOf(UserInfoManager.getInstance().getNowUser().getDepprice());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvWalletMoney.setText("高低铺押金：" + df0.format(num) + "元");
        // A positive amount such as 99 gives refund mode with the pay type row hidden; 0 or a
        // negative value gives pay mode, where that row is shown so a channel can be picked.
        if (num > 0) {
            type = 0;
            llPayType.setVisibility(View.GONE);
            tvChargeMoney.setText(getString(R.string.ui_tui_deposit));
            String protocol = "点击退回高低铺押金即表示已阅读并同意退款协议";
            SpannableString ss = new SpannableString(protocol);
            // The span covers the last four characters, the agreement's name; this text has 22
            // characters, so characters 18 to 22 are clickable and open the refund agreement with
            // argument "1".
            ss.setSpan(new Clickable(view -> {
                startActivity(ProtocolActivity.class, "1");
            }), protocol.length() - 4, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProtocol.setText(ss);
            // LinkMovementMethod is what routes taps on the span to Clickable.onClick; without it
            // the span is only drawn and never clicked.
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            type = 1;
            llPayType.setVisibility(View.VISIBLE);
            tvChargeMoney.setText("充值高低铺押金");
            String protocol = "点击充值高低铺押金即表示已阅读并同意充值协议";
            SpannableString ss = new SpannableString(protocol);
            ss.setSpan(new Clickable(view -> {
                startActivity(ProtocolActivity.class, "3");
            }), protocol.length() - 4, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProtocol.setText(ss);
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Draws a span as underlined dark text on a transparent background and forwards taps to the
     * given listener, ignoring taps when the listener is null.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.t323232));
            ds.setUnderlineText(true);
            ds.bgColor = getResources().getColor(R.color.transparent);
            ds.linkColor = getResources().getColor(R.color.transparent);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

    private void showPayDialog() {
        // The dialog and wheel are built on the first call only and then reused, so the wheel
        // keeps its last position between openings.
        if (payDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            payDialog = DialogUtil.getDialog(this, view);
            wv_pay = (WheelView) view.findViewById(R.id.wv);
            final ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("支付宝");
            options2Items_01.add("微信");
            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
//设置取消确定按钮监听事件
            btnCancel.setOnClickListener(view1 -> payDialog.dismiss());
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(view1 -> {
                // Confirm only takes effect once the wheel has settled on an item; taps while it
                // is still scrolling do nothing and leave the dialog open.
                if (wv_pay.isStop()) {
                    // Choosing WeChat (item 1) without the app installed keeps the dialog open and
                    // leaves paytype and the label unchanged.
                    if (wv_pay.getCurrentItem() == 1 && !isWeixinAvilible(this)) {
                        showToast("未安装微信");
                        return;
                    }
                    payDialog.dismiss();
                    // Item index plus one gives the channel code, so item 0 gives "1" and item 1
                    // gives "2".
                    paytype = (wv_pay.getCurrentItem() + 1) + "";
                    tvPayType.setText(options2Items_01.get(wv_pay.getCurrentItem()));
                }
            });

            wv_pay.setAdapter(new ArrayWheelAdapter<>(options2Items_01));
            //不循环滚动
            wv_pay.setCyclic(false);
            wv_pay.setOnItemSelectedListener(index -> wv_pay.setIsStop(true));
            wv_pay.setCurrentItem(0);
        }
        payDialog.show();
    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.ll_pay_type)
    void changePayType() {
        showPayDialog();
    }

    @OnClick(R.id.tv_charge_money)
    void charge() {
        // Pay mode: request a deposit order for the chosen channel, then start that channel's SDK
        // with the data the server returns.
        if (type == 1) {
            chargeDialog.show();
            ProtocolBill.getInstance().doDepositOrder(paytype)
                    .subscribe(new NetObserver<PayBean>() {
                        @Override
                        public void onNext(@NonNull PayBean payBean) {
                            chargeDialog.dismiss();
                            // Alipay takes a single signed order string; WeChat gets a PayReq
                            // assembled from the order's separate fields, and its outcome arrives
                            // later through mReceiver rather than here.
                            if ("1".equals(paytype)) {
                                payV2(payBean.getPayparam());
                            } else {
                                PayReq request = new PayReq();
                                request.appId = payBean.getAppid();
                                request.partnerId = payBean.getPartnerid();
                                request.prepayId = payBean.getPrepayid();
                                request.nonceStr = payBean.getNoncestr();
                                request.timeStamp = payBean.getTimestamp();
                                request.packageValue = "Sign=WXPay";
                                request.sign = payBean.getPaySign();
                                request.extData = "app data"; // optional
                                api.sendReq(request);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            chargeDialog.dismiss();
                        }
                    });
        } else {
            // Refund mode: the refund request is only sent after the user confirms in the alert.
            DialogUtil.getAlertDialog(this, "", "是否退回押金?", "确定", "取消", (dialogInterface, i) -> {
                tuiDialog.show();
                ProtocolBill.getInstance().doRefundDespoit()
                        .subscribe(new NetObserver<Object>() {
                            @Override
                            public void onNext(@NonNull Object o) {
                                tuiDialog.dismiss();
                                showToast("退回成功");
                                UserBean userBean = UserInfoManager.getInstance().getNowUser();
                                // Sets the stored amount to "0" so changeCharge below switches the
                                // screen to pay mode, and saves the user back so later reads of
                                // the current user see no deposit.
                                userBean.setDepprice("0");
                                UserInfoManager.getInstance().setNowUser(userBean);
                                changeCharge();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);
                                tuiDialog.dismiss();
                            }
                        });
            }).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        runOnUiThread(() -> {
                            showToast("支付成功");
                            UserBean userBean = UserInfoManager.getInstance().getNowUser();
                            // Stores "99" as the new amount so the following changeCharge sees a
                            // positive value and switches the screen to refund mode.
                            userBean.setDepprice("99");
                            UserInfoManager.getInstance().setNowUser(userBean);
                            changeCharge();
                        });

                    } else {
                        runOnUiThread(() -> showToast("支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void payV2(final String orderInfo) {
        // The Alipay call runs on its own thread so the screen is not held up while it waits, and
        // its result map is then sent to mHandler tagged SDK_PAY_FLAG for handling.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(MineYaAcitivty.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Handles WeChat payment answers sent in-app under the action registered in onResume; errCode
     * -2 and -1 both show failure, a missing extra defaults to -1 and so also counts as failure,
     * and any other code is treated as success.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("errCode", -1) == -2) {
                runOnUiThread(() -> showToast("支付失败"));
            } else if (intent.getIntExtra("errCode", -1) == -1) {
                runOnUiThread(() -> showToast("支付失败"));
            } else {
                runOnUiThread(() -> {
                    showToast("支付成功");
                    UserBean userBean = UserInfoManager.getInstance().getNowUser();
                    userBean.setDepprice("99");
                    UserInfoManager.getInstance().setNowUser(userBean);
                    changeCharge();
                });
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // In-app only, and held once however often the screen resumes: a second registration
        // would handle each payment answer twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("com.brilenex.xhsq.wxpay"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume so the receiver is not kept after the Activity
        // is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the exact name used by WeChat and stops at the first
        // match; returns false when the list is null or nothing matches.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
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

}
