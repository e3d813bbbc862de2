/*
 * Shows one order fetched by its id and lets the user open the other party's profile or chat, open
 * the house page, and either confirm a pending request or cancel the order. initViews reads the id
 * from the intent extra "data", shows a progress dialog and fills the labels from the OrderBean
 * returned by ProtocolBill.getOrderInfo. The bean and a status string are kept in fields that the
 * click handlers read. Tapping the action button either starts ReserveActivity for result with
 * request code 1, or shows an alert and then calls doRefundApply and finishes with RESULT_OK. When
 * ReserveActivity returns RESULT_OK, the order is fetched again and the labels are redrawn.
 */
package com.brilenex.xhsq.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.OrderBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.home.house.HouseDetailActivity;
import com.brilenex.xhsq.ui.home.roomer.RoomerDetailActivity;
import com.brilenex.xhsq.ui.message.ChatActivity;
import com.brilenex.xhsq.ui.near.ReserveActivity;
import com.brilenex.xhsq.util.DialogUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity {
    /**
     * These view fields are assigned by OrderDetailActivity_ViewBinding, which throws if any of
     * these ids is missing or has another view type.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.iv_order_photo)
    ImageView ivOrderPhoto;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_ya_money)
    TextView tvOrderYaMoney;
    @BindView(R.id.tv_order_chuang)
    TextView tvOrderChuang;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_room_money)
    TextView tvRoomMoney;
    @BindView(R.id.tv_huiyuan)
    TextView tv_huiyuan;
    @BindView(R.id.tv_room_address)
    TextView tvRoomAddress;
    @BindView(R.id.iv_owner_photo)
    ImageView ivOwnerPhoto;
    @BindView(R.id.tv_owner_name)
    TextView tvOwnerName;
    @BindView(R.id.iv_owner_talk)
    ImageView ivOwnerTalk;
    @BindView(R.id.tv_order_cancel)
    TextView tvOrderCancel;
    @BindView(R.id.tv_chat)
    TextView tvChat;

    /**
     * Order id from the intent extra; the reload in onActivityResult reuses it unchanged.
     */
    private String orderid;
    /**
     * Null until the first getOrderInfo succeeds, so each click handler checks it and does nothing
     * before then; each successful fetch replaces it.
     */
    private OrderBean orderBean;
    private Dialog cancelDialog; //退单提示框
    private Dialog infoDialog; //获取订单详情提示框

    public OrderDetailActivity() {
        super(R.layout.act_order_detail);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        tvTitle.setText("\u8ba2\u5355\u8be6\u60c5");

        // The cast throws ClassCastException if the extra is present but is not a String.
        orderid = (String) getIntent().getSerializableExtra("data");
        // Both dialogs are built once here and reused: infoDialog for every fetch, cancelDialog
        // for every refund request.
        cancelDialog = DialogUtil.getProgressDialog(OrderDetailActivity.this,"\u6b63\u5728\u9000\u5355...");
        infoDialog = DialogUtil.getProgressDialog(OrderDetailActivity.this,"\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u8be6\u60c5...");
        // Shown before subscribing and dismissed in both onNext and onError.
        infoDialog.show();

        //获取订单详情
        ProtocolBill.getInstance().getOrderInfo(orderid).subscribe(new NetObserver<OrderBean>() {
            @Override
            public void onNext(@NonNull OrderBean bean) {
                infoDialog.dismiss();

                // Stored before the views are filled, so the click handlers can act once data has
                // arrived.
                orderBean = bean;
                //设置订单信息
                tvOrderCode.setText("\u8ba2\u5355\u7f16\u53f7\uff1a" + bean.getNo());
                tvOrderName.setText(bean.getHousename());
                tvOrderYaMoney.setText("\u9ad8\u4f4e\u94fa\u62bc\u91d1\uff1a" + bean.getDepprice() + "\u5143");
                // Only the exact string "1" picks the two-item text; null or any other value gets
                // the single-item text.
                if ("1".equals(bean.getIsbuycd())){
                    tvOrderChuang.setText("\u5e8a\u57ab\uff1a49\u5143     \u670d\u52a1\u5305\uff1a49.9\u5143");
                }else {
                    tvOrderChuang.setText("\u670d\u52a1\u5305\uff1a49.9\u5143");
                }

                // The status and the button text are reset first. A code not matched below then
                // leaves only the prefix in the status label and the default button text, and the
                // button keeps its current visibility.
                status = "";
                tvOrderCancel.setText("\u9000 \u5355");
                switch (bean.getStatus()) {
                    // Code "0" is the one case here whose status text equals the literal
                    // orderCancel tests. So the button gets the confirm text, and a tap opens
                    // ReserveActivity instead of the refund alert.
                    case "0":
                        status = "\u786e\u8ba4\u5bf9\u65b9\u8bf7\u6c42";
                        tvOrderCancel.setText("\u786e \u8ba4");
                        tvOrderCancel.setVisibility(View.VISIBLE);
                        break;
                    case "10":
                        status = "\u7b49\u5f85\u5bf9\u65b9\u786e\u8ba4";
                        tvOrderCancel.setVisibility(View.VISIBLE);
                        break;
                    case "20":
                        status = "\u7b49\u5f85\u5b89\u88c5";
                        tvOrderCancel.setVisibility(View.VISIBLE);
                        break;
                    case "40":
                        status = "\u79df\u8d41\u4e2d";
                        tvOrderCancel.setVisibility(View.VISIBLE);
                        break;
                    // Codes "80" and "90" hide the button, so orderCancel cannot be reached for
                    // these states.
                    case "80":
                        status = "\u8ba2\u5355\u7ed3\u675f";
                        tvOrderCancel.setVisibility(View.GONE);
                        break;
                    case "90":
                        status = "\u5df2\u53d6\u6d88";
                        tvOrderCancel.setVisibility(View.GONE);
                        break;
                }
                tvOrderStatus.setText("\u72b6\u6001\uff1a" + status);
                tvRoomMoney.setText("\u62fc\u79df\u91d1\u989d\uff1a" + bean.getMonthprice() + " \u5143/\u6708");
                tv_huiyuan.setText( "\u4f1a\u5458\u7c7b\u578b\uff1a"+bean.getMembername());
                // Parts are concatenated without separators; a null part appears as the text
                // "null".
                tvRoomAddress.setText("\u5730\u5740\uff1a" + bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());

                //设置房主信息
                tvOwnerName.setText(bean.getOtherUserName());
                // ic_default_user serves as both the placeholder and the error image for the other
                // party's avatar.
                ILFactoryUtil.getLoader().loadNet(ivOwnerPhoto, bean.getOtherUserHeadimg(),
                        new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The base handler runs first, then the dialog is dismissed. orderBean keeps its
                // previous value, so the buttons still do nothing on a first-load failure.
                super.onError(e);
                infoDialog.dismiss();
            }
        });

        // Runs right after subscribing, independent of the fetch result. Identity "1" selects one
        // label and is the same test toHouse uses.
        if ("1".equals(UserInfoManager.getInstance().getNowUser().getIdentity())){
            tvChat.setText("\u820d\u957f\u4fe1\u606f");
        }else {
            tvChat.setText("\u820d\u53cb\u4fe1\u606f");
        }

    }

    @OnClick(R.id.iv_left)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_owner_photo)
    void toDetail() {
        // orderBean is null until the first fetch, hence the guard. The other party's user id goes
        // in extra "data", as in toTalk.
        if (orderBean != null) {
            Intent intent =new Intent(this,RoomerDetailActivity.class);
            intent.putExtra("data",orderBean.getOtherUserId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_owner_talk)
    void toTalk() {
        if (orderBean != null){
            Intent intent =new Intent(this,ChatActivity.class);
            intent.putExtra("data",orderBean.getOtherUserId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_order)
    void toHouse() {
        // The house page opens only for identity "1" with a loaded order; for any other identity,
        // a tap on the order row does nothing.
        if ("1".equals(UserInfoManager.getInstance().getNowUser().getIdentity())){
            if (orderBean != null){
                Map<String,String> map = new HashMap<>();
                map.put("id",orderBean.getHouseid());
                // The house id and type "2" reach HouseDetailActivity through BaseActivity's
                // map-based startActivity.
                map.put("type","2");
                startActivity(HouseDetailActivity.class,map);
            }
        }
    }

    @OnClick(R.id.tv_order_cancel)
    void orderCancel() {
        if (orderBean != null){
            // Compares the text set by the last fetch, not the raw code. Code "0" on the first
            // load, or code "10" on another user's order after a reload, selects the confirm path;
            // every other status goes to the refund alert.
            if("\u786e\u8ba4\u5bf9\u65b9\u8bf7\u6c42".equals(status)){
                // Request code 1 is the value onActivityResult checks before refreshing.
                startActivityForResult(ReserveActivity.class,orderBean.getOtherUserId(),1);
            }else {
                DialogUtil.getAlertDialog(this, "\u63d0\u793a", "\u5982\u679c\u9000\u5355\uff0c\u60a8\u5c06\u65e0\u6cd5\u7ee7\u7eed\u4f7f\u7528\u9ad8\u4f4e\u94fa\n\u6211\u4eec\u5c06\u57283\u5929\u5185\u7ed9\u60a8\u63d0\u4f9b\u9ad8\u4f4e\u94fa\u62c6\u9664\u670d\u52a1", "\u786e\u5b9a", "\u53d6\u6d88", (dialogInterface, i) ->
                {
                    // Runs only when the alert's positive button is pressed. The order's own id is
                    // sent, not orderid from the intent.
                    cancelDialog.show();

                    ProtocolBill.getInstance().doRefundApply(orderBean.getId()).subscribe(new NetObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            cancelDialog.dismiss();
                            dialogInterface.dismiss();

                            showToast("\u9000\u5355\u6210\u529f");

                            //通知更新订单列表
                            setResult(RESULT_OK);
                            // Finishing right after setResult hands RESULT_OK to whichever screen
                            // started this one.
                            finish();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            // On failure only the progress dialog closes and the screen stays
                            // open, so the button can be tapped again.
                            cancelDialog.dismiss();
                        }
                    });
                }).show();
            }
        }
    }

    /**
     * Status text written by each fetch callback and read by orderCancel. onNext sets orderBean
     * before status, and orderCancel checks orderBean first.
     */
    private String status;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 1 triggers the reload; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            //通知更新订单列表
            setResult(RESULT_OK);

            // Reuses the dialog and orderid from initViews and repeats the first fetch's view
            // updates.
            infoDialog.show();
            //获取订单详情
            ProtocolBill.getInstance().getOrderInfo(orderid).subscribe(new NetObserver<OrderBean>() {
                @Override
                public void onNext(@NonNull OrderBean bean) {
                    infoDialog.dismiss();

                    orderBean = bean;
                    //设置订单信息
                    tvOrderCode.setText("\u8ba2\u5355\u7f16\u53f7\uff1a" + bean.getNo());
                    tvOrderName.setText(bean.getHousename());
                    tvOrderYaMoney.setText("\u9ad8\u4f4e\u94fa\u62bc\u91d1\uff1a" + bean.getDepprice() + "\u5143");
                    if ("1".equals(bean.getIsbuycd())){
                        tvOrderChuang.setText("\u5e8a\u57ab\uff1a49\u5143     \u670d\u52a1\u5305\uff1a49.9\u5143");
                    }else {
                        tvOrderChuang.setText("\u670d\u52a1\u5305\uff1a49.9\u5143");
                    }

                    status = "";
                    tvOrderCancel.setText("\u9000 \u5355");
                    switch (bean.getStatus()) {
                        case "10":
                            // Code "10" splits by ownership. If the current user's id equals the
                            // order's user id, the waiting text is shown; otherwise the confirm
                            // text is set.
                            if (UserInfoManager.getInstance().getNowUser().getUserid().equals(bean.getUserId())){
                                status = "\u7b49\u5f85\u5bf9\u65b9\u786e\u8ba4";
                            }else {
                                // The text orderCancel checks, so a tap in this state confirms.
                                status = "\u786e\u8ba4\u5bf9\u65b9\u8bf7\u6c42";
                                tvOrderCancel.setText("\u786e \u8ba4");
                            }
                            tvOrderCancel.setVisibility(View.VISIBLE);
                            break;
                        case "20":
                            status = "\u7b49\u5f85\u5b89\u88c5";
                            tvOrderCancel.setVisibility(View.VISIBLE);
                            break;
                        case "40":
                            status = "\u79df\u8d41\u4e2d";
                            tvOrderCancel.setVisibility(View.VISIBLE);
                            break;
                        case "80":
                            status = "\u8ba2\u5355\u7ed3\u675f";
                            tvOrderCancel.setVisibility(View.GONE);
                            break;
                        case "90":
                            status = "\u5df2\u53d6\u6d88";
                            tvOrderCancel.setVisibility(View.GONE);
                            break;
                    }
                    tvOrderStatus.setText("\u72b6\u6001\uff1a" + status);
                    tvRoomMoney.setText("\u62fc\u79df\u91d1\u989d\uff1a" + bean.getMonthprice() + " \u5143/\u6708");
                    tvRoomAddress.setText("\u5730\u5740\uff1a" + bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());

                    //设置房主信息
                    tvOwnerName.setText(bean.getOtherUserName());
                    ILFactoryUtil.getLoader().loadNet(ivOwnerPhoto, bean.getOtherUserHeadimg(),
                            new ILoader.Options(R.drawable.ic_default_user, R.drawable.ic_default_user), 1000);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    infoDialog.dismiss();
                }
            });
        }
    }
}
