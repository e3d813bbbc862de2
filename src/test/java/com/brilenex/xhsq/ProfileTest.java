package com.brilenex.xhsq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenex.xhsq.ui.LoadingAcitivty;
import com.brilenex.xhsq.ui.mine.MineEditInfoActivity;
import com.brilenex.xhsq.ui.mine.RZActivity;
import com.brilenex.xhsq.ui.mine.SelectHobbyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My profile: viewing it, editing it (photos, hobbies, habits), credit binding. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // The start-up screen keeps the habit questions and the hobby lists on the device.
        Robolectric.buildActivity(LoadingAcitivty.class).create();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hobby tag of that text in a BamAutoLineList. */
    private static View tag(Activity activity, int list, String text) {
        ViewGroup tags = activity.findViewById(list);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (text.equals(((TextView) tags.getChildAt(i).findViewById(R.id.tv_hobby_text)).getText().toString())) {
                return tags.getChildAt(i).findViewById(R.id.ll_hobby_back);
            }
        }
        throw new AssertionError("no tag " + text);
    }

    @Test
    public void noMoreThanThreeHobbies() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectHobbyActivity.class).putExtra("data", "篮球,摄影,弹琴");
        SelectHobbyActivity select = Robolectric.buildActivity(SelectHobbyActivity.class, intent).setup().get();
        click(tag(select, R.id.ll_hobby, "足球"));
        assertEquals("只能选择最多三项兴趣爱好", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(select.findViewById(R.id.rl_custom_add));
        assertEquals("只能选择最多三项兴趣爱好", ShadowToast.getTextOfLatestToast());

        // Taking one back from the chosen ones frees its place in the list too.
        click(tag(select, R.id.ll_hobby_selected, "篮球"));
        click(tag(select, R.id.ll_hobby, "足球"));
        click(select.findViewById(R.id.tv_right));
        assertEquals("摄影,弹琴,足球", shadowOf(select).getResultIntent().getStringExtra("hobby"));
        assertEquals(false, tag(select, R.id.ll_hobby, "篮球").isSelected());
    }

    @Test
    public void unverifiedUserIsSentToVerificationForCredit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEditInfoActivity.class)
                .putExtra("data", TestServer.loginAs("1003"));
        MineEditInfoActivity edit = Robolectric.buildActivity(MineEditInfoActivity.class, intent).setup().get();
        click(edit.findViewById(R.id.ll_zhima));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult rz = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(RZActivity.class.getName(), rz.intent.getComponent().getClassName());
        assertEquals(5, rz.requestCode);
    }
}
