/*
 * Covers the reserve screen: a reservation that creates an order and completes only when the
 * payment call reports success, and the cases where the screen stops early with a toast or sends
 * the user elsewhere through an alert. Orders are read straight from the server's state under its
 * lock. tearDown clears the payment status, so a status set by one test does not reach the next.
 */
package com.brilenex.xhsq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.UserBean;
import com.brilenex.xhsq.ui.mine.MineYaAcitivty;
import com.brilenex.xhsq.ui.mine.RZActivity;
import com.brilenex.xhsq.ui.near.ReserveActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReserveTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        PayTask.setResultStatusForTest(null);
    }

    /** Opens the reserve screen as house detail does (data = the other party) once the plans are in. */
    static ReserveActivity open(Intent intent) throws Exception {
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, intent).setup().get();
        TextView member = reserve.findViewById(R.id.tv_member_buy);
        // Text in tv_member_buy marks that the membership plans have loaded; tests where no plan
        // is expected build the screen directly instead.
        TestServer.waitFor(() -> member.length() > 0);
        return reserve;
    }

    static AlertDialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the test's latest alert dialog, not necessarily one opened by this click, or
        // null if none has been shown; callers assert null to prove the click stopped before
        // asking anything.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void accept(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with the text, then forgets the toasts shown so far. */
    static void waitForToast(String text) throws Exception {
        TestServer.waitFor(() -> ShadowToast.showedToast(text));
        // After the reset, a later wait for the same text needs a new toast.
        ShadowToast.reset();
    }

    private JsonObject lastOrder() {
        synchronized (server.state()) {
            // The last entry of the orders array is the newest order.
            return server.state().array("orders").get(server.state().array("orders").size() - 1).getAsJsonObject();
        }
    }

    @Test
    public void reserveMakesOrderThenPaysOnlyWhenAlipayPays() throws Exception {
        TestServer.loginAs("1001");
        ReserveActivity reserve = open(new Intent().putExtra("data", "1002"));
        assertEquals("月度会员", ((TextView) reserve.findViewById(R.id.tv_member_buy)).getText().toString());

        // The bed option is chosen in its dialog (tv_yes, then tv_confirm); the saved order
        // carries it as isbuycd "1".
        click(reserve, R.id.ll_bed_buy);
        Dialog bed = ShadowDialog.getLatestDialog();
        bed.findViewById(R.id.tv_yes).performClick();
        bed.findViewById(R.id.tv_confirm).performClick();
        // With no payment status set, the payment reports failure: the order stays at status "10"
        // and the screen stays open.
        accept(click(reserve, R.id.tv_reserve));
        waitForToast("支付失败");
        JsonObject order = lastOrder();
        assertEquals("1", order.get("isbuycd").getAsString());
        assertEquals("1002", order.get("toUserId").getAsString());
        assertEquals("10", order.get("status").getAsString());
        assertEquals("2001", order.get("houseid").getAsString());
        assertTrue(!reserve.isFinishing());

        // "9000" makes the payment succeed; the equal ids show that the retry pays the same order
        // instead of adding a new one.
        PayTask.setResultStatusForTest("9000");
        accept(click(reserve, R.id.tv_reserve));
        waitForToast("下单成功");
        assertTrue(reserve.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reserve).getResultCode());
        assertEquals(order.get("id").getAsString(), lastOrder().get("id").getAsString());
    }

    @Test
    public void unverifiedUserIsSentToVerification() throws Exception {
        TestServer.loginAs("1003");
        // Built directly, without waiting for the plans to load.
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class,
                new Intent().putExtra("data", "1002")).setup().get();
        AlertDialog dialog = click(reserve, R.id.tv_reserve);
        assertEquals("尚未实名认证，请先前往实名认证", shadowOf(dialog).getMessage().toString());
        accept(dialog);
        assertEquals(RZActivity.class.getName(), shadowOf(reserve).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noDepositIsSentToDeposit() throws Exception {
        UserBean user = TestServer.loginAs("1001");
        // A zero deposit is put on the current user in memory only, so the screen sees it without
        // any change on the server.
        user.setDepprice("0");
        UserInfoManager.getInstance().setNowUser(user);
        ReserveActivity reserve = open(new Intent().putExtra("data", "1002"));
        AlertDialog dialog = click(reserve, R.id.tv_reserve);
        assertEquals("您的账户押金不足，请前往充值", shadowOf(dialog).getMessage().toString());
        accept(dialog);
        assertEquals(MineYaAcitivty.class.getName(), shadowOf(reserve).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPlanNoReserve() throws Exception {
        synchronized (server.state()) {
            // Entries are removed from the highest index down so each index still points at its
            // intended entry; this drops entries 0 to 2.
            server.state().array("members").remove(2);
            server.state().array("members").remove(1);
            server.state().array("members").remove(0);
        }
        TestServer.loginAs("1001");
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class,
                new Intent().putExtra("data", "1002")).setup().get();
        int[] idles = {0};
        // The lambda returns true only on its 31st call, so it just makes waitFor poll that many
        // times; open() is not used because it waits for plan text.
        TestServer.waitFor(() -> ++idles[0] > 30); // the empty list has come
        // No alert was shown at all: the missing plan is reported by toast.
        assertNull(click(reserve, R.id.tv_reserve));
        assertEquals("请选择会员类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landlordNeedsAnAddress() throws Exception {
        // Roles are reversed, with 1002 reserving and 1001 as the other party; this way the screen
        // requires an address.
        TestServer.loginAs("1002");
        ReserveActivity reserve = open(new Intent().putExtra("data", "1001"));
        assertNull(click(reserve, R.id.tv_reserve));
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast()); // OrderTest enters one
    }
}
