/*
 * Shows the wallet screen, where the user sees remaining membership days, claims a free
 * membership, picks a payment method and a membership plan, and pays for it. initViews sets up the
 * header and the protocol link, then sends three server requests: one picks the first plan, one
 * decides whether the free-claim label is shown, and one refreshes the stored user. charge asks
 * the server for payment parameters and passes them either to Alipay on a worker thread, whose
 * result returns through mHandler, or to the WeChat SDK, whose result arrives as a local broadcast
 * to mReceiver. On success, both paths add the chosen plan's days to the cached user's day count
 * and redraw it; memberBean and paytype carry the choices from selection to payment.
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
import com.brilenex.xhsq.data.bean.HaveFreeBean;
import com.brilenex.xhsq.data.bean.MemberBean;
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

/**
 * 我的钱包
 */

public class MineWalletActivity extends BaseActivity {

  @BindView(R.id.iv_left)
  ImageView ivLeft;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.v_divider)
  View vDivider;
  @BindView(R.id.tv_day)
  TextView tvDay;
  @BindView(R.id.tv_get_free)
  TextView tvGetFree;
  @BindView(R.id.ll_pay_type)
  LinearLayout llPayType;
  @BindView(R.id.tv_pay_type)
  TextView tvPayType;
  @BindView(R.id.ll_member_type)
  LinearLayout llMemberType;
  @BindView(R.id.tv_member_type)
  TextView tvMemberType;
  @BindView(R.id.tv_charge_money)
  TextView tvChargeMoney;
  @BindView(R.id.tv_protocol)
  TextView tvProtocol;

  IWXAPI api;
  Dialog chargeDialog;
  MemberBean memberBean;

  private Dialog payDialog;
  private WheelView wv_pay;
  /**
   * "1" means Alipay and "2" means WeChat; showPayDialog derives it from the wheel index plus one,
   * and charge branches on it.
   */
  String paytype = "1";

  private int type = 0;
  private DecimalFormat df0 = new DecimalFormat("#0");

  /**
   * Plans returned by the server; the first becomes the default choice, and the whole list is
   * handed to MemberActivity for picking.
   */
  private ArrayList<MemberBean> mList_member = new ArrayList<>();


  /**
   * Built on the main thread without an explicit Looper, so handleMessage runs on the main thread
   * even though payV2 sends from a worker thread.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    @Override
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
              showToast("支付成功");
              UserBean userBean = UserInfoManager.getInstance().getNowUser();
              // If either string fails to parse, nowday stays 0 and "0" is stored; e.g. yudays
              // "12" and plan days "30" give 42.
              int nowday = 0;
              try {
                nowday = Integer.parseInt(userBean.getYudays()) + Integer.parseInt(memberBean.getDays());
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
              userBean.setYudays(nowday + "");
              UserInfoManager.getInstance().setNowUser(userBean);
              tvDay.setText("剩余天数：" + nowday + " 天");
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

  // 接收微信支付结果
  BroadcastReceiver mReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      // A missing extra reads as -1, so it counts as failure; -2 and -1 fail, and any other code,
      // including 0, is treated as success.
      if (intent.getIntExtra("errCode", -1) == -2) {

        runOnUiThread(() -> showToast("支付失败"));

      } else if (intent.getIntExtra("errCode", -1) == -1) {

        runOnUiThread(() -> showToast("支付失败"));

      } else {

        runOnUiThread(() -> {
          showToast("支付成功");
          UserBean userBean = UserInfoManager.getInstance().getNowUser();
          int nowday = 0;
          try {
            nowday = Integer.parseInt(userBean.getYudays()) + Integer.parseInt(memberBean.getDays());
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
          userBean.setYudays(nowday + "");
          UserInfoManager.getInstance().setNowUser(userBean);
          tvDay.setText("剩余天数：" + nowday + " 天");
        });
      }
    }

  };

  public MineWalletActivity() {
    super(R.layout.act_mine_wallet);
  }

  @Override
  protected void initViews() {
    ivLeft.setImageResource(R.drawable.btn_title_back);
    tvTitle.setText("我的钱包");
    tvRight.setText("我的押金");
    vDivider.setVisibility(View.GONE);

    // Registered here, before any charge, because the WeChat branch of charge sends its request
    // through this api.
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    api.registerApp("YOUR_WECHAT_APP_ID");

    // Created once, shown when charge starts and dismissed in both onNext and onError.
    chargeDialog = DialogUtil.getProgressDialog(this, "正在获取充值数据...");

    String protocol = "点击充值即表示已阅读并同意充值协议";
    SpannableString ss = new SpannableString(protocol);
    // The span covers the last four characters, the agreement name, and a tap opens
    // ProtocolActivity with argument "3".
    ss.setSpan(new Clickable(v -> startActivity(ProtocolActivity.class, "3")), protocol.length() - 4, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvProtocol.setText(ss);
    // Without LinkMovementMethod, the ClickableSpan would not receive taps.
    tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

    //会员类型
    ProtocolBill.getInstance().getMemberList().subscribe(new NetObserver<ArrayList<MemberBean>>() {
      @Override
      public void onNext(@NonNull ArrayList<MemberBean> memberBeen) {
        // A null or empty list leaves memberBean null, so charge asks the user to choose a plan.
        if (memberBeen != null && memberBeen.size() > 0) {
          mList_member.addAll(memberBeen);
          memberBean = mList_member.get(0);
          tvMemberType.setText(mList_member.get(0).getName());
        }
      }
    });

    //免费领取会员
    ProtocolBill.getInstance().getFreeMemberOn().subscribe(new NetObserver<HaveFreeBean>() {
      @Override
      public void onNext(@NonNull HaveFreeBean haveFreeBean) {
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        if ("1".equals(haveFreeBean.getIson())) {
          tvGetFree.setVisibility(View.VISIBLE);
        } else {
          tvGetFree.setVisibility(View.INVISIBLE);
        }
      }
    });

    //请求用户信息
    ProtocolBill.getInstance().userInfo().subscribe(new NetObserver<UserBean>() {
      @Override
      public void onNext(@NonNull UserBean userBean) {
        // The copy's token overwrites the one in the fetched user, so the cached user keeps the
        // existing token.
        UserBean oldUserBean = UserInfoManager.getInstance().getNowUser();
        userBean.setToken(oldUserBean.getToken());
        UserInfoManager.getInstance().setNowUser(userBean);
        tvDay.setText("剩余天数：" + userBean.getYudays() + " 天");
        // This label text doubles as state: getFree sends its request only while it reads the
        // unclaimed text.
        if ("1".equals(userBean.getIsGetFreeMember())) {
          tvGetFree.setText("免费会员已领取");
        } else {
          tvGetFree.setText("免费领取会员");
        }
      }
    });


  }

  //支付方式
  private void showPayDialog() {
    // The dialog is built once and reused, so later opens keep the wheel's last position.
    if (payDialog == null) {
      View view = LayoutInflater.from(this).inflate(R.layout.dia_picker, null);
      payDialog = DialogUtil.getDialog(this, view);
      wv_pay = (WheelView) view.findViewById(R.id.wv);
      final ArrayList<String> options2Items_01 = new ArrayList<>();
      options2Items_01.add("支付宝");
      options2Items_01.add("微信");

      TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
      //取消
      btnCancel.setOnClickListener(v -> payDialog.dismiss());
      TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
      //确定
      btnSubmit.setOnClickListener(v -> {
        // Confirm acts only when isStop() reports true; the item-selected listener below sets it.
        if (wv_pay.isStop()) {
          // Index 1 is WeChat; if it is not installed, the dialog stays open and paytype keeps its
          // value.
          if (wv_pay.getCurrentItem() == 1 && !isWeixinAvilible(this)) {
            showToast("未安装微信");
          } else {
            payDialog.dismiss();
            // Index 0 gives "1" (Alipay), index 1 gives "2" (WeChat).
            paytype = (wv_pay.getCurrentItem() + 1) + "";
            tvPayType.setText(options2Items_01.get(wv_pay.getCurrentItem()));
          }
        }
      });

      wv_pay.setAdapter(new ArrayWheelAdapter(options2Items_01));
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

  @OnClick(R.id.tv_right)
  void toYa() {
    // The receiver is dropped before leaving; onResume registers it again when this screen comes
    // back.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    startActivity(MineYaAcitivty.class);
  }

  //免费领取会员
  @OnClick(R.id.tv_get_free)
  void getFree() {
    // Once a claim succeeds, the label text changes, so further taps send nothing.
    if ("免费领取会员".equals(tvGetFree.getText().toString())) {
      ProtocolBill.getInstance().doGetFreeMember().subscribe(new NetObserver<Object>() {
        @Override
        public void onNext(@NonNull Object o) {
          UserBean userBean = UserInfoManager.getInstance().getNowUser();
          int nowday = 0;
          try {
            nowday = Integer.parseInt(userBean.getYudays());
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
          // Adds a fixed 30 days locally, e.g. "5" becomes 35; an unparsable count becomes 30.
          nowday = nowday + 30;
          userBean.setYudays(nowday + "");
          UserInfoManager.getInstance().setNowUser(userBean);
          tvDay.setText("剩余天数：" + nowday + " 天");
          tvGetFree.setText("免费会员已领取");
        }
      });
    }
  }

  //弹出支付方式
  @OnClick(R.id.ll_pay_type)
  void changePayType() {
    showPayDialog();
  }

  //选择会员类型
  @OnClick(R.id.ll_member_type)
  void changeMemberType() {
    // Request code 1 is the one onActivityResult checks before reading the chosen plan.
    startActivityForResult(MemberActivity.class, mList_member, 1);
  }

  //充值
  @OnClick(R.id.btn_charge)
  void charge() {
    // memberBean stays null until the plan list loads or the user picks one.
    if (memberBean == null) {
      showToast("请选择会员类型");
    } else {
      chargeDialog.show();
      ProtocolBill.getInstance().doMemberRecharge(paytype, memberBean.getId()).subscribe(new NetObserver<PayBean>() {
        @Override
        public void onNext(@NonNull PayBean payBean) {
          //开始充值
          chargeDialog.dismiss();
          // Any value other than "1" takes the WeChat branch.
          if ("1".equals(paytype)) {
            //支付宝
            payV2(payBean.getPayparam());
          } else {
            //微信
            PayReq req = new PayReq();
            req.appId = payBean.getAppid();
            req.partnerId = payBean.getPartnerid();
            req.prepayId = payBean.getPrepayid();
            req.nonceStr = payBean.getNoncestr();
            req.timeStamp = payBean.getTimestamp();
            // WeChat app payment expects this fixed package value, while the other fields come
            // from the server's prepay response.
            req.packageValue = "Sign=WXPay";
            req.sign = payBean.getPaySign();
            req.extData = "app data";
            api.sendReq(req);
          }
        }

        // Dismissing here keeps the progress dialog from staying up after a failed request.
        @Override
        public void onError(@NonNull Throwable e) {
          super.onError(e);
          chargeDialog.dismiss();
        }
      });
    }
  }

  //支付宝支付，在子线程中调起支付并把结果交给mHandler
  public void payV2(String orderInfo) {
    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true
    // argument shows Alipay's loading view.
    Runnable payRunnable = () -> {
      PayTask alipay = new PayTask(MineWalletActivity.this);
      Map<String, String> result = alipay.payV2(orderInfo, true);
      Log.i("msp", result.toString());

      // SDK_PAY_FLAG is the what-value that handleMessage switches on, and obj carries the result
      // map.
      Message msg = new Message();
      msg.what = SDK_PAY_FLAG;
      msg.obj = result;
      mHandler.sendMessage(msg);
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  private static final int SDK_PAY_FLAG = 1;

  @Override
  protected void onResume() {
    super.onResume();

    // 注册broadcast
    // In-app only, and held once however often the screen resumes: a second registration
    // would handle each payment answer twice.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("com.brilenex.xhsq.wxpay"));

  }

  @Override
  protected void onDestroy() {// 在onDestroy中解除注册

    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
  }

  /**
   * Scans every installed package for WeChat's package name; returns false when the list is null
   * or has no match.
   */
  public static boolean isWeixinAvilible(Context context) {
    final PackageManager packageManager = context.getPackageManager();//获取packagemanager
    final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or another request code leaves the previous plan in place; the "data" extra
    // must be a MemberBean.
    if (resultCode == RESULT_OK && requestCode == 1) {
      memberBean = (MemberBean) data.getSerializableExtra("data");
      tvMemberType.setText(memberBean.getName());
    }
  }

  /**
   * An inner class, so it can read the activity's resources for its link color and transparent
   * background.
   */
  class Clickable extends ClickableSpan {//可点击的Span
    private final View.OnClickListener mListener; //点击的回调

    public Clickable(View.OnClickListener l) {//构造方法，传入点击的回调
      mListener = l;
    }

    @Override
    public void updateDrawState(TextPaint ds) {// 设置ClickableSpan的字体颜色和下划线
      ds.setColor(getResources().getColor(R.color.t323232)); // color: 想要显示的颜色
      ds.setUnderlineText(true); // 显示下划线
      ds.bgColor = getResources().getColor(R.color.transparent);
      ds.linkColor = getResources().getColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
      // A null listener makes the span's click do nothing.
      if (mListener != null) {
        mListener.onClick(v);
      }
    }
  }

}
