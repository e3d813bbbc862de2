/*
 * Runs a booking screen for a bunk bed. It shows fixed price text and lets the user pick a member
 * plan, whether to buy a mattress, a payment method and, for some identities, a delivery address.
 * It then places an order and hands the returned payment parameters to Alipay or WeChat Pay. Each
 * choice is kept in a field or view (memberBean, isbuycd, paytype, the tvAddress text), and
 * reserve() reads them when it sends the order, after checking verification status and a positive
 * deposit balance. Alipay answers come back through mHandler from a worker thread, and WeChat
 * answers arrive as a local broadcast to mReceiver. Either success sets RESULT_OK and finishes the
 * screen.
 */
package com.brilenex.xhsq.ui.near;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.brilenex.xhsq.data.bean.MemberBean;
import com.brilenex.xhsq.data.bean.PayBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.mine.InputAddressActivity;
import com.brilenex.xhsq.ui.mine.MemberActivity;
import com.brilenex.xhsq.ui.mine.MineYaAcitivty;
import com.brilenex.xhsq.ui.mine.ProtocolActivity;
import com.brilenex.xhsq.ui.mine.RZActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brilenex.xhsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;

import io.reactivex.annotations.NonNull;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预定高低铺
 */
public class ReserveActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_house_money)
    TextView tvHouseMoney;
    @BindView(R.id.ll_pay_type)
    LinearLayout llPayType;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_reserve)
    TextView tvReserve;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    @BindView(R.id.ll_reserve_detail)
    LinearLayout ll_reserve_detail;
    @BindView(R.id.ll_member_buy)
    LinearLayout llMemberBuy;
    @BindView(R.id.tv_member_buy)
    TextView tvMemberBuy;
    @BindView(R.id.ll_bed_buy)
    LinearLayout llBedBuy;
    @BindView(R.id.tv_bed_buy)
    TextView tvBedBuy;
    @BindView(R.id.ll_addres)
    LinearLayout llAddres;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Built on first use in getReserveDetail and reused on every later open.
     */
    private Dialog detail_dialog;//高底铺预定

    /**
     * 支付方式选择
     */
    private Dialog payDialog;
    /**
     * Wheel inside payDialog whose item 0 is Alipay and item 1 is WeChat; the submit handler turns
     * the index into paytype.
     */
    private WheelView wv_pay;
    //是否购买床垫弹窗控件
    private Dialog bedBuy_dialog;
    /**
     * Their selected state is only a draft: isbuycd and tvBedBuy change only when the confirm
     * button is pressed.
     */
    private TextView tv_yes, tv_no;
    private Dialog bedDialog;
    private WheelView wv_bed;

    /**
     * "1" sends the order response down the Alipay branch and "2" down the WeChat branch; the
     * default "1" means an order placed without opening the picker uses Alipay.
     */
    private String paytype = "1";

    private DecimalFormat df0 = new DecimalFormat("#0");

    /**
     * Read from the "data" extra of the launching intent and passed unchanged to doRentOrder.
     */
    private String id;

    /**
     * Sent as the order's mattress flag: "1" when the user confirmed 是, otherwise "0".
     */
    private String isbuycd = "0";//是否购买床垫

    private ArrayList<MemberBean> mList_member = new ArrayList<>();//会员列表
    private Dialog orderDialog;
    /**
     * Reset to "" and then filled from memberBean on each reserve attempt.
     */
    private String memberid;
    /**
     * Starts as the first fetched plan and is replaced by the plan returned from MemberActivity;
     * while it is null, reserve() only shows a toast.
     */
    private MemberBean memberBean;
    private IWXAPI api;

    /**
     * Passes the layout to BaseActivity, which presumably inflates it before initViews binds the
     * views.
     */
    public ReserveActivity() {
        super(R.layout.act_reserve);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("预定高低铺");
        vDivider.setVisibility(View.GONE);

        id = (String) getIntent().getSerializableExtra("data");
        //固定文字
        tvHouseName.setText("小盒高低铺，让你的房租减半");
        tvHouseMoney.setText("高低铺押金：99元     服务包：49.9元");
        String s = "点击立即预订即表示已阅读并同意充值协议";
        SpannableString ss = new SpannableString(s);
        // The span covers the last four characters: the text has 19 characters, so it runs from 15
        // to 19, exactly 充值协议, and a tap opens ProtocolActivity with "3".
        ss.setSpan(new Clickable(v -> {
                //充值协议
                startActivity(ProtocolActivity.class, "3");
        }), s.length()-4, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the protocol link would do nothing.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Created once and shown only while the order request is pending; both onNext and onError
        // hide it.
        orderDialog = DialogUtil.getProgressDialog(this, "正在生成订单...");

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        //身份为1时不显示地址
         if ("1".equals(UserInfoManager.getInstance().getNowUser().getIdentity())) {
             // Identity "1" hides the address row, while reserve() demands an address only for
             // identity "2", so other identities may book with an empty address.
             llAddres.setVisibility(View.GONE);
         } else {
             llAddres.setVisibility(View.VISIBLE);
         }

        //获取会员列表
        ProtocolBill.getInstance().getMemberList().subscribe(new NetObserver<ArrayList<MemberBean>>() {
            // Fills the member list asynchronously; a null or empty result leaves memberBean null,
            // so reserve() keeps asking for a member type.
            @Override
            public void onNext(@NonNull ArrayList<MemberBean> memberBeen) {
                if (memberBeen != null && memberBeen.size() > 0) {
                    mList_member.addAll(memberBeen);
                    // Preselects the first plan so the user can book without opening
                    // MemberActivity.
                    memberBean = mList_member.get(0);
                    tvMemberBuy.setText(mList_member.get(0).getName());
                }
            }
        });
    }

    @OnClick(R.id.iv_left)
        //返回
    void back() {
        finish();
    }

    @OnClick(R.id.ll_reserve_detail)
    void getReserveDetail() {
        //预定详情
        if (detail_dialog == null) {
            // Inflated only once; tapping either the whole backdrop or the cancel text dismisses
            // the dialog.
            View view = LayoutInflater.from(this).inflate(R.layout.dia_reserve_detail, null);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            LinearLayout ll_all = view.findViewById(R.id.ll_all);
            ll_all.setOnClickListener(v -> {
                if (detail_dialog != null && detail_dialog.isShowing()) {
                    detail_dialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener((view1) -> {
                if (detail_dialog != null && detail_dialog.isShowing()) {
                    detail_dialog.dismiss();
                }
            });
            detail_dialog = DialogUtil.getDialog(this, view);
        }
        detail_dialog.show();
    }

    @OnClick(R.id.ll_member_buy)
    void selectMember() {
        // Hands the current plan list to MemberActivity under request code 1; the chosen plan
        // comes back in onActivityResult.
        startActivityForResult(MemberActivity.class, mList_member, 1);
    }

    @OnClick(R.id.ll_bed_buy)
    void selectBedBuy() {
        if (bedBuy_dialog == null) {
            // The views and listeners are set up only on the first open, so tv_yes and tv_no keep
            // pointing at this one dialog.
            View view = LayoutInflater.from(this).inflate(R.layout.dia_buy_bed, null);
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            tv_yes = view.findViewById(R.id.tv_yes);
            tv_no = view.findViewById(R.id.tv_no);
            LinearLayout ll_all = view.findViewById(R.id.ll_all);
            ll_all.setOnClickListener(v -> {
                if (bedBuy_dialog != null && bedBuy_dialog.isShowing()) {
                    bedBuy_dialog.dismiss();
                }
            });
            tv_confirm.setOnClickListener((view1) -> {
                if (bedBuy_dialog != null && bedBuy_dialog.isShowing()) {
                    bedBuy_dialog.dismiss();
                }
                // Reads the draft selection only here; closing through the backdrop leaves isbuycd
                // and tvBedBuy as they were.
                if (tv_yes.isSelected()) {
                    tvBedBuy.setText("是");
                    isbuycd = "1";
                } else {
                    tvBedBuy.setText("否");
                    isbuycd = "0";
                }
            });
            tv_yes.setOnClickListener(view1 -> {
                tv_yes.setSelected(true);
                tv_no.setSelected(false);
            });
            tv_no.setOnClickListener(view1 -> {
                tv_yes.setSelected(false);
                tv_no.setSelected(true);
            });
            bedBuy_dialog = DialogUtil.getDialog(this, view);
        }
        // Resets the draft to match the displayed answer on every open. For example, if the row
        // shows 否 and the user tapped 是 but closed via the backdrop, the next open shows 否
        // selected again.
        if ("是".equals(tvBedBuy.getText().toString())) {
            isbuycd = "1";
            tv_yes.setSelected(true);
            tv_no.setSelected(false);
        } else {
            isbuycd = "0";
            tv_yes.setSelected(false);
            tv_no.setSelected(true);
        }
        bedBuy_dialog.show();
    }

    @OnClick(R.id.ll_pay_type)
        //选择支付方式
    void selectPayType() {
        if (payDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
            payDialog = DialogUtil.getDialog(this, view);
            wv_pay = view.findViewById(R.id.wv);
            final ArrayList<String> options2Items_01 = new ArrayList<>();
            options2Items_01.add("支付宝");
            options2Items_01.add("微信");
            TextView btnCancel = view.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(view1 -> payDialog.dismiss());
            TextView btnSubmit = view.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(view1 -> {
                //判断滚轮事件是否完成 完成则返回 选择内容
                if (wv_pay.isStop()) {
                    //判断是否安装了微信
                    if (wv_pay.getCurrentItem() == 1 && !isWeixinAvilible(this)) {
                        // Item 1 is rejected while WeChat is not installed, so the dialog stays
                        // open and paytype keeps its old value.
                        showToast("未安装微信");
                    } else {
                        payDialog.dismiss();
                        // Maps the wheel index to the order code: item 0 gives "1" (Alipay) and
                        // item 1 gives "2" (WeChat).
                        paytype = (wv_pay.getCurrentItem() + 1) + "";
                        tvPayType.setText(options2Items_01.get(wv_pay.getCurrentItem()));
                    }
                }
            });
            wv_pay.setAdapter(new ArrayWheelAdapter<String>(options2Items_01));
            wv_pay.setCyclic(false);
            // The submit handler acts only when isStop() is true, and this listener sets that flag
            // on every selection.
            wv_pay.setOnItemSelectedListener(index -> wv_pay.setIsStop(true));
            wv_pay.setCurrentItem(0);//初始化时显示的数据
        }
        payDialog.show();
    }

    @OnClick(R.id.ll_addres)
    void selectAddress(){
        // Sends the current address text to InputAddressActivity under request code 2 so it can be
        // edited; the result replaces tvAddress.
        startActivityForResult(InputAddressActivity.class,tvAddress.getText().toString(),2);
    }

    @OnClick(R.id.tv_reserve)
    //预定
    void reserve() {

        // Order of checks: real-name verification, then a deposit above 0, then a chosen plan,
        // then an address for identity "2"; each failing step shows its own prompt and stops.
        if ("1".equals(UserInfoManager.getInstance().getNowUser().getIsverify())) {
            //押金是否足够
            double num = 0;
            try {
                // A balance that does not parse as a number leaves num at 0, which leads to the
                // top-up prompt.
                num = Double.valueOf(UserInfoManager.getInstance().getNowUser().getDepprice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(num > 0) {
                memberid = "";
                if (memberBean != null) {
                    memberid = memberBean.getId();
                    String address = tvAddress.getText().toString();
                    // Only identity "2" must supply an address; the text read here is the one
                    // captured by the order lambda below.
                    if("2".equals(UserInfoManager.getInstance().getNowUser().getIdentity()) && TextUtils.isEmpty(address)){

                        showToast("请输入收货地址");

                    }else {

                        // The order is sent only after the user confirms; cancel just closes the
                        // prompt.
                        DialogUtil.getAlertDialog(this, "", "是否立即预订?", "确定", "取消", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            orderDialog.show();
                            // The second argument is always empty and the size is always "1.2米";
                            // paytype, memberid, id, isbuycd and address come from the user's
                            // choices.
                            ProtocolBill.getInstance().doRentOrder(paytype, "", memberid, "1.2米", id, isbuycd, address)
                                    .subscribe(new NetObserver<PayBean>() {
                                        @Override
                                        public void onNext(@NonNull PayBean payBean) {
                                            orderDialog.dismiss();

                                            // Branches on paytype as it stands when the response
                                            // arrives, matching the method that was sent to the
                                            // server.
                                            if ("1".equals(paytype)) {
                                                //支付宝支付
                                                payV2(payBean.getPayparam());
                                            } else {
                                                //微信支付
                                                PayReq req = new PayReq();
                                                req.appId = payBean.getAppid();
                                                req.partnerId = payBean.getPartnerid();
                                                req.prepayId = payBean.getPrepayid();
                                                req.nonceStr = payBean.getNoncestr();
                                                req.timeStamp = payBean.getTimestamp();
                                                // Fixed package value used by WeChat app payment
                                                // requests; the other fields are copied as-is from
                                                // the server response.
                                                req.packageValue = "Sign=WXPay";
                                                req.sign = payBean.getPaySign();
                                                req.extData = "app data"; // optional
                                                // WeChat's answer does not come back here; it
                                                // reaches mReceiver as a local broadcast.
                                                api.sendReq(req);
                                            }
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                            super.onError(e);
                                            // Hiding the progress dialog here keeps it from
                                            // staying on screen after a failed request.
                                            orderDialog.dismiss();
                                        }
                                    });
                        }).show();
                    }

                } else {
                    showToast("请选择会员类型");
                }
            } else {
                DialogUtil.getAlertDialog(this, "", "您的账户押金不足，请前往充值", "前往", "取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Drops the payment receiver before leaving for the deposit screen; onResume
                    // registers it again when this screen comes back.
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
                    startActivity(MineYaAcitivty.class);
                }).show();
            }
        } else {
            DialogUtil.getAlertDialog(this, "提示", "尚未实名认证，请先前往实名认证", "前往", "取消", (dialogInterface, i) -> {
                // Only opens the verification screen; reserve() must be tapped again afterwards.
                startActivity(RZActivity.class);
            }).show();
        }
    }

    /**
     * Tags the message that payV2's worker thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        runOnUiThread(() -> {
                            showToast("下单成功");
                            setResult(RESULT_OK);
                            finish();
                        });
                    } else {
                        // 支付失败
                        runOnUiThread(() -> {
                            showToast("支付失败");
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payV2(String orderInfo) {

        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread and its
        // result is forwarded through mHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(ReserveActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            // The result map is wrapped in a message so the main-thread handler, not the worker,
            // updates the UI.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In-app only, and held once however often the screen resumes: a second registration
        // would handle each payment answer twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // Removing and then registering again keeps exactly one registration, so each payment
        // answer with this action is handled once.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("com.brilenex.xhsq.wxpay"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy so the broadcast manager no longer holds this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing errCode reads as -1. The values -2 and -1 both show 支付失败, and any other
            // value, including 0, is treated as paid: for example errCode 0 shows 下单成功 and
            // finishes with RESULT_OK.
            if (intent.getIntExtra("errCode", -1) == -2) {
                //取消支付
                runOnUiThread(() -> {
                    showToast("支付失败");
                });
            } else if (intent.getIntExtra("errCode", -1) == -1) {
                //支付失败
                runOnUiThread(() -> {
                    showToast("支付失败");
                });
            } else {
                //已支付
                runOnUiThread(() -> {
                    showToast("下单成功");
                    ReserveActivity.this.setResult(RESULT_OK);
                    finish();
                });
            }
        }
    };

    /**
     * 判断是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Asks for every installed package with flags 0, which is enough to read package names.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Linear scan that returns true on the first exact package name match; a null list
            // counts as not installed.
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
     * Span that draws the protocol text underlined in a fixed color and forwards taps to the given
     * listener.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link look: a fixed text color plus underline, with transparent
            // background and link colors.
            ds.setColor(getResources().getColor(R.color.t323232));//设置文字颜色
            ds.setUnderlineText(true);//设置下划线
            ds.bgColor = getResources().getColor(R.color.transparent);
            ds.linkColor = getResources().getColor(R.color.transparent);
}

        @Override
        public void onClick(View v) {
            // A null listener makes a tap do nothing.
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous plan and address remain.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //会员类型
                memberBean = (MemberBean) data.getSerializableExtra("data");
                tvMemberBuy.setText(memberBean.getName());
            } else if(requestCode == 2){
                String address = data.getStringExtra("data");
                // The returned address is stored only in the view; reserve() reads it back from
                // tvAddress.
                tvAddress.setText(address);
            }
        }
    }
}
