/*
 * Shows electricity usage for the device points cached under "cache_device_points": a
 * pull-to-refresh checks login, requests the monthly totals and draws them as a bar chart, and
 * only after that succeeds requests the selected month's daily list and its summary figures. The
 * refresh is started automatically whenever the fragment becomes visible, when the point selection
 * changes while it is visible, or after a successful login from the detail button. The daily
 * response is kept in chartEntity so the radio group can switch between the "qoq" and "yoy" series
 * without a new request. selectDate is shared by the date picker and doRequestSelectDate, and the
 * views must be bound before initView wires any listener.
 */
package evralio.powermonitor.fragment.tabindex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.activity.DetailEAActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragmentPointRadio;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResEADay;
import evralio.powermonitor.entity.ResEAMonth;
import evralio.powermonitor.entity.ResEAPower;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;
import evralio.powermonitor.widget.chart.ManagerBarChart;
import evralio.powermonitor.widget.chart.ManagerCombinedChart;
import evralio.powermonitor.widget.picker.CustomDatePicker;

/**
 * 电量Fragment
 */

public class ElecAmountFragment extends LazyFragmentPointRadio {


    @BindView(R.id.rg_elecamount)
    RadioGroup radioGroup;
    @BindView(R.id.rb_elecamount_sequential)
    RadioButton rbQoq;
    @BindView(R.id.rb_elecamount_same)
    RadioButton rbYoy;
    @BindView(R.id.tv_elecamount_pointname)
    TextView tvElecamountPointname;
    @BindView(R.id.barchart_elecamount_month)
    BarChart barchartElecamountMonth;
    @BindView(R.id.tv_elecamount_selectdate)
    TextView tvElecamountSelectdate;
    @BindView(R.id.tv_elecamount_dailyvalue)
    TextView tvElecamountDailyvalue;
    @BindView(R.id.cbarchart_elecamount_month)
    CombinedChart cbarchartElecamountMonth;
    @BindView(R.id.tv_elecamount_elecall)
    TextView tvElecamountElecall;
    @BindView(R.id.tv_elecamount_maximumpower)
    TextView tvElecamountMaximumpower;
    @BindView(R.id.tv_elecamount_minimumpower)
    TextView tvElecamountMinimumpower;
    @BindView(R.id.tv_elecamount_aveimumpower)
    TextView tvElecamountAveimumpower;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;

