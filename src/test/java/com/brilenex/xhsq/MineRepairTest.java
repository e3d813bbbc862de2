package com.brilenex.xhsq;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.ui.mine.MineRepairActivity;
import com.brilenex.xhsq.ui.mine.MineRepairDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineRepairTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loginAs("1001");
    }

    private JsonObject repair() {
        synchronized (server.state()) {
            return server.state().array("repairs").get(0).getAsJsonObject();
        }
    }

    @Test
    public void repairIsReportedThenCancelled() throws Exception {
        MineRepairActivity form = MineListsTest.openFromMine(R.id.ll_repair, MineRepairActivity.class);
        ((EditText) form.findViewById(R.id.et_repair_message)).setText("水龙头漏水");
        form.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(form::isFinishing);
        assertEquals("报修成功", ShadowToast.getTextOfLatestToast());
        assertEquals("水龙头漏水", repair().get("descr").getAsString());

        MineRepairDetailActivity detail = MineListsTest.openFromMine(R.id.ll_repair, MineRepairDetailActivity.class);
        TestServer.waitFor(() -> detail.findViewById(R.id.iv_repair_1).isSelected());
        assertTrue(!detail.findViewById(R.id.iv_repair_2).isSelected());
        detail.findViewById(R.id.tv_cancel_repair).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(detail::isFinishing);
        assertEquals("1", repair().get("cancelled").getAsString());
        assertEquals("0", UserInfoManager.getInstance().getNowUser().getHasrepair());
    }

    @Test
    public void emptyRepairTextIsRefused() {
        MineRepairActivity form = MineListsTest.openFromMine(R.id.ll_repair, MineRepairActivity.class);
        ((EditText) form.findViewById(R.id.et_repair_message)).setText("   ");
        form.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入报修信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state().array("repairs").size());
    }
}
