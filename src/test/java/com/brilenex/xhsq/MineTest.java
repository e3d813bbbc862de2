package com.brilenex.xhsq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.mine.MineRepairActivity;
import com.brilenex.xhsq.ui.mine.MineRepairDetailActivity;
import com.brilenex.xhsq.ui.mine.RZActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import stubserver.State;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of MainActivity: the user's card, its entries, the repair check, role switch, share, real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Replaced by setUp before each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, so asserts see its
     * effects right away.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the mine tab (the home tab, kept hidden, has ids of the same names). */
    private static View mine(MainActivity main, int id) {
        // Throws NullPointerException if the "mine" fragment or its view doesn't exist yet, which
        // is why each test taps rb_mine before calling it.
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) mine(main, id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call checks the next
     * launch, not the same one again.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A bare repair record with only the three fields the repair check reads; it is added under
     * the state's lock, like other writes here.
     */
    private void repair(String userid, String status, String cancelled) {
        JsonObject repair = new JsonObject();
        repair.addProperty("userid", userid);
        repair.addProperty("status", status);
        repair.addProperty("cancelled", cancelled);
        synchronized (server.state()) {
            server.state().array("repairs").add(repair);
        }
    }

    /** 1003 has no session in the starting data: as its login leaves it. */
    private void loginUnverified() {
        synchronized (server.state()) {
            // Index 2 of the seeded users is the one these tests log in as 1003; the token is set
            // under the lock before loginAs uses it.
            server.state().users().get(2).getAsJsonObject().addProperty("token", "token-1003");
        }
        TestServer.loginAs("1003");
    }

    @Test
    public void guestIsAskedToLogIn() {
        // No loginAs here, so the tab is shown to a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
        assertEquals("", text(main, R.id.tv_name));
        assertEquals("未认证", text(main, R.id.tv_rz));
        click(mine(main, R.id.ll_info));
        // For a guest, tapping the card opens LoginActivity instead of the user's details.
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void userCardAndOpenRepairCheckOnShow() throws Exception {
        TestServer.loginAs("1001");
        // Neither seeded record counts for 1001: the first is cancelled, the second belongs to
        // 1002.
        repair("1001", "2", "1");
        repair("1002", "1", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
        assertEquals("小李", text(main, R.id.tv_name));
        assertEquals("13800000001", text(main, R.id.tv_account));
        assertEquals("已认证", text(main, R.id.tv_rz));
        // The house row is hidden for this user.
        assertEquals(View.GONE, mine(main, R.id.ll_house).getVisibility());

        // Shown again: only the repairs of this user neither cancelled nor finished count.
        click(main.findViewById(R.id.rb_home));
        // Showing the tab again runs the repair check, whose answer arrives later, hence the wait
        // on hasrepair.
        click(main.findViewById(R.id.rb_mine));
        TestServer.waitFor(() -> "0".equals(UserInfoManager.getInstance().getNowUser().getHasrepair()));
        click(mine(main, R.id.ll_repair));
        // With hasrepair "0", the repair entry opens the form for a new report.
        assertEquals(MineRepairActivity.class.getName(), started(main));

        // Now the records are (1001, 2, cancelled), (1002, 1, open) and (1001, 3, open); only the
        // last counts, so hasrepair turns "1" and the entry opens the detail screen.
        repair("1001", "3", "0");
        click(main.findViewById(R.id.rb_home));
        click(main.findViewById(R.id.rb_mine));
        TestServer.waitFor(() -> "1".equals(UserInfoManager.getInstance().getNowUser().getHasrepair()));
        click(mine(main, R.id.ll_repair));
        assertEquals(MineRepairDetailActivity.class.getName(), started(main));
    }

    @Test
    public void shareToWechatSucceeds() {
        // Sharing needs no login; the guest's tab is enough.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
        click(mine(main, R.id.ll_share));
        // The share sheet is the latest dialog after tapping ll_share.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.ll_wechat));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Reads back the parameters the WeChat platform was last given.
        Platform.ShareParams sp = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals(Platform.SHARE_WEBPAGE, sp.getShareType());
        assertEquals("小盒高低铺，让你的房租减半", sp.getTitle());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.brilenex.xhsq", sp.getUrl());
        assertTrue(sp.getImageUrl().endsWith("/appicon.png"));
    }

    @Test
    public void unverifiedSwitchLeadsToVerification() throws Exception {
        loginUnverified();
        // The controller is kept so the activity can be paused and resumed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.rb_mine));
        click(mine(main, R.id.rl_switch));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尚未实名认证，请先前往实名认证", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button of the verification prompt launches RZActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RZActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the launched intent, so RZActivity gets whatever extras MainActivity put
        // there.
        RZActivity rz = Robolectric.buildActivity(RZActivity.class, intent).setup().get();
        ((TextView) rz.findViewById(R.id.et_name)).setText("张伟");
        ((TextView) rz.findViewById(R.id.et_idnum)).setText("330102199505051235");
        // The two ID numbers differ only in the last character; this one is refused with the
        // wrong-ID toast and the screen stays open.
        click(rz.findViewById(R.id.tv_right));
        TestServer.waitFor(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!rz.isFinishing());

        ((TextView) rz.findViewById(R.id.et_idnum)).setText("33010219950505123X");
        click(rz.findViewById(R.id.tv_right));
        // Finishing marks acceptance; the server then holds the verified flag and the ID number
        // for 1003's token.
        TestServer.waitFor(rz::isFinishing);
        synchronized (server.state()) {
            JsonObject user = server.state().userByToken("token-1003");
            assertEquals("1", State.str(user, "isverify"));
            assertEquals("33010219950505123X", State.str(user, "idcard"));
        }
        // Pausing and resuming the activity is how this test gets the tab to show the new verified
        // label.
        controller.pause().resume();
        assertEquals("已认证", text(main, R.id.tv_rz));
    }
}
