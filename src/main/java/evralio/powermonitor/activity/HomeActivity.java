/*
 * Hosts three bottom tabs and shows one of three fragments in R.id.content. initViews binds the
 * views, registers a CommReceiver for the hideBar and showBar actions and selects tab CURTAB. setChoiceItem
 * highlights the tab icons and hides every fragment created so far. It then adds the chosen
 * fragment on first use or shows the existing one, so each fragment is created once and kept
 * behind the others. The receiver is unregistered in onDestroy, and no instance state is ever
 * written.
 */
package evralio.powermonitor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.LazyFragment;
import evralio.powermonitor.fragment.DeviceFragment;
import evralio.powermonitor.fragment.IndexFragment;
import evralio.powermonitor.fragment.UserFragment;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.provider.CommReceiver;

/**
 * @description 首页
 */
public class HomeActivity extends BaseActivity implements DataCallback<Integer>{

    @BindView(R.id.iv_index)
    ImageView ivIndex;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.index_Unread)
    ImageView indexUnread;
    @BindView(R.id.iv_store)
    ImageView ivStore;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.store_Unread)
    ImageView storeUnread;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.me_Unread)
    ImageView meUnread;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;

    /**
     * Tab shown first; 0 selects the index tab.
     */
    private int CURTAB=0;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private CommReceiver commReceiver;

    private FragmentManager fragmentManager;
    /**
     * Each fragment field stays null until its tab is first chosen; null means the fragment has
     * not yet been added.
     */
    private LazyFragment indexFragment;
    private LazyFragment equipFragment;
    private LazyFragment userFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        initData();
        setChoiceItem(CURTAB);

    }

    /**
     * 初始化
     */
    private void initData() {
        // The receiver is given this activity; hideBar and showBar broadcasts reach it.
        commReceiver = new CommReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("hideBar");
        filter.addAction("showBar");
        registerReceiver(commReceiver, filter);
        fragmentManager=getSupportFragmentManager();
    }

    /**
     * 选中图标高亮
     * @param index 索引
     */
    private void show(int index) {
        // Each icon and label is highlighted only when index matches its position; an index
        // outside 0 to 2 greys all three.
        ivIndex.setImageResource(index == 0 ? R.mipmap.icon_index_select : R.mipmap.icon_index);
        tvIndex.setTextColor(ContextCompat.getColor(this, index == 0 ? R.color.white : R.color.gray));
        ivStore.setImageResource(index == 1 ? R.mipmap.icon_equip_select : R.mipmap.icon_equip);
        tvStore.setTextColor(ContextCompat.getColor(this, index == 1 ? R.color.white : R.color.gray));
        ivMine.setImageResource(index == 2 ? R.mipmap.icon_mine_select : R.mipmap.icon_mine);
        tvMine.setTextColor(ContextCompat.getColor(this, index == 2 ? R.color.white : R.color.gray));
    }

    public void setChoiceItem(int index) {
        // 隐藏其他页面，显示或添加选中的页面
        show(index);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding all fragments first leaves at most one visible after the commit.
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                // The first visit adds the fragment; later visits only show it, so its state is
                // kept.
                if ( indexFragment==null) {
                    indexFragment = new IndexFragment();
                    fragmentTransaction.add(R.id.content, indexFragment);
                } else {
                    fragmentTransaction.show(indexFragment);
                }
                break;
            case 1:
                if (equipFragment == null) {
                    equipFragment = new DeviceFragment();
                    fragmentTransaction.add(R.id.content,  equipFragment);
                } else {
                    fragmentTransaction.show( equipFragment);
                }
                break;
            case 2:
                if ( userFragment== null) {
                    userFragment = new UserFragment();
                    fragmentTransaction.add(R.id.content,  userFragment);
                } else {
                    fragmentTransaction.show( userFragment);
                }
                break;
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved; onSaveInstanceState here stores nothing anyway.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (indexFragment != null) {
            fragmentTransaction.hide(indexFragment);
        }
        if ( equipFragment != null) {
            fragmentTransaction.hide( equipFragment);
        }
        if ( userFragment != null) {
            fragmentTransaction.hide( userFragment);
        }
    }

    /**
     * @param isHideTab true 隐藏即时数据未读status
     */
    public void setLoadUnread(boolean isHideTab) {
                        // true hides the index tab's unread marker and false shows it.
                        indexUnread.setVisibility(isHideTab ? View.GONE : View.VISIBLE);
    }

    /**
     * LoginActivity opens this singleTask screen again after a login: the pages start afresh for the new user.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        recreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //重写按下事件使按返回键返回到桌面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so returning to the
        // app brings back this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) { //按下的如果是BACK
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.relative_index, R.id.relative_store, R.id.relative_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relative_index:
                setChoiceItem(0);
                break;
            case R.id.relative_store:
                setChoiceItem(1);
                break;
            case R.id.relative_mine:
                setChoiceItem(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering if the receiver was never created.
        if (commReceiver != null) {
            unregisterReceiver(commReceiver);
        }
    }

    // 不保存页面状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * hideBar (0) hides the bottom bar while a device list is in edit mode; showBar (1) brings it back.
     */
    @Override
    public void call(Integer param) {
        tabLayout.setVisibility(param == 0 ? View.GONE : View.VISIBLE);
    }
}
