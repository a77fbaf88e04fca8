/*
 * Shows a two-column, paged list of the devices of one device type from the server, with
 * pull-to-refresh and pull-to-load-more. A long-press turns on an edit mode, where one device is
 * selected and can then be moved to another metering point, deleted or renamed. The `devices` list
 * is shared by the adapter, the selection helpers and the request callbacks, and the `isChecked`
 * flags on its entries are the selection. Broadcasts link the page to other screens: "refreshPage"
 * reloads it while it is visible, "showBar" ends edit mode, and a long-press sends "hideBar". A
 * successful move, rename or delete starts an auto-refresh, which checks the login again and
 * reloads from page 1.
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
import evralio.powermonitor.entity.ResDeviceType;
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

/**
 * Serves as the `DataCallback` of the `RefreshReceiver` registered in `initView`, so `call` is run
 * for each "refreshPage" broadcast.
 */
public class DeviceTypeFragment extends LazyFragment implements DataCallback<String> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.tv_edit_move)
    TextView tvMove;

    /**
     * Read from the arguments; its `dimCode` is the deviceType filter of every list request.
     */
    private ResDeviceType.DeviceType deviceType;

    /**
     * Last page asked for in the main list: load-more raises it before the request, and a
     * transport error lowers it again.
     */
    private int pageNum = 1;
    /**
     * Page counter of the metering-point list in the move popup, kept apart from `pageNum`; each
     * refresh of a popup sets it back to 1.
     */
    private int pagePopNum = 1;
    /**
     * Rows asked for per request in both lists; a reply holding a different number of rows turns
     * load-more off.
     */
    private int pageSize = 20;

    /**
     * While true, taps move the single selection; `updateDataNormal` sets it back to false.
     */
    private boolean isEditMode = false;

    /**
     * The adapter holds this same list instance, so it is changed in place and then announced with
     * `notifyDataSetChanged`, never replaced.
     */
    private List<ResDevicesList.Devices> devices = new ArrayList<>();
    private DeviceListAdapter mAdapter;

    /**
     * Cached login read in `initView`, which may be null, and replaced after each successful login
     * check; its org id scopes both kinds of request.
     */
    private ResLogin resLogin;
    private CommReceiver commReceiver;
    private RefreshReceiver refreshReceiver;
    /**
     * Last value given to `onFragmentVisibleChange`; broadcasts only act while it is true.
     */
    private boolean isVisible;
    /**
     * Result of `ButterKnife.bind`; `onDestroyView` releases it.
     */
    private Unbinder unbinder;

    @Override
    public void setArguments(Bundle arguments) {
        // The Bundle is kept as the arguments, so a recreated fragment gets it back here. Only the
        // device type is read from it; arguments must not be null. If the "DeviceType" entry is
        // missing, requests send an empty deviceType.
        super.setArguments(arguments);
        deviceType = (ResDeviceType.DeviceType) arguments.get("DeviceType");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devicelist,container,false);
        // The views have to be bound before `initView`, which uses `recyclerView` and
        // `refreshLayout` at once.
        unbinder = ButterKnife.bind(this,view);

        initView();
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load waits until the page is first shown; the auto-refresh runs the refresh
        // listener, which checks the login and loads page 1.
        refreshLayout.autoRefresh(100,100, 1);
    }

    /**
     * 当前Fragment是否可见
     * @param isVisible
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.isVisible = isVisible;
        // A page that goes out of view drops edit mode and clears its selection, so a hidden page
        // never keeps a half-done edit.
        if (!isVisible){
            updateDataNormal();
        }
    }

    @Override
    public void call (String value){
        // Only the visible page reloads on "refreshPage"; hidden pages ignore the broadcast.
        if (isVisible){
            refreshLayout.autoRefresh(100,100,1);
        }
    }

    private void initView() {
        // A "showBar" broadcast ends edit mode, but only on the visible page.
        commReceiver = new CommReceiver(new DataCallback<Integer>() {
            @Override
            public void call(Integer value) {
                if (isVisible){
                    updateDataNormal();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("showBar");
        // Both receivers are registered on `mContext` each time the view is created, and
        // `onDestroyView` unregisters them.
        mContext.registerReceiver(commReceiver, intentFilter);

        refreshReceiver = new RefreshReceiver(this);
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("refreshPage");
        mContext.registerReceiver(refreshReceiver, refreshFilter);

        // Until a refresh has passed the login check, requests use this cached value; if it is
        // null, orgId is sent empty.
        resLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);

        //initRecyclerView
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        mAdapter = new DeviceListAdapter(devices);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Outside edit mode a tap does nothing; edit mode starts only with a long-press.
                if (isEditMode) {
                    updateDataChecked(position);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Every long-press broadcasts "hideBar" with value 0, even in edit mode, where it
                // leaves the current selection as it is.
                Intent intent = new Intent();
                intent.putExtra("value", 0);
                intent.setAction("hideBar");
                mContext.sendBroadcast(intent);
                if (!isEditMode){
                    isEditMode = true;
                    updateActionBar(true);
                    updateDataChecked(position);
                }
                return false;
            }
        });

        // initRefreshLayout
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more stays off while the loaded rows don't fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // A refresh first checks the login and takes the current one, then always restarts from
        // page 1.
        refreshLayout.setOnRefreshListener(refreshlayout -> checkUserLogin((resLogin, isLogin) -> {
            if (isLogin) {
                this.resLogin = resLogin;
                pageNum = 1;
                doRequest(pageNum, true);
            } else {
                ToastUtils.showToast(mContext, "请先登录！");
                refreshLayout.finishRefresh();
            }
        }));
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The counter is raised before the request; a transport error undoes this in
            // `requestError`.
            pageNum++;
            doRequest(pageNum, false);
        });
        // More rows load only when the user pulls up at the end, not automatically on reaching it.
        refreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Loads one page of devices of this fragment's device type.
     * @param page page number, starting at 1
     * @param isRefresh true replaces the list, false appends to it
     */
    private void doRequest (int page, boolean isRefresh) {

        HashMap<String, String> paramsMap = new HashMap<>();
        // Without a cached login, orgId is sent as an empty string.
        paramsMap.put("orgId", StringUtils.format("%s", resLogin != null ? resLogin.getData().getOrgId() : ""));
        // The other filters are sent empty, so only the org, the device type and the paging narrow
        // the result.
        paramsMap.put("customerOrgId", "");
        paramsMap.put("name", "");
        paramsMap.put("deviceType", deviceType !=null ? deviceType.dimCode : "");
        paramsMap.put("deviceSubType", "");
        paramsMap.put("mpId", "");
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("rows", String.valueOf(pageSize));

        HttpUtils.getFormRequest(Constants.SERVER_HOST + "/rtu-manager-service/rtu/app/device/getDevices" ,paramsMap , new HttpCallback() {

            @Override
            public void requestSuccess(String result) {
                // The reply can arrive after the view is destroyed; `getView()` then returns null,
                // and the callback returns before it touches the unbound views.
                if (getView() == null) return;
                if (isRefresh) {
                    // The spinner is stopped before parsing, so it stops whether the server
                    // reports success or failure.
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }

                ResDevicesList resDevicesList = GsonUtils.parseJsonWithGson(result, ResDevicesList.class);
                if (resDevicesList.succeed()) {
                    if (isRefresh) {
                        // The old rows are cleared only once a refresh has succeeded, so a failed
                        // refresh keeps the list on screen.
                        devices.clear();
                    }
                    //判读是否可继续加载
                    if (resDevicesList.data.list != null) {
                        // With pageSize 20, a reply of 20 rows leaves load-more on, and one of 7
                        // turns it off. If the last page holds exactly 20 rows, the next request
                        // returns fewer and turns load-more off then.
                        if (resDevicesList.data.list.size() != pageSize) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        devices.addAll(resDevicesList.data.list);
                    }
                    // The adapter is notified even when the list is null, so a cleared refresh
                    // shows up empty.
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext,resDevicesList.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                // An error stops the spinner and keeps the list; a failed load-more gives its page
                // back, so the next one asks for it again.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    pageNum--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `unbind` sets the bound view fields to null; the `getView()` checks in the request
        // callbacks keep late replies away from them.
        unbinder.unbind();
        if (refreshReceiver != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
        if (commReceiver != null){
            mContext.unregisterReceiver(commReceiver);
        }
    }

    /**
     * The parameter hides the field of the same name; this only shows or hides the edit bar and
     * leaves `isEditMode` as it is.
     */
    private void updateActionBar (boolean isEditMode){
        layoutEdit.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps exactly one device checked. Example: with three devices and the second one checked,
     * tapping index 2 checks entry 2 and unchecks entry 1. The index comes from the adapter and
     * has to lie inside `devices`.
     */
    private void updateDataChecked(int index){
        ResDevicesList.Devices device = devices.get(index);
        if (!device.isChecked)
            device.isChecked = true;
        for (int i=0; i< devices.size(); i++){
            if ( i != index){
                if (devices.get(i).isChecked){
                    devices.get(i).isChecked = false;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Ends edit mode, hides the bar and unchecks every device, then redraws the list.
     */
    private void updateDataNormal (){
        isEditMode = false;
        updateActionBar(false);
        if (!isEditMode){
            for (ResDevicesList.Devices device : devices){
                device.isChecked = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Move and rename both end in `updateDevice`; they differ only in which fields of the
     * `DeviceUpdate` they fill.
     */
    @OnClick({R.id.tv_edit_move, R.id.tv_edit_delete, R.id.tv_edit_rename})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_move:
                showPointPopwindow(deviceUpdate -> updateDevice(deviceUpdate));
                break;
            case R.id.tv_edit_delete:
                deleteDevice();
                break;
            case R.id.tv_edit_rename:
                showReNameDialog(deviceUpdate -> updateDevice(deviceUpdate));
                break;
        }
    }

    private void deleteDevice() {
        // The action needs exactly one checked device; none or several gives the same toast.
        if (getSelectPoint() == null) {
            ToastUtils.showToast(mContext, "请选择单个设备");
            return;
        }

        ResDevicesList.Devices selectPoint = getSelectPoint();

        // The device id is added straight onto the end of the delete endpoint.
        String commonUrl = Constants.API_DEVICE_DELDEVICEBYID + selectPoint.id;

        DeviceRemindDialog deviceRemindDialog = new DeviceRemindDialog(mContext, true);
        deviceRemindDialog.setText("删除设备", StringUtils.format("您是否确认删除设备“%s”, 届时该计量点下所绑定的所有设备都将丢失, " +
                "您可以在我的设备中重新绑定计量点或删除.", selectPoint.name), "删除");
        // The dialog is not shown if the activity is finishing, but the positive action is still
        // set on it.
        if (!getActivity().isFinishing()) {
            deviceRemindDialog.show();
        }
        // The DELETE request is sent only after the user confirms; the loading dialog covers the
        // call until a reply or an error arrives.
        deviceRemindDialog.setPositiveAction(dismissView -> {
            deviceRemindDialog.dismiss();
            showDialog();
            HttpUtils.deleteRequest(commonUrl, null, new HttpCallback() {
                @Override
                public void requestSuccess(String result) {
                    dismissDialog();
                    ResComm resComm = GsonUtils.parseJsonWithGson(result, ResComm.class);
                    // The server's message is shown on success and on failure; only on success
                    // does the list reload from page 1.
                    ToastUtils.showToast(mContext, resComm.failMsg());
                    if (resComm.succeed()) {
                        refreshLayout.autoRefresh(100, 100, 1);
                    }
                }

                @Override
                public void requestError(Request request, IOException e) {
                    dismissDialog();
                }
            });
        });
    }

    /**
     * Builds an update that carries only the id and the new name; no mpId is set, so the device's
     * point is not part of this request.
     */
    private void showReNameDialog(DataCallback<DeviceUpdate> dataCallback) {
        if (getSelectPoint() == null) {
            ToastUtils.showToast(mContext, "请选择单个设备");
            return;
        }
        ResDevicesList.Devices selectPoint = getSelectPoint();
        DeviceUpdate deviceUpdate = new DeviceUpdate();
        deviceUpdate.setId(StringUtils.format("%s", selectPoint.id));

        DeviceRenameDialog deviceRenameDialog = new DeviceRenameDialog(mContext, selectPoint.name);
        deviceRenameDialog.setText("重命名设备", "保存");
        deviceRenameDialog.setPositiveAction(deviceName -> {
            deviceRenameDialog.dismiss();
            // The name is taken exactly as the dialog returns it, with no check for blank or
            // unchanged text.
            deviceUpdate.setName(StringUtils.format("%s", deviceName));
            dataCallback.call(deviceUpdate);
        });
        if (!getActivity().isFinishing()) {
            deviceRenameDialog.show();
        }
    }

    private void updateDevice(DeviceUpdate deviceUpdate) {
        showDialog();
        // The JSON body is whatever `DeviceUpdate.toString()` returns. The success path is the
        // same one used after a delete: show the message, then reload on success.
        HttpUtils.postByteRequest(Constants.API_DEVICE_UPDATEDEVICE, "application/json;charset=UTF-8", deviceUpdate.toString(), new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResComm resComm = GsonUtils.parseJsonWithGson(result, ResComm.class);
                ToastUtils.showToast(mContext, resComm.failMsg());
                if (resComm.succeed()) {
                    refreshLayout.autoRefresh(100, 100, 1);
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                dismissDialog();
            }
        });
    }

    /**
     * Returns the checked device only when exactly one is checked; zero or two and more give null.
     * Each caller scans the list twice: once to check, once to take the device.
     */
    private ResDevicesList.Devices getSelectPoint() {
        List<ResDevicesList.Devices> pointSelectList = new ArrayList<>();
        for (ResDevicesList.Devices point : devices) {
            if (point.isChecked) {
                pointSelectList.add(point);
            }
        }
        if (pointSelectList.size() == 1) {
            return pointSelectList.get(0);
        }
        return null;
    }

    /**
     * Starts from the selected device's id and its current name. The popup lists metering points
     * page by page, and picking one sets mpId and sends the update.
     */
    private void showPointPopwindow(DataCallback<DeviceUpdate> dataCallback) {
        if (getSelectPoint() == null) {
            ToastUtils.showToast(mContext, "请选择单个设备");
            return;
        }
        ResDevicesList.Devices selectPoint = getSelectPoint();
        DeviceUpdate deviceUpdate = new DeviceUpdate();
        deviceUpdate.setId(StringUtils.format("%s", selectPoint.id));
        deviceUpdate.setName(StringUtils.format("%s", selectPoint.name));
        PointChangePopwindow popwindow = new PointChangePopwindow(mContext, selectPoint);
        popwindow.setOnRefreshListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout value) {
                // Each refresh of the popup starts again from its first page; `pagePopNum` belongs
                // to the fragment, so the counter outlives any one popup.
                pagePopNum = 1;
                doRequestMpId(popwindow, value, pagePopNum, true);
            }
        });
        popwindow.setOnLoadMoreListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout value) {
                pagePopNum++;
                doRequestMpId(popwindow, value, pagePopNum, false);
            }
        });
        popwindow.setPositiveAction(new DataCallback<ResDevicesPoint.Devices>() {
            @Override
            public void call(ResDevicesPoint.Devices point) {
                deviceUpdate.setMpId(StringUtils.format("%s", point.id));
                dataCallback.call(deviceUpdate);
            }
        });
        popwindow.showPopupWindow(tvMove);
    }

    /**
     * `refreshLayout` here is the popup's own layout, which hides the field of the same name;
     * unlike `doRequest`, this callback has no `getView()` check.
     */
    private void doRequestMpId(PointChangePopwindow popwindow, SmartRefreshLayout refreshLayout, int page, boolean isRefresh) {

        HashMap<String, String> params = new HashMap<>();
        params.put("name", "");
        params.put("orgId", resLogin != null ? StringUtils.format("%s", resLogin.getData().getOrgId()) : "");
        params.put("customerOrgId", "");
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(pageSize));
        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYPOINT, params,  new HttpCallback() {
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
                        // On a refresh, the popup's rows are cleared only after a successful
                        // reply, just as in the main list.
                        popwindow.clear();
                    }
                    //判读是否可继续加载
                    if (resDevicesPoint.data.list != null) {
                        // The same page-size rule as the main list decides whether the popup may
                        // load more.
                        if (resDevicesPoint.data.list.size() != pageSize) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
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
                    // Undoes the increment from the popup's load-more listener, so the next pull
                    // asks for the same page again.
                    pagePopNum--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
