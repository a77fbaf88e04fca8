/*
 * Same lazy-visibility base as LazyFragment, with the same dialog and login helpers, plus a
 * subscription to the selection of monitoring points. onCreate registers a DevicePointsReceiver
 * for the local "REFRESH" action, and onDestroy unregisters it. Each broadcast delivers the
 * checked points to this fragment's call method, which subclasses implement. The static
 * getDeviceIds turns such a selection into a comma-separated id string and shows up to two names
 * in a TextView.
 */
package evralio.powermonitor.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import evralio.powermonitor.activity.LoginActivity;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.DataCallbackT;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.LoadingAlertDialog;
import evralio.powermonitor.widget.dialog.LoginDialog;

/**
 * Subclasses implement call(List) to react to a new selection; DevicePointsReceiver invokes it
 * with only the checked points.
 */
public abstract class LazyFragmentPointRadio extends Fragment implements DataCallback<List<ResDevicesPoint.Data>> {
    private boolean isFirstVisible;
    private boolean isFragmentVisible;
    private boolean isReuseView;

    //应用登录缓存
    protected String cacheLoginKey="cache_login_user";

    protected Context mContext;

    private LoadingAlertDialog loadingDialog;
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private DevicePointsReceiver devicePointsReceiver;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext=null;
    }
    private View rootView;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(rootView == null){
            return;
        }

        // The visibility handling matches LazyFragment: the first-visible hook fires once, and the
        // visible hook comes after it.
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A hidden event is reported only after the fragment was visible.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        // registerReceiver needs mContext, which onAttach sets before onCreate runs.
        registerReceiver();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView survives onDestroyView, so a recreated view does not replay the hooks.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs before onDetach clears mContext, so unregistering can still reach the
        // LocalBroadcastManager. Because the receiver lives until here, call can still arrive
        // while the view is destroyed.
        initVariable();
        if (devicePointsReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(devicePointsReceiver);
        }
    }

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    protected void reuseView(boolean reuseView) {
        isReuseView = reuseView;
    }

    protected void onFragmentFirstVisible() {

    }

    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 显示loading对话框
     */
    public void showDialog(){
        if (loadingDialog==null){
            loadingDialog =new LoadingAlertDialog(mContext);
        }
        // getActivity() is not checked for null here, so call this only while attached.
        if (!getActivity().isFinishing()){
            loadingDialog.show();
        }

    }
    /**
     * 关闭操作对话框
     */
    public void  dismissDialog(){
        if (loadingDialog!=null&&getActivity()!=null&&!getActivity().isFinishing()){
            loadingDialog.dismiss();
        }

    }

    /**
     * 关闭操作对话框
     * @param result 接口异常提示
     */
    public void  dismissDialog(String result){
        if (loadingDialog!=null&&getActivity()!=null&&!getActivity().isFinishing()){
            loadingDialog.dismiss();
        }
        // A null result would throw here. Messages with "code=401" skip the toast.
        if (!result.contains("code=401")){
            BaseApplication.showResultToast(mContext);
        }


    }

    /**
     * 判断用户是否登陆
     */
    protected void checkUserLogin(DataCallbackT<ResLogin, Boolean> callback) {
        ResLogin resLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        // A cached ResLogin is the only test of being logged in.
        boolean isLogin = resLogin != null;
        callback.call(resLogin, isLogin);
    }
    /**
     * 登陆弹窗
     */
    protected void showLoginDialog(DataCallback<Boolean> callback) {
        LoginDialog dialog = new LoginDialog(mContext);
        dialog.selectRegistered(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        });

        dialog.selectFinish((account, password) -> {
            Map<String, String> loginParams = new HashMap<>();
            loginParams.put("account", account);
            loginParams.put("password", password);
            loginParams.put("clientType", "android");
            HttpUtils.postFormRequest(Constants.API_LOGIN, loginParams, new HttpCallback() {
                @Override
                public void requestSuccess(final String data) throws Exception {
                    // Closes the loading dialog only; the login dialog stays open unless the login
                    // succeeds.
                    dismissDialog();
                    ResLogin resLogin = GsonUtils.parseJsonWithGson(data, ResLogin.class);
                    if (resLogin != null) {
                        if (Constants.SUCCESS.equals(resLogin.getMeta().getCode())) {
                            dialog.dismiss();
                            // Stores the token and caches the full response under the literal key
                            // before reporting success.
                            DataSharedPreferences.set("accessToken", resLogin.getData().getAccessToken());
                            DataSharedPreferences.writeCache("cache_login_user", resLogin);
                            callback.call(true);
                        } else {
                            ToastUtils.showToast(mContext, resLogin.getMeta().getMessage());
                        }
                    } else {
                        ToastUtils.showToast(mContext, "登录失败,请重试!");
                    }
                }

                @Override
                public void requestError(Request request, final IOException e) {
                    dismissDialog(e.getMessage());

                }
            });
        });
        dialog.show();
    }

    //注册广播过滤器
    private void registerReceiver() {
        // Passing this fragment as the callback routes each refresh into call().
        devicePointsReceiver = new DevicePointsReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with action "REFRESH" arrive here, so a sender must use
        // LocalBroadcastManager and put the list under "DEVICE_POINTS".
        intentFilter.addAction("REFRESH");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(devicePointsReceiver, intentFilter);
    }

    /**
     * 构建当前选择的id列表，并在tv中显示前两个名称
     */
    public static String getDeviceIds(List<ResDevicesPoint.Data> data,TextView tv) {
        StringBuilder deviceIdsBuild = new StringBuilder();
        StringBuilder deviceNamesBuild = new StringBuilder();
        // A null or empty list returns "" and sets the TextView to an empty string.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                deviceIdsBuild.append(data.get(i).id);
                // Ids are joined with no trailing comma. For example, ids 7, 9 and 12 give
                // "7,9,12".
                if (i < data.size() - 1) {
                    deviceIdsBuild.append(",");
                }
                // Only the first two names are shown.
                if (i < 2) {
                    deviceNamesBuild.append(data.get(i).name);
                    // A comma follows the first name only when a second one exists. One item with
                    // name A gives "A"; items A and B give "A,B".
                    if (i < 1 && i < data.size() - 1) {
                        deviceNamesBuild.append(",");
                    }
                }
            }
            // "..." is appended straight after the second name, so items A, B and C give "A,B...".
            if (data.size() > 2) {
                deviceNamesBuild.append("...");
            }
        }
        // tv may be null when only the id string is needed.
        if (tv!=null){
            tv.setText(deviceNamesBuild.toString());
        }
        return deviceIdsBuild.toString();
    }

}
