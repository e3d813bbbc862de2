package com.brilenex.xhsq;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.ui.mine.MineRepairActivity;
import com.brilenex.xhsq.ui.mine.MineRepairDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BaseService;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineRepairTest {
    /**
     * Replaced by setUp before each test; its state() is where these tests read the repairs the
     * app sends.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loginAs("1001");
    }

    /**
     * Returns the first stored repair, read under the state's monitor; with no repair stored,
     * get(0) throws instead of returning null.
     */
    private JsonObject repair() {
        synchronized (server.state()) {
            return server.state().array("repairs").get(0).getAsJsonObject();
        }
    }

    @Test
    public void repairWithAPhotoIsReportedThenCancelled() throws Exception {
        // Grants camera and storage up front, as MyHouseTest's setUp does, before the photo pick
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MineRepairActivity form = MineListsTest.openFromMine(R.id.ll_repair, MineRepairActivity.class);
        ((EditText) form.findViewById(R.id.et_repair_message)).setText("水龙头漏水");
        MyHouseTest.pickPhoto(form, form.findViewById(R.id.gv_photo));
        MyHouseTest.click(form.findViewById(R.id.tv_right));
        // The form finishing is the sign the submit finished, so the toast and the stored
        // description are only checked after it.
        TestServer.waitFor(form::isFinishing);
        assertEquals("报修成功", ShadowToast.getTextOfLatestToast());
        assertEquals("水龙头漏水", repair().get("descr").getAsString());

        // The intent the application recorded next after the submit, opened as the repair detail.
        MineRepairDetailActivity detail = MineListsTest.start(MyHouseTest.next(), MineRepairDetailActivity.class);
        // Loaded means the first step mark is selected; the second stays unselected while the
        // repair is still open.
        TestServer.waitFor(() -> detail.findViewById(R.id.iv_repair_1).isSelected());
        assertFalse(detail.findViewById(R.id.iv_repair_2).isSelected());
        // One picture, matching the single photo picked on the form.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        MyHouseTest.click(detail.findViewById(R.id.tv_cancel_repair));
        // Confirms the cancel dialog that tv_cancel_repair opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(detail::isFinishing);
        // Cancelling is checked on both sides: the server marks the repair cancelled and the local
        // user's hasrepair goes back to "0".
        assertEquals("1", repair().get("cancelled").getAsString());
        assertEquals("0", UserInfoManager.getInstance().getNowUser().getHasrepair());
        // With no open repair left, the repair entry must still open the form without throwing.
        MineListsTest.openFromMine(R.id.ll_repair, MineRepairActivity.class);
    }

    @Test
    public void cancelWaitsForTheRepairItCancels() throws Exception {
        // Makes the detail's load fail, so the screen has no repair to cancel.
        TestServer.failNext(new BaseService(server.state()), "/getRepairInfo");
        MineRepairDetailActivity detail = Robolectric.buildActivity(MineRepairDetailActivity.class).setup().get();
        TestServer.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel button is tapped only after the load has failed.
        MyHouseTest.click(detail.findViewById(R.id.tv_cancel_repair));
        MyHouseTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming with nothing loaded must neither close the screen nor leave a dialog showing.
        assertFalse(detail.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyRepairTextIsRefused() {
        MineRepairActivity form = MineListsTest.openFromMine(R.id.ll_repair, MineRepairActivity.class);
        ((EditText) form.findViewById(R.id.et_repair_message)).setText("   ");
        // Clicks directly and then idles the main looper, so the toast posted by the check exists
        // before it is read.
        form.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入报修信息", ShadowToast.getTextOfLatestToast());
        // Three spaces count as empty, so nothing reaches the server.
        assertEquals(0, server.state().array("repairs").size());
    }
}
