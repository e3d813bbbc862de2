/*
 * Tests the wallet screens reached from the mine tab with user "1001" logged in: claiming the free
 * plan, buying a plan, and refunding and then paying the deposit. Payments go through the Alipay
 * and WeChat classes of the stubs, and tests set their outcome with static hooks. Because that
 * state outlives a test case, tearDown puts the default back. Assertions check the text on screen,
 * the test server's user row, or the app's current user.
 */
package com.brilenex.xhsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.mine.MemberActivity;
import com.brilenex.xhsq.ui.mine.MineWalletActivity;
import com.brilenex.xhsq.ui.mine.MineYaAcitivty;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.brilenex.xhsq.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

import static com.brilenex.xhsq.ReserveTest.accept;
import static com.brilenex.xhsq.ReserveTest.click;
import static com.brilenex.xhsq.ReserveTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loginAs("1001");
    }

    @After
    public void tearDown() {
        // null sets PayTask back to "6001" (cancelled), and WeChat goes back to a user cancel.
        // Every later case then starts with payments that fail unless it sets otherwise.
        PayTask.setResultStatusForTest(null);
        WXAPIFactory.setPayErrCodeForTest(WXAPIFactory.ERR_USER_CANCEL);
    }

    private String serverUser(String key) {
        // Reads a field of the first user row in the server data as a string. It holds the state's
        // lock, as TestServer does, because handlers may change that data from another thread.
        synchronized (server.state()) {
            return ((JsonObject) server.state().users().get(0)).get(key).getAsString();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The wallet as the mine tab opens it, once the plans are in. */
    private static MineWalletActivity openWallet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_mine);
        click(main, R.id.ll_wallet);
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The member type label stays empty until the plans arrive from the server, so a non-empty
        // label means the wallet is ready.
        TestServer.waitFor(() -> !text(wallet, R.id.tv_member_type).isEmpty());
        return wallet;
    }

    /** WeChat answers a payment by starting the app's WXPayEntryActivity, which hands the errCode on and closes. */
    private static void weChatAnswers(Activity payer) throws Exception {
        // WeChat's answer arrives asynchronously, so this polls. peek leaves the intent in place,
        // and getNextStartedActivity on the next line then takes it.
        TestServer.waitFor(() -> shadowOf(payer).peekNextStartedActivity() != null && WXPayEntryActivity.class.getName()
                .equals(shadowOf(payer).peekNextStartedActivity().getComponent().getClassName()));
        Intent answer = shadowOf(payer).getNextStartedActivity();
        // WXPayEntryActivity closes right after setup, once it has passed the errCode on.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void freePlanAddsThirtyDays() throws Exception {
        MineWalletActivity wallet = openWallet();
        click(wallet, R.id.tv_get_free);
        // A free claim gives 30 days: the label shows 30, the server stores yudays "30" and
        // isGetFreeMember "1".
        TestServer.waitFor(() -> "免费会员已领取".equals(text(wallet, R.id.tv_get_free)));
        assertEquals("剩余天数：30 天", text(wallet, R.id.tv_day));
        assertEquals("30", serverUser("yudays"));
        assertEquals("1", serverUser("isGetFreeMember"));
    }

    @Test
    public void boughtPlanCountsOnlyWhenWeChatPays() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm, so the app finds WeChat installed when it
        // checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MineWalletActivity wallet = openWallet();

        click(wallet, R.id.ll_member_type);
        Intent pick = shadowOf(wallet).getNextStartedActivityForResult().intent;
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, pick).setup().get();
        ((RecyclerView) members.findViewById(R.id.rv_list)).getChildAt(1).performClick();
        // The wallet and the picker were built separately, so the picker's result is handed back
        // to the wallet by hand.
        shadowOf(wallet).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertEquals("季度会员", text(wallet, R.id.tv_member_type));

        click(wallet, R.id.tv_charge_money);
        // The pay type is still Alipay, and PayTask answers "6001" by default, so the payment
        // fails.
        waitForToast("支付失败"); // Alipay

        click(wallet, R.id.ll_pay_type);
        Dialog payDialog = ShadowDialog.getLatestDialog();
        ((WheelView) payDialog.findViewById(R.id.wv)).setCurrentItem(1);
        payDialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("微信", text(wallet, R.id.tv_pay_type));
        click(wallet, R.id.tv_charge_money);
        weChatAnswers(wallet);
        waitForToast("支付失败");
        // The default errCode is a user cancel, so no days were added and yudays stays "0".
        assertEquals("0", UserInfoManager.getInstance().getNowUser().getYudays());

        WXAPIFactory.setPayErrCodeForTest(WXAPIFactory.ERR_OK);
        click(wallet, R.id.tv_charge_money);
        weChatAnswers(wallet);
        waitForToast("支付成功");
        // With ERR_OK the quarterly plan adds 90 days to the 0 days before it.
        assertEquals("剩余天数：90 天", text(wallet, R.id.tv_day));
    }

    @Test
    public void depositRefundsThenPaysOnlyWhenAlipayPays() throws Exception {
        MineWalletActivity wallet = openWallet();
        click(wallet, R.id.tv_right);
        MineYaAcitivty ya = Robolectric.buildActivity(MineYaAcitivty.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        // User 1001 starts with a deposit of 99.
        assertEquals("高低铺押金：99元", text(ya, R.id.tv_wallet_money));

        accept(click(ya, R.id.tv_charge_money));
        waitForToast("退回成功");
        // The refund zeroes depprice on the server, and the button changes from refunding to
        // paying.
        assertEquals("0", serverUser("depprice"));
        assertEquals("充值高低铺押金", text(ya, R.id.tv_charge_money));

        click(ya, R.id.tv_charge_money);
        // The default "6001" from PayTask fails, so the deposit stays at 0.
        waitForToast("支付失败");
        assertEquals("高低铺押金：0元", text(ya, R.id.tv_wallet_money));

        // A payment answer that carries no code pays nothing.
        LocalBroadcastManager.getInstance(ya).sendBroadcast(new Intent("com.brilenex.xhsq.wxpay"));
        // TestServer.start cleared the broadcast manager, so only this screen receives the
        // broadcast. Without an errCode it still counts as a failure.
        waitForToast("支付失败");
        assertEquals("高低铺押金：0元", text(ya, R.id.tv_wallet_money));

        // "9000" is the success status of PayTask, so the next payment succeeds.
        PayTask.setResultStatusForTest("9000");
        click(ya, R.id.tv_charge_money);
        waitForToast("支付成功");
        // The app's current user now shows the deposit of 99 again, and the button below goes back
        // to offering a refund.
        assertEquals("99", UserInfoManager.getInstance().getNowUser().getDepprice());
        assertEquals("申请退还押金", text(ya, R.id.tv_charge_money));
    }
}
