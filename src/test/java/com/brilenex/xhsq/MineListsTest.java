/*
 * Robolectric tests of the lists opened from the mine tab: the message center's paging, removing a
 * collected house with a long press, and paging collects after a failed page. openFromMine builds
 * MainActivity, switches to the mine tab, clicks an entry and builds the screen the app started.
 * The tests reuse HomeTest's load-more and row-count helpers with the service that serves each
 * list.
 */
package com.brilenex.xhsq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.mine.MineCollectActivity;
import com.brilenex.xhsq.ui.mine.MineMesssageCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.BaseService;
import stubserver.HouseService;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest {
    /**
     * Started by setUp for each test; tests seed and read its state() and build services over it
     * for TestServer.failNext.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    /** Opens the mine tab of the main screen, clicks an entry and starts the screen it asks for. */
    static <T extends Activity> T openFromMine(int entry, Class<T> screen) {
        // Each call builds its own MainActivity, so any loginAs has to come before it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // Idling lets the mine fragment attach before its view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        mineView(main, entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(shadowOf(main).getNextStartedActivity(), screen);
    }

    /** A view of the mine tab (the home tab has views of the same ids). */
    static View mineView(MainActivity main, int id) {
        // Finds the fragment tagged "mine"; if no fragment has that tag, getView is called on null
        // and throws.
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(id);
    }

    /** Starts the screen an intent the app sent names. */
    static <T extends Activity> T start(Intent next, Class<T> screen) {
        // Fails if the app started a different screen than expected, before building the named
        // one.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static int rows(Activity activity) {
        // Unlike HomeTest.rows, counts every adapter item, the load-more row included.
        return ((RecyclerView) activity.findViewById(R.id.rv_common)).getAdapter().getItemCount();
    }

    @Test
    public void messagesComePagedAndLoadMoreAtTheEnd() throws Exception {
        TestServer.loginAs("1001");
        MineMesssageCenterActivity messages = openFromMine(R.id.ll_message, MineMesssageCenterActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_common);
        // The first page holds at least ten messages.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 10);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message);
        assertEquals("您的会员将于7天后到期", first.getText().toString());

        // The failure is armed on the "/messageLst" action of the message service.
        HomeTest.loadMoreAfterAFailure(list, new BaseService(server.state()), "/messageLst");
        // Twelve messages in all plus one row that is not a message.
        TestServer.waitFor(() -> rows(messages) == 12 + 1);
    }

    /** Presses the view as a finger does, for longer than a long press takes, then lifts it. */
    private static void pressLong(View view) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the same down time and the point (1,1), so the view sees a single
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the looper by twice the long-press timeout lets the long-press callback fire
        // before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectedHouseIsListedAndRemovedByALongPress() throws Exception {
        TestServer.loginAs("1001");
        MineCollectActivity collects = openFromMine(R.id.ll_collection, MineCollectActivity.class);
        RecyclerView list = collects.findViewById(R.id.rv_common);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_room_name);
        assertEquals("武林广场精装主卧", title.getText().toString());

        // The long press opens the menu alone, not the house as a tap does.
        pressLong(list.findViewHolderForAdapterPosition(0).itemView);
        // The long press starts no activity.
        assertNull(shadowOf(collects).getNextStartedActivity());
        // Menu item 0 cancels the collection; the list empties after the success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && rows(collects) == 0);
        // The server's collects array is empty afterwards, so this one collect was the only one
        // stored.
        assertEquals(0, server.state().array("collects").size());
    }

    @Test
    public void collectsArePagedAndAFailedPageIsAskedAgain() throws Exception {
        // Adds ten collects of houses 2004 to 2013 for user 1001 under the state lock. With the
        // single collect already stored this gives 11: ten on the first page, one on the second.
        synchronized (server.state()) {
            for (int house = 2004; house <= 2013; house++) {
                JsonObject collect = new JsonObject();
                collect.addProperty("userid", "1001");
                collect.addProperty("houseid", String.valueOf(house));
                server.state().array("collects").add(collect);
            }
        }
        TestServer.loginAs("1001");
        MineCollectActivity collects = openFromMine(R.id.ll_collection, MineCollectActivity.class);
        RecyclerView list = collects.findViewById(R.id.rv_common);
        TestServer.waitFor(() -> HomeTest.rows(list) == 10);
        // The collect list is served by the house service under "/getCollectHouseList".
        HomeTest.loadMoreAfterAFailure(list, new HouseService(server.state()), "/getCollectHouseList");
        TestServer.waitFor(() -> HomeTest.rows(list) == 11);
    }
}
