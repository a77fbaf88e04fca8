/*
 * Shows a summary for the logged-in organisation: a health-score gauge, the day's energy total
 * with its peak/valley/flat split as text and a pie chart, and current and monthly load figures.
 * Three things start a reload by calling refreshLayout.autoRefresh: the fragment becoming visible,
 * a point-selection change arriving through call, or a login from a tile click. The refresh
 * listener checks login, and doRequest then sends orgId and deviceIds to the collect-data
 * endpoint. On success updateUi fills every view. Every path through the listener ends with
 * finishRefresh, and views are usable only between the binding in onCreateView and the unbind in
 * onDestroyView.
 */
package evralio.powermonitor.fragment.tabindex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.activity.TotalLoadActivity;
import evralio.powermonitor.activity.TotalPowerActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragmentPointRadio;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.ResSummary;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;
import evralio.powermonitor.widget.DashboardView;
import evralio.powermonitor.widget.HighlightCR;
import evralio.powermonitor.widget.chart.ManagerPieChart;

/**
 * mContext, checkUserLogin, showLoginDialog, getDeviceIds and the visibility callbacks are
 * inherited.
 */
public class SummaryFragment extends LazyFragmentPointRadio {

    @BindView(R.id.tv_summary_companyname)
    TextView tvSummaryCompanyname;
    @BindView(R.id.tv_summary_pointname)
    TextView tvSummaryPointname;
    @BindView(R.id.tv_summary_exponent)
    TextView tvSummaryExponent;
    @BindView(R.id.widget_summary_dashboard)
    DashboardView widgetSummaryDashboard;
    @BindView(R.id.tv_summary_month)
    TextView tvSummaryMonth;
    @BindView(R.id.tv_summary_date)
    TextView tvSummaryDate;
    @BindView(R.id.tv_summary_meterday)
    TextView tvSummaryMeterday;
    @BindView(R.id.tv_summary_total)
    TextView tvSummaryTotal;
    @BindView(R.id.piechart_summary)
    PieChart piechartSummary;
    @BindView(R.id.tv_summary_top)
    TextView tvSummaryTop;
    @BindView(R.id.tv_summary_valley)
    TextView tvSummaryValley;
    @BindView(R.id.tv_summary_Flat)
    TextView tvSummaryFlat;
    @BindView(R.id.tv_summary_load)
    TextView tvSummaryLoad;
    @BindView(R.id.tv_summary_maxload)
    TextView tvSummaryMaxload;
    @BindView(R.id.tv_summary_minload)
    TextView tvSummaryMinload;
    @BindView(R.id.tv_summary_aveload)
    TextView tvSummaryAveload;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    /**
     * Created once around piechartSummary in initView and reused on every refresh.
     */
    private ManagerPieChart pieChartManager;
    /**
     * The last visibility reported to onFragmentVisibleChange. call reads it to skip reloading
     * while the fragment is hidden.
     */
    private boolean isVisible; // 是否可见

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        // Binding must come before initView, because initView touches refreshLayout and
        // piechartSummary at once.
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
            // autoRefresh plays the pull animation and fires the refresh listener. Loading
            // therefore always passes through the login check set up in initView.
            refreshLayout.autoRefresh(100, 100, 1f);
        }
    }

    private void initView() {
        pieChartManager = new ManagerPieChart(piechartSummary);
        // The no-data text is set later on the main looper. Any exception, such as getResources
        // failing on a fragment that is no longer attached, is only printed.
        new Handler().post(() -> {
            try {
                piechartSummary.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        refreshLayout.setRefreshHeader(
                new MaterialHeader(mContext)
                        .setColorSchemeColors(getResources().getColor(R.color.colorPrimary))
        );
        // This listener is the single place a load starts. Its lambda parameter shadows the field,
        // which is why the else branch uses this.refreshLayout.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            checkUserLogin((loginState, isLogin) -> {
                if (isLogin) {
                    doRequest(loginState);
                } else {
                    ToastUtils.showToast(mContext, "请先登录！");
                    // No request is made here, so the spinner has to be stopped explicitly or it
                    // would keep spinning.
                    this.refreshLayout.finishRefresh();
                }
            });
        });
    }

    private void doRequest(ResLogin loginState) {
        tvSummaryCompanyname.setText(StringUtils.format("%s", loginState.getData().getOrgName()));
        // The selected points are read from the cache key cache_device_points with an unchecked
        // cast to the list type, then reduced by getDeviceIds to the deviceIds parameter.
        List<ResDevicesPoint.Data> choicePoints = DataSharedPreferences.getObjectData("cache_device_points"); // 读取选中的点
        String deviceIds = getDeviceIds(choicePoints, tvSummaryPointname);
        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", StringUtils.format("%s", loginState.getData().getOrgId()));
        params.put("deviceIds", deviceIds);
        HttpUtils.getFormRequest(Constants.API_COLLECTDATA, params, new HttpCallback() {
            @Override
            public void requestSuccess(String res) {
                if (getView() == null) return;
                // Stopping the spinner first means it stops whether the reply reports success or
                // failure.
                refreshLayout.finishRefresh();
                ResSummary report = GsonUtils.parseJsonWithGson(res, ResSummary.class);
                if (report.succeed()) {
                    updateUi(report.data);
                } else {
                    // When the reply reports failure, the server's message is shown and the views
                    // keep their previous values.
                    ToastUtils.showToast(mContext, report.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                // A network error only stops the spinner; no message is shown and the views are
                // left unchanged.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Every numeric field arrives as a string and is parsed with Float.valueOf, so a non-numeric
     * value throws NumberFormatException partway through the update.
     */
    private void updateUi(ResSummary.Data data) {
        tvSummaryExponent.setText(StringUtils.format("%s", data.healthPoint));
        widgetSummaryDashboard.setRealTimeValue(Float.valueOf(data.healthPoint), true); // 设置参数
        List<HighlightCR> hls = new ArrayList<>();
        // The gauge covers 180 degrees starting at 180, and greenSweep is truncated to whole
        // degrees. For health 75: greenSweep = 135, green runs from 180 for 135 degrees, and white
        // runs from 315 for 45 degrees, so the two arcs together fill 180 to 360.
        int greenSweep = (int) (Float.valueOf(data.healthPoint) / 100f * 180f);
        hls.add(new HighlightCR(180, greenSweep, Color.parseColor("#2CC23F")));
        hls.add(new HighlightCR(180 + greenSweep, 180 - greenSweep, Color.parseColor("#ffffff")));
        widgetSummaryDashboard.setStripeHighlightColorAndRange(hls); // 设置参数

        tvSummaryMonth.setText(StringUtils.format("%s月", data.collectMonth));
        tvSummaryDate.setText(StringUtils.format("%s日", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        tvSummaryMeterday.setText(StringUtils.format("%s日", data.sectDay));
        tvSummaryTotal.setText(StringUtils.format("%s", Util.parseNumber(",###,###", Float.valueOf(data.todayData))));

        float peakData = Float.valueOf(data.peakData); // 峰
        float valleyData = Float.valueOf(data.valleyData); // 谷
        float sameData = Float.valueOf(data.sameData); // 平
        // The three shares below are taken against this sum. For peak 30, valley 50 and flat 20,
        // the sum is 100.
        float sum = peakData + valleyData + sameData;

        // The doubled %% produces a literal percent sign after the value returned by getPercent.
        tvSummaryTop.setText(StringUtils.format("峰值 %s%%", Util.getPercent(peakData, sum)));
        tvSummaryValley.setText(StringUtils.format("谷值 %s%%", Util.getPercent(valleyData, sum)));
        tvSummaryFlat.setText(StringUtils.format("平值 %s%%", Util.getPercent(sameData, sum)));

        // The raw values are passed to the chart, not the percentages computed above.
        showPieChart(pieChartManager, piechartSummary, peakData, valleyData, sameData);

        tvSummaryLoad.setText(StringUtils.format("%s", Util.parseNumber(",###,###", Float.valueOf(data.currentPower))));
        tvSummaryMaxload.setText(StringUtils.format("%s千瓦", data.monthMax));
        tvSummaryMinload.setText(StringUtils.format("%s千瓦", data.monthMin));
        tvSummaryAveload.setText(StringUtils.format("%s千瓦", data.monthAverage));
    }

    private void showPieChart(ManagerPieChart pieChartManager, PieChart pieChart, float peak, float valley, float same) {
        // The colour order must match the entry order below: green for peak, blue for valley,
        // yellow for flat.
        List<Integer> colors = new ArrayList<>();
        // 饼图颜色
        colors.add(getResources().getColor(R.color.base_green_1));
        colors.add(getResources().getColor(R.color.base_blue_4));
        colors.add(getResources().getColor(R.color.base_yellow_1));
        // 数据组装
        List<PieEntry> list = new ArrayList<>();
        list.add(new PieEntry(peak, "峰值"));
        list.add(new PieEntry(valley, "谷值"));
        list.add(new PieEntry(same, "平值"));
        // 显示饼图
        pieChartManager.showPieChart(list, "", colors, 0);
        // 设置点击区域值显示
        pieChartManager.setMarkerView(mContext, pieChart);
    }

    @Override
    public void call(List<ResDevicesPoint.Data> data) {
        // The new selection passed in is ignored, because doRequest rereads the cache. A hidden
        // fragment skips the reload here and picks it up on its next visibility change.
        if (isVisible)
            refreshLayout.autoRefresh(100, 100, 1f);
    }

    @OnClick({R.id.layout_summary_total, R.id.layout_summary_load})
    public void onViewClicked(View view) {
        // Both tiles behave the same way. A logged-in user opens the detail activity. Otherwise
        // the login dialog opens, and a successful login refreshes this summary instead of opening
        // the activity.
        switch (view.getId()) {
            case R.id.layout_summary_total:
                checkUserLogin((loginState, isLogin) -> {
                    if (isLogin) {
                        startActivity(new Intent(mContext, TotalPowerActivity.class));
                    } else {
                        showLoginDialog(loggedIn -> {
                            if (loggedIn) {
                                refreshLayout.autoRefresh(100, 100, 1f);
                            }
                        });
                    }
                });
                break;
            case R.id.layout_summary_load:
                checkUserLogin((loginState, isLogin) -> {
                    if (isLogin) {
                        startActivity(new Intent(mContext, TotalLoadActivity.class));
                    } else {
                        showLoginDialog(loggedIn -> {
                            if (loggedIn) {
                                refreshLayout.autoRefresh(100, 100, 1f);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, and a second call throws.
        unbinder.unbind();
    }
}
