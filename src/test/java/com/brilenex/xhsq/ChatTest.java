package com.brilenex.xhsq;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilenex.xhsq.data.bean.ChatUserBean;
import com.brilenex.xhsq.ui.BlankActivity;
import com.brilenex.xhsq.ui.LoadingAcitivty;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.home.house.HouseDetailActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.message.ChatActivity;
import com.brilenex.xhsq.ui.mine.MineSystemSettingActivity;
import com.brilenex.xhsq.ui.near.ReserveActivity;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Map;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the chat screen, the message tab and chat notifications against the server started before
 * each test. User 1001 is the lodger and 1002 the landlord.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // What the start-up leaves: an empty list of known chat users.
        SPUtil.saveObjectToShare(app, "key_chatuser", new ArrayList<ChatUserBean>());
    }

    /** Logs in as the app's login does: the app's user and the chat client's. */
    private static void login(String userid) {
        TestServer.loginAs(userid);
        EMClient.getInstance().login(userid, "", null);
    }

    /** Sets the status of the starting order 3001, 1001's reservation of 1002's house ("10": waits for 1002). */
    private void order3001(String status) {
        // The lock keeps this edit from interleaving with the server answering a request from the
        // same state.
        synchronized (server.state()) {
            // Order 3001 must stay first among the starting orders, because this edits index 0
            // without checking its id.
            server.state().array("orders").get(0).getAsJsonObject().addProperty("status", status);
        }
    }

    private static ActivityController<ChatActivity> chatWith(String userid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("data", userid);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        TextView title = controller.get().findViewById(R.id.tv_title);
        // The title stays empty until the partner's profile arrives, so callers can read the
        // partner's nickname and the known-user list right away.
        TestServer.waitFor(() -> title.getText().length() > 0);
        return controller;
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatShowsPartnerAndKeepsSentMessages() throws Exception {
        login("1001");
        ActivityController<ChatActivity> controller = chatWith("1002");
        ChatActivity chat = controller.get();
        assertEquals("王房东", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // setUp emptied the known list, so the partner opened here is its first entry.
        ArrayList<ChatUserBean> known = (ArrayList<ChatUserBean>) SPUtil.getObjectFromShare(app, "key_chatuser");
        assertEquals("王房东", known.get(0).getNickname());

        EaseChatFragment fragment = (EaseChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.getInputView().setText("你好，房间还在吗");
        click(fragment.getSendButton());
        // One item, because the conversation holds just the message sent here.
        assertEquals(1, fragment.getMessageList().getCount());

        // A lodger's title button opens the partner's house.
        TestServer.waitFor(() -> {
            // The click is repeated inside the wait, so a click made before the partner's house
            // has loaded is tried again. Each try takes the started intent off the queue.
            click(chat.findViewById(R.id.tv_right));
            Intent house = shadowOf(chat).getNextStartedActivity();
            return house.getComponent().getClassName().equals(HouseDetailActivity.class.getName())
                    && "2001".equals(((Map<?, ?>) house.getSerializableExtra("data")).get("id"));
        });
        // Destroying the first screen makes the check below read the message from the stored
        // conversation rather than from this screen.
        controller.pause().stop().destroy();

        EaseChatFragment again = (EaseChatFragment) chatWith("1002").get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("你好，房间还在吗", again.getMessageList().getItem(0).getText());
    }

    @Test
    public void chatTabNeedsLoginThenListsConversations() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_message).getVisibility());
        click(main.findViewById(R.id.rb_message));
        // A guest still sees the message tab, but tapping it leads to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("1001");
        // With order 3001 waiting for 1002, the row for 1002 shows the room photo checked below.
        order3001("10");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "1002"));
        // This is received after the message to 1002, so 1003's conversation sorts first and holds
        // the one unread message.
        EMClient.getInstance().chatManager().receiveTextMessage("1003", "一起合租吧");
        click(main.findViewById(R.id.rb_message));
        RecyclerView list = main.findViewById(R.id.rv_common);
        // Rows fill in as nicknames load, so the wait checks both the count and which row is on
        // top.
        TestServer.waitFor(() -> list.getChildCount() == 2
                && "小张".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        View newest = list.getChildAt(0);
        assertEquals("一起合租吧", ((TextView) newest.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_new).getVisibility());
        assertTrue(((TextView) newest.findViewById(R.id.tv_time)).getText().length() > 0);
        View older = list.getChildAt(1);
        assertEquals("王房东", ((TextView) older.findViewById(R.id.tv_name)).getText().toString());
        // The unread mark is INVISIBLE rather than GONE. A row with only a sent message has
        // nothing unread.
        assertEquals(View.INVISIBLE, older.findViewById(R.id.iv_new).getVisibility());
        assertEquals(View.VISIBLE, older.findViewById(R.id.iv_room_photo).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.iv_room_photo).getVisibility());

        click(newest);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The row passes the partner's id, not the nickname, under "data".
        assertEquals("1003", chat.getStringExtra("data"));
    }

    @Test
    public void unpaidOrderCardShownUntilConfirmed() throws Exception {
        login("1001");
        // "10" leaves the order waiting, which is what shows the card.
        order3001("10");
        ActivityController<ChatActivity> controller = chatWith("1002");
        ChatActivity chat = controller.get();
        View card = chat.findViewById(R.id.ll_order);
        TestServer.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("西湖边朝南主卧 高低铺", ((TextView) chat.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("￥1200", ((TextView) chat.findViewById(R.id.tv_room_price)).getText().toString());

        click(chat.findViewById(R.id.tv_reserve));
        Intent reserve = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReserveActivity.class.getName(), reserve.getComponent().getClassName());
        // Reserving from the card passes the landlord's id under "data".
        assertEquals("1002", reserve.getStringExtra("data"));

        order3001("20"); // 1002 confirmed: back in the chat the card is gone
        // Resuming is what reloads the order, so the status change shows only after the pause and
        // resume.
        controller.pause().resume();
        TestServer.waitFor(() -> card.getVisibility() == View.GONE);
    }

    /** Logs in on the login screen (the starting users' password is 123456). */
    private static void logIn(String mobile) throws Exception {
        // Unlike login(), this goes through the login screen, so everything that screen does on
        // success runs too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginRegisterTest.type(login, R.id.et_account, mobile);
        LoginRegisterTest.type(login, R.id.et_pwd, "123456");
        LoginRegisterTest.click(login, R.id.tv_login);
        // The login screen finishes itself only when the login succeeds.
        TestServer.waitFor(login::isFinishing);
    }

    private static void logOut() {
        MineSystemSettingActivity settings = Robolectric.buildActivity(MineSystemSettingActivity.class).setup().get();
        click(settings.findViewById(R.id.tv_logout));
        // Logging out asks for confirmation first.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Sends a text from the chat, then closes it (as logging out closes every screen but the main one). */
    private static void send(ActivityController<ChatActivity> chat, String text) {
        EaseChatFragment fragment = (EaseChatFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.getInputView().setText(text);
        click(fragment.getSendButton());
        // Closing the chat leaves only the main screen, as a real log-out would.
        chat.pause().stop().destroy();
    }

    @Test
    public void sentMessageReachesItsReceiverAtLogin() throws Exception {
        // Built before the main screen, in the order the app starts.
        Robolectric.buildActivity(LoadingAcitivty.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 13800000001 is user 1001 and 13800000002 is user 1002, as the id checks below show.
        logIn("13800000001");
        send(chatWith("1002"), "房间还在吗");
        logOut();

        logIn("13800000002");
        click(main.findViewById(R.id.rb_message));
        RecyclerView list = main.findViewById(R.id.rv_common);
        // The receiver sees only the conversation with the sender, listed under 1001's nickname.
        TestServer.waitFor(() -> list.getChildCount() == 1
                && "小李".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("房间还在吗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The waiting message raised a notification at login. Its tap intent opens the chat with
        // the sender.
        Intent tap = shadowOf(shadowOf(nm).getNotification(EaseNotifier.NOTIFICATION_ID).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1001", tap.getStringExtra("data"));
        send(Robolectric.buildActivity(ChatActivity.class, tap).setup(), "还在，欢迎来看");
        logOut();

        logIn("13800000001");
        EMConversation withLandlord = EMClient.getInstance().chatManager().getConversation("1002");
        // Two messages: the one 1001 sent and the reply. Only the reply is unread.
        assertEquals(2, withLandlord.getAllMsgCount());
        assertEquals("还在，欢迎来看", withLandlord.getLastMessage().getText());
        assertEquals(1, withLandlord.getUnreadMsgCount());
    }

    @Test
    public void chatUserKeepsItsIdWithoutMeOrKnownUsers() throws Exception {
        // With no known-user list and nobody logged in, the lookup still returns a user with the
        // id and no nickname.
        SPUtil.saveObjectToShare(app, "key_chatuser", null);
        EaseUser asGuest = EaseUserUtils.getUserInfo("1002");
        assertEquals("1002", asGuest.getUsername());
        assertNull(asGuest.getNickname());

        login("1001");
        EaseUser asUser = EaseUserUtils.getUserInfo("1002");
        assertEquals("1002", asUser.getUsername());
        assertNull(asUser.getNickname());
        // The logged-in user's own nickname comes from the app's user, not from the known-user
        // list.
        assertEquals("小李", EaseUserUtils.getUserInfo("1001").getNickname());

        // The chat screen starts the list of known users with its partner.
        chatWith("1002");
        ArrayList<ChatUserBean> known = (ArrayList<ChatUserBean>) SPUtil.getObjectFromShare(app, "key_chatuser");
        assertEquals("王房东", known.get(0).getNickname());
    }

    @Test
    public void notificationOpensChatWhenLoggedInElseBlank() {
        Robolectric.buildActivity(LoadingAcitivty.class).setup();
        // With nobody logged in, the notification leads to the blank screen instead of a chat.
        EMClient.getInstance().chatManager().receiveTextMessage("1002", "hi");
        Intent guest = EaseUI.getInstance().getNotifier().getLastLaunchIntent();
        assertEquals(BlankActivity.class.getName(), guest.getComponent().getClassName());

        login("1001");
        EMClient.getInstance().chatManager().receiveTextMessage("1002", "你好");
        Intent user = EaseUI.getInstance().getNotifier().getLastLaunchIntent();
        assertEquals(ChatActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1002", user.getStringExtra("data"));
    }
}
