/*
 * Opens a one-to-one chat with the user whose id comes in the "data" extra, showing an
 * EaseChatFragment in R.id.container under a title bar and an order strip. initViews reads that id
 * first, then adds the fragment and makes up to three ProtocolBill requests. They fetch the peer's
 * nickname and avatar, which are cached in shared preferences before the message list is
 * refreshed. For identity "1" they also fetch the peer's house id into reverseId. onResume asks
 * for the unpaid order with the peer each time the screen comes back, and the click handlers use
 * id and reverseId to open the detail or reserve screens.
 */
package com.brilenex.xhsq.ui.message;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.base.BaseApplication;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.ChatUserBean;
import com.brilenex.xhsq.data.bean.DetailIdBean;
import com.brilenex.xhsq.data.bean.SmallOrderBean;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.home.house.HouseDetailActivity;
import com.brilenex.xhsq.ui.home.roomer.RoomerDetailActivity;
import com.brilenex.xhsq.ui.mine.MineInfoActivity;
import com.brilenex.xhsq.ui.near.ReserveActivity;
import com.brivabex.pbengineertool.model.sp.SPUtil;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_room_photo)
    ImageView ivRoomPhoto;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_room_location)
    TextView tvRoomLocation;
    @BindView(R.id.tv_room_price)
    TextView tvRoomPrice;
    @BindView(R.id.tv_reserve)
    TextView tvReserve;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;

    /**
     * For identity "1" this stays null until getUserHouse answers, and for other identities
     * initViews sets it to id. Only toDetail reads it.
     */
    private String reverseId;//详情跳转用的id

    /**
     * Set from the "data" extra in initViews. It is the Easemob peer id for the fragment, the
     * argument of every ProtocolBill request here, and the extra handed to the detail and reserve
     * screens.
     */
    private String id;//聊天对象id

    public ChatActivity() {
        super(R.layout.act_chat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新未支付订单的预定信息
        ProtocolBill.getInstance().getUnPayOrder(id)
                .subscribe(new NetObserver<SmallOrderBean>() {
                    @Override
                    public void onNext(@NonNull SmallOrderBean smallOrderBean) {
                        // A null or empty house id means there is no unpaid order, so the strip is
                        // hidden. Otherwise the strip shows name, address and monthly price with a
                        // ￥ prefix, so a monthprice of 1200 shows as ￥1200.
                        if (!TextUtils.isEmpty(smallOrderBean.getHouseid())) {
                            llOrder.setVisibility(View.VISIBLE);
                            tvRoomName.setText(smallOrderBean.getHousename());
                            tvRoomLocation.setText(smallOrderBean.getAddress());
                            tvRoomPrice.setText("￥" + smallOrderBean.getMonthprice());
                        } else {
                            llOrder.setVisibility(View.GONE);
                        }
                    }
                });

    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_title_back);
        // Left blank until getUserHeadList returns the peer's nickname.
        tvTitle.setText("");
        tvRight.setText("预定高低铺");
        vDivider.setVisibility(View.GONE);
        // Hidden until onResume's request reports an order.
        llOrder.setVisibility(View.GONE);

        // Every step below uses id, so this read has to come first.
        id = (String) getIntent().getSerializableExtra("data");

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe((granted)->{
                    if (granted) {
                    }
                });

        EaseChatFragment chatFragment = new EaseChatFragment();
        // Only onAvatarClick does anything here; the other callbacks are empty or return false or
        // null.
        chatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {

            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {
                // The user's own avatar opens the profile screen, and any other avatar opens the
                // roomer detail with that username as its "data" extra.
                if (username.equals(UserInfoManager.getInstance().getNowUser().getUserid())) {
                    startActivity(MineInfoActivity.class);
                } else {
                    Intent intent = new Intent(ChatActivity.this, RoomerDetailActivity.class);
                    intent.putExtra("data", username);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });
        // These arguments mark the chat as single with id as the peer, and they are set before the
        // fragment is added.
        Bundle args = new Bundle();
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        args.putString(EaseConstant.EXTRA_USER_ID, id);
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

        //设置当前聊天用户的用户名和头像
        ProtocolBill.getInstance().getUserHeadList(id)
                .subscribe(new NetObserver<ArrayList<ChatUserBean>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<ChatUserBean> chatUserBeen) {
                        // The request was made for this one id, and its first entry is taken as
                        // the peer's profile.
                        ChatUserBean chat = chatUserBeen.get(0);
                        tvTitle.setText(chat.getNickname());
                        // Cached chat users live under "key_chatuser" (none before any was
                        // saved). The probe holds only userid, so indexOf finds a cached entry
                        // only if ChatUserBean equality looks at userid.
                        ArrayList<ChatUserBean> spList = (ArrayList<ChatUserBean>) SPUtil.getObjectFromShare(ChatActivity.this, "key_chatuser");
                        if (spList == null) {
                            spList = new ArrayList<>();
                        }
                        ChatUserBean check = new ChatUserBean();
                        check.setUserid(id);
                        // The same probe is looked up three times. A found entry keeps its
                        // position and gets the fresh nickname and avatar, while an unknown peer's
                        // bean is appended.
                        if (spList.indexOf(check) != -1) {
                            ChatUserBean select = spList.get(spList.indexOf(check));
                            select.setNickname(chat.getNickname());
                            select.setHeadimg(chat.getHeadimg());
                            spList.set(spList.indexOf(check), select);
                        } else {
                            spList.add(chat);
                        }
                        // The whole list is written back, so each call adds at most one entry.
                        SPUtil.saveObjectToShare(ChatActivity.this, "key_chatuser", spList);
                        //头像更新之后刷新一下
                        chatFragment.getMessageList().refresh();
                    }
                });

        //身份为1时，反向获取对方的房源id，用于跳转房源详情
        String identity = UserInfoManager.getInstance().getNowUser().getIdentity();
        if ("1".equals(identity)) {
            ProtocolBill.getInstance().getUserHouse(id)
                    .subscribe(new NetObserver<DetailIdBean>() {
                        @Override
                        public void onNext(@NonNull DetailIdBean detailIdBean) {
                            // The id arrives asynchronously, and until then toDetail returns
                            // without opening anything.
                            reverseId = detailIdBean.getHouseid();
                        }
                    });


        } else {
            // This value is not read for these identities, because toDetail's else branch passes
            // id directly.
            reverseId = id;
        }
    }

    @OnClick(R.id.iv_left)
    void back() {
        // When this is the only activity on the stack, MainActivity is started first so that
        // closing the chat lands on the main screen instead of leaving the app.
        if (BaseApplication.getInstance().getActivityManager().getStackNum() == 1) {
            startActivity(MainActivity.class);
        }
        finish();
    }

    @OnClick(R.id.tv_right)
    void toDetail() {
        String identity = UserInfoManager.getInstance().getNowUser().getIdentity();
        // Identity "1" opens the peer's house by reverseId, and every other identity opens the
        // peer's roomer detail by id.
        if ("1".equals(identity)) {
            // The house id has not arrived yet: there is no house to open.
            if (reverseId == null) {
                return;
            }
            // HouseDetailActivity gets its id wrapped in a HashMap under the key "id", passed as a
            // Serializable.
            Map<String, String> map = new HashMap<>();
            map.put("id", reverseId);
            Intent intent = new Intent(this, HouseDetailActivity.class);
            intent.putExtra("data", (Serializable) map);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RoomerDetailActivity.class);
            intent.putExtra("data", id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_reserve)
    void toReserve(){
        // Passes the peer id to the reserve screen through BaseActivity's startActivity overload.
        startActivity(ReserveActivity.class,id);
    }
}
