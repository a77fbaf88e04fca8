/*
 * Shows the device screen: a tab strip tied to a ViewPager whose pages come from two chained
 * server requests, made only once the user is logged in. The first request loads device types and
 * keeps only those coded JC01 as DeviceTypeFragment pages. The second then appends one
 * DevicePointFragment page per returned point, so type pages always come first. The right toolbar
 * label switches between add and cancel modes through call, and this fragment is handed to
 * CommReceiver as that callback. actionRight holds the mode. The loading dialog opened by
 * doRequest is closed by whichever request ends the chain.
 */
package evralio.powermonitor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.activity.device.AddDeviceActivity;
import evralio.powermonitor.activity.device.MenuActivity;
import evralio.powermonitor.base.BaseViewPagerAdapter;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragment;
import evralio.powermonitor.entity.ResDeviceType;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.fragment.tabdevice.DevicePointFragment;
import evralio.powermonitor.fragment.tabdevice.DeviceTypeFragment;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.provider.CommReceiver;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;

/**
 * 我的设备
 */
public class DeviceFragment extends LazyFragment implements DataCallback<Integer> {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tab_nav)
    TabLayout tabNav;
    @BindView(R.id.tab)
    RelativeLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    Unbinder unbinder;
    /**
     * Created and registered in initView on each onCreateView and unregistered in onDestroyView,
     * so each view lifetime pairs one registration with one removal.
     */
    private CommReceiver commReceiver;

    /**
     * Request code for AddDeviceActivity; onActivityResult matches it and broadcasts a page
     * refresh.
     */
    private final static int REQUEST_CODE_ADD = 0x100;

    /**
     * Mode of the right label: 1 means a tap opens AddDeviceActivity, and any other value means a
     * tap cancels and resets it to 1.
     */
    private int actionRight = 1;

    private BaseViewPagerAdapter mAdapter;

    /**
     * Page list shared with mAdapter; it is changed in place and followed by notifyDataSetChanged
     * so the adapter picks up the new pages.
     */
    private List<BaseViewPagerAdapter.PagerInfo> infoList = new ArrayList<>();

    /**
     * Holds the synthetic "my devices" entry followed by the server's device types, and is rebuilt
     * on each doRequest.
     */
    private List<ResDeviceType.DeviceType> tabList = new ArrayList<>();

    private final static int REQUEST_CODE_MENU = 0x200;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);

        unbinder = ButterKnife.bind(this, view);

        initView();
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Tabs load lazily, the first time the fragment becomes visible, and only for a logged-in
        // user; otherwise a "please log in first" toast is shown and the pager stays empty.
        checkUserLogin((resLogin, success) -> {
            if (success) {
                doRequest();
            } else {
                ToastUtils.showToast(mContext, "请先登录！");
            }
        });
    }

    @Override
    public void call(Integer isRight) {
        // A value of 0 shows "cancel" and any other shows "add device". For example, 2 is stored
        // as is and shows "add device", yet the next tap still takes the cancel branch because it
        // is not 1.
        actionRight = isRight;
        tvMore.setText(isRight == 0 ? "取消" : "添加设备");
    }

    private ResLogin resLogin;
    private void initView() {
        // Listens for the "hideBar" action only, with this fragment as the receiver's callback.
        commReceiver = new CommReceiver(this);
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("hideBar");
        mContext.registerReceiver(commReceiver, receiverFilter);

        rlBack.setVisibility(View.GONE);
        tvTitle.setText("设备");
        tvMore.setText("添加设备");
        // Read once here from the login cache; it may be null, in which case doRequestMpId sends
        // an empty orgId.
        resLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        tabNav.setupWithViewPager(viewpager);
        //adapter
        mAdapter = new BaseViewPagerAdapter(mContext, getChildFragmentManager(), infoList);

        //设置adapter
        viewpager.setAdapter(mAdapter);

        //tab关联viewpager
        tabNav.setupWithViewPager(viewpager);
    }

    private void doRequest() {
        showDialog();
        // Sent with no parameters. On success the dialog stays open because doRequestMpId closes
        // it.
        HttpUtils.getFormRequest(Constants.API_DEVICE_TYPE, null,new HttpCallback() {
            @Override
            public void requestSuccess(String data) {
                ResDeviceType resDeviceType = GsonUtils.parseJsonWithGson(data, ResDeviceType.class);
                if (resDeviceType.succeed()) {
                    // Both lists are cleared first so a reload after returning from MenuActivity
                    // replaces the pages instead of appending duplicates.
                    infoList.clear();
                    tabList.clear();

                    // Built through an outer ResDeviceType instance because DeviceType is an inner
                    // class. It goes first so a "my devices" tab exists even when the server
                    // returns no JC01 type.
                    ResDeviceType.DeviceType deviceType = new ResDeviceType().new DeviceType();
                    deviceType.dimName = "我的设备";
                    deviceType.pCode = "JC01";
                    tabList.add(deviceType);
                    tabList.addAll(resDeviceType.data);

                    for (ResDeviceType.DeviceType type : tabList) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DeviceType", type);

                        // Only JC01 entries become pages. With the synthetic entry plus server
                        // types coded JC01 and JC02, two DeviceTypeFragment tabs are made and the
                        // JC02 type gets none.
                        if (TextUtils.equals(type.pCode, "JC01")) {
                            infoList.add(new BaseViewPagerAdapter.PagerInfo(type.dimName, DeviceTypeFragment.class, bundle));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Runs only after the type pages are in place, so point pages land behind
                    // them.
                    doRequestMpId();
                } else {
                    // A failed response ends the chain here, so the dialog has to be closed on
                    // this branch.
                    dismissDialog();
                    ToastUtils.showToast(mContext, resDeviceType.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                // A network failure closes the dialog with no message, and the tabs keep what they
                // held.
                dismissDialog();
            }
        });
    }

    /**
     * 获取设备数据
     */
    private void doRequestMpId() {
        //创建参数列表对象
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "");
        // orgId comes from the cached login as text, or is empty when no login was cached.
        params.put("orgId", resLogin !=null? StringUtils.format("%s", resLogin.getData().getOrgId()): "");
        params.put("customerOrgId", "");
        // Only page 1 with 20 rows is asked for, and no further pages are requested.
        params.put("page", String.valueOf(1));
        params.put("rows", String.valueOf(20));
        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYPOINT, params, new HttpCallback() {
            @Override
            public void requestSuccess(String data) {
                // Closed before parsing because this request ends the chain started in doRequest,
                // whatever the outcome.
                dismissDialog();
                ResDevicesPoint resDevicesPoint = GsonUtils.parseJsonWithGson(data, ResDevicesPoint.class);
                if (resDevicesPoint.succeed()) {
                    // A null list leaves the type tabs as they are and skips the adapter refresh.
                    if (resDevicesPoint.data.list != null) {
                        for (ResDevicesPoint.Devices devices : resDevicesPoint.data.list) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DeviceType", devices);
                            // Each point's name becomes its tab title, and the point object is
                            // passed under the same "DeviceType" key the type pages use.
                            infoList.add(new BaseViewPagerAdapter.PagerInfo(devices.name, DevicePointFragment.class, bundle));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(mContext, resDevicesPoint.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                dismissDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings, then drops the receiver registered in initView.
        unbinder.unbind();
        if (commReceiver != null) {
            mContext.unregisterReceiver(commReceiver);
        }
    }

    @OnClick({
            R.id.tv_more,
            R.id.icon_toolbar_custom
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.icon_toolbar_custom:
                // The result comes back to onActivityResult under REQUEST_CODE_MENU.
                startActivityForResult(new Intent(mContext, MenuActivity.class), REQUEST_CODE_MENU);
                break;
            case R.id.tv_more:
                //添加设备
                if (actionRight == 1) {
                    // Add mode; the outcome returns through onActivityResult with
                    // REQUEST_CODE_ADD.
                    Intent intent = new Intent(mContext, AddDeviceActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                } else {
                    // Cancel mode restores add mode locally, then broadcasts "showBar" with value
                    // 1.
                    actionRight = 1;
                    tvMore.setText("添加设备");
                    //取消删除
                    Intent intent = new Intent();
                    intent.putExtra("value", 1);
                    intent.setAction("showBar");
                    mContext.sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled activities are ignored; only RESULT_OK leads to any action.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                //刷新页面
                case REQUEST_CODE_ADD: {
                    // A new device is announced by a global "refreshPage" broadcast with an empty
                    // value, not by reloading this fragment's tabs.
                    Intent intent = new Intent();
                    intent.putExtra("value", "");
                    intent.setAction("refreshPage");
                    mContext.sendBroadcast(intent);
                }
                break;
                case REQUEST_CODE_MENU: {
                    // Returning from the menu checks login again and rebuilds all tabs. When not
                    // logged in nothing happens and no toast is shown.
                    checkUserLogin((login, success) -> {
                        if (success) {
                            doRequest();
                        }
                    });
                }
                break;
            }
        }
    }
}
