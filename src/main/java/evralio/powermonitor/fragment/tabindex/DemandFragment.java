/*
 * Shows maximum-demand data as two line charts: a yearly curve with the year's peak value and time
 * above it, and a per-day curve for one chosen month. A pull-to-refresh drives loading and starts
 * automatically when the fragment becomes visible or when `call` receives device points. Each
 * refresh checks login and requests the year data. Only after that succeeds does it chain the
 * month request for `selectDate`. Picking a date reruns just the month request. Views are bound by
 * ButterKnife in `onCreateView`, and every response handler checks `getView()` before touching
 * them.
 */
package evralio.powermonitor.fragment.tabindex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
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
import evralio.powermonitor.activity.DetailDemandActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragmentPointRadio;
import evralio.powermonitor.entity.ResDemandMonth;
import evralio.powermonitor.entity.ResDemandYear;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.ResPowerCurve;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;
import evralio.powermonitor.widget.MagnetMenuButton;
import evralio.powermonitor.widget.chart.ManagerLineChart;
import evralio.powermonitor.widget.picker.CustomDatePicker;

/**
 * 需量曲线
 */
public class DemandFragment extends LazyFragmentPointRadio {

    @BindView(R.id.tv_power_title)
    TextView tvPowerTitle;
    @BindView(R.id.tv_power_pointname)
    TextView tvPowerPointname;
    @BindView(R.id.tv_power_factor)
    TextView tvPowerFactor;
    @BindView(R.id.tv_power_creatime)
    TextView tvPowerCreatime;
    @BindView(R.id.tv_elecamount_pointname)
    TextView tvElecamountPointname;
    @BindView(R.id.linechart_year)
    LineChart linechartYear;
    @BindView(R.id.tv_elecamount_selectdate)
    TextView tvElecamountSelectdate;
    @BindView(R.id.tv_demand_month)
    TextView tvDemandMonth;
    @BindView(R.id.linechart_month)
    LineChart linechartMonth;
    @BindView(R.id.mb_detail)
    MagnetMenuButton mbDetail;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    /**
     * Mirrors the visibility flag from the base class so `call` can skip refreshing while the
     * fragment is hidden.
     */
    private boolean isVisible;
    /**
     * Always kept in yyyy-MM-dd form: set to today in `initDatePicker` and to the date part of the
     * picker result, then parsed by `doRequestSelectDate`.
     */
    private String selectDate;
    private CustomDatePicker datePicker;
    private ResPowerCurve.Data curveData;

