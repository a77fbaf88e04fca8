/*
 * Shows total power load for the cached device points as summary figures and a line chart, in one
 * of three modes chosen by a radio group: Current, Day or Month. Switching the mode, picking a
 * start or end date and pulling down all end in a refresh, whose listener calls doRequest with the
 * mode held in countType. The server answer then flows through updateUi into one of two chart
 * builders. beginTime and endTime start as yyyy-MM-dd strings and are reformatted to yyyy-MM only
 * when shown, sent or exported in Month mode.
 */
package evralio.powermonitor.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.ResTLDetail;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;
import evralio.powermonitor.widget.MagnetMenuButton;
import evralio.powermonitor.widget.chart.ManagerLineChart;
import evralio.powermonitor.widget.dialog.ExportDialog;
import evralio.powermonitor.widget.picker.CustomDatePicker;

public class TotalLoadActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_tl_real)
    RadioButton rbTlReal;
    @BindView(R.id.rb_tl_day)
    RadioButton rbTlDay;
    @BindView(R.id.rb_tl_month)
    RadioButton rbTlMonth;
    @BindView(R.id.rg_tl)
    RadioGroup rgTl;
    @BindView(R.id.relative_tl_dateselector)
    RelativeLayout relativeTlDateselector;
    @BindView(R.id.tv_tl_max)
    TextView tvTlMax;
    @BindView(R.id.tv_tl_max_time)
    TextView tvTlMaxTime;
    @BindView(R.id.tv_tl_min)
    TextView tvTlMin;
    @BindView(R.id.tv_tl_min_time)
    TextView tvTlMinTime;
    @BindView(R.id.tv_tl_ave)
    TextView tvTlAve;
    @BindView(R.id.tv_tl_loadrate)
    TextView tvTlLoadrate;
    @BindView(R.id.tv_tl_vally)
    TextView tvTlVally;
    @BindView(R.id.tv_tl_vally_rate)
    TextView tvTlVallyRate;
    @BindView(R.id.tv_tl_start)
    TextView tvTlStart;
    @BindView(R.id.tv_tl_end)
    TextView tvTlEnd;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.tv_tl_pointname)
    TextView tvTlPointname;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mb_screen_switch)
    MagnetMenuButton mbScreenSwitch;

    //缓存用户登陆信息的key值
    String cacheLoginKey = "cache_login_user";
    //用户登陆后的响应数据
    private ResLogin responseLogin;
    /**
     * 起止日期选择器
     */
    private CustomDatePicker pickerBegin, pickerEnd;
    /**
     * Wraps lineChart and draws the series that showChart and showCurrentChart assemble; created
     * once in initView and reused for every answer.
     */
    private ManagerLineChart lineChartManager;
    /**
     * Bounds of the queried range, set first by initDatePicker to one month ago and today, then
     * replaced by the date part of each picker choice; the Day and Month requests and the export
     * both read them.
     */
    private String beginTime, endTime;
    /**
     * 查询数据类型
     */
    private String countType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_totalload;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tvTitle.setText("总负荷");

        // Read once when the screen is built; if nothing is cached, every request and export sends
        // an empty orgId instead of failing.
        responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);

        // countType must be set before the first auto refresh at the end of this method, so the
        // first request uses whichever radio button the layout starts checked.
        getCountType(rgTl.getCheckedRadioButtonId());

        rgTl.setOnCheckedChangeListener((group, checkedId) -> {
            getCountType(checkedId);
            // Current mode sends no date range, so the selector is hidden there and shown for Day
            // and Month with the stored dates in that mode's format.
            if (!TextUtils.equals(countType, "Current")) {
                relativeTlDateselector.setVisibility(View.VISIBLE);
                String begin = TextUtils.equals(countType, "Month") ? Util.formatDate(
                        "yyyy-MM-dd",
                        "yyyy-MM",
                        beginTime) : beginTime;
                String end = TextUtils.equals(countType, "Month") ? Util.formatDate(
                        "yyyy-MM-dd",
                        "yyyy-MM",
                        endTime) : endTime;
                tvTlStart.setText(StringUtils.format("%s", begin));
                tvTlEnd.setText(StringUtils.format("%s", end));
            } else {
                relativeTlDateselector.setVisibility(View.GONE);
            }

            // Requests data again for the new mode; if an answer for the old mode is still on its
            // way, requestSuccess notices the mismatch and asks again with the mode now checked.
            refreshLayout.autoRefresh(100, 100, 1);
        });

        /**
         * 初始化时间选择器
         */
        initDatePicker();

        //节点数据表格
        lineChartManager = new ManagerLineChart(lineChart);
        // Posted to this thread's looper, so the empty-chart text is set after initView returns;
        // any exception is printed rather than thrown.
        new Handler().post(() -> {
            try {
                lineChart.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // The listener reads countType when the refresh fires, not when it was registered, so each
        // pull-down, mode switch and date pick queries the mode checked at that moment.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            doRequest(countType);
        });
        refreshLayout.autoRefresh(100, 100, 1);
    }

    private void doRequest(String type) {
        // The cached device points and the point-name view are passed to getDeviceIds, which gives
        // the deviceIds parameter; the export dialog builds it the same way.
        List<ResDevicesPoint.Data> devicePoints =
                DataSharedPreferences.getObjectData("cache_device_points");
        String deviceIds = getDeviceIds(devicePoints, tvTlPointname);
        // In Month mode a yyyy-MM-dd value is reformatted to yyyy-MM, so the labels and the
        // request show only year and month; Day and Current keep the full date.
        String begin = TextUtils.equals(type, "Month") ? Util.formatDate("yyyy-MM-dd", "yyyy-MM", beginTime) : beginTime;
        String end = TextUtils.equals(type, "Month") ? Util.formatDate("yyyy-MM-dd", "yyyy-MM", endTime) : endTime;
        tvTlStart.setText(StringUtils.format("%s", begin));
        tvTlEnd.setText(StringUtils.format("%s", end));

        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        params.put("deviceIds", deviceIds);

        String path;
        // Only Day and Month add beginTime and endTime; Current sends just orgId and deviceIds,
        // and any other type falls back to the Current endpoint.
        switch (type) {
            case "Current":
                path = Constants.API_TOTALLOAD_CURRENTDATA;
                break;
            case "Day":
                params.put("beginTime", begin);
                params.put("endTime", end);
                path = Constants.API_TOTALLOAD_DAYDATA;
                break;
            case "Month":
                params.put("beginTime", begin);
                params.put("endTime", end);
                path = Constants.API_TOTALLOAD_MONTHDATA;
                break;
            default:
                path = Constants.API_TOTALLOAD_CURRENTDATA;
                break;
        }
        HttpUtils.getFormRequest(
                path,
                params,
                new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        // The type was switched while this answer was on its way (the busy refresh
                        // started no request): the refresh goes on with the type now checked.
                        if (!TextUtils.equals(type, countType)) {
                            doRequest(countType);
                            return;
                        }
                        // finishRefresh comes next on both paths, so the header stops whether or
                        // not the body parses or succeeds.
                        refreshLayout.finishRefresh();

                        // The body is parsed before succeed() is checked; a failing answer shows
                        // its failMsg as a toast and leaves the previous figures and chart in
                        // place.
                        ResTLDetail resTLDetail = GsonUtils.parseJsonWithGson(
                                result,
                                ResTLDetail.class);
                        if (resTLDetail.succeed()) {
                            updateUi(resTLDetail);
                        } else {
                            ToastUtils.showToast(TotalLoadActivity.this, resTLDetail.failMsg());
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        // Passing false marks the refresh as failed so the header stops, and the
                        // exception message is handed to dismissDialog.
                        refreshLayout.finishRefresh(false);
                        dismissDialog(e.getMessage());
                    }
                }
        );
    }

    /**
     * Fills the eight summary fields, then picks a chart by countType; this matches the request
     * type, because requestSuccess returns early on a mismatch.
     */
    private void updateUi(ResTLDetail dataDetail) {
        //负荷分析
        tvTlMax.setText(StringUtils.format("%s", dataDetail.data.powerMax));
        tvTlMaxTime.setText(StringUtils.format("%s", dataDetail.data.powerMaxTime));
        tvTlMin.setText(StringUtils.format("%s", dataDetail.data.powerMin));
        tvTlMinTime.setText(StringUtils.format("%s", dataDetail.data.powerMinTime));
        tvTlAve.setText(StringUtils.format("%s", dataDetail.data.powerAvg));
        tvTlLoadrate.setText(StringUtils.format("%s", dataDetail.data.powerRate));
        tvTlVally.setText(StringUtils.format("%s", dataDetail.data.dValue));
        tvTlVallyRate.setText(StringUtils.format("%s", dataDetail.data.dValueRate));

        if (TextUtils.equals(countType, "Current")) {
            showCurrentChart(dataDetail);
        } else {
            showChart(dataDetail);
        }
    }

    /**
     * 日/月数据图表查询
     */
    private void showChart(ResTLDetail dataDetail) {
        // The chart is cleared before the null check, so an answer without loadDatas leaves an
        // empty chart showing the no-data text rather than the previous curves.
        lineChart.clear();
        /**
         * 组装图表数据
         */
        List<ResTLDetail.LoadData> loadDatas = dataDetail.data.loadDatas;
        if (loadDatas == null) {
            return;
        }

        final List<String> times = new ArrayList<>();
        List<List<Float>> values = new ArrayList<>();
        List<Float> min = new ArrayList<>();
        List<Float> ave = new ArrayList<>();
        List<Float> max = new ArrayList<>();
        // Entry i of times, max, ave and min all come from the same loadDatas element, so the x
        // index lines up across the three series.
        for (int index = 0; index < loadDatas.size(); index++) {
            times.add(loadDatas.get(index).createDate);
            max.add(Float.valueOf(loadDatas.get(index).powerMax));
            ave.add(Float.valueOf(loadDatas.get(index).powerAvg));
            min.add(Float.valueOf(loadDatas.get(index).powerMin));
        }

        // Series order is max, average, min, and names and colors below are added in that same
        // order, because the chart manager matches them by position.
        values.add(max);
        values.add(ave);
        values.add(min);

        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        names.add("最大功率");
        names.add("平均功率");
        names.add("最小功率");

        colors.add(getResources().getColor(R.color.base_blue_6));
        colors.add(getResources().getColor(R.color.base_yellow_2));
        colors.add(getResources().getColor(R.color.base_blue_7));


        //设置X轴的值（自定义格式）
        lineChart.getAxisLeft().setValueFormatter((value, axis) -> "");
        lineChart.getXAxis().setValueFormatter((value, axis) -> {
            // The chart passes a float position; it is cut to an int index, so 1.9 with three
            // labels gives index 1, while 3.0 or -1 falls outside and gives an empty label.
            int index = (int) value;
            if (index < 0 || index >= times.size()) {
                return "";
            }
            String dateLab = times.get(index % times.size());
            // A label with two dash parts (yyyy-MM) becomes its month digits followed by 月, and
            // one with three parts (yyyy-MM-dd) becomes its day digits followed by 日. Labels
            // without a dash, or with another part count, are shown unchanged.
            if (dateLab.contains("-")) {
                String[] split = dateLab.split("-");
                if (split.length == 2) {
                    dateLab = StringUtils.format("%s月", Util.formatDate("yyyy-MM", "MM", dateLab));
                } else if (split.length == 3) {
                    dateLab = StringUtils.format("%s日", Util.formatDate("yyyy-MM-dd", "dd", dateLab));
                }
            }
            return dateLab;
        });

        lineChartManager.showLineChart(values, names, colors);
        // Sets the marker that the chart shows for a selected point, using the same call in both
        // chart builders.
        lineChartManager.setMarkerView(this, lineChart, "String");
    }

    /**
     * 实时数据图表查询
     */
    private void showCurrentChart(ResTLDetail dataDetail) {
        lineChart.clear();
        // Current mode uses curveDayList, a single series of intValue readings, instead of the
        // three-series loadDatas.
        List<ResTLDetail.CurrentData> currentDataList = dataDetail.data.curveDayList;
        if (currentDataList == null) {
            return;
        }

        final List<String> times = new ArrayList<>();
        List<List<Float>> values = new ArrayList<>();
        List<Float> intValues = new ArrayList<>();
        for (int index = 0; index < currentDataList.size(); index++) {
            times.add(currentDataList.get(index).createDate);
            intValues.add(Float.valueOf(currentDataList.get(index).intValue));
        }
        // An empty list adds no series, but names and colors still hold one entry each when the
        // manager is called.
        if (intValues.size() > 0) {
            values.add(intValues);
        }

        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        names.add("实时负荷");
        colors.add(getResources().getColor(R.color.base_yellow_2));

        //设置X轴的值（自定义格式）
        lineChart.getAxisLeft().setValueFormatter((value, axis) -> "");
        lineChart.getXAxis().setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index < 0 || index >= times.size()) {
                return "";
            }
            // Each createDate in yyyy-MM-dd HH:mm:ss form is shown as its HH:mm part on the x
            // axis.
            return Util.formatDate("yyyy-MM-dd HH:mm:ss", "HH:mm", times.get(index % times.size()));
        });

        lineChartManager.showLineChart(values, names, colors);
        lineChartManager.setMarkerView(this, lineChart, "String");
    }

    private void initDatePicker() {
        // The default range runs from the same day one month ago to today, both formatted as
        // yyyy-MM-dd.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        beginTime = dayFormat.format(monthAgo.getTime());
        Calendar now = Calendar.getInstance();
        endTime = dayFormat.format(now.getTime());

        Calendar latest = Calendar.getInstance();

        // Both pickers are bounded from three years before now up to now, so no future date can be
        // picked.
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -3);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        pickerBegin = new CustomDatePicker(this, selectedDate -> {
            // Only the text before the first space is kept, dropping the time part of the picked
            // value, and then a refresh queries the new range.
            beginTime = selectedDate.split(" ")[0];
            refreshLayout.autoRefresh(100, 100, 1);
        }, sdf.format(earliest.getTime()), sdf.format(latest.getTime()));

        pickerBegin.showSpecificTime(false); // 不显示时和分
        pickerBegin.setIsLoop(false); // 不允许循环滚动

        pickerEnd = new CustomDatePicker(this, selectedDate -> {
            // Same handling as the start picker; the end date is not compared with the start date
            // before the request is sent.
            endTime = selectedDate.split(" ")[0];
            refreshLayout.autoRefresh(100, 100, 1);
        }, sdf.format(earliest.getTime()), sdf.format(latest.getTime()));
        pickerEnd.showSpecificTime(false); // 不显示时和分
        pickerEnd.setIsLoop(false); // 不允许循环滚动
    }


    /**
     * Handles back, export, the two date labels and the orientation button.
     */
    @OnClick({R.id.rl_back, R.id.tv_more, R.id.tv_tl_start, R.id.tv_tl_end, R.id.mb_screen_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //屏幕切换
            case R.id.mb_screen_switch:
                // Requests the opposite of the orientation recorded in screenOrientation.
                setRequestedOrientation(screenOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            //导出
            case R.id.tv_more:
                showExportDialog();
                break;
            //日期选择器
            case R.id.tv_tl_start:
                // In Month mode the picker's two display flags are set the other way round from
                // Day mode; in both cases it opens at the stored yyyy-MM-dd value.
                if (TextUtils.equals(countType, "Month")) {
                    pickerBegin.showSpecificTime(true);
                    pickerBegin.showDaySpecificTime(false);
                } else {
                    pickerBegin.showDaySpecificTime(true);
                    pickerBegin.showSpecificTime(false);
                }
                pickerBegin.show(beginTime);
                break;
            //日期选择器
            case R.id.tv_tl_end:
                // Mirrors the start-date branch for the end picker and opens at endTime.
                if (TextUtils.equals(countType, "Month")) {
                    pickerEnd.showSpecificTime(true);
                    pickerEnd.showDaySpecificTime(false);
                } else {
                    pickerEnd.showDaySpecificTime(true);
                    pickerEnd.showSpecificTime(false);
                }
                pickerEnd.show(endTime);
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each check stands alone, and an id that matches none of the three buttons leaves countType
     * at its previous value.
     */
    private void getCountType(int checkedRadioButtonId) {
        if (rbTlReal.getId() == checkedRadioButtonId) {
            countType = "Current";
        }
        if (rbTlDay.getId() == checkedRadioButtonId) {
            countType = "Day";
        }
        if (rbTlMonth.getId() == checkedRadioButtonId) {
            countType = "Month";
        }
    }

    /**
     * 数据导出
     */
    private void showExportDialog() {
        // Builds the same parameters as doRequest from countType and the stored range, but chooses
        // an export endpoint and hands both to ExportDialog instead of requesting chart data.
        List<ResDevicesPoint.Data> devicePoints =
                DataSharedPreferences.getObjectData("cache_device_points");
        String deviceIds = getDeviceIds(devicePoints, tvTlPointname);
        String begin = TextUtils.equals(countType, "Month") ? Util.formatDate("yyyy-MM-dd", "yyyy-MM", beginTime) : beginTime;
        String end = TextUtils.equals(countType, "Month") ? Util.formatDate("yyyy-MM-dd", "yyyy-MM", endTime) : endTime;
        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        params.put("deviceIds", deviceIds);

        String exportUrl;
        switch (countType) {
            case "Current":
                exportUrl = Constants.API_EXPORT_TOTALLOADCURRENT;
                break;
            case "Day":
                params.put("beginTime", begin);
                params.put("endTime", end);
                exportUrl = Constants.API_EXPORT_TOTALLOADDAY;
                break;
            case "Month":
                params.put("beginTime", begin);
                params.put("endTime", end);
                exportUrl = Constants.API_EXPORT_TOTALLOADMONTH;
                break;
            default:
                exportUrl = Constants.API_EXPORT_TOTALLOADCURRENT;
                break;
        }
        new ExportDialog(TotalLoadActivity.this, exportUrl, params).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The button shows the orientation it would switch to: the portrait icon while in
        // landscape, and the landscape icon otherwise.
        int resId = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.mipmap.icon_portrait : R.mipmap.icon_landscape;
        mbScreenSwitch.setBackgroundResource(resId);
    }
}
