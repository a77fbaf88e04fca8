/*
 * Hosts the app's main screen. It inflates activity_main and places a navigation fragment in
 * fag_nav that fills main_container. It registers itself for taps on an already-selected tab and
 * hands each one to that tab's fragment.
 */
package evralio.powermonitor.activity;

import android.support.v4.app.Fragment;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.fragment.nav.NavFragment;
import evralio.powermonitor.fragment.nav.NavigationButton;
import evralio.powermonitor.fragment.nav.OnTabReselectListener;

/**
 * 首页框架
 */
public class MainActivity extends BaseActivity implements NavFragment.OnNavigationReselectListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        NavFragment navFragment = new NavFragment();
        addFragment(R.id.fag_nav, navFragment);
        navFragment.setup(R.id.main_container, this);
    }
    @Override
    protected void initDatas() {
        super.initDatas();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onReselect(NavigationButton navigationButton) {
        // A null fragment, or one that does not implement OnTabReselectListener, makes the
        // reselect a no-op.
        Fragment fragment = navigationButton.getFragment();
        if (fragment != null && fragment instanceof OnTabReselectListener) {
            OnTabReselectListener listener = (OnTabReselectListener) fragment;
            listener.onTabReselect();
        }
    }
}
