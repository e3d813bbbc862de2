/*
 * Drives the system settings screen and the screens it opens, both as a logged-in user and as a
 * guest, using the click, next and type helpers from LoginRegisterTest. Effects on the server,
 * such as the new password and the stored feedback, are read back from the test server's state
 * under its lock. Logging out is checked against the user manager, the chat client and the push
 * alias and tags.
 */
package com.brilenex.xhsq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.mine.MineAboutUsActivity;
import com.brilenex.xhsq.ui.mine.MineChangePwdActivity;
import com.brilenex.xhsq.ui.mine.MineFeedbackActivity;
import com.brilenex.xhsq.ui.mine.MineSystemSettingActivity;
import com.brilenex.xhsq.ui.mine.ProtocolActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushInterface;
import stubserver.StandInServer;

import static com.brilenex.xhsq.LoginRegisterTest.click;
import static com.brilenex.xhsq.LoginRegisterTest.next;
import static com.brilenex.xhsq.LoginRegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    private static MineSystemSettingActivity settings() {
        // Each call builds a new settings screen through create, start and resume, with no extras.
        return Robolectric.buildActivity(MineSystemSettingActivity.class).setup().get();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed, then the looper is idled so whatever the button posted
        // has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changePassword() throws Exception {
        TestServer.loginAs("1001");
        MineSystemSettingActivity settings = settings();
        click(settings, R.id.ll_change_pwd);
        MineChangePwdActivity change = next(settings, MineChangePwdActivity.class);
        type(change, R.id.et_old_pwd, "1234567");
        type(change, R.id.et_new_pwd, "abcdef");
        type(change, R.id.et_pwd_again, "abcdeg");
        click(change, R.id.tv_confirm_change);
        // A mismatch is found on the device, so its toast is there at once; the wrong old password
        // needs the server's answer and is waited for.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_pwd_again, "abcdef");
        click(change, R.id.tv_confirm_change);
        TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // With the correct old password the screen finishes, and the server's record holds the new
        // password.
        type(change, R.id.et_old_pwd, "123456");
        click(change, R.id.tv_confirm_change);
        TestServer.waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            JsonObject user = server.state().userByToken("token-1001");
            assertEquals("abcdef", user.get("password").getAsString());
        }
    }

    @Test
    public void logOut() {
        TestServer.loginAs("1001");
        // The chat login, push alias and a push tag are put in place first, so the logout can be
        // seen undoing each of them.
        EMClient.getInstance().login("1001", "pwd", null);
        JPushInterface.setAlias(null, 1, "1001");
        JPushInterface.addTags(null, 2, new LinkedHashSet<>(Collections.singleton("shareb")));
        // MainActivity is built first so the test can check below that logging out closes only the
        // settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineSystemSettingActivity settings = settings();
        assertEquals("退出登录", ((TextView) settings.findViewById(R.id.tv_logout)).getText().toString());
        click(settings, R.id.tv_logout);
        confirm();

        assertNull(UserInfoManager.getInstance().getNowUser());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(JPushInterface.alias);
        assertFalse(JPushInterface.tags.contains("shareb"));
        assertTrue(settings.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void feedback() throws Exception {
        TestServer.loginAs("1002");
        MineSystemSettingActivity settings = settings();
        click(settings, R.id.ll_feedback);
        MineFeedbackActivity feedback = next(settings, MineFeedbackActivity.class);
        type(feedback, R.id.et_feedback, "地图打不开");
        // Ten digits, one short; the 11-digit number next is accepted.
        type(feedback, R.id.et_phone, "1380000000");
        click(feedback, R.id.tv_right);
        assertEquals("请输入11位的手机号", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_phone, "13800000002");
        click(feedback, R.id.tv_right);
        TestServer.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            // The first stored feedback carries the sender's id and the typed text.
            JsonObject sent = server.state().array("feedbacks").get(0).getAsJsonObject();
            assertEquals("1002", sent.get("userid").getAsString());
            assertEquals("地图打不开", sent.get("descr").getAsString());
        }
    }

    @Test
    public void guestRowsAgreementCallAndRating() throws Exception {
        MineSystemSettingActivity settings = settings();
        // Without a login the button offers to log in, and feedback starts LoginActivity for a
        // result instead of opening.
        assertEquals("登录", ((TextView) settings.findViewById(R.id.tv_logout)).getText().toString());
        click(settings, R.id.ll_feedback);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(settings, R.id.ll_about_us);
        next(settings, MineAboutUsActivity.class);

        click(settings, R.id.ll_protocol);
        ProtocolActivity protocol = next(settings, ProtocolActivity.class);
        WebView web = protocol.findViewById(R.id.wv_h5);
        // The agreement is handed to the web view as data, not as a URL, and arrives
        // asynchronously, hence the wait.
        TestServer.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("用户协议"));
        assertEquals("用户协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());

        click(settings, R.id.ll_call);
        // Calling asks first in a dialog; confirming opens the dialer with the number rather than
        // placing the call.
        confirm();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());

        click(settings, R.id.ll_pingfen);
        // Rating opens the store details page for this app's own package.
        assertEquals("market://details?id=com.brilenex.xhsq", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
