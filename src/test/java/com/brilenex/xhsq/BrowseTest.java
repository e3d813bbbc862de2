package com.brilenex.xhsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.brilenex.xhsq.ui.LoadingAcitivty;
import com.brilenex.xhsq.ui.home.house.HouseDetailActivity;
import com.brilenex.xhsq.ui.home.house.HouseResouceActivity;
import com.brilenex.xhsq.ui.home.house.MapActivity;
import com.brilenex.xhsq.ui.home.roomer.RoomerDetailActivity;
import com.brilenex.xhsq.ui.home.roomer.RoomerResouceActivity;
import com.brilenex.xhsq.ui.home.search.KeSearchActivity;
import com.brilenex.xhsq.ui.home.story.HomeStoryActivity;
import com.brilenex.xhsq.ui.home.story.StoryActivity;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.mine.MineHabitsActivity;
import com.brilenex.xhsq.ui.mine.PicPreviewActivity;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.HomeService;
import stubserver.StandInServer;

import static com.brilenex.xhsq.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommended lists, search, house detail with collect and map, roommate profile, stories. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // the splash screen keeps the habit questions and empty search histories on the device
        Robolectric.buildActivity(LoadingAcitivty.class).create();
    }

    private static <T extends Activity> T start(Class<T> cls, Serializable data) {
        // The activities under test read their argument from the "data" extra.
        return Robolectric.buildActivity(cls, new Intent().putExtra("data", data)).setup().get();
    }

    private static Intent clickRow(Activity activity, RecyclerView list, int position) throws Exception {
        // Scroll first, because a RecyclerView only has holders for rows that have been laid out.
        list.scrollToPosition(position);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
        // The Intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the work posted to the main thread, such as load-more requests, before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recommendedHousesArePagedNearestFirst() throws Exception {
        HouseResouceActivity activity = Robolectric.buildActivity(HouseResouceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_common);
        // The first page has 10 rows; after the failed and retried load-more there are 13.
        TestServer.waitFor(() -> rows(list) == 10);
        HomeTest.loadMoreAfterAFailure(list, new HomeService(server.state()), "/getGoodHouseList");
        TestServer.waitFor(() -> rows(list) == 13);
        Intent detail = clickRow(activity, list, 0);
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 passes its whole house map, with id 2002, as the "data" extra.
        assertEquals("2002", ((Map<?, ?>) detail.getSerializableExtra("data")).get("id"));
    }

    @Test
    public void recommendedRoommatesBestMatchFirst() throws Exception {
        TestServer.loginAs("1004");
        TestServer.moreUsersLike("1019", 5);
        RoomerResouceActivity activity = Robolectric.buildActivity(RoomerResouceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_common);
        TestServer.waitFor(() -> rows(list) == 10);
        HomeTest.loadMoreAfterAFailure(list, new HomeService(server.state()), "/getRecomUserList");
        TestServer.waitFor(() -> rows(list) == 11);
        Intent profile = clickRow(activity, list, 0);
        assertEquals(RoomerDetailActivity.class.getName(), profile.getComponent().getClassName());
        // Roommate rows pass only the user id, as a String.
        assertEquals("1016", profile.getSerializableExtra("data"));
    }

    @Test
    public void searchByKeywordAndRadiusKeepsSixNewestSearches() throws Exception {
        KeSearchActivity activity = Robolectric.buildActivity(KeSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_common);
        EditText keyword = activity.findViewById(R.id.et_search);
        // an empty keyword is searched (all within the first radius, 2 km) but not kept
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> rows(list) == 1);
        // An empty list, not null, because the splash screen stored an empty history in setUp.
        assertEquals(Collections.emptyList(), SPUtil.getObjectFromShare(activity, "key_history_ke"));

        keyword.setText("西溪");
        click(activity.findViewById(R.id.iv_select_radius));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv)).setCurrentItem(2);
        click(picker.findViewById(R.id.btnSubmit));
        TestServer.waitFor(() -> rows(list) == 1);
        assertEquals("2005", ((Map<?, ?>) clickRow(activity, list, 0).getSerializableExtra("data")).get("id"));

        // The empty word is not kept, and repeating 西溪 moves it to the front rather than adding it
        // twice. The list is newest first and capped at six, so "a" falls off.
        for (String word : new String[]{"a", "b", "c", "d", "", "西溪", "e", "f"}) {
            keyword.setText(word);
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        assertEquals(Arrays.asList("f", "e", "西溪", "d", "c", "b"), SPUtil.getObjectFromShare(activity, "key_history_ke"));
    }

    @Test
    public void houseDetailShowsTheRoomAndCollectsAfterLogin() throws Exception {
        Map<String, String> id = new HashMap<>(Collections.singletonMap("id", "2002"));
        HouseDetailActivity activity = start(HouseDetailActivity.class, (Serializable) id);
        // Waits until the detail response has filled in the name.
        TestServer.waitFor(() -> text(activity, R.id.tv_house_name).equals("大关小区次卧 上下铺"));
        assertEquals("距离：1.5km", text(activity, R.id.tv_distance));
        assertEquals("阿杰", text(activity, R.id.tv_roomer_name));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_house_photo)).getAdapter().getCount());
        // Facility flags: the wine item is set and the shower item is not.
        assertTrue(activity.findViewById(R.id.ll_wine).isSelected());
        assertFalse(activity.findViewById(R.id.ll_shower).isSelected());
        assertEquals(4, rows(activity.findViewById(R.id.rv_recommend)));
        assertEquals(1, ((TextureMapView) activity.findViewById(R.id.mp_baidu)).getMap().getOverlays().size());

        click(activity.findViewById(R.id.ll_map));
        // The map screen is built from the Intent that tapping the map row started.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(30.31, ((TextureMapView) map.findViewById(R.id.mp_baidu)).getMap().getMapStatus().target.latitude, 1e-9);

        View collect = activity.findViewById(R.id.iv_right);
        // While logged out, collecting opens login instead.
        click(collect);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestServer.loginAs("1001");
        // A RESULT_OK from login is delivered by hand, and the test then waits for the loading
        // dialog to close.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(collect);
        // Collecting is asynchronous, so the test waits for the selected state before checking the
        // server's records.
        TestServer.waitFor(() -> collect.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(collected("1001", "2002"));
        // A second click removes the collect again.
        click(collect);
        TestServer.waitFor(() -> !collect.isSelected());
        assertFalse(collected("1001", "2002"));
    }

    private boolean collected(String userid, String houseid) {
        // Holds the state's lock while iterating, so the collects array is read as one consistent
        // view.
        synchronized (server.state()) {
            for (JsonElement e : server.state().array("collects")) {
                if (userid.equals(e.getAsJsonObject().get("userid").getAsString())
                        && houseid.equals(e.getAsJsonObject().get("houseid").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void roommateProfileHighlightsWhatMatches() throws Exception {
        // Matches are highlighted against the logged-in user, so the login must come before the
        // activity starts.
        TestServer.loginAs("1004");
        RoomerDetailActivity activity = start(RoomerDetailActivity.class, "1016");
        TestServer.waitFor(() -> text(activity, R.id.tv_nickname).equals("小雨"));
        assertTrue(activity.findViewById(R.id.tv_star).isSelected());
        assertTrue(activity.findViewById(R.id.tv_hometown).isSelected());
        assertFalse(activity.findViewById(R.id.tv_major).isSelected());
        TextView hobby = activity.findViewById(R.id.tv_hobby);
        assertEquals("旅行 阅读 篮球", hobby.getText().toString());
        // Two of the three hobbies are coloured as shared.
        assertEquals(2, ((Spanned) hobby.getText()).getSpans(0, hobby.length(), ForegroundColorSpan.class).length);

        // Row 1 of the life photos, so the preview must open at index 1.
        Intent photo = clickRow(activity, activity.findViewById(R.id.rv_life_photo), 1);
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, photo).setup().get();
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.vp_pic)).getCurrentItem());

        click(activity.findViewById(R.id.ll_habits));
        MineHabitsActivity habits = Robolectric.buildActivity(MineHabitsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ExpandableListView questions = habits.findViewById(R.id.elv_habits);
        ExpandableListAdapter adapter = questions.getExpandableListAdapter();
        assertEquals(6, adapter.getGroupCount());
        for (int q = 0; q < 6; q++) {
            TextView question = adapter.getGroupView(q, true, null, questions).findViewById(R.id.tv_question);
            // answers 1, 3 and 5 are the same as the viewer's
            assertEquals(q % 2 == 0, question.getCurrentTextColor() == Color.parseColor("#62b693"));
        }
        assertTrue(adapter.getChildView(0, 1, false, null, questions).findViewById(R.id.rl_click).isSelected());
        assertFalse(adapter.getChildView(0, 0, false, null, questions).findViewById(R.id.rl_click).isSelected());
    }

    @Test
    public void storiesOpenOneByOne() {
        HomeStoryActivity stories = Robolectric.buildActivity(HomeStoryActivity.class).setup().get();
        // Story 3 must open StoryActivity with the matching title.
        click(stories.findViewById(R.id.ll_story_3));
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, shadowOf(stories).getNextStartedActivity()).setup().get();
        assertEquals(story.getString(R.string.ui_story_title_3), text(story, R.id.tv_story_title));
    }
}
