/*
 * Drives the profile screens end to end under Robolectric against the test server, whose shared
 * state the tests read or change only while holding a lock on server.state(). Tests log a user in,
 * open each screen by building the intent the previous screen started (next), and hand results
 * back the way the system would (back). After every click the main looper is idled so posted work
 * has run. Answers that come back later are awaited with TestServer.waitFor on something the
 * screen shows. After a save, the test reads the user record back from the state and fetches
 * uploaded files by their URLs to compare the bytes that arrived.
 */
package com.brilenex.xhsq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.brilenex.xhsq.ui.LoadingAcitivty;
import com.brilenex.xhsq.ui.MainActivity;
import com.brilenex.xhsq.ui.mine.AddNewHobbyActivity;
import com.brilenex.xhsq.ui.mine.MineEditHabitsActivity;
import com.brilenex.xhsq.ui.mine.MineEditInfoActivity;
import com.brilenex.xhsq.ui.mine.MineHabitsActivity;
import com.brilenex.xhsq.ui.mine.MineInfoActivity;
import com.brilenex.xhsq.ui.mine.RZActivity;
import com.brilenex.xhsq.ui.mine.SelectHobbyActivity;
import com.brilenex.xhsq.ui.mine.ZhiMaActivity;
import com.brilenex.xhsq.widget.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.ApiError;
import stubserver.StandInServer;
import stubserver.State;
import stubserver.UserService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: viewing it, editing it (photos, hobbies, habits), credit binding. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Started fresh in setUp; its state() object is also the monitor the tests synchronize on
     * whenever they read or change records, so their edits never interleave with the server's own
     * use of that state.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // The start-up screen keeps the habit questions and the hobby lists on the device; with the
        // permissions it asks for granted it asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Only create() is driven, which is enough for the storing the comment above describes;
        // the hobby tags and habit questions used by later steps are read from what it stored.
        Robolectric.buildActivity(LoadingAcitivty.class).create();
    }

    /**
     * Idling the main looper runs the handlers and runnables the click posted before the caller
     * asserts; results that arrive later still need TestServer.waitFor.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hobby tag of that text in a BamAutoLineList. */
    private static View tag(Activity activity, int list, String text) {
        // Each child of the list is one tag, matched exactly on its tv_hobby_text, and its
        // ll_hobby_back view is returned so callers can click it or read isSelected(); with no
        // match the test fails, e.g. tag(select, R.id.ll_hobby, "x") ends in "no tag x".
        ViewGroup tags = activity.findViewById(list);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (text.equals(((TextView) tags.getChildAt(i).findViewById(R.id.tv_hobby_text)).getText().toString())) {
                return tags.getChildAt(i).findViewById(R.id.ll_hobby_back);
            }
        }
        throw new AssertionError("no tag " + text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peek leaves the intent queued on the starting screen, so back() can later pop that same
        // intent and pair the result with its request code.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume with the intent the app
        // built, so it gets exactly the extras the app put in.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands an activity's result back to the screen that started it. */
    private static void back(Activity from, Activity to) {
        // getNextStartedActivity pops the next intent still queued on the starting screen, which
        // must be the one that launched from, left there by next(); receiveResult looks up its
        // request code and delivers from's result code and data.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a wheel picker of the edit screen, turns one wheel to an item and confirms. */
    private static void pick(Activity activity, int row, int wheel, int item) {
        // The row opens a picker dialog, which getLatestDialog returns; setCurrentItem moves only
        // the named wheel, and btnSubmit writes the choice back to the edit screen.
        click(activity.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(wheel)).setCurrentItem(item);
        click(dialog.findViewById(R.id.btnSubmit));
    }

    private static String get(String url) throws Exception {
        // try-with-resources closes the stream after the whole body has been read as UTF-8 text,
        // which lets uploaded files be compared with the strings written into them.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private MineInfoActivity myInfo() throws Exception {
        // The path goes through the mine tab and then the info row of the fragment tagged "mine",
        // so MineInfoActivity gets the intent the app itself builds; a user must already be logged
        // in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
        click(main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.ll_info));
        MineInfoActivity info = next(main, MineInfoActivity.class);
        // The nickname appears only once the profile has come back from the server, so returning
        // earlier would let callers read fields that are still empty.
        TestServer.waitFor(() -> "小李".equals(text(info, R.id.tv_nickname)));
        return info;
    }

    @Test
    public void viewMyProfileWithPhotosAndHabits() throws Exception {
        // The stored record is changed before login, so the app's first fetch already sees it;
        // hobbies are stored comma-separated and shown space-separated.
        synchronized (server.state()) {
            JsonObject user = server.state().userByToken("token-1001");
            user.addProperty("hobby", "读书,摄影");
            user.addProperty("habit1", "1-2");
            // photoList is an array of objects, each with a photo field; this single entry should
            // yield exactly one item in rv_life_photo.
            user.add("photoList", new Gson().toJsonTree(new Object[]{Collections.singletonMap("photo", "http://127.0.0.1/a.jpg")}));
        }
        TestServer.loginAs("1001");
        MineInfoActivity info = myInfo();
        assertEquals("读书 摄影", text(info, R.id.tv_hobby));
        assertEquals("李明", text(info, R.id.tv_name));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_life_photo)).getAdapter().getItemCount());
        click(info.findViewById(R.id.ll_habits));
        MineHabitsActivity habits = next(info, MineHabitsActivity.class);
        // The habits screen gets the whole profile map through the data extra, so habit1 arrives
        // as the raw stored value.
        assertEquals("1-2", ((Map<?, ?>) habits.getIntent().getSerializableExtra("data")).get("habit1"));
        assertEquals(6, ((ExpandableListView) habits.findViewById(R.id.elv_habits)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void editMyProfileWithPhotoHobbiesAndHabits() throws Exception {
        TestServer.loginAs("1001");
        MineInfoActivity info = myInfo();
        click(info.findViewById(R.id.tv_right));
        MineEditInfoActivity edit = next(info, MineEditInfoActivity.class);

        // A life photo from the picker, which may give at most nine.
        GridView grid = edit.findViewById(R.id.gv_photo);
        // While no photo is chosen, cell 0 of the grid opens the picker; afterwards the count of 2
        // is the one chosen photo plus one more cell.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo));
        // Popping the picker intent here keeps it from being taken later by next() or back() on
        // this screen.
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(9, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        // The upload on save needs a real file with bytes to send; its text is what get() must
        // return from the stored photo URL.
        File photo = new File(edit.getCacheDir(), "life.jpg");
        Files.write(photo.toPath(), "life photo".getBytes(StandardCharsets.UTF_8));
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        assertEquals(2, grid.getAdapter().getCount());

        // The avatar from the album (no crop screen on this device: taken as it is).
        click(edit.findViewById(R.id.ll_photo));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri avatar = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver answers this content URI with these bytes, so the avatar uploaded on
        // save is what get(head) returns.
        shadowOf(edit.getContentResolver()).registerInputStream(avatar, new ByteArrayInputStream("avatar".getBytes(StandardCharsets.UTF_8)));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(avatar));

        // Hobbies: one of the list and one of the user's own.
        click(edit.findViewById(R.id.ll_hobby));
        SelectHobbyActivity select = next(edit, SelectHobbyActivity.class);
        // Results travel back in the reverse order the screens were opened: AddNewHobbyActivity to
        // the select screen first, then the select screen to edit.
        click(tag(select, R.id.ll_hobby, "读书"));
        click(select.findViewById(R.id.rl_custom_add));
        AddNewHobbyActivity add = next(select, AddNewHobbyActivity.class);
        ((TextView) add.findViewById(R.id.et_hobby)).setText("弹琴");
        click(add.findViewById(R.id.tv_right));
        back(add, select);
        click(select.findViewById(R.id.tv_right));
        back(select, edit);
        assertEquals("读书 弹琴", text(edit, R.id.tv_hobby));

        click(edit.findViewById(R.id.ll_habits));
        MineEditHabitsActivity habits = next(edit, MineEditHabitsActivity.class);
        ExpandableListView questions = habits.findViewById(R.id.elv_habits);
        // Child 1 of group 0 is selected through its flat position; it is saved as habit1 "1-2",
        // so in the stored value both indexes count from one.
        questions.performItemClick(null, questions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        click(habits.findViewById(R.id.tv_right));
        back(habits, edit);

        // The wheels: sex, birthday, hometown.
        pick(edit, R.id.ll_sex, R.id.wv, 1);
        pick(edit, R.id.ll_birthday, R.id.wv_month, 2);
        pick(edit, R.id.ll_hometown, R.id.wv_year, 1);
        assertEquals("女", text(edit, R.id.tv_sex));
        assertEquals("江苏省 南京市 玄武区", text(edit, R.id.tv_hometown));
        // The birthday is compared with what the screen shows rather than with a fixed value.
        String birthday = text(edit, R.id.tv_birthday);

        click(edit.findViewById(R.id.tv_right));
        // Saving ends by finishing the screen, so waiting for isFinishing ensures the server holds
        // the whole profile before it is read.
        TestServer.waitFor(edit::isFinishing);
        String url;
        String head;
        synchronized (server.state()) {
            JsonObject user = server.state().userByToken("token-1001");
            head = State.str(user, "headimg");
            assertEquals("读书,弹琴", State.str(user, "hobby"));
            assertEquals("1-2", State.str(user, "habit1"));
            assertEquals("2", State.str(user, "gender"));
            assertEquals(birthday, State.str(user, "birthday"));
            assertEquals("320102", State.str(user, "areaid"));
            url = user.getAsJsonArray("photoList").get(0).getAsJsonObject().get("photo").getAsString();
        }
        // Both files are fetched only after the lock is released, so the server is never asked for
        // them while the test holds its state.
        assertEquals("life photo", get(url));
        assertEquals("avatar", get(head));

        back(edit, info);
        // On edit's result, the info screen reloads the profile; the new hobbies show once that
        // has arrived, and the one uploaded life photo is the only one listed.
        TestServer.waitFor(() -> "读书 弹琴".equals(text(info, R.id.tv_hobby)));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_life_photo)).getAdapter().getItemCount());
    }

    @Test
    public void savingAgainAfterAFailedUploadSendsEveryPhoto() throws Exception {
        // A UserService over the same state supplies the normal /getuploadurl handler, which the
        // replacement calls on every request except the second.
        UserService users = new UserService(server.state());
        AtomicInteger asked = new AtomicInteger();
        TestServer.replace(users, "/getuploadurl", request -> {
            // Worked through: request 1 (first photo) succeeds, request 2 (second photo) throws,
            // and request 3, made after the delete, succeeds again.
            if (asked.incrementAndGet() == 2) {
                throw new ApiError("网络错误");
            }
            return users.handler("/getuploadurl").handle(request);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEditInfoActivity.class)
                .putExtra("data", TestServer.loginAs("1001"));
        MineEditInfoActivity edit = Robolectric.buildActivity(MineEditInfoActivity.class, intent).setup().get();
        GridView grid = edit.findViewById(R.id.gv_photo);
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"first", "second"}) {
            File photo = new File(edit.getCacheDir(), name + ".jpg");
            Files.write(photo.toPath(), name.getBytes(StandardCharsets.UTF_8));
            photos.add(photo.getPath());
        }
        // With no photo yet, cell 0 opens the picker; the two paths come back in the order first,
        // second.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, photos));

        // The first photo goes up, the second's upload fails; the user then drops the first.
        click(edit.findViewById(R.id.tv_right));
        TestServer.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the picker result, cell 0 holds the first photo, so its delete removes the one
        // whose upload had already succeeded.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete));
        click(edit.findViewById(R.id.tv_right));
        TestServer.waitFor(edit::isFinishing);
        String url;
        synchronized (server.state()) {
            url = server.state().userByToken("token-1001").getAsJsonArray("photoList").get(0).getAsJsonObject().get("photo").getAsString();
        }
        // The only stored photo holds the second file's bytes, so the retry sent the photo whose
        // upload had failed.
        assertEquals("second", get(url));
    }

    @Test
    public void creditBindingThroughTheProvidersPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEditInfoActivity.class)
                .putExtra("data", TestServer.loginAs("1001"));
        MineEditInfoActivity edit = Robolectric.buildActivity(MineEditInfoActivity.class, intent).setup().get();
        // Before binding, the credit row shows the bind prompt rather than a score.
        assertEquals("立即绑定", text(edit, R.id.tv_info_credit));
        click(edit.findViewById(R.id.ll_zhima));
        // The provider page is started asynchronously, hence the wait before next() can find its
        // intent.
        TestServer.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        ZhiMaActivity zhima = next(edit, ZhiMaActivity.class);

        // What the web view shows: the provider's page, whose link authorises and goes on to the callback.
        WebView web = zhima.findViewById(R.id.wv_h5);
        // The page the web view was pointed at is fetched; the greedy (?s).* before href keeps the
        // last href="..." in it, and new URL(base, spec) resolves a relative link against the page
        // address.
        String page = get(shadowOf(web).getLastLoadedUrl());
        HttpURLConnection authorize = (HttpURLConnection) new URL(new URL(shadowOf(web).getLastLoadedUrl()),
                page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1")).openConnection();
        // Redirects are not followed, so the Location header, the callback address, can be read.
        authorize.setInstanceFollowRedirects(false);
        String callback = authorize.getHeaderField("Location");
        // The shadow web view loads nothing, so the client's onPageFinished is called directly
        // with the callback URL; reaching that URL is what makes the screen finish.
        shadowOf(web).getWebViewClient().onPageFinished(web, callback);
        assertTrue(zhima.isFinishing());

        back(zhima, edit);
        // After the result, the edit screen fetches the score and shows it in place of the prompt.
        TestServer.waitFor(() -> "712".equals(text(edit, R.id.tv_info_credit)));
    }

    @Test
    public void hometownWithNoAreasAsksOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEditInfoActivity.class)
                .putExtra("data", TestServer.loginAs("1001"));
        MineEditInfoActivity edit = Robolectric.buildActivity(MineEditInfoActivity.class, intent).setup().get();
        MyHouseTest.emptyAreasAskedOnce(server, edit.findViewById(R.id.ll_hometown));
    }

    @Test
    public void profileWithoutHobbiesIsShownEditedAndReloaded() throws Exception {
        // user is kept after the first lock so that the same record can be changed again below.
        JsonObject user;
        synchronized (server.state()) {
            user = server.state().userByToken("token-1001");
            user.remove("hobby");
            user.addProperty("idol", "姚明");
        }
        TestServer.loginAs("1001");
        MineInfoActivity info = myInfo();
        TestServer.waitFor(() -> "姚明".equals(text(info, R.id.tv_idol)));
        // With no hobby key at all, the field on both screens is empty text.
        assertEquals("", text(info, R.id.tv_hobby));
        click(info.findViewById(R.id.tv_right));
        MineEditInfoActivity edit = next(info, MineEditInfoActivity.class);
        assertEquals("姚明", text(edit, R.id.et_idol));
        assertEquals("", text(edit, R.id.tv_hobby));

        synchronized (server.state()) {
            user.addProperty("idol", "刘翔");
        }
        // The server is changed only after edit is open, and RESULT_OK is returned without saving,
        // which shows that the info screen reloads from the server on a successful result instead
        // of copying values from edit.
        edit.setResult(Activity.RESULT_OK);
        back(edit, info);
        TestServer.waitFor(() -> "刘翔".equals(text(info, R.id.tv_idol)));
    }

    @Test
    public void noMoreThanThreeHobbies() {
        // Three hobbies, already the limit, are passed as a comma-separated data extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectHobbyActivity.class).putExtra("data", "篮球,摄影,弹琴");
        SelectHobbyActivity select = Robolectric.buildActivity(SelectHobbyActivity.class, intent).setup().get();
        click(tag(select, R.id.ll_hobby, "足球"));
        assertEquals("只能选择最多三项兴趣爱好", ShadowToast.getTextOfLatestToast());
        // Resetting makes the next assertion pass only if the custom-add button shows the message
        // itself.
        ShadowToast.reset();
        click(select.findViewById(R.id.rl_custom_add));
        assertEquals("只能选择最多三项兴趣爱好", ShadowToast.getTextOfLatestToast());

        // Taking one back from the chosen ones frees its place in the list too.
        click(tag(select, R.id.ll_hobby_selected, "篮球"));
        click(tag(select, R.id.ll_hobby, "足球"));
        click(select.findViewById(R.id.tv_right));
        // Remaining hobbies keep their order and the new one is appended: starting from 篮球,摄影,弹琴,
        // dropping 篮球 and adding 足球 gives 摄影,弹琴,足球.
        assertEquals("摄影,弹琴,足球", shadowOf(select).getResultIntent().getStringExtra("hobby"));
        assertEquals(false, tag(select, R.id.ll_hobby, "篮球").isSelected());
    }

    @Test
    public void unverifiedUserIsSentToVerificationForCredit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEditInfoActivity.class)
                .putExtra("data", TestServer.loginAs("1003"));
        // User 1003 has not passed verification in the server data, so the credit row asks first;
        // accepting starts RZActivity for a result with request code 5.
        MineEditInfoActivity edit = Robolectric.buildActivity(MineEditInfoActivity.class, intent).setup().get();
        click(edit.findViewById(R.id.ll_zhima));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult rz = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(RZActivity.class.getName(), rz.intent.getComponent().getClassName());
        assertEquals(5, rz.requestCode);
    }
}
