package com.brilenex.xhsq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.login.ForgetPwdActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.login.RegisterCodeActivity;
import com.brilenex.xhsq.ui.login.RegisterPerfectActivity;
import com.brilenex.xhsq.ui.login.RegisterPhoneActivity;
import com.brilenex.xhsq.ui.login.RegisterPwdActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import stubserver.StandInServer;
import stubserver.UserService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    /**
     * Started by setUp for each test; the user lookup and UserService.smsCode both read its
     * state().
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /**
     * Only sets the text; no looper idling is needed, because the screens read the fields when
     * clicked.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Work the click posted runs before the caller asserts, though network replies may still
        // need TestServer.waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the started intent, so a second next on the same activity looks for a later
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent so the extras the previous step put in reach the new
        // screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private JsonObject user(String mobile) {
        // Locks on the state because the server thread adds and edits users. Returns null when no
        // user has that mobile, which registerRefusesWrongCode relies on.
        synchronized (server.state()) {
            for (JsonElement u : server.state().users()) {
                if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) {
                    return u.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        // MainActivity is built first so the test can show that a successful login finishes only
        // LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        // The login screen finishes only after the server accepts the credentials.
        TestServer.waitFor(login::isFinishing);

        UserBean now = UserInfoManager.getInstance().getNowUser();
        assertEquals("1003", now.getUserid());
        assertEquals(user("13800000003").get("token").getAsString(), now.getToken());
        assertFalse(now.getToken().isEmpty());
        // A successful login also signs the user into the IM client and sets the push alias to the
        // user id, with the "shareb" tag.
        assertEquals("1003", EMClient.getInstance().getCurrentUser());
        assertEquals("1003", JPushInterface.alias);
        assertTrue(JPushInterface.tags.contains("shareb"));
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginChecksFieldsAndShowsServerError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone and then an empty password are refused by the screen itself with a toast.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "13800000001");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pwd, "654321");
        click(login, R.id.tv_login);
        // A wrong password comes back as the server's message, leaving no current user and the
        // login screen open.
        TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserInfoManager.getInstance().getNowUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatLoginRegistersThenLogsIn() throws Exception {
        // Registers a package with this name in the shadow package manager, so the app finds the
        // WeChat package installed before it starts the WeChat flow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An account the server does not know yet goes to phone registration first.
        click(login, R.id.ll_wechat_login);
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterPhoneActivity phone = next(login, RegisterPhoneActivity.class);
        type(phone, R.id.et_phone, "13900000009");
        click(phone, R.id.tv_next);
        TestServer.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        RegisterCodeActivity code = next(phone, RegisterCodeActivity.class);
        // smsCode reads the code the server recorded for this phone.
        type(code, R.id.et_code, UserService.smsCode(server.state(), "13900000009"));
        click(code, R.id.tv_next);
        // The code screen moves on without a server reply; the code is checked only when the
        // password step submits, as registerRefusesWrongCode shows.
        RegisterPwdActivity pwd = next(code, RegisterPwdActivity.class);
        type(pwd, R.id.et_pwd, "abcdef");
        click(pwd, R.id.tv_confirm);
        TestServer.waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);

        RegisterPerfectActivity perfect = next(pwd, RegisterPerfectActivity.class);
        // The profile screen arrives with the nickname from the Platform login filled in.
        assertEquals(Platform.STAND_IN_NICKNAME, ((TextView) perfect.findViewById(R.id.et_nickname)).getText().toString());
        type(perfect, R.id.et_name, "林新");
        type(perfect, R.id.et_idnum, "330102199505051234");
        click(perfect, R.id.ll_sex);
        // Submitting a picker without scrolling it takes its default entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        click(perfect, R.id.ll_hometown);
        // The hometown wheel is built asynchronously, so the test waits for its year wheel before
        // submitting.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wv_year) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        click(perfect, R.id.tv_finish);
        TestServer.waitFor(perfect::isFinishing);
        JsonObject stored = user("13900000009");
        // Finishing the profile stores the openid, avatar and nickname from the WeChat login on
        // the new user.
        assertEquals(Platform.STAND_IN_OPENID, stored.get("openid").getAsString());
        assertEquals(Platform.STAND_IN_HEAD, stored.get("headimg").getAsString());
        assertEquals(Platform.STAND_IN_NICKNAME, stored.get("nickname").getAsString());

        // Clearing the current user sets up a second WeChat login, where the openid is already
        // known.
        UserInfoManager.getInstance().setNowUser(null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.ll_wechat_login);
        TestServer.waitFor(again::isFinishing);
        assertEquals(stored.get("userid").getAsString(), UserInfoManager.getInstance().getNowUser().getUserid());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // This time login finishes directly, with no registration screen started.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    private static PackageInfo packageInfo(String name) {
        // Only the package name is set; the app is shown here to need nothing more.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void registerThroughToProfile() throws Exception {
        // Granting camera and storage up front lets the photo choice start the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterPhoneActivity phone = next(login, RegisterPhoneActivity.class);
        type(phone, R.id.et_phone, "13900000009");
        click(phone, R.id.tv_next);
        TestServer.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        RegisterCodeActivity code = next(phone, RegisterCodeActivity.class);
        type(code, R.id.et_code, UserService.smsCode(server.state(), "13900000009"));
        click(code, R.id.tv_next);
        RegisterPwdActivity pwd = next(code, RegisterPwdActivity.class);
        type(pwd, R.id.et_pwd, "abcdef");
        click(pwd, R.id.tv_confirm);
        TestServer.waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        // After the password step the user exists but is marked incomplete ("0") until the profile
        // is finished.
        assertEquals("0", user("13900000009").get("iscomplete").getAsString());

        RegisterPerfectActivity perfect = next(pwd, RegisterPerfectActivity.class);
        click(perfect, R.id.ll_photo);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the photo chooser is the gallery, which starts ACTION_PICK.
        shadowOf(choose).clickOnItem(1);
        Intent pick = shadowOf(perfect).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Four known bytes let the test match the upload byte for byte at the end.
        File picked = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Returned as if the gallery had picked the file, so the profile screen uploads it.
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        type(perfect, R.id.et_nickname, "小新");
        type(perfect, R.id.et_name, "林新");
        type(perfect, R.id.et_idnum, "330102199505051234");
        click(perfect, R.id.ll_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        click(perfect, R.id.ll_birthday);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        click(perfect, R.id.ll_hometown);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wv_year) != null);
        Dialog place = ShadowDialog.getLatestDialog();
        place.findViewById(R.id.btnSubmit).performClick();
        // The default picker entries give "男" and "浙江省 杭州市 上城区". The birthday picker's default
        // leads to a date ending in "-01-01".
        assertEquals("男", ((TextView) perfect.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("浙江省 杭州市 上城区", ((TextView) perfect.findViewById(R.id.tv_hometown)).getText().toString());

        click(perfect, R.id.tv_finish);
        TestServer.waitFor(perfect::isFinishing);
        JsonObject stored = user("13900000009");
        assertEquals("1", stored.get("iscomplete").getAsString());
        assertEquals("小新", stored.get("nickname").getAsString());
        // The district picked maps to area id 330102, and the city is stored by name.
        assertEquals("330102", stored.get("areaid").getAsString());
        assertEquals("杭州市", stored.get("city").getAsString());
        assertTrue(stored.get("birthday").getAsString().endsWith("-01-01"));
        String headimg = stored.get("headimg").getAsString();
        // The avatar URL points at the local server on its port, under /upload/img/<userid>/.
        assertTrue(headimg.startsWith("http://127.0.0.1:" + server.port() + "/upload/img/" + stored.get("userid").getAsString() + "/"));
        // Skips the 8 characters of "/upload/" to get the key the server files uploads under, for
        // example "img/<userid>/<name>".
        String key = headimg.substring(headimg.indexOf("/upload/") + 8);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), server.state().uploads().get(key));

        UserBean now = UserInfoManager.getInstance().getNowUser();
        assertEquals(stored.get("userid").getAsString(), now.getUserid());
        assertEquals(stored.get("token").getAsString(), now.getToken());
        // Finishing the profile closes the whole chain from login on and logs the new user in,
        // while MainActivity stays open.
        assertTrue(login.isFinishing() && phone.isFinishing() && code.isFinishing() && pwd.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void profileLeftOrSkipped() {
        // loginAs returns the UserBean for 1003; clearing the current user afterwards lets the
        // profile screen start as it would right after registration.
        UserBean registered = TestServer.loginAs("1003");
        UserInfoManager.getInstance().setNowUser(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPerfectActivity.class).putExtra("data", registered);
        // A code screen is left open, built with a phone map as its "data" extra, to show that
        // leaving the profile closes it too.
        RegisterCodeActivity code = Robolectric.buildActivity(RegisterCodeActivity.class,
                new Intent().putExtra("data", new HashMap<>(Collections.singletonMap("phone", "13800000003")))).setup().get();
        RegisterPerfectActivity left = Robolectric.buildActivity(RegisterPerfectActivity.class, intent).setup().get();
        // Back from the profile closes the profile and the code screen and logs nobody in.
        click(left, R.id.iv_left);
        assertTrue(left.isFinishing() && code.isFinishing());
        assertNull(UserInfoManager.getInstance().getNowUser());

        RegisterPerfectActivity perfect = Robolectric.buildActivity(RegisterPerfectActivity.class, intent).setup().get();
        // Skip asks for confirmation. Once confirmed, the passed user is logged in without a
        // nickname and gets the push alias.
        click(perfect, R.id.tv_right);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1003", UserInfoManager.getInstance().getNowUser().getUserid());
        assertEquals("", UserInfoManager.getInstance().getNowUser().getNickname());
        assertEquals("1003", JPushInterface.alias);
        assertTrue(perfect.isFinishing());
    }

    @Test
    public void registerRefusesWrongCode() throws Exception {
        RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        type(phone, R.id.et_phone, "13800000001");
        click(phone, R.id.tv_next);
        // A phone that already has an account is refused by the server.
        TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_phone, "13900000009");
        click(phone, R.id.tv_next);
        TestServer.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        RegisterCodeActivity code = next(phone, RegisterCodeActivity.class);
        // Two digits are refused on the screen, which asks for a 4-digit code.
        type(code, R.id.et_code, "12");
        click(code, R.id.tv_next);
        assertEquals("请输入4位的验证码", ShadowToast.getTextOfLatestToast());
        String sent = UserService.smsCode(server.state(), "13900000009");
        // Picks a 4-digit code sure to differ from the one sent: "0000", or "1111" if "0000" was
        // sent.
        type(code, R.id.et_code, sent.equals("0000") ? "1111" : "0000");
        click(code, R.id.tv_next);
        RegisterPwdActivity pwd = next(code, RegisterPwdActivity.class);
        type(pwd, R.id.et_pwd, "abcdef");
        click(pwd, R.id.tv_confirm);
        // The wrong code is reported only at the password step; no user is created and no screen
        // follows.
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user("13900000009"));
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }

    @Test
    public void forgotPassword() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800000001");
        click(forget, R.id.tv_get_code);
        TextView getCode = forget.findViewById(R.id.tv_get_code);
        // Asking for a code starts a countdown that disables the button and shows "60s".
        TestServer.waitFor(() -> !getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        String sent = UserService.smsCode(server.state(), "13800000001");

        // The wrong code is refused first and the screen stays open; the right one then finishes
        // it and replaces the stored password.
        type(forget, R.id.et_code, sent.equals("0000") ? "1111" : "0000");
        type(forget, R.id.et_new_pwd, "newpass1");
        click(forget, R.id.tv_confirm);
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        type(forget, R.id.et_code, sent);
        click(forget, R.id.tv_confirm);
        TestServer.waitFor(forget::isFinishing);
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", user("13800000001").get("password").getAsString());
    }
}
