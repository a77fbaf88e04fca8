/*
 * Shows, in a two-column grid, the devices bound to the metering point passed in the arguments,
 * fetched page by page from the server with pull-to-refresh and load-more. A long press enters
 * edit mode with one checked device, and the edit bar can delete, rename or move that device. Each
 * server change that succeeds triggers a new refresh. The checked flags live on the shared devices
 * list, which the adapter draws and getSelectPoint reads. Two broadcast receivers link the tab to
 * its host: one leaves edit mode and the other reloads, and both act only while the tab is
 * visible.
 */
package evralio.powermonitor.fragment.tabdevice;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.DeviceListAdapter;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragment;
import evralio.powermonitor.entity.ResComm;
import evralio.powermonitor.entity.ResDevicesList;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.device.DeviceUpdate;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.provider.CommReceiver;
import evralio.powermonitor.provider.RefreshReceiver;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.DeviceRemindDialog;
import evralio.powermonitor.widget.dialog.DeviceRenameDialog;
import evralio.powermonitor.widget.dialog.PointChangePopwindow;

public class DevicePointFragment extends LazyFragment implements DataCallback<String> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.tv_edit_move)
    TextView tvMove;

    /**
     * Current 1-based page of the device list. Load-more increments it before requesting, a failed
     * load-more decrements it, and each refresh resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Separate page counter for the metering-point list in the move popup, kept the same way as
     * pageNum.
     */
    private int pagePopNum = 1;
    /**
     * Rows asked for per page. A reply shorter than this turns load-more off for both lists.
     */
    private int pageSize = 20;
    /**
     * True while the edit bar is shown. Plain clicks change the selection only in this mode.
     */
    private boolean isEditMode = false;
    /**
     * Last visibility reported by LazyFragment. It gates the work driven by broadcasts.
     */
    private boolean isVisible;

    private List<ResDevicesList.Devices> devices = new ArrayList<>();
    private DeviceListAdapter mAdapter;
    private CommReceiver commReceiver;
    private RefreshReceiver refreshReceiver;
    private ResLogin resLogin;

    Unbinder unbinder;
    /**
     * Metering point whose devices are listed. Its id and customerOrgId go into every device
     * request, so it must be set before the first refresh.
     */
    private ResDevicesPoint.Devices devicePoint;

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // The bundle is read without a null check, so a null bundle throws here.
        devicePoint = (ResDevicesPoint.Devices) arguments.get("DeviceType");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devicelist, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Shows the refresh header and fires the refresh listener set in initView, which loads
        // page 1.
        refreshLayout.autoRefresh(100, 100, 1f);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.isVisible = isVisible;
        // Leaving the tab drops edit mode and clears every check, so a hidden tab never keeps a
        // selection.
        if (!isVisible) {
            updateDataNormal();
        }
    }

    @Override
    public void call(String data) {
        // Reload requests that arrive while the tab is hidden are ignored, not queued.
        if (isVisible) {
            refreshLayout.autoRefresh(100, 100, 1f);
        }
    }

    private void initView() {
        // Receiver for the "showBar" action. Its callback leaves edit mode, but only if the tab is
        // visible.
        commReceiver = new CommReceiver(new DataCallback<Integer>() {
            @Override
            public void call(Integer data) {
                if (isVisible) {
                    updateDataNormal();
                }
            }
        });
        IntentFilter showBarFilter = new IntentFilter();
        showBarFilter.addAction("showBar");
        mContext.registerReceiver(commReceiver, showBarFilter);

        // The fragment itself is the callback for "refreshPage", which is handled by call(String)
        // above.
        refreshReceiver = new RefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshPage");
        mContext.registerReceiver(refreshReceiver, filter);

        // Cached login gives orgId to requests made before checkUserLogin supplies a fresh one.
        resLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new DeviceListAdapter(devices);
        recyclerView.setAdapter(mAdapter);
        // Outside edit mode a tap does nothing. Inside it, the tap moves the single selection.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEditMode) {
                    updateDataChecked(position);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // "hideBar" with value 0 is broadcast on every long press, even when already in
                // edit mode. Only the first long press enters edit mode and selects.
                Intent intent = new Intent();
                intent.putExtra("value", 0);
                intent.setAction("hideBar");
                mContext.sendBroadcast(intent);
                if (!isEditMode) {
                    isEditMode = true;
                    updateActionBar(true);
                    updateDataChecked(position);
                }
                return false;
            }
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Each pull re-checks login. On success the fresh login replaces the cached one and
            // page 1 is fetched. Otherwise the header is closed after a prompt to log in.
            checkUserLogin((login, isSuccess) -> {
                if (isSuccess) {
                    resLogin = login;
                    pageNum = 1;
                    doRequest(pageNum, true);
                } else {
                    ToastUtils.showToast(mContext, "请先登录！");
                    refreshLayout.finishRefresh();
                }
            });
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so a failed load rolls it back and the next try asks
            // for the same page.
            pageNum++;
            doRequest(pageNum, false);
        });
        refreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Builds the form query for one page of devices at this metering point, with empty name and
     * type filters. orgId is empty when no login is cached.
     */
    private void doRequest(int page, boolean isRefresh) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orgId", StringUtils.format("%s", resLogin != null ? resLogin.getData().getOrgId() : ""));
        map.put("customerOrgId", StringUtils.format("%s", devicePoint.customerOrgId));
        map.put("name", "");
        map.put("deviceType", "");
        map.put("deviceSubType", "");
        map.put("mpId", StringUtils.format("%s", devicePoint.id));
        map.put("page", String.valueOf(page));
        map.put("rows", String.valueOf(pageSize));
        HttpUtils.getFormRequest(Constants.SERVER_HOST + "/rtu-manager-service/rtu/app/device/getDevices",
                map,
                new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        // The reply can arrive after onDestroyView, when unbind has nulled
                        // refreshLayout. Returning here keeps late replies off cleared views.
                        if (getView() == null) return;
                        if (isRefresh) {
                            // The header or footer is closed before parsing, so it stops even when
                            // the server reports failure.
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        ResDevicesList resDevice = GsonUtils.parseJsonWithGson(result, ResDevicesList.class);
                        if (resDevice.succeed()) {
                            // A refresh replaces the list and a load-more appends to it.
                            if (isRefresh) {
                                devices.clear();
                            }
                            if (resDevice.data.list != null) {
                                // With pageSize 20, a reply of 20 rows keeps load-more on and a
                                // reply of 13 rows turns it off. A null list leaves the flag
                                // unchanged.
                                if (resDevice.data.list.size() != pageSize) {
                                    refreshLayout.setNoMoreData(true);
                                } else {
                                    refreshLayout.setNoMoreData(false);
                                }
                                devices.addAll(resDevice.data.list);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, resDevice.failMsg());
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        if (getView() == null) return;
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            // Undoes the increment done by the load-more listener.
                            pageNum--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views and unregisters both receivers. initView registers them again on every
        // onCreateView, so each register has one matching unregister.
        super.onDestroyView();
        unbinder.unbind();
        if (refreshReceiver != null)
            mContext.unregisterReceiver(refreshReceiver);
        if (commReceiver != null)
            mContext.unregisterReceiver(commReceiver);
    }

    private void updateActionBar(boolean show) {
        layoutEdit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Single selection: marks the given item and clears all others, so at most one device is
     * checked. For example, with item 3 checked, a tap on item 5 leaves only 5 checked. Tapping
     * the checked item keeps it checked.
     */
    private void updateDataChecked(int position) {
        ResDevicesList.Devices item = devices.get(position);
        if (!item.isChecked) {
            item.isChecked = true;
        }
        for (int i = 0; i < devices.size(); i++) {
            if (i != position) {
                if (devices.get(i).isChecked) {
                    devices.get(i).isChecked = false;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode, hides the edit bar and clears every check, then redraws the list.
     */
    private void updateDataNormal() {
        isEditMode = false;
        updateActionBar(false);
        if (!isEditMode) {
            for (ResDevicesList.Devices item :
                    devices) {
                item.isChecked = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delete acts at once. Move and rename each build a DeviceUpdate and hand it to updateDevice.
     */
    @OnClick({R.id.tv_edit_delete, R.id.tv_edit_rename, R.id.tv_edit_move})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_delete:
                deleteDevice();
                break;
            case R.id.tv_edit_move:
                showPointPopwindow(this::updateDevice);
                break;
            case R.id.tv_edit_rename:
                showReNameDialog(this::updateDevice);
                break;
        }
    }

    /*
     * 删除设备
     * */
    private void deleteDevice() {
        // Each edit action needs exactly one checked device. Otherwise the user is asked to pick a
        // single device.
        if (getSelectPoint() == null) {
            ToastUtils.showToast(mContext, "请选择单个设备");
            return;
        }
        ResDevicesList.Devices selectPoint = getSelectPoint();
        // The device id is appended straight onto the delete endpoint path.
        String url = Constants.API_DEVICE_DELDEVICEBYID + selectPoint.id;
        DeviceRemindDialog dialog = new DeviceRemindDialog(mContext, true);
        dialog.setText("删除设备", StringUtils.format("您是否确认删除设备“%s”, 届时该计量点下所绑定的所有设备都将丢失, 您可以在我的设备中重新绑定计量点或删除.", selectPoint.name), "删除");
        // The dialog is not shown while the activity is finishing. The positive action is attached
        // after show.
        if (!getActivity().isFinishing())
            dialog.show();
        dialog.setPositiveAction((data) -> {
            dialog.dismiss();
            showDialog();
            // Sent with no parameters. The progress dialog is dismissed on both success and error.
            HttpUtils.deleteRequest(url, null, new HttpCallback() {
                @Override
                public void requestSuccess(String result) {
                    dismissDialog();
                    ResComm res = GsonUtils.parseJsonWithGson(result, ResComm.class);
                    // The server message is shown whether or not the delete succeeded, and only
                    // success reloads the list.
                    ToastUtils.showToast(mContext, res.failMsg());
                    if (res.succeed()) {
                        refreshLayout.autoRefresh(100, 100, 1f);
                    }
                }

                @Override
                public void requestError(Request request, IOException e) {
                    dismissDialog();
                }
            });
        });
    }

    /*
     * 修改设备名称
     * */
    private void showReNameDialog(DataCallback<DeviceUpdate> callback) {
        if (getSelectPoint() == null) {
            ToastUtils.showToast(mContext, "请选择单个设备");
            return;
        }
        ResDevicesList.Devices selectPoint = getSelectPoint();
        // The update carries the id and the new name, but no mpId.
        DeviceUpdate deviceUpdate = new DeviceUpdate();
        deviceUpdate.setId(StringUtils.format("%s", selectPoint.id));
        DeviceRenameDialog dialog = new DeviceRenameDialog(mContext, selectPoint.name);
        dialog.setText("重命名设备", "保存");
        dialog.setPositiveAction((data) -> {
            dialog.dismiss();
            // The text typed in the dialog becomes the name. The callback runs only after the
            // dialog is dismissed.
            deviceUpdate.setName(StringUtils.format("%s", data));
            callback.call(deviceUpdate);
        });
        if (!getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Sends the update as a JSON body built by DeviceUpdate.toString(). Rename and move share this
     * path, and success reloads the list.
     */
    private void updateDevice(DeviceUpdate deviceUpdate) {
        showDialog();
        HttpUtils.postByteRequest(Constants.API_DEVICE_UPDATEDEVICE,
                "application/json;charset=UTF-8", deviceUpdate.toString(),
                new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        dismissDialog();
                        ResComm res = GsonUtils.parseJsonWithGson(result, ResComm.class);
                        ToastUtils.showToast(mContext, res.failMsg());
                        if (res.succeed()) {
                            refreshLayout.autoRefresh(100, 100, 1f);
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Scans every device and returns the checked one only when exactly one is checked. With none
     * checked, or two, it returns null. Callers call it twice, once as a guard and once to read.
     */
    private ResDevicesList.Devices getSelectPoint() {
        List<ResDevicesList.Devices> selectPoints = new ArrayList<>();
        for (ResDevicesList.Devices point : devices) {
            if (point.isChecked)
                selectPoints.add(point);
        }
        if (selectPoints.size() != 1)
            return null;
        return selectPoints.get(0);
    }

    /*
     * 选择计量点popwindow
     */
    private void showPointPopwindow(DataCallback<DeviceUpdate> dataCallback) {
        if (getSelectPoint() == null) {
            ToastUtils.showToast(mContext, "请选择单个设备");
            return;
        }
        ResDevicesList.Devices selectPoint = getSelectPoint();
        // The update keeps the current name and gets the chosen point's id as mpId, so a move does
        // not rename.
        DeviceUpdate deviceUpdate = new DeviceUpdate();
        deviceUpdate.setId(StringUtils.format("%s", selectPoint.id));
        deviceUpdate.setName(StringUtils.format("%s", selectPoint.name));
        PointChangePopwindow popwindow = new PointChangePopwindow(mContext, selectPoint);
        popwindow.setOnRefreshListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout refreshLayout) {
                // Pull in the popup restarts at page 1 of the point list.
                pagePopNum = 1;
                doRequestMpId(popwindow, refreshLayout, pagePopNum, true);
            }
        });
        popwindow.setOnLoadMoreListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout refreshLayout) {
                // Load-more in the popup advances pagePopNum, and requestError rolls it back.
                pagePopNum++;
                doRequestMpId(popwindow, refreshLayout, pagePopNum, false);
            }
        });
        popwindow.setPositiveAction(new DataCallback<ResDevicesPoint.Devices>() {
            @Override
            public void call(ResDevicesPoint.Devices point) {
                deviceUpdate.setMpId(StringUtils.format("%s", point.id));
                dataCallback.call(deviceUpdate);
            }
        });
        // The popup is anchored at the move button.
        popwindow.showPopupWindow(tvMove);
    }

    /**
     * Fetches one page of metering points for the logged-in org, with empty name and customerOrgId
     * filters, into the popup's list. It uses the same rules as doRequest: refresh clears, a short
     * page turns load-more off, and a failed load-more rolls back pagePopNum.
     */
    private void doRequestMpId(PointChangePopwindow popwindow, SmartRefreshLayout refreshLayout, int page, boolean isRefresh) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "");
        map.put("orgId", resLogin != null ? StringUtils.format("%s", resLogin.getData().getOrgId()) : "");
        map.put("customerOrgId", "");
        map.put("page", String.valueOf(page));
        map.put("rows", String.valueOf(pageSize));
        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYPOINT,
                map,
                new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        if (isRefresh) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        ResDevicesPoint resDevicesPoint = GsonUtils.parseJsonWithGson(result, ResDevicesPoint.class);
                        if (resDevicesPoint.succeed()) {
                            if (isRefresh) {
                                popwindow.clear();
                            }
                            if (resDevicesPoint.data.list != null) {
                                if (resDevicesPoint.data.list.size() != pageSize) {
                                    refreshLayout.setNoMoreData(true);
                                } else {
                                    refreshLayout.setNoMoreData(false);
                                }
                                // Rows go into the popup's own list, not into devices.
                                popwindow.addAll(resDevicesPoint.data.list);
                            }
                            popwindow.notifyDataChanged();
                        } else {
                            ToastUtils.showToast(mContext, resDevicesPoint.failMsg());
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            pagePopNum--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }
}
