/*
 * Shows a peak, valley and flat energy breakdown for a date range as percentage labels, a pie
 * chart and a table. initView reads the cached login, sets default dates and pickers, wires the
 * list and triggers an automatic refresh. Every refresh, whether pulled, started at launch or
 * started after a date pick, runs doRequest, which sends orgId, device ids and the two dates and
 * hands a successful reply to updateUi. The export dialog sends the same four parameters to a
 * different endpoint. beginTime and endTime are shared by the pickers, the request and the export,
 * and must be set before the first refresh fires.
 */
package evralio.powermonitor.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.TotalPowerAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.ResTotalPower;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;
import evralio.powermonitor.widget.MagnetMenuButton;
import evralio.powermonitor.widget.chart.ManagerPieChart;
import evralio.powermonitor.widget.dialog.ExportDialog;
import evralio.powermonitor.widget.picker.CustomDatePicker;

public class TotalPowerActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in initViews; these fields are null before that call and must not
     * be touched earlier.
     */
    @BindView(R.id.piechart)
    PieChart piechart;
    @BindView(R.id.tv_totalpower_top)
    TextView tvTotalpowerTop;
    @BindView(R.id.tv_totalpower_valley)
    TextView tvTotalpowerValley;
    @BindView(R.id.tv_totalpower_flat)
    TextView tvTotalpowerFlat;
    @BindView(R.id.tv_totalpower_start)
    TextView tvTotalpowerStart;
    @BindView(R.id.tv_totalpower_end)
    TextView tvTotalpowerEnd;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.mb_screen_switch)
    MagnetMenuButton mbScreenSwitch;

    /**
     * Cache key under which the login response is stored. initView reads it once, and doRequest
     * and showExportDialog take orgId from the result.
     */
    String cacheLoginKey = "cache_login_user";
    private ResLogin responseLogin;
    private ManagerPieChart pieChartManager;
    /**
     * Day strings in yyyy-MM-dd form, set by initDatePicker and by the picker callbacks; they are
     * reformatted only when a request or a label needs them.
     */
    private String beginTime;
    private String endTime;
    private CustomDatePicker pickerBegin;
    private CustomDatePicker pickerEnd;
    private TotalPowerAdapter mAdapter;
    /**
     * This is the same list instance the adapter was given, so updateUi mutates it in place and
     * then notifies the adapter rather than replacing it.
     */
    private List<ResTotalPower.Table> list = new ArrayList<ResTotalPower.Table>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_totalpower;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before initView, which reads the bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Null when nothing is cached; the request code then sends an empty orgId instead of
        // failing.
        responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        // Runs before the refresh below is scheduled, since doRequest reads beginTime and endTime.
        initDatePicker();
        pieChartManager = new ManagerPieChart(piechart);
        // The no-data text is set on a later pass of the main thread's message queue, and any
        // failure there is only printed, so it cannot stop setup.
        new Handler().post(() -> {
            try {
                piechart.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mAdapter = new TotalPowerAdapter(list);
        // Vertical scrolling is turned off so the table rows never scroll inside the list on their
        // own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setOnRefreshListener(refreshLayout -> doRequest());
        // Starts the refresh animation shortly after setup. The refresh listener then calls
        // doRequest, so this is what loads data on first display.
        refreshLayout.autoRefresh(100, 100, 1.0f);
    }

    private void doRequest() {
        // Device ids come from a shared cache rather than from this screen; getDeviceIds turns the
        // cached list into the string sent as deviceIds.
        List cachePoints = DataSharedPreferences.getObjectData("cache_device_points");
        String points = getDeviceIds(cachePoints, null);
        // The day strings are reformatted with the yyyy-MM-dd and yyyy-MM patterns, and the same
        // results are both shown on the labels and sent, so the labels match the request.
        String begin = Util.formatDate("yyyy-MM-dd", "yyyy-MM", beginTime);
        String end = Util.formatDate("yyyy-MM-dd", "yyyy-MM", endTime);
        tvTotalpowerStart.setText(StringUtils.format("%s", begin));
        tvTotalpowerEnd.setText(StringUtils.format("%s", end));
        Map<String, String> params = new HashMap<>();
        String orgID = responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "";
        params.put("orgId", orgID);
        params.put("deviceIds", points);
        params.put("beginTime", begin);
        params.put("endTime", end);
        HttpUtils.getFormRequest(Constants.API_TOTALELEC, params, new HttpCallback() {
            @Override
            public void requestSuccess(String body) {
                // The refresh is finished before parsing so the spinner stops whether or not the
                // reply reports success.
                refreshLayout.finishRefresh();
                ResTotalPower resTotalPower = GsonUtils.parseJsonWithGson(body, ResTotalPower.class);
                // A reply that parses but reports failure leaves the previous chart and table in
                // place and only shows its message.
                if (resTotalPower.succeed()) {
                    updateUi(resTotalPower);
                } else {
                    ToastUtils.showToast(TotalPowerActivity.this, resTotalPower.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                // finishRefresh(false) ends the refresh as failed; dismissDialog in the base
                // activity receives the exception message.
                refreshLayout.finishRefresh(false);
                dismissDialog(e.getMessage());
            }
        });
    }

    /**
     * Each label shows Util.getPercent of one value against the sum of all three; for peak 30,
     * valley 50 and flat 20 the base is 100. The "%%" in each format string prints a literal
     * percent sign after the number.
     */
    private void updateUi(ResTotalPower totalPowerRes) {
        float peak = Float.valueOf(totalPowerRes.data.pieData.peak);
        float valley = Float.valueOf(totalPowerRes.data.pieData.valley);
        float flat = Float.valueOf(totalPowerRes.data.pieData.same);
        float total = peak + valley + flat;
        tvTotalpowerTop.setText(StringUtils.format("峰值 %s%%", Util.getPercent(peak, total)));
        tvTotalpowerValley.setText(StringUtils.format("谷值 %s%%", Util.getPercent(valley, total)));
        tvTotalpowerFlat.setText(StringUtils.format("平值 %s%%", Util.getPercent(flat, total)));
        showPieChart(pieChartManager, piechart, peak, valley, flat);
        // Clearing first makes each refresh replace the table instead of appending to it. Row 0 is
        // always the header of column titles, and the reply's rows follow it.
        list.clear();
        // Table is an inner class, so an enclosing ResTotalPower instance is needed just to
        // construct the header row.
        ResTotalPower resTotalPower = new ResTotalPower();
        ResTotalPower.Table table = resTotalPower.new Table("总电量", "平值量", "月份", "谷值量", "峰值量");
        list.add(table);
        list.addAll(totalPowerRes.data.list);
        mAdapter.notifyDataSetChanged();
    }

    private void showPieChart(ManagerPieChart manager, PieChart chart, float peak, float valley, float flat) {
        // Colors and entries are added in the same order: peak, valley, flat.
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.base_green_1));
        colors.add(getResources().getColor(R.color.base_blue_4));
        colors.add(getResources().getColor(R.color.base_yellow_1));

        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(peak, "峰值"));
        entries.add(new PieEntry(valley, "谷值"));
        entries.add(new PieEntry(flat, "平值"));
        manager.showPieChart(entries, "", colors, 0);
        manager.setMarkerView(this, chart);
    }

    private void initDatePicker() {
        // The default range runs from one month before today up to today, both as yyyy-MM-dd day
        // strings.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        beginTime = sdf.format(calendar.getTime());
        endTime = sdf.format(Calendar.getInstance().getTime());
        tvTotalpowerStart.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", beginTime)));
        tvTotalpowerEnd.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", endTime)));

        //当前日期
        Calendar today = Calendar.getInstance();
        //往前推 年
        Calendar beforeTime = Calendar.getInstance();
        // Both pickers allow choices from three years ago up to the current minute, passed in the
        // yyyy-MM-dd HH:mm form.
        beforeTime.add(Calendar.YEAR, -3);// 三年前的时间
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        pickerBegin = new CustomDatePicker(this, dateTime -> {
            // The picked value carries a time after a space. Only the part before the space is
            // kept, which keeps beginTime in day form, and a refresh then reloads data for the new
            // range.
            beginTime = dateTime.split(" ")[0];
            refreshLayout.autoRefresh(100, 100, 1.0f);
        }, timeFormat.format(beforeTime.getTime()), timeFormat.format(today.getTime()));
        pickerBegin.showDaySpecificTime(false);
        pickerBegin.setIsLoop(false);

        pickerEnd = new CustomDatePicker(this, dateTime -> {
            endTime = dateTime.split(" ")[0];
            refreshLayout.autoRefresh(100, 100, 1.0f);
        }, timeFormat.format(beforeTime.getTime()), timeFormat.format(today.getTime()));
        pickerEnd.showDaySpecificTime(false);
        pickerEnd.setIsLoop(false);
    }

    private void showExportDialog() {
        // Builds the same four parameters as doRequest from the current fields and hands them,
        // with the export endpoint, to the dialog.
        List cachePoints = DataSharedPreferences.getObjectData("cache_device_points");
        String points = getDeviceIds(cachePoints, null);
        String begin = Util.formatDate("yyyy-MM-dd", "yyyy-MM", beginTime);
        String end = Util.formatDate("yyyy-MM-dd", "yyyy-MM", endTime);
        Map<String, String> params = new HashMap<>();
        String orgID = responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "";
        params.put("orgId", orgID);
        params.put("deviceIds", points);
        params.put("beginTime", begin);
        params.put("endTime", end);
        ExportDialog dialog = new ExportDialog(TotalPowerActivity.this, Constants.API_EXPORT_TOTALELEC, params);
        dialog.show();
    }

    @OnClick({R.id.tv_totalpower_start, R.id.tv_totalpower_end, R.id.mb_screen_switch, R.id.rl_back, R.id.tv_more})
    public void onViewClicked(View view) {
        // One handler serves all five bound views, so each case is chosen by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.mb_screen_switch:
                // screenOrientation comes from the base activity; portrait requests landscape, and
                // any other value requests portrait.
                setRequestedOrientation(screenOrientation == Configuration.ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_more:
                showExportDialog();
                break;
            case R.id.tv_totalpower_start:
                // The picker opens at the current beginTime. Its callback, not this click, updates
                // the field and refreshes.
                pickerBegin.show(beginTime);
                break;
            case R.id.tv_totalpower_end:
                pickerEnd.show(endTime);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The button shows the orientation it will switch to: in landscape it shows the portrait
        // icon, and otherwise the landscape icon.
        int drawableRes = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.mipmap.icon_portrait : R.mipmap.icon_landscape;
        mbScreenSwitch.setBackgroundResource(drawableRes);

    }
}
