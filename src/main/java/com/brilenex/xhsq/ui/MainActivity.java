package com.brilenex.xhsq.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.brilenex.xhsq.R;
import com.brilenex.xhsq.base.BaseActivity;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.event.LocationEvent;
import com.brilenex.xhsq.event.LogoutEvent;
import com.brilenex.xhsq.ui.home.HomeFragment;
import com.brilenex.xhsq.ui.login.LoginActivity;
import com.brilenex.xhsq.ui.mine.MineFragment;
import com.brilenex.xhsq.ui.near.NearDongFragment;
import com.brilenex.xhsq.ui.near.NearKeFragment;
import com.brilenex.xhsq.ui.order.OrderFragment;
import com.brilenex.xhsq.util.LocationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Root screen that stays under all others: a bottom tab bar whose tabs are fragments shown and
 * hidden in fl_content. The nearby tab lists houses for lodgers and guests, people for landlords.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    private int currentTab;
    private LocationService locationService;

    public MainActivity() {
        super(R.layout.act_main);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        rgTab.setOnCheckedChangeListener(this);
        rgTab.check(R.id.rb_home);
        // LocationEvent only follows a login: a fix is also taken at start, for guests and for a
        // user still logged in from before.
        onEvent(new LocationEvent());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The order tab needs a user: without one the login screen opens and the tab stays.
        if (checkedId == R.id.rb_order && UserInfoManager.getInstance().getNowUser() == null) {
            group.check(currentTab);
            startActivity(LoginActivity.class);
            return;
        }
        if (checkedId != currentTab) {
            showTab(checkedId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The role may have changed elsewhere (MineFragment's switch): re-pick the nearby tab.
        if (currentTab == R.id.rb_near) {
            showTab(currentTab);
        }
    }

    private void showTab(int tabId) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = tagOf(tabId);
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment shown : fm.getFragments()) {
            if (!tag.equals(shown.getTag())) {
                ft.hide(shown);
            }
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            ft.add(R.id.fl_content, newTab(tag), tag);
        } else {
            ft.show(fragment);
        }
        ft.commitNowAllowingStateLoss();
        currentTab = tabId;
    }

    private String tagOf(int tabId) {
        if (tabId == R.id.rb_near) {
            boolean lodger = UserInfoManager.getInstance().getNowUser() == null
                    || "1".equals(UserInfoManager.getInstance().getNowUser().getIdentity());
            return lodger ? "near_ke" : "near_dong";
        }
        if (tabId == R.id.rb_order) {
            return "order";
        }
        if (tabId == R.id.rb_mine) {
            return "mine";
        }
        return "home";
    }

    private Fragment newTab(String tag) {
        switch (tag) {
            case "near_ke":
                return NearKeFragment.newInstance(null);
            case "near_dong":
                return NearDongFragment.newInstance(null);
            case "order":
                return OrderFragment.newInstance(null);
            case "mine":
                return MineFragment.newInstance(null);
            default:
                return new HomeFragment();
        }
    }

    /**
     * The user changed (login or logout): the tabs are made anew for the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        ft.commitNowAllowingStateLoss();
        int tab = currentTab == R.id.rb_order && UserInfoManager.getInstance().getNowUser() == null ? R.id.rb_home : currentTab;
        currentTab = 0;
        if (rgTab.getCheckedRadioButtonId() == tab) {
            showTab(tab);
        } else {
            rgTab.check(tab);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent event) {
        if (locationService == null) {
            locationService = new LocationService(this);
        }
        locationService.startLocation();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (locationService != null) {
            locationService.unregister();
        }
        super.onDestroy();
    }
}
