/*
 * Tests the app's launch path under Robolectric: the loading screen, where it goes once its splash
 * delay has passed, and what it does when a permission is refused. Each case first calls
 * TestServer.start, which resets the test server's data and the in-app broadcasts. The first case
 * lets the loading screen store the fetched areas, follows it to FirstActivity and then to
 * MainActivity. The second case sets "key_first" beforehand and expects MainActivity at once. The
 * third case grants nothing and answers the pending permission request with a denial.
 */
package com.brilenex.xhsq;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brilenex.xhsq.data.bean.AddressBean;
import com.brilenex.xhsq.ui.FirstActivity;
import com.brilenex.xhsq.ui.LoadingAcitivty;
import com.brilenex.xhsq.ui.MainActivity;
import com.brivabex.pbengineertool.model.sp.SPUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the main looper's clock by 3 seconds so a delayed redirect can run, and checks that
     * the loading screen closed. It returns and takes away the next started intent, so a second
     * call would not see the same one.
     */
    private Intent startedAfterSplash(LoadingAcitivty loading) {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void firstLaunchFetchesAreasThenGuideThenMain() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        LoadingAcitivty loading = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        // The areas come back on a background thread. waitFor idles the main looper and sleeps 10
        // ms, up to 500 times (about 5 s), and then fails with an AssertionError.
        TestServer.waitFor(() -> SPUtil.getObjectFromShare(app, "key_address") != null);
        ArrayList<AddressBean> provinces = (ArrayList<AddressBean>) SPUtil.getObjectFromShare(app, "key_address");
        // Goes two levels down, to the first city of the first province. The check below then
        // shows that the nested list under a city was filled in too.
        AddressBean city = provinces.get(0).getArealist().get(0);
        assertFalse(city.getArealist().isEmpty());

        Intent next = startedAfterSplash(loading);
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        first.findViewById(R.id.tv_enter).performClick();
        // The click only posts the start of the next activity, so the looper must run before the
        // intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Nothing is asserted here; setup would throw if MainActivity could not be created from
        // that intent.
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    @Test
    public void secondLaunchGoesStraightToMain() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With this flag set, the splash leads straight to MainActivity instead of FirstActivity.
        SPUtil.saveboolean(app, "key_first", true);
        LoadingAcitivty loading = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedAfterSplash(loading).getComponent().getClassName());
    }

    @Test
    public void refusedLocationShowsDialog() {
        // No permissions were granted, so the request is still waiting in the RxPermissions
        // fragment when setup returns.
        LoadingAcitivty loading = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        RxPermissionsFragment fragment = (RxPermissionsFragment) loading.getFragmentManager().findFragmentByTag(RxPermissions.FRAGMENT_TAG);
        // Takes the one pending request; its key is the request code that the answer must carry.
        Map.Entry<Integer, String[]> request = fragment.getPendingRequests().entrySet().iterator().next();
        fragment.onRequestPermissionsResult(request.getKey(), request.getValue(), new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请允许获取位置信息", shadowOf(dialog).getTitle().toString());
        // The loading screen stays open behind the dialog instead of moving on.
        assertFalse(loading.isFinishing());
    }
}
