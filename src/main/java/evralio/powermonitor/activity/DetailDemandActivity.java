/*
 * Shows the maximum-demand table for one measuring point, for either a month or a day, depending
 * on which radio button is checked. The radio group sets countType, which decides the label
 * format, the request parameter name, the query endpoint and the export endpoint. selectDate
 * always holds a full yyyy-MM-dd day and is cut down for month mode only at the point of use.
 * Every refresh runs doRequest, which puts an empty header entry followed by the server rows into
 * the shared list and notifies the adapter. Opening the screen, changing the radio button and
 * picking a date all start refreshes, and the floating button toggles orientation.
 */
package evralio.powermonitor.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import evralio.powermonitor.adapter.DemandDetailAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResDemandMonth;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;
import evralio.powermonitor.widget.MagnetMenuButton;
import evralio.powermonitor.widget.dialog.ExportDialog;
import evralio.powermonitor.widget.picker.CustomDatePicker;

public class DetailDemandActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ea_selector)
    TextView tvEaSelector;
    @BindView(R.id.rb_ea_month)
    RadioButton rbEaMonth;
    @BindView(R.id.rb_ea_date)
    RadioButton rbEaDate;
    @BindView(R.id.rg_ea)
    RadioGroup rgEa;
    @BindView(R.id.tv_ea_tablename)
    TextView tvTableName;
    @BindView(R.id.tv_ea_tableunit)
    TextView tvTableUnit;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mb_screen_switch)
    MagnetMenuButton mbScreenSwitch;
    String cacheLoginKey = "cache_login_user";
    private ResLogin responseLogin;

    private DemandDetailAdapter mAdapter;
    private CustomDatePicker datePicker;

    /**
     * Refilled in place on each successful load. Index 0 always holds an empty header entry.
     */
    private List<ResDemandMonth.Params> list = new ArrayList<>();
    /**
     * countType also serves as the request parameter key, and it picks between the month and day
     * endpoints for both the query and the export.
     */
    private String selectDate, countType;
    //countMonth/countDate

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_demand;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("需量详表");
        tvTableName.setText("最大需量详表");
        tvTableUnit.setText("单位：千瓦");

        // May be null when nothing is cached, and then orgId is sent empty.
        responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);

        // countType is set from the initially checked button before the first refresh, which needs
        // it for both the parameter key and the endpoint.
        getCountType(rgEa.getCheckedRadioButtonId());
        // Switching between month and day updates the label right away and reloads. selectDate
        // itself is left alone, so switching back shows the same day again.
        rgEa.setOnCheckedChangeListener((radioGroup, id) -> {
            getCountType(id);
            if (TextUtils.equals(countType, "countMonth")) {
                tvEaSelector.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate)));
            } else {
                tvEaSelector.setText(StringUtils.format("%s", selectDate));
            }
            refreshLayout.autoRefresh(100, 100, 1);
        });
        // initDatePicker sets selectDate, and it must run before the refresh below reads it.
        initDatePicker();

        /*************************列表数据*****************************/
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DemandDetailAdapter(list);
        recyclerview.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setOnRefreshListener(refreshlayout -> doRequest());
        // Loads the table on open without waiting for a pull.
        refreshLayout.autoRefresh(100, 100, 1);
    }

    private void doRequest() {
        List deviceList = DataSharedPreferences.getObjectData("cache_device_points");
        // A comma in the id string is taken to mean more than one point is selected.
        String deviceIds = getDeviceIds(deviceList, null);

        // time is the value actually sent. In month mode it is what Util.formatDate returns for
        // selectDate with the yyyy-MM-dd pattern in and yyyy-MM out. In day mode it is selectDate
        // unchanged.
        String time = null;
        if (TextUtils.equals(countType, "countMonth")) {
            time = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
        } else {
            time = selectDate;
        }
        tvEaSelector.setText(StringUtils.format("%s", time));
        // Only one device can be queried. With several selected, the refresh ends as failed and
        // nothing is sent.
        if (deviceIds.contains(",")) {
            ToastUtils.showToast(this, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        mapParams.put("deviceId", deviceIds);
        // The key is countType itself, so month mode sends countMonth=time to the month endpoint
        // and day mode sends countDate=time to the day endpoint.
        mapParams.put(countType, time);
        HttpUtils.getFormRequest(TextUtils.equals(countType, "countMonth")
                ? Constants.API_DEMAND_MONTH
                : Constants.API_DEMAND_DAY, mapParams, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // Finished before parsing, so the spinner also stops when the server reports a
                // failure.
                refreshLayout.finishRefresh();
                ResDemandMonth responseDemandMonth = GsonUtils.parseJsonWithGson(result, ResDemandMonth.class);
                if (responseDemandMonth.succeed()) {
                    list.clear();
                    // Params is an inner class, so the empty entry must be created through a
                    // ResDemandMonth instance. It goes at index 0, which means the server rows
                    // start at index 1.
                    ResDemandMonth.Params headerRow = new ResDemandMonth().new Params();
                    list.add(headerRow);
                    list.addAll(responseDemandMonth.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(DetailDemandActivity.this, responseDemandMonth.failMsg());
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
        // Today seeds selectDate. In month mode only its year and month reach the request.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        selectDate = sdf.format(date);
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = calendar.getTimeInMillis();

        // The picker range runs from three years before now up to now, given as yyyy-MM-dd HH:mm
        // strings.
        calendar.add(Calendar.YEAR, -3);
        long threeYearsAgoMillis = calendar.getTimeInMillis();

        SimpleDateFormat pickerFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Keeps only the date part of the yyyy-MM-dd HH:mm result. Even in month mode the full day
        // is stored and shortened only when sent.
        datePicker = new CustomDatePicker(this, picked -> {
            String[] split = picked.split(" ");
            selectDate = split[0];
            refreshLayout.autoRefresh(100, 100, 1);
        }, pickerFormat.format(threeYearsAgoMillis), pickerFormat.format(currentTimeMillis));

        //不允许循环滚动
        datePicker.setIsLoop(false);
    }

    /**
     * Maps a checked radio id to countType. An id that matches neither button leaves countType as
     * it was, which is null before the first match.
     */
    private void getCountType(int checkedId) {
        if (rbEaMonth.getId() == checkedId) {
            countType = "countMonth";
        }
        if (rbEaDate.getId() == checkedId) {
            countType = "countDate";
        }
    }

    /**
     * Uses the same parameters and time rules as doRequest, but picks the month or day export
     * endpoint and hands it to ExportDialog.
     */
    private void showExportDialog() {
        List deviceList = DataSharedPreferences.getObjectData("cache_device_points");
        String deviceIds = getDeviceIds(deviceList, null);

        String time = null;
        if (TextUtils.equals(countType, "countMonth")) {
            time = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
        } else {
            time = selectDate;
        }

        // With several points selected, no dialog opens.
        if (deviceIds.contains(",")) {
            ToastUtils.showToast(this, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        mapParams.put("deviceId", deviceIds);
        mapParams.put(countType, time);
        String url = TextUtils.equals(countType, "countMonth")
                ? Constants.API_EXPORT_MAXDEMANDMONTH
                : Constants.API_EXPORT_MAXDEMANDDAY;
        ExportDialog exportDialog = new ExportDialog(this, url, mapParams);
        exportDialog.show();
    }

    @OnClick({R.id.rl_back, R.id.tv_ea_selector, R.id.iv_ea_selector, R.id.tv_more, R.id.mb_screen_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The arrow icon and the text label open the same picker.
            case R.id.iv_ea_selector:
            case R.id.tv_ea_selector:
                /** 月份/日期 */
                if (TextUtils.equals(countType, "countMonth")) {
                    datePicker.showSpecificTime(true);
                    datePicker.showDaySpecificTime(false);
                } else {
                    datePicker.showDaySpecificTime(true);
                    datePicker.showSpecificTime(false);
                }
                datePicker.show(selectDate);
                break;
            case R.id.tv_more:
                /** 导出 */
                showExportDialog();
                break;
            case R.id.mb_screen_switch:
                // Requests landscape when screenOrientation reports portrait, and portrait
                // otherwise.
                setRequestedOrientation(screenOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The icon names the orientation the button would switch to next.
        int resId = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.mipmap.icon_portrait : R.mipmap.icon_landscape;
        mbScreenSwitch.setBackgroundResource(resId);
    }
}
