package com.brilenex.xhsq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.event.LocationEvent;
import com.brilenex.xhsq.event.LogoutEvent;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.home.PlayVideoActivity;
import com.brilenex.xhsq.ui.home.WebActivity;
import com.brilenex.xhsq.ui.home.house.HouseResouceActivity;
import com.brilenex.xhsq.ui.home.roomer.RoomerResouceActivity;
import com.brilenex.xhsq.ui.home.search.DongSearchActivity;
import com.brilenex.xhsq.ui.home.search.KeSearchActivity;
import com.brilenex.xhsq.ui.home.story.HomeStoryActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.mine.MineEditHouseActivity;
import com.brilenex.xhsq.ui.mine.MineHouseActivity;
import com.brilenex.xhsq.ui.mine.RZActivity;
import com.brilenex.xhsq.widget.BannerPager;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.HomeService;
import stubserver.ServiceBase;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the nearby tab by role, and the location fix MainActivity takes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Handle from TestServer.start; tests read its state() to check what the app wrote and to
     * build the services passed to TestServer.failNext.
     */
    private StandInServer server;
    /**
     * Set only by startMain, so click, confirm and tapPicture need startMain to have run first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // A new server per test keeps one test's logins, failures and stored data from reaching
        // the next.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Cleared so that a later test in the same JVM gets the location the app picks without
        // these properties (30.3, 120.2 in the location test), not the 30.28/120.15 set there.
        System.clearProperty("xhsq.location.lat");
        System.clearProperty("xhsq.location.lon");
    }

    private void startMain() {
        // setup() takes the activity through create, start and resume, so the tabs and their first
        // requests are under way when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String click(int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each call sees only what its own click
        // started; if nothing was started it returns null and getComponent throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerShowsCaptionsAndOpensWebOrVideo() throws Exception {
        startMain();
        BannerPager banner = main.findViewById(R.id.bp_pic);
        TextView caption = main.findViewById(R.id.tv_pic_text);
        LinearLayout dots = main.findViewById(R.id.ll_index);
        // The dots are built once the banner data arrives, one per picture, so three dots means
        // all three banner entries loaded.
        TestServer.waitFor(() -> dots.getChildCount() == 3);
        assertEquals("小盒高低铺，让你的房租减半", caption.getText().toString());
        assertTrue(dots.getChildAt(0).isSelected());

        // The caption and dot selection are asserted right after setCurrentItem, so the page
        // listener updates them synchronously without looper idling.
        banner.setCurrentItem(1);
        assertEquals("高低铺安装视频", caption.getText().toString());
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        // Picture 1 starts the video player with the video URL as the "data" extra, while picture
        // 2 opens a web page.
        Intent video = tapPicture(banner, 1);
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://video.example.com/xhsq/install.mp4", video.getSerializableExtra("data"));
        // Building the player with the app's own intent checks that the screen starts with that
        // extra without throwing.
        Robolectric.buildActivity(PlayVideoActivity.class, video).setup();

        Intent web = tapPicture(banner, 2);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.wv_h5);
        assertEquals("http://www.example.com/xhsq/match.html", shadowOf(webView).getLastLoadedUrl());
    }

    private Intent tapPicture(BannerPager banner, int position) {
        // instantiateItem on a throwaway container yields the page view for any position without
        // scrolling the pager to it.
        View picture = (View) banner.getAdapter().instantiateItem(new FrameLayout(main), position);
        picture.findViewById(R.id.sriv_pic).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void guestEntriesLookForHouses() {
        startMain();
        // With no loginAs the viewer is a guest: the label reads "推荐房间", search and the house
        // entry look for houses, and upload sends the user to login first.
        assertEquals("推荐房间", ((TextView) main.findViewById(R.id.tv_change)).getText().toString());
        assertEquals(KeSearchActivity.class.getName(), click(R.id.ll_search));
        assertEquals(HouseResouceActivity.class.getName(), click(R.id.ll_house));
        assertEquals(HomeStoryActivity.class.getName(), click(R.id.ll_story));
        assertEquals(LoginActivity.class.getName(), click(R.id.tv_upload_house));
    }

    @Test
    public void landlordEntriesLookForRoommatesAndManageTheRoom() {
        // The test expects user 1002 to get the landlord variant: the label reads "推荐舍友", the
        // entries look for roommates, and upload opens the user's own room.
        TestServer.loginAs("1002");
        startMain();
        assertEquals("推荐舍友", ((TextView) main.findViewById(R.id.tv_change)).getText().toString());
        assertEquals(DongSearchActivity.class.getName(), click(R.id.ll_search));
        assertEquals(RoomerResouceActivity.class.getName(), click(R.id.ll_house));
        assertEquals(MineHouseActivity.class.getName(), click(R.id.tv_upload_house));
    }

    @Test
    public void publishingARoomNeedsVerification() {
        TestServer.loginAs("1003");
        startMain();
        // User 1003 is sent to verification instead of the room editor.
        assertEquals(RZActivity.class.getName(), confirm().getComponent().getClassName());

        // MainActivity is not rebuilt here, so the second click reads the newly logged-in user at
        // click time.
        TestServer.loginAs("1001");
        Intent publish = confirm();
        assertEquals(MineEditHouseActivity.class.getName(), publish.getComponent().getClassName());
        // The editor receives a map extra whose "type" is "1".
        assertEquals("1", ((Map<?, ?>) publish.getSerializableExtra("data")).get("type"));
    }

    private Intent confirm() {
        main.findViewById(R.id.tv_upload_house).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Upload shows a confirmation dialog first; its positive button leads to the screen
        // returned here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void nearbyListsHousesForGuestsAndPeopleForLandlords() throws Exception {
        startMain();
        // The nearby tab reuses the rv_common id, so the list is looked up after the tab is
        // selected.
        main.findViewById(R.id.rb_near).performClick();
        RecyclerView list = main.findViewById(R.id.rv_common);
        // First page: ten houses, counted without the load-more row.
        TestServer.waitFor(() -> rows(list) == 10);
        loadMoreAfterAFailure(list, new HomeService(server.state()), "/getSearchHouseList");
        // the eleventh house within 10 km is on page 2; the two farther ones are left out
        TestServer.waitFor(() -> rows(list) == 11);

        // User 1004 gets people instead of houses, and moreUsersLike adds six users modelled on
        // 1016 so the people list fills a first page of ten and spills onto a second.
        TestServer.loginAs("1004");
        TestServer.moreUsersLike("1016", 6);
        EventBus.getDefault().post(new LogoutEvent());
        // Looked up again after the event, because the test expects the nearby list to be rebuilt
        // for the new user's role.
        RecyclerView people = main.findViewById(R.id.rv_common);
        TestServer.waitFor(() -> rows(people) == 10);
        loadMoreAfterAFailure(people, new HomeService(server.state()), "/getSearchUserList");
        TestServer.waitFor(() -> rows(people) == 11);
        // Row 0 has to be laid out before its view holder exists, hence the scroll and the wait.
        people.scrollToPosition(0);
        TestServer.waitFor(() -> people.findViewHolderForAdapterPosition(0) != null);
        View first = people.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小雨", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The first person shown is "小雨", with a 50% match.
        assertEquals("匹配度：50%", ((TextView) first.findViewById(R.id.tv_pipei)).getText().toString());
    }

    /**
     * Asks for the list's next page with that request failing, then retries from the load-more
     * row; the caller waits for the rows that the failed page brings.
     */
    static void loadMoreAfterAFailure(RecyclerView list, ServiceBase service, String action) throws Exception {
        // Arms one failure for the given action on the service built over the shared state, so the
        // next page request gets an error.
        TestServer.failNext(service, action);
        // The last adapter position is the load-more row; scrolling to it is what makes the list
        // ask for the next page.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // The view holder is null until that row is laid out. The row's itemView is itself the
        // TextView whose text switches to the retry prompt once the armed failure comes back.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(last) != null && "加载失败，点击重试".equals(
                ((TextView) list.findViewHolderForAdapterPosition(last).itemView).getText().toString()));
        // The tap on the failed row asks for the same page again; that request is no longer
        // failed.
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
    }

    /** The list's rows, less its header, footer and load-more views. */
    static int rows(RecyclerView list) {
        // Counts adapter items of view type 0, so data rows must use type 0 and every other row
        // another type; for example, ten houses plus a load-more row give 10.
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void locationIsStoredAndSentOnceLoggedIn() throws Exception {
        startMain();
        // The app saves a location under "key_location" after start even with no location
        // properties set; the test waits for that write.
        TestServer.waitFor(() -> SPUtil.getObjectFromShare(main, "key_location") != null);
        LocationModel fallback = (LocationModel) SPUtil.getObjectFromShare(main, "key_location");
        assertEquals(30.3, fallback.getLatitude(), 1e-9);
        assertEquals(120.2, fallback.getLongitude(), 1e-9);

        TestServer.loginAs("1001");
        // These properties are expected to feed the location the app reads when the LocationEvent
        // is handled.
        System.setProperty("xhsq.location.lat", "30.28");
        System.setProperty("xhsq.location.lon", "120.15");
        EventBus.getDefault().post(new LocationEvent());
        TestServer.waitFor(() -> {
            // The server writes user records on its own thread, so the check locks on the state
            // object.
            synchronized (server.state()) {
                return "120.15".equals(user("1001").get("lon").getAsString());
            }
        });
        // Latitude is checked only after longitude is seen, since both come from the same update.
        assertEquals("30.28", user("1001").get("lat").getAsString());
        // The new fix also replaces the locally stored location.
        assertEquals(30.28, ((LocationModel) SPUtil.getObjectFromShare(main, "key_location")).getLatitude(), 1e-9);
    }

    private JsonObject user(String id) {
        // Linear search by "userid"; an unknown id fails the test with an AssertionError carrying
        // that id.
        for (JsonElement e : server.state().users()) {
            if (id.equals(e.getAsJsonObject().get("userid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }
}