    private ManagerBarChart barChartManager;
    /**
     * Last visibility reported to onFragmentVisibleChange; call() refreshes only while this is
     * true, otherwise the next time the fragment becomes visible does it.
     */
    private boolean isVisible;
    private CustomDatePicker customDatePicker;
    /**
     * A "yyyy-MM-dd" string: today after initDatePicker, then the day part of whatever the picker
     * returns; doRequestSelectDate cuts it to "yyyy-MM".
     */
    private String selectDate;
    /**
     * Null until the first successful daily request; while null the daily chart stays cleared.
     */
    private ResEADay.Data chartEntity; // 日用电量图表
    /**
     * Either "qoq" or "yoy", following the radio selection; any other value would select the yoy
     * list in showElecChart(String).
     */
    private String dailyType = "qoq";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_elecamount, container, false);
        // Binding has to happen before initView, which dereferences the bound views; the Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.isVisible = isVisible;
        if (isVisible) {
            // autoRefresh fires the refresh listener set in initView, so every return to
            // visibility reloads all charts.
            refreshLayout.autoRefresh(100, 100, 1);
        }
    }

    private void initView() {
        barChartManager = new ManagerBarChart(barchartElecamountMonth);
        // Posting defers the no-data text to a later message; the try/catch keeps a failure in
        // getResources, which throws when the fragment is detached, from crashing the app.
        new Handler().post(() -> {
            try {
                barchartElecamountMonth.setNoDataText(getResources().getString(R.string.no_data));
                cbarchartElecamountMonth.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        initDatePicker();

        // Changing the radio button only redraws the daily chart from the cached chartEntity; if
        // checkedId matches neither button, dailyType stays as it was.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (rbQoq.getId() == checkedId)
                dailyType = "qoq";
            if (rbYoy.getId() == checkedId)
                dailyType = "yoy";

            showElecChart(dailyType);
        });

        // 下拉刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // When not logged in, the refresh must be finished by hand, because no request will be
        // made to finish it.
        refreshLayout.setOnRefreshListener(refreshLayout -> checkUserLogin((resLogin, isLogin) -> {
            if (isLogin) {
                doRequest(resLogin);
            } else {
                ToastUtils.showToast(mContext, "请先登录！");
                this.refreshLayout.finishRefresh();
            }
        }));
    }

    /**
     * First step of the refresh chain: on success the monthly chart is drawn and
     * doRequestSelectDate follows, leaving the refresh indicator running for the daily requests to
     * stop; on failure the indicator is stopped here.
     */
    private void doRequest(ResLogin resLogin) {
        List<ResDevicesPoint.Data> selectPoints = DataSharedPreferences.getObjectData("cache_device_points");
        String deviceIds = getDeviceIds(selectPoints, tvElecamountPointname);


        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        params.put("deviceIds", deviceIds);

        HttpUtils.getFormRequest(Constants.API_MONTHELECDATA, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // The response can arrive after onDestroyView, when unbind has nulled every bound
                // view, so a missing view ends the callback.
                if (getView() == null) return;
                ResEAMonth resEAMonth = GsonUtils.parseJsonWithGson(result, ResEAMonth.class);
                if (resEAMonth.succeed()) {
                    // 月用电量统计图表
                    showElecChart(resEAMonth);

                    // Login is checked again before the second stage, so a logout between the two
                    // requests stops the chain with a toast.
                    checkUserLogin((resLogin, isLogin) -> {
                        if (isLogin) {
                            doRequestSelectDate(resLogin);
                        } else {
                            ToastUtils.showToast(mContext, "请先登录！");
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    refreshLayout.finishRefresh();
                    ToastUtils.showToast(mContext, resEAMonth.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
            }
        });
    }

    private void doRequestSelectDate(ResLogin resLogin) {
        List<ResDevicesPoint.Data> selectPoints = DataSharedPreferences.getObjectData("cache_device_points");
        String deviceIds = getDeviceIds(selectPoints, null);

        // Only the month matters to the server: a "yyyy-MM-dd" selectDate becomes its "yyyy-MM"
        // part, which is also shown as the selected-date label.
        String countMonth = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
        tvElecamountSelectdate.setText(StringUtils.format("%s", countMonth));

        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        params.put("countMonth", countMonth);
        params.put("deviceIds", deviceIds);

        // This request and the one below use the same params and run concurrently; both call
        // finishRefresh, so the indicator stops when the first of them returns.
        HttpUtils.getFormRequest(Constants.API_GETMONTHDATALIST, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                ResEADay resEADay = GsonUtils.parseJsonWithGson(result, ResEADay.class);
                if (resEADay.succeed()) {
                    // Cached so radio toggles can redraw without refetching.
                    chartEntity = resEADay.data;
                    // 日用电量（同比/环比）图表
                    showElecChart(dailyType);
                } else {
                    ToastUtils.showToast(mContext, resEADay.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
            }
        });

        HttpUtils.getFormRequest(Constants.API_GETMONTH, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                ResEAPower resEAPower = GsonUtils.parseJsonWithGson(result, ResEAPower.class);
                if (resEAPower.succeed()) {
                    // The four summary values arrive as strings, are parsed to floats and
                    // formatted with thousands grouping; the total uses a kilowatt-hour suffix,
                    // the maximum, minimum and average use kilowatts.
                    tvElecamountElecall.setText(StringUtils.format("%s千瓦时", Util.parseNumber(",###,###", Float.valueOf(resEAPower.data.monthElecData))));
                    tvElecamountMaximumpower.setText(StringUtils.format("%s千瓦", Util.parseNumber(",###,###", Float.valueOf(resEAPower.data.monthMax))));
                    tvElecamountMinimumpower.setText(StringUtils.format("%s千瓦", Util.parseNumber(",###,###", Float.valueOf(resEAPower.data.monthMin))));
                    tvElecamountAveimumpower.setText(StringUtils.format("%s千瓦", Util.parseNumber(",###,###", Float.valueOf(resEAPower.data.monthAverage))));
                } else {
                    ToastUtils.showToast(mContext, resEAPower.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Draws one bar per month; the chart is cleared first so an empty response shows the no-data
     * text instead of stale bars.
     */
    private void showElecChart(ResEAMonth resEAMonth) {
        barchartElecamountMonth.clear();
        List<ResEAMonth.Data> data = resEAMonth.data;

        if (data.size() == 0) return;

        List<Float> xAxis = new ArrayList<>();
        List<Float> yAxis = new ArrayList<>();

        // X positions are list indices, so with three months the bars sit at 0, 1 and 2 and the
        // formatter maps each index back to its month.
        for (int i = 0; i < data.size(); i++) {
            xAxis.add((float) i);
            yAxis.add(Float.valueOf(data.get(i).elecVal));
        }

        // For value 1.0 the label is the "MM" part of data.get(1).month followed by 月; axis
        // positions outside the data get an empty label.
        barChartManager.getxAxis().setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index >= 0 && index < xAxis.size()) {
                return StringUtils.format("%s月", Util.formatDate("yyyy-MM", "MM", data.get(index % data.size()).month));
            }

            return "";
        });

        // Left-axis labels are blanked; exact values are left to the marker view set below.
        barchartElecamountMonth.getAxisLeft().setValueFormatter((value, axis) -> "");

        barChartManager.showBarChart(xAxis, yAxis, "月用电电量", getResources().getColor(R.color.base_green_1));

        barChartManager.setMarkerView(mContext, barchartElecamountMonth, "String");
    }


    /**
     * 日用电量（同比/环比）图表
     */
    private void showElecChart(String dailyType) {
        // Cleared before the null check, so the chart shows its no-data text until the first daily
        // response arrives.
        cbarchartElecamountMonth.clear();
        if (chartEntity == null) return;
        List<ResEADay.Params> realList = chartEntity.realList; // 实际数据
        // Only the comparison series changes with dailyType; the actual series and the x labels
        // always come from realList.
        List<ResEADay.Params> dailyList = TextUtils.equals(dailyType, "qoq") ? chartEntity.qoqList : chartEntity.yoyList; // 环比/同比数据

        List<String> xAxis = new ArrayList<>();
        for (int i = 0; i < realList.size(); i++) {
            xAxis.add(realList.get(i).day);
        }

        List<Float> yAxisReal = new ArrayList<>(); // 实际数据
        List<Float> yAxisRelative = new ArrayList<>(); // 相对数据（环比/同比）

        for (ResEADay.Params params : realList) {
            yAxisReal.add(Float.valueOf(params.elecVal));
        }
        for (ResEADay.Params params : dailyList) {
            yAxisRelative.add(Float.valueOf(params.elecVal));
        }

        // Two colours in the same order as the two series passed to showCombinedChartSpecial:
        // actual data, then the comparison data.
        List<Integer> colorList = new ArrayList<>();
        colorList.add(getResources().getColor(R.color.base_green_1));
        colorList.add(getResources().getColor(R.color.base_yellow_2));

        cbarchartElecamountMonth.getAxisLeft().setValueFormatter((value, axis) -> "");
        // A fresh manager is built on every redraw, bound to the same chart view.
        ManagerCombinedChart combinedChartManager = new ManagerCombinedChart(cbarchartElecamountMonth);
        combinedChartManager.showCombinedChartSpecial(xAxis, yAxisReal, yAxisRelative, "实际数据", TextUtils.equals(dailyType, "qoq") ? "环比数据" : "同比数据", colorList);

        combinedChartManager.setMarkerView(mContext, cbarchartElecamountMonth);
    }

    /**
     * 初始化日期选择
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Starts on today so the first daily request asks for the current month.
        selectDate = sdf.format(new Date());
        tvElecamountSelectdate.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate)));

        //初始化自定义日期选择
        Calendar maxTime = Calendar.getInstance();
        Calendar minTime = Calendar.getInstance();
        // The picker's range runs from three years back to now, passed as "yyyy-MM-dd HH:mm"
        // strings.
        minTime.add(Calendar.YEAR, -3);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        customDatePicker = new CustomDatePicker(mContext, itemTime -> {
            //更新日期
            selectDate = itemTime.split(" ")[0];

            // A new date reloads only the daily chart and summary figures; the monthly bar chart
            // is left unchanged.
            checkUserLogin((resLogin, isLogin) -> {
                if (isLogin) {
                    doRequestSelectDate(resLogin);
                } else {
                    ToastUtils.showToast(mContext, "请先登录！");
                    refreshLayout.finishRefresh();
                }
            });
        }, sdf.format(minTime.getTime()), sdf.format(maxTime.getTime()));
        customDatePicker.showDaySpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why every network callback checks
        // getView first.
        unbinder.unbind();
    }

    @OnClick({R.id.mb_detail, R.id.tv_elecamount_selectdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mb_detail:
                // 查看详细
                checkUserLogin((resLogin, isLogin) -> {
                    if (isLogin) {
                        startActivity(new Intent(mContext, DetailEAActivity.class));
                    } else {
                        showLoginDialog(isOk -> {
                            if (isOk) {
                                refreshLayout.autoRefresh(100, 100, 1);
                            }
                        });
                    }
                });
                break;
            case R.id.tv_elecamount_selectdate:
                // 选择日期
                customDatePicker.show(selectDate);
                break;
        }
    }

    @Override
    public void call(List<ResDevicesPoint.Data> selectPoints) {
        if (isVisible)
            refreshLayout.autoRefresh(100, 100, 1);
    }
}