    private ManagerLineChart managerMonth;
    private ManagerLineChart managerYear;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demand, container, false);
        // Binding must come before `initView`, because `initView` dereferences the bound views
        // straight away.
        unbinder = ButterKnife.bind(this, view);

        initView();
        return view;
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
            // `autoRefresh` fires the listener installed in `initView`, so each time the fragment
            // becomes visible the login check and both requests run again.
            refreshLayout.autoRefresh(100, 100, 1);
        }
    }

    private void initView() {
        tvPowerTitle.setText("最大需量");
        //选择日期
        initDatePicker();
        //图表
        managerYear = new ManagerLineChart(linechartYear);
        managerMonth = new ManagerLineChart(linechartMonth);

        // Setting the no-data text is deferred to a later turn of the main loop. The catch absorbs
        // failures such as `getResources()` throwing once the fragment is no longer attached.
        new Handler().post(() -> {
            try {
                linechartYear.setNoDataText(getResources().getString(R.string.no_data));
                linechartMonth.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        //刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // Every refresh funnels through here; when not logged in the spinner still has to be
        // finished, or it would keep spinning.
        refreshLayout.setOnRefreshListener(refreshlayout -> checkUserLogin((resLogin, isLogin) -> {
            if (isLogin) {
                doRequest(resLogin);
            } else {
                ToastUtils.showToast(mContext, "请先登录！");
                refreshLayout.finishRefresh();
            }
        }));
    }

    private void doRequest(ResLogin resLogin) {
        String deviceIds = getDeviceIds(DataSharedPreferences.getObjectData("cache_device_points"), tvPowerPointname);
        // A comma means more than one point is selected; this screen only requests a single
        // `deviceId`, so it warns and ends the refresh as failed without any request.
        if (deviceIds.contains(","))
        {
            ToastUtils.showToast(mContext, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The organisation id comes from the login response and is formatted to a string for the
        // form parameters.
        params.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        params.put("deviceId", deviceIds);
        HttpUtils.getFormRequest(Constants.API_DEMAND_YEAR, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // A response can arrive after `onDestroyView`, when `unbind` has nulled the bound
                // fields; returning here avoids touching them.
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                ResDemandYear resDemandYear = GsonUtils.parseJsonWithGson(result, ResDemandYear.class);
                // On failure only a toast is shown and the month request is never started, so the
                // month chart keeps whatever it last displayed.
                if (resDemandYear.succeed()) {
                    //年最大需量
                    tvPowerFactor.setText(StringUtils.format("%s", resDemandYear.data.maxDemand));
                    tvPowerCreatime.setText(StringUtils.format("%s", resDemandYear.data.createTime));
                    showDemandChart(resDemandYear);
                    // Login is checked again before the month request. Year and month data
                    // therefore load one after the other rather than in parallel.
                    checkUserLogin((resLogin, isLogin) -> {
                        if (isLogin) {
                            doRequestSelectDate(resLogin);
                        } else {
                            ToastUtils.showToast(mContext, "请先登录！");
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    ToastUtils.showToast(mContext, resDemandYear.failMsg());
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
        // Same single-point rule as the year request, but the ids are resolved against the month
        // section's point label.
        String deviceIds = getDeviceIds(DataSharedPreferences.getObjectData("cache_device_points"), tvElecamountPointname);
        if (deviceIds.contains(","))
        {
            ToastUtils.showToast(mContext, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }
        // The day part is dropped, so any day within a month yields the same `countMonth` value.
        // The same month also feeds both labels, the heading using just its two-digit MM part.
        String date = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
        tvElecamountSelectdate.setText(StringUtils.format("%s", date));
        tvDemandMonth.setText(
                StringUtils.format("%s月发生时间分布",
                        Util.formatDate("yyyy-MM-dd", "MM", selectDate)));

        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        params.put("countMonth", date);
        params.put("deviceId", deviceIds);
        HttpUtils.getFormRequest(Constants.API_DEMAND_MONTH, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // Same detached-view guard as the year callbacks.
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                ResDemandMonth resDemandMonth = GsonUtils.parseJsonWithGson(result, ResDemandMonth.class);
                if (resDemandMonth.succeed()) {
                    showDemandChart(resDemandMonth);
                } else {
                    ToastUtils.showToast(mContext, resDemandMonth.failMsg());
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
     * 图表
     */
    private void showDemandChart(ResDemandYear resDemandYear) {
        // Clearing first means that a null `yearData` leaves an empty chart showing its no-data
        // text instead of stale lines.
        linechartYear.clear();
        List<ResDemandYear.Params> allDatas = resDemandYear.data.yearData;
        if (allDatas == null) {
            return;
        }
        List<String> xData = new ArrayList<>();
        List<List<Float>> values = new ArrayList<>();
        List<Float> yData = new ArrayList<>();
        // Entries map one-to-one by index: x label i and y value i come from the same item, so the
        // formatter below can look labels up by x position.
        for (ResDemandYear.Params data : allDatas) {
            xData.add(data.createDate);
            yData.add(Float.valueOf(data.total));
        }
        // An empty response adds no series, so `showLineChart` receives an empty list rather than
        // a series with zero points.
        if (yData.size() > 0) values.add(yData);

        List<String> lineNames = new ArrayList<>();
        List<Integer> lineColors = new ArrayList<>();

        lineNames.add("年最大需量");

        lineColors.add(getResources().getColor(R.color.base_yellow_2));

        // The year chart hides its left-axis labels entirely; the month chart below does not.
        linechartYear.getAxisLeft().setValueFormatter((value, axis) -> "");
        // The formatter turns an x index into a month label, e.g. index 2 reads item 2's yyyy-MM
        // `createDate` and shows its MM part followed by 月. Indexes outside the data get an empty
        // label.
        linechartYear.getXAxis().setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index < 0 || index >= xData.size()) return "";
            return StringUtils.format("%s月", Util.formatDate("yyyy-MM", "MM", xData.get(index % xData.size())));
        });

        managerYear.showLineChart(values, lineNames, lineColors);
        managerYear.setMarkerView(mContext, linechartYear, "float");
    }

    /**
     * 图表
     */
    private void showDemandChart(ResDemandMonth resDemandMonth) {
        // Same build as the year chart, but the response list is the data itself and labels come
        // from yyyy-MM-dd dates.
        linechartMonth.clear();
        List<ResDemandMonth.Params> allDatas = resDemandMonth.data;
        if (allDatas == null) {
            return;
        }
        List<String> xData = new ArrayList<>();
        List<List<Float>> values = new ArrayList<>();
        List<Float> yData = new ArrayList<>();
        for (ResDemandMonth.Params data : allDatas) {
            xData.add(data.createDate);
            yData.add(Float.valueOf(data.total));
        }
        if (yData.size() > 0) values.add(yData);

        List<String> lineNames = new ArrayList<>();
        List<Integer> lineColors = new ArrayList<>();

        lineNames.add("月最大需量");

        lineColors.add(getResources().getColor(R.color.base_blue_6));


        linechartMonth.getXAxis().setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index < 0 || index >= xData.size()) return "";
            // Shows the two-digit day of item `index` followed by 日.
            return StringUtils.format("%s日", Util.formatDate("yyyy-MM-dd", "dd", xData.get(index % xData.size())));
        });

        managerMonth.showLineChart(values, lineNames, lineColors);
        managerMonth.setMarkerView(mContext, linechartMonth, "float");
    }

    /**
     * 选择日期
     */
    private void initDatePicker() {
        // Uses the device's current date, so the first month request covers the current month.
        selectDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvElecamountSelectdate.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate)));
        Calendar maxTime = Calendar.getInstance();
        Calendar minTime = Calendar.getInstance();
        // The picker range runs from three years ago up to the current time.
        minTime.add(Calendar.YEAR, -3);
        // The same pattern is used for both range bounds because the picker is given its limits as
        // strings in this form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String start = df.format(minTime.getTime());
        String end = df.format(maxTime.getTime());
        datePicker = new CustomDatePicker(mContext, date -> {
            // The picker returns date and time separated by a space; keeping only the first part
            // restores the yyyy-MM-dd form that `doRequestSelectDate` parses. Only the month
            // section is reloaded; the year section is left as is.
            selectDate = date.split(" ")[0];
            checkUserLogin((resLogin, isLogin) -> {
                if (isLogin) {
                    doRequestSelectDate(resLogin);
                } else {
                    ToastUtils.showToast(mContext, "请先登录！");
                    refreshLayout.finishRefresh();
                }
            });
        }, start, end); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        datePicker.showDaySpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null; the `getView()` guards in the request
        // callbacks depend on that order.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_elecamount_selectdate, R.id.mb_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_elecamount_selectdate:
                // The picker opens positioned on the currently selected date.
                datePicker.show(selectDate);
                break;
            case R.id.mb_detail:
                checkUserLogin((res, isLogin) -> {
                    if (isLogin) {
                        startActivity(new Intent(mContext, DetailDemandActivity.class));
                    }else {
                        // After a successful login from the dialog, an automatic refresh reloads
                        // both charts with the new session.
                        showLoginDialog(loggedIn -> {
                            if (loggedIn) refreshLayout.autoRefresh(100, 100, 1);
                        });
                    }
                });
                break;

        }
    }


    @Override
    public void call(List<ResDevicesPoint.Data> dataList) {
        // Runs when the base class delivers a device-point list. A hidden fragment is not
        // refreshed here, but reloads on its next visibility change.
        if (isVisible) refreshLayout.autoRefresh(100, 100, 1);
    }
}
