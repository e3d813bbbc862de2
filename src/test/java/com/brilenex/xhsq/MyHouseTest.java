/*
 * Checks a user publishing a room, managing it and removing it again, plus the publish form's
 * checks and the area lookup. setUp grants the photo permissions, runs LoadingAcitivty to seed the
 * facilities, logs in 1001, and opens MainActivity on the mine tab. A publish goes through
 * openPublishForm, fillForm, pickPhoto and a submit, in that order; openPublishForm keeps the
 * launch intent in toEdit so the edit screen's result can be handed back to main. click, next,
 * pickPhoto and emptyAreasAskedOnce are package-visible and are also used by MineRepairTest.
 */
package com.brilenex.xhsq;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.ui.LoadingAcitivty;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.mine.MineCheckFacilitiesActivity;
import com.brilenex.xhsq.ui.mine.MineEditFacilitiesActivity;
import com.brilenex.xhsq.ui.mine.MineEditHouseActivity;
import com.brilenex.xhsq.ui.mine.MineHouseActivity;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.google.gson.JsonArray;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.BaseService;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHouseTest {
    private StandInServer server;
    /**
     * The activity built in setUp, already on the mine tab.
     */
    private MainActivity main;
    /**
     * Set by openPublishForm; used later to hand the edit screen's result back to main.
     */
    private Intent toEdit;

    @Before
    public void setUp() {
        server = TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LoadingAcitivty.class).setup(); // the start-up seeds the facilities
        TestServer.loginAs("1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
    }

    /**
     * Idles the main looper after the click so posted work has run before the caller checks
     * anything.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the latest alert; it fails with a NullPointerException when
     * no alert has been shown.
     */
    private static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags a wheel of the picker up by the given number of rows. */
    private static void turn(View wheel, int rows) {
        // The drag starts at the centre and moves dy pixels up; one row counts as 36 pixels here,
        // so turning 2 rows drags 72.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = rows * 36;
        long t = SystemClock.uptimeMillis();
        // Down, move, and up share the same down time, with the move 500 ms and the lift 1000 ms
        // later, both at the raised point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /**
     * Reads from the application's shadow, so it sees launches from any activity; each call takes
     * one intent off the queue.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Picks a new photo file through the "+" cell of a photo grid and the image picker. */
    static void pickPhoto(Activity activity, GridView grid) throws Exception {
        // A real file with a few bytes, so the screen gets a path that exists.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The last grid position is the "+" cell; getView with a null convertView builds a fresh
        // cell whose iv_photo carries the click handler.
        click(grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.iv_photo));
        Intent picker = next();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Returns the picker's answer as RESULT_OK with one path; putStringArrayListExtra needs an
        // ArrayList, hence the copy of the singleton list.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    /** With no areas on the device and none on the server, a tap on the row asks for them once. */
    static void emptyAreasAskedOnce(StandInServer server, View row) throws Exception {
        // Counts /areaList requests so the test can prove exactly one was made.
        AtomicInteger asked = new AtomicInteger();
        TestServer.replace(new BaseService(server.state()), "/areaList", request -> {
            asked.incrementAndGet();
            return new JsonArray();
        });
        // Clears the areas saved on the device, so the row must ask the server for them.
        SPUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), "key_address", null);
        click(row);
        // Waits for the one request and for the loading dialog to close.
        TestServer.waitFor(() -> asked.get() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // A short pause and an idle give a repeated request time to show up before the count is
        // checked again.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked.get());
    }

    private MineEditHouseActivity openPublishForm() {
        // For a user who isn't a landlord, switching and confirming opens the publish form.
        click(MineListsTest.mineView(main, R.id.rl_switch));
        confirm();
        toEdit = next();
        return MineListsTest.start(toEdit, MineEditHouseActivity.class);
    }

    /** Everything but the photos: texts, 江苏省 苏州市 姑苏区 on the wheels, one facility. */
    private void fillForm(MineEditHouseActivity edit) throws Exception {
        type(edit, R.id.et_house_name, "苏州朝南次卧");
        type(edit, R.id.et_village_name, "桃花坞小区");
        type(edit, R.id.et_house_money, "900");
        type(edit, R.id.et_house_size, "15");
        type(edit, R.id.et_house_info, "干净整洁");
        type(edit, R.id.et_house_require, "不吸烟");
        type(edit, R.id.et_house_traffic, "地铁4号线");
        type(edit, R.id.et_house_near, "菜场");
        click(edit.findViewById(R.id.ll_house_location));
        // The picker opens only after the areas are ready, so the test waits until the latest
        // dialog holds the wheels.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wv_year) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Turns of 1, 1 and 2 rows from the wheels' starting rows give the location checked below.
        turn(picker.findViewById(R.id.wv_year), 1);
        turn(picker.findViewById(R.id.wv_month), 1);
        turn(picker.findViewById(R.id.wv_day), 2);
        click(picker.findViewById(R.id.btnSubmit));
        assertEquals("江苏省 苏州市 姑苏区", text(edit, R.id.tv_house_location));

        click(edit.findViewById(R.id.ll_house_facilities));
        Intent toFacilities = next();
        MineEditFacilitiesActivity facilities = MineListsTest.start(toFacilities, MineEditFacilitiesActivity.class);
        RecyclerView rows = facilities.findViewById(R.id.rv_list);
        // Toggles the facility at list position 1; one chosen facility shows as "1种".
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_facility));
        click(facilities.findViewById(R.id.tv_right));
        // Hands the facilities screen's result back to the form by hand, as the system would on
        // return.
        shadowOf(edit).receiveResult(toFacilities, Activity.RESULT_OK, shadowOf(facilities).getResultIntent());
        assertEquals("1种", text(edit, R.id.tv_facilities));
    }

    @Test
    public void publishThenManageThenDeleteMyRoom() throws Exception {
        // The house count before publishing; the end of the test checks it again after the switch
        // back.
        int houses = server.state().array("houses").size();
        MineEditHouseActivity edit = openPublishForm();
        fillForm(edit);
        pickPhoto(edit, edit.findViewById(R.id.gv_house_photo));
        click(edit.findViewById(R.id.tv_right));
        TestServer.waitFor(edit::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After publishing, the local user's identity is "2".
        assertEquals("2", UserInfoManager.getInstance().getNowUser().getIdentity());
        // Returning the result to main through toEdit makes the house row appear.
        shadowOf(main).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(View.VISIBLE, MineListsTest.mineView(main, R.id.ll_house).getVisibility());

        click(MineListsTest.mineView(main, R.id.ll_house));
        MineHouseActivity mine = MineListsTest.start(next(), MineHouseActivity.class);
        // The room loads later, so the test waits for its title before checking the other fields.
        TestServer.waitFor(() -> text(mine, R.id.tv_house_name).equals("苏州朝南次卧"));
        assertEquals("江苏省 苏州市 姑苏区", text(mine, R.id.tv_house_location));
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.rv_house_photo)).getAdapter().getItemCount());
        click(mine.findViewById(R.id.ll_house_facilities));
        MineCheckFacilitiesActivity check = MineListsTest.start(next(), MineCheckFacilitiesActivity.class);
        assertEquals(1, ((RecyclerView) check.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // tv_right opens the edit form filled with the room; only the rent is changed.
        click(mine.findViewById(R.id.tv_right));
        Intent toChange = next();
        MineEditHouseActivity change = MineListsTest.start(toChange, MineEditHouseActivity.class);
        assertEquals("苏州朝南次卧", text(change, R.id.et_house_name));
        type(change, R.id.et_house_money, "850");
        click(change.findViewById(R.id.tv_right));
        TestServer.waitFor(change::isFinishing);
        // A RESULT_OK with no data is enough to make the room screen load again and show the new
        // rent.
        shadowOf(mine).receiveResult(toChange, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> text(mine, R.id.tv_house_money).equals("850"));

        // Switching back and confirming restores identity "1", brings back the collection row, and
        // returns the house count to what it was before publishing.
        click(MineListsTest.mineView(main, R.id.rl_switch));
        confirm();
        TestServer.waitFor(() -> MineListsTest.mineView(main, R.id.ll_collection).getVisibility() == View.VISIBLE);
        assertEquals("1", UserInfoManager.getInstance().getNowUser().getIdentity());
        assertEquals(houses, server.state().array("houses").size());
        assertEquals("1", server.state().users().get(0).getAsJsonObject().get("identity").getAsString());
    }

    @Test
    public void publishingWantsATitleAndPhotos() throws Exception {
        int houses = server.state().array("houses").size();
        MineEditHouseActivity edit = openPublishForm();
        // An empty form stops at the title check first.
        click(edit.findViewById(R.id.tv_right));
        assertEquals("请输入房间标题", ShadowToast.getTextOfLatestToast());
        fillForm(edit);
        // With every field but the photos filled in, the form stops at the photo check, and no
        // house is created.
        click(edit.findViewById(R.id.tv_right));
        assertEquals("请选择房间图片", ShadowToast.getTextOfLatestToast());
        assertEquals(houses, server.state().array("houses").size());
    }

    @Test
    public void houseLocationWithNoAreasAsksOnce() throws Exception {
        // Runs the shared area check on the publish form's location row.
        emptyAreasAskedOnce(server, openPublishForm().findViewById(R.id.ll_house_location));
    }
}
