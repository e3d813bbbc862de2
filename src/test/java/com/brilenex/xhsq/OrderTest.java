/*
 * Checks the orders tab, paging of its list by ten, and an order confirmed by the other party
 * reserving back. The status helper finds an order's status in the server state by id; call
 * subscribes to a protocol call with a NetObserver and waits for its first item; detail opens the
 * order screen and waits until its status text matches. tearDown clears the PayTask result status
 * a test may set, so it doesn't carry into the next test.
 */
package com.brilenex.xhsq;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brilenex.xhsq.data.net.NetObserver;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.mine.InputAddressActivity;
import com.brilenex.xhsq.ui.near.ReserveActivity;
import com.brilenex.xhsq.ui.order.OrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.OrderService;
import stubserver.StandInServer;

import static com.brilenex.xhsq.ReserveTest.accept;
import static com.brilenex.xhsq.ReserveTest.click;
import static com.brilenex.xhsq.ReserveTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Clears the result status set in otherPartyConfirmsByReservingBack, so later tests start
        // without it.
        PayTask.setResultStatusForTest(null);
    }

    /**
     * Scans the orders in order under the state's lock and returns null when no id matches.
     */
    private String status(String id) {
        synchronized (server.state()) {
            for (Object o : server.state().array("orders")) {
                JsonObject order = (JsonObject) o;
                if (order.get("id").getAsString().equals(id)) {
                    return order.get("status").getAsString();
                }
            }
        }
        return null;
    }

    /** A call of the app's protocol, as a screen makes it, and its answer. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Observable<T> answer) throws Exception {
        // A one-element array lets the observer hand its item out, since an anonymous class can't
        // assign a local variable.
        Object[] got = {null};
        answer.subscribe(new NetObserver<T>() {
            @Override
            public void onNext(T t) {
                got[0] = t;
            }
        });
        // A null item can't be told apart from no answer, so only a non-null first item ends the
        // wait.
        TestServer.waitFor(() -> got[0] != null);
        return (T) got[0];
    }

    /**
     * Waits until the status line reads the "状态：" prefix plus the given status, which shows the
     * order has loaded.
     */
    private static OrderDetailActivity detail(Intent intent, String status) throws Exception {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView tvStatus = detail.findViewById(R.id.tv_order_status);
        TestServer.waitFor(() -> ("状态：" + status).equals(tvStatus.getText().toString()));
        return detail;
    }

    @Test
    public void ordersTabNeedsLoginThenListsOrdersAndRefundCancels() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As a guest, the tab sends the user to login instead of listing orders.
        click(main, R.id.rb_order);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestServer.loginAs("1001");
        click(main, R.id.rb_order);
        RecyclerView list = main.findViewById(R.id.rv_common);
        TestServer.waitFor(() -> list.getChildCount() == 3); // two orders and the end row
        assertEquals("状态：租赁中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("状态：订单结束", ((TextView) list.getChildAt(1).findViewById(R.id.tv_order_status)).getText().toString());

        // The first row carries order id "3002" to the detail screen as the "data" extra.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("3002", open.getSerializableExtra("data"));
        OrderDetailActivity detail = detail(open, "租赁中");
        assertEquals("王房东", ((TextView) detail.findViewById(R.id.tv_owner_name)).getText().toString());
        // Cancels through the detail's button and its dialog; the server then records status "90".
        accept(click(detail, R.id.tv_order_cancel));
        waitForToast("退单成功");
        assertTrue(detail.isFinishing());
        assertEquals("90", status("3002"));
    }

    @Test
    public void ordersArePagedByTen() throws Exception {
        // Ten copies of the first order with ids 4000 to 4009; the copies share the original's
        // value objects and only id is replaced.
        synchronized (server.state()) {
            JsonArray orders = server.state().array("orders");
            for (int i = 0; i < 10; i++) {
                JsonObject copy = new JsonObject();
                orders.get(0).getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), e.getValue()));
                copy.addProperty("id", String.valueOf(4000 + i));
                orders.add(copy);
            }
        }
        TestServer.loginAs("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performClick is used without idling, so the list fills as the answers arrive.
        main.findViewById(R.id.rb_order).performClick();
        RecyclerView list = main.findViewById(R.id.rv_common);
        // The tab asks for page one as it starts and again as it resumes; both answers land before
        // the next page is asked, or the later one would start the list over.
        int[] pagesShown = {0};
        // Counts data changes, so the wait can tell when both first-page answers have been shown.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                pagesShown[0]++;
            }
        });
        TestServer.waitFor(() -> pagesShown[0] == 2 && list.getAdapter().getItemCount() == 11); // ten and the loading row
        // Loads the next page through the shared check that first fails a request on
        // /getOrderList.
        HomeTest.loadMoreAfterAFailure(list, new OrderService(server.state()), "/getOrderList");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 13); // all twelve and the end row
    }

    @Test
    public void otherPartyConfirmsByReservingBack() throws Exception {
        TestServer.loginAs("1001");
        // 1001 orders from 1002; the new order gets id 3003 and starts at status "10".
        call(ProtocolBill.getInstance().doRentOrder("1", "", "1", "1.2米", "1002", "0", ""));
        String id = "3003";
        assertEquals("10", status(id));

        TestServer.loginAs("1002");
        // As 1002, the unpaid order from 1001 shows house 2001.
        assertEquals("2001", call(ProtocolBill.getInstance().getUnPayOrder("1001")).getHouseid());
        OrderDetailActivity detail = detail(new Intent().putExtra("data", id), "确认对方请求");
        // For the other party, the cancel button becomes the confirm button.
        assertEquals("确 认", ((TextView) detail.findViewById(R.id.tv_order_cancel)).getText().toString());
        click(detail, R.id.tv_order_cancel);
        // Confirming starts ReserveActivity for a result, passing 1001 as the "data" extra.
        Intent reserveIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ReserveActivity.class.getName(), reserveIntent.getComponent().getClassName());
        assertEquals("1001", reserveIntent.getSerializableExtra("data"));

        ReserveActivity reserve = ReserveTest.open(reserveIntent);
        click(reserve, R.id.ll_addres); // a landlord gives a shipping address
        Intent input = shadowOf(reserve).getNextStartedActivityForResult().intent;
        assertEquals(InputAddressActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(reserve).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("data", "湖滨花园1幢"));
        // Sets the result status the payment returns, used by the reserve below.
        PayTask.setResultStatusForTest("9000");
        accept(click(reserve, R.id.tv_reserve));
        waitForToast("下单成功");
        // After the reserve, the order is at status "20" and 1001 no longer has an unpaid order
        // with a house.
        assertEquals("20", status(id));
        assertEquals("", call(ProtocolBill.getInstance().getUnPayOrder("1001")).getHouseid());

        // Returning RESULT_OK to the detail makes it reload, and it then shows the
        // awaiting-install status.
        shadowOf(detail).receiveResult(reserveIntent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> "状态：等待安装".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_cancel).getVisibility());
    }
}
