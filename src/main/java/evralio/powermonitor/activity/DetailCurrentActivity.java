/*
 * Shows a one-day table of per-phase current and voltage extremes for a single measuring point,
 * loaded from the current-detail endpoint. initViews binds the views, reads the cached login, and
 * sets up the date picker, the list adapter and pull-to-refresh. Every refresh, whether from a
 * pull, opening the screen or picking a date, runs doRequest, which rebuilds the shared list and
 * notifies the adapter. selectDate is shared by the picker, the label, the query and the export
 * dialog, so an export uses the same day as the query. The floating button toggles screen
 * orientation, and onConfigurationChanged swaps its icon to match.
 */
package evralio.powermonitor.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.CurrentDetailAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.CurrentParams;
import evralio.powermonitor.entity.ResCurrentDetail;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.MagnetMenuButton;
import evralio.powermonitor.widget.dialog.ExportDialog;
import evralio.powermonitor.widget.picker.CustomDatePicker;

public class DetailCurrentActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_elecamount_selectdate)
    TextView tvElecamountSelectdate;
    @BindView(R.id.tv_ea_tablename)
    TextView tvEaTablename;
    @BindView(R.id.tv_ea_tableunit)
    TextView tvEaTableunit;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mb_screen_switch)
    MagnetMenuButton mbScreenSwitch;

    /**
     * Cache key for the stored login response. It is read only once, in initView, so orgId
     * reflects whatever login was cached when the screen opened.
     */
    String cacheLoginKey = "cache_login_user";
    private ResLogin responseLogin;

    private CurrentDetailAdapter mAdapter;
    private CustomDatePicker datePicker;

    /**
     * Refilled in place by doRequest and followed by notifyDataSetChanged on the adapter built
     * from it, so a reload never needs a new adapter.
     */
    private List<CurrentParams> list = new ArrayList<>();
    /**
     * A day in yyyy-MM-dd form. initDatePicker sets it to today and the picker callback replaces
     * it. It is sent as countDate by both the query and the export.
     */
    private String selectDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_current;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to come before initView, which reads the bound fields at once and would
        // otherwise hit null views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("电流详表");
        tvEaTablename.setText("电流详表");
        tvEaTableunit.setVisibility(View.GONE);
        // May be null when nothing is cached, in which case doRequest and the export send an empty
        // orgId.
        responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        // Runs before the first refresh below, because that refresh reads selectDate, which this
        // call sets.
        initDatePicker();

        /*************************列表数据*****************************/
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CurrentDetailAdapter(list);
        recyclerview.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // Every refresh, however it is triggered, ends up in doRequest.
        refreshLayout.setOnRefreshListener(refreshlayout -> doRequest());
        // Starts a refresh from code when the screen opens, so the table loads without the user
        // pulling.
        refreshLayout.autoRefresh(100, 100, 1);
    }

    private void doRequest() {
        List deviceList = DataSharedPreferences.getObjectData("cache_device_points");
        // The cached device points are turned into one id string. A comma in that string is taken
        // to mean more than one point is selected.
        String deviceIds = getDeviceIds(deviceList, null);

        // The date label is updated before the single-point check, so it shows the picked day even
        // when the request is refused.
        tvElecamountSelectdate.setText(StringUtils.format("%s", selectDate));
        // Only one device can be queried. With several selected, the refresh ends as failed, a
        // toast asks for a single point, and no request is sent.
        if (deviceIds.contains(",")) {
            ToastUtils.showToast(this, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        // Falls back to an empty orgId when no login was cached.
        mapParams.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        mapParams.put("countDate", selectDate);
        mapParams.put("deviceId", deviceIds);
        HttpUtils.getFormRequest(Constants.API_CURRENT_DETAIL, mapParams, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // The refresh is finished before parsing, so the spinner stops both on success and
                // when the server reports a failure.
                refreshLayout.finishRefresh();
                ResCurrentDetail responseCurrent = GsonUtils.parseJsonWithGson(result, ResCurrentDetail.class);
                if(responseCurrent.succeed()) {
                    // The table is rebuilt from scratch: a header row naming the A, B and C phase
                    // columns, then max value, max time, min value and min time rows for current,
                    // then the same four rows for voltage, nine rows in all.
                    list.clear();
                    list.add(new CurrentParams("项目", "A相", "B相", "C相"));
                    list.add(new CurrentParams("电流最大值", responseCurrent.data.curAMax, responseCurrent.data.curBMax, responseCurrent.data.curCMax));
                    list.add(new CurrentParams("最大值发生时间", responseCurrent.data.curAMaxTime, responseCurrent.data.curBMaxTime, responseCurrent.data.curCMaxTime));
                    list.add(new CurrentParams("电流最小值", responseCurrent.data.curAMin, responseCurrent.data.curBMin, responseCurrent.data.curCMin));
                    list.add(new CurrentParams("最小值发生时间", responseCurrent.data.curAMinTime, responseCurrent.data.curBMinTime, responseCurrent.data.curCMinTime));
                    list.add(new CurrentParams("电压最大值", responseCurrent.data.volAMax, responseCurrent.data.volBMax, responseCurrent.data.volCMax));
                    list.add(new CurrentParams("最大值发生时间", responseCurrent.data.volAMaxTime, responseCurrent.data.volBMaxTime, responseCurrent.data.volCMaxTime));
                    list.add(new CurrentParams("电压最小值", responseCurrent.data.volAMin, responseCurrent.data.volBMin, responseCurrent.data.volCMin));
                    list.add(new CurrentParams("最小值发生时间", responseCurrent.data.volAMinTime, responseCurrent.data.volBMinTime, responseCurrent.data.volCMinTime));
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    ToastUtils.showToast(DetailCurrentActivity.this, responseCurrent.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                // Network errors end the refresh as failed and show the failure toast.
                refreshLayout.finishRefresh(false);
                dismissDialog(e.getMessage());
            }
        });
    }

    private void initDatePicker() {
        Date date = new Date();
        // Today's date in yyyy-MM-dd form seeds selectDate and the label before any data loads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        selectDate = sdf.format(date);
        tvElecamountSelectdate.setText(selectDate);

        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = calendar.getTimeInMillis();

        // The picker range runs from three years before now up to now. Both ends are passed as
        // yyyy-MM-dd HH:mm strings, the format the picker expects.
        calendar.add(Calendar.YEAR, -3);
        long threeYearsAgoMillis = calendar.getTimeInMillis();

        SimpleDateFormat pickerFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The picker returns a yyyy-MM-dd HH:mm string. Only the part before the space is kept as
        // selectDate, and then a refresh reloads the table for that day.
        datePicker = new CustomDatePicker(this, picked -> {
            String[] split = picked.split(" ");
            selectDate = split[0];
            refreshLayout.autoRefresh(100, 100, 1);
        }, pickerFormat.format(threeYearsAgoMillis), pickerFormat.format(currentTimeMillis));

        //不显示具体时间
        datePicker.showSpecificTime(false);
        //不允许循环滚动
        datePicker.setIsLoop(false);
    }

    /**
     * Builds the same orgId, countDate and deviceId parameters as doRequest and hands them to
     * ExportDialog with the export endpoint, so the export covers the selected day.
     */
    private void showExportDialog() {
        List deviceList = DataSharedPreferences.getObjectData("cache_device_points");
        String deviceIds = getDeviceIds(deviceList, null);

        // The same single-point rule as the query: with several points selected, no dialog opens.
        if (deviceIds.contains(",")) {
            ToastUtils.showToast(this, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        mapParams.put("countDate", selectDate);
        mapParams.put("deviceId", deviceIds);
        ExportDialog exportDialog = new ExportDialog(this, Constants.API_EXPORT_CV, mapParams);
        exportDialog.show();
    }

    @OnClick({R.id.rl_back, R.id.tv_more, R.id.tv_elecamount_selectdate, R.id.mb_screen_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Opens the picker at the current selectDate. Its callback triggers the reload.
            case R.id.tv_elecamount_selectdate:
                /** 选择日期 */
                datePicker.show(selectDate);
                break;
            case R.id.tv_more:
                /** 导出-弹框 */
                showExportDialog();
                break;
            case R.id.mb_screen_switch:
                // Requests landscape when the screenOrientation field reports portrait, and
                // portrait otherwise.
                setRequestedOrientation(screenOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The icon shows the orientation the button would switch to: in landscape it gets the
        // portrait icon, and in portrait the landscape icon.
        int resId = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.mipmap.icon_portrait : R.mipmap.icon_landscape;
        mbScreenSwitch.setBackgroundResource(resId);
    }
}
