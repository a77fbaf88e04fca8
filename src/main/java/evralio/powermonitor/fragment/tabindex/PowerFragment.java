/*
 * Shows the power factor of one selected measuring point: the latest reading, the maximum and
 * minimum over a chosen day or month, and a line chart comparing the current period with a
 * month-on-month or year-on-year period. Pull-to-refresh drives the loading. Becoming visible,
 * switching day/month, picking a date and the point callback all call autoRefresh, whose listener
 * checks login and then runs doRequest. On success doRequest chains into doRequestSelectDate,
 * which fills the extremes and caches the curve in curveData. showPowerChart draws from that cache
 * using the countType and dayType fields, so a qoq/yoy switch redraws without a new request.
 */
package evralio.powermonitor.fragment.tabindex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import evralio.powermonitor.activity.DetailPowerActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragmentPointRadio;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.ResPowerCurve;
import evralio.powermonitor.entity.ResPowerFactor;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.util.Util;
import evralio.powermonitor.widget.chart.ManagerLineChart;
import evralio.powermonitor.widget.picker.CustomDatePicker;

/**
 * 功率因数界面
 */
public class PowerFragment extends LazyFragmentPointRadio {

    @BindView(R.id.tv_power_pointname)
    TextView tvPowerPointname;
    @BindView(R.id.tv_load_chartname)
    TextView tvLoadChartname;
    @BindView(R.id.tv_selector)
    TextView tvSelector;
    @BindView(R.id.tv_power_maxfactortime)
    TextView tvPowerMaxfactortime;
    @BindView(R.id.tv_power_maxfactor)
    TextView tvPowerMaxfactor;
    @BindView(R.id.tv_power_minfactortime)
    TextView tvPowerMinfactortime;
    @BindView(R.id.tv_power_minfactor)
    TextView tvPowerMinfactor;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rb_load_sequential)
    RadioButton rbLoadSequential;
    @BindView(R.id.rb_load_same)
    RadioButton rbLoadSame;
    @BindView(R.id.rg_load)
    RadioGroup rgLoad;
    @BindView(R.id.linechart_load_day)
    LineChart linechartLoadDay;
    @BindView(R.id.tv_load_chartunit)
    TextView tvLoadChartUnit;
    @BindView(R.id.tv_power_factor)
    TextView tvPowerFactor;
    @BindView(R.id.tv_power_creatime)
    TextView tvPowerCreatime;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The last visibility reported by onFragmentVisibleChange; call() reads it so that a hidden
     * tab does not refresh.
     */
    private boolean isVisible;
    /**
     * Holds countMonth or countDate. The same string is also used as the request parameter name
     * that carries the selected period.
     */
    private String countType; //统计类型(月/日)
    /**
     * Holds qoq or yoy, set from rgLoad. It picks which comparison list of curveData is drawn.
     */
    private String dayType; //日类型 环比/同比
    /**
     * Kept as yyyy-MM-dd even in month mode. It is cut to yyyy-MM only when it is shown or sent.
     */
    private String selectDate; //选择时间
    private CustomDatePicker datePicker;
    /**
     * The curve from the last successful period request, or null until the first one succeeds. It
     * is kept so that a qoq/yoy switch can redraw without a network call.
     */
    private ResPowerCurve.Data curveData;
    private ManagerLineChart lineChartManager;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power, container, false);
        // The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view); //绑定到butterknife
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
            // Each time the tab becomes visible the data is reloaded. autoRefresh shows the header
            // and fires the refresh listener registered in initView.
            refreshLayout.autoRefresh(100, 100, 1.0f);
        }
    }

    private void initView() {
        tvLoadChartname.setText("日功率因数");
        tvLoadChartUnit.setVisibility(View.GONE);

        //月/日
        getCountType(radioGroup.getCheckedRadioButtonId());
        // A day/month switch reformats the selector text from selectDate (yyyy-MM-dd becomes
        // yyyy-MM in month mode). It then fetches again, because month and day use different
        // endpoints.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            getCountType(checkedId);
            if (TextUtils.equals(countType, "countMonth")) {
                tvSelector.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate)));
            } else {
                tvSelector.setText(StringUtils.format("%s", selectDate));
            }
            refreshLayout.autoRefresh(100, 100, 1.0f);
        });

        //选择器
        initDatePicker();

        //环比/同比
        getDayType(rgLoad.getCheckedRadioButtonId());
        // A qoq/yoy switch only redraws from the cached curveData. One response carries both
        // comparison lists, so no request is needed.
        rgLoad.setOnCheckedChangeListener((group, checkedId) -> {
            getDayType(checkedId);
            showPowerChart(dayType, countType);
        });

        //空数据
        lineChartManager = new ManagerLineChart(linechartLoadDay);
        // The no-data text is set in a posted task that runs after the current call returns. The
        // try/catch stops getResources, which throws once the fragment is detached, from crashing
        // that task.
        new Handler().post(() -> {
            try {
                linechartLoadDay.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //数据请求
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // A refresh first confirms login. Without a login the spinner is stopped and nothing is
        // requested.
        refreshLayout.setOnRefreshListener(refreshLayout ->
                checkUserLogin((resLogin, isLogin) -> {
                    if (isLogin) {
                        doRequest(resLogin);
                    } else {
                        ToastUtils.showToast(mContext, "请先登录！");
                        this.refreshLayout.finishRefresh();
                    }
                }));
    }


    //请求数据
    private void doRequest(ResLogin resLogin) {
        // The points come from the cached device list. The id string is comma-separated when
        // several points are selected, which the check below relies on.
        List<ResDevicesPoint.Data> points = DataSharedPreferences.getObjectData(
                "cache_device_points");
        String deviceId = getDeviceIds(points, tvPowerPointname);

        //不能多选
        if (deviceId.contains(",")) {
            // finishRefresh(false) ends the spinner as a failed refresh, since this screen reads
            // one point at a time.
            ToastUtils.showToast(mContext, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        map.put("deviceId", deviceId);
        HttpUtils.getFormRequest(Constants.API_POWER_CURRENT, map, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // The response can arrive after onDestroyView has cleared the bound views. A
                // missing view therefore ends the callback before any of them is touched.
                if (getView() == null) return;
                ResPowerFactor powerFactor = GsonUtils.parseJsonWithGson(result, ResPowerFactor.class);
                // On success the spinner keeps running. It is stopped in doRequestSelectDate's
                // callbacks, which form the second half of this refresh.
                if (powerFactor.succeed()) {
                    //功率因素
                    tvPowerFactor.setText(StringUtils.format("%s", powerFactor.data.total));
                    tvPowerCreatime.setText(StringUtils.format("采集时间：%s", powerFactor.data.createDate));

                    //测点对比
                    checkUserLogin((resLogin, isLogin) -> {
                        if (isLogin) {
                            doRequestSelectDate(resLogin);
                        } else {
                            ToastUtils.showToast(mContext, "请先登录！");
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    // A failed status ends the refresh here, and the period request is skipped.
                    refreshLayout.finishRefresh();
                    ToastUtils.showToast(mContext, powerFactor.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
            }
        });
    }

    //查询日/月功率因数
    private void doRequestSelectDate(ResLogin resLogin) {
        List<ResDevicesPoint.Data> points = DataSharedPreferences.getObjectData(
                "cache_device_points");
        String deviceId = getDeviceIds(points, null);

        //日/月
        String countValue = selectDate;
        // Month mode sends only the year and month: selectDate, held as yyyy-MM-dd, is reformatted
        // to yyyy-MM. The selector then shows that same value.
        if (TextUtils.equals(countType, "countMonth")) {
            countValue = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
        }
        tvSelector.setText(StringUtils.format("%s", countValue));

        //请求
        HashMap<String, String> map = new HashMap<>();
        map.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        map.put("deviceId", deviceId);
        // The parameter name is countType itself. A day request sends countDate to API_POWER_DAY,
        // and a month request sends countMonth to API_POWER_MONTH.
        map.put(countType, countValue);
        HttpUtils.getFormRequest(TextUtils.equals(countType, "countMonth")
                        ? Constants.API_POWER_MONTH
                        : Constants.API_POWER_DAY,
                map, new HttpCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        if (getView() == null) return;
                        // The refresh ends as soon as this second response arrives, whatever its
                        // status.
                        refreshLayout.finishRefresh();
                        ResPowerCurve powerCurve = GsonUtils.parseJsonWithGson(result, ResPowerCurve.class);
                        // On a failed status only a toast is shown. curveData and the chart keep
                        // the previous result.
                        if (powerCurve.succeed()) {
                            //最大最小功率因数
                            tvPowerMaxfactor.setText(StringUtils.format("%s", powerCurve.data.maxPf));
                            tvPowerMaxfactortime.setText(StringUtils.format("%s", powerCurve.data.maxPfCreateDate));
                            tvPowerMinfactor.setText(StringUtils.format("%s", powerCurve.data.minPf));
                            tvPowerMinfactortime.setText(StringUtils.format("%s", powerCurve.data.minPfCreateDate));

                            //功率曲线
                            curveData = powerCurve.data;
                            showPowerChart(dayType, countType);
                        } else {
                            ToastUtils.showToast(mContext, powerCurve.failMsg());
                        }
                    }

                    @Override
                    public void requestError(Request request, IOException e) {
                        if (getView() == null) return;
                        refreshLayout.finishRefresh();
                    }
                });
    }

    //功率曲线图根据环比，同比显示功率曲线
    private void showPowerChart(String dayType, String countType) {
        //清空图表
        linechartLoadDay.clear();
        // The chart is cleared before the null check. With no curve data yet it shows the no-data
        // text instead of stale lines.
        if (curveData == null) {
            return;
        }

        List<ResPowerCurve.Params> paramsList = curveData.current; //实时功率因数
        List<ResPowerCurve.Params> paramsData; //环比\同比数据
        // Any value other than qoq, including a null dayType, selects the year-on-year list.
        if (TextUtils.equals(dayType, "qoq")) {
            paramsData = curveData.qoq;
        } else {
            paramsData = curveData.yoy;
        }

        List<String> chartNames = new ArrayList<>();
        List<String> date = new ArrayList<>();
        List<List<Float>> lineChartData = new ArrayList<>();
        List<Float> lineNowData;
        List<Float> lineMoMData;
        // Any countType other than countDate, including null, takes the month branch with its six
        // series.
        if (TextUtils.equals(countType, "countDate")) {
            lineNowData = new ArrayList<>();
            lineMoMData = new ArrayList<>();

            //当月日功率因数
            for (ResPowerCurve.Params param : paramsList) {
                // X labels come from the current series (from the comparison one when the
                // current is empty), as on the other tabs.
                date.add(param.createDate);
                lineNowData.add(Float.valueOf(param.total));
            }
            //环比同比日功率因数
            for (ResPowerCurve.Params param : paramsData) {
                // When the current list is not empty, date holds one label per current point.
                // Comparison values beyond that count get empty text, because the formatter blanks
                // indexes outside date.
                if (paramsList.isEmpty()) date.add(param.createDate);
                lineMoMData.add(Float.valueOf(param.total));
            }

            //填数据
            lineChartData.add(lineNowData);
            // Current series first, comparison second; chartNames below is built in the same
            // order.
            lineChartData.add(lineMoMData);

            //名称
            chartNames.add("实时日功率");
            chartNames.add(StringUtils.format("%s日功率", TextUtils.equals(dayType, "qoq") ? "环比" : "同比"));
        } else {
            // The six series are the current max, average and minimum, then the same three for the
            // comparison period. Names and colours below are listed in that order.
            List<Float> lineNowMaxData = new ArrayList<>();
            List<Float> lineNowAvgData = new ArrayList<>();
            List<Float> lineNowMinData = new ArrayList<>();
            List<Float> lineMoMMaxData = new ArrayList<>();
            List<Float> lineMoMAvgData = new ArrayList<>();
            List<Float> lineMoMMinData = new ArrayList<>();

            //当日月功率因数
            for (ResPowerCurve.Params param : paramsList) {
                // Month labels use countDate, a yyyy-MM-dd day, while day mode uses createDate
                // timestamps. The X formatter parses each with its own pattern.
                date.add(param.countDate);
                lineNowMaxData.add(Float.valueOf(param.factorMax));
                lineNowAvgData.add(Float.valueOf(param.factorAvg));
                lineNowMinData.add(Float.valueOf(param.factorMin));
            }
            //环比同比月功率因数
            for (ResPowerCurve.Params param : paramsData) {
                if (paramsList.isEmpty()) date.add(param.countDate);
                lineMoMMaxData.add(Float.valueOf(param.factorMax));
                lineMoMAvgData.add(Float.valueOf(param.factorAvg));
                lineMoMMinData.add(Float.valueOf(param.factorMin));
            }

            //填数据
            lineChartData.add(lineNowMaxData);
            lineChartData.add(lineNowAvgData);
            lineChartData.add(lineNowMinData);
            lineChartData.add(lineMoMMaxData);
            lineChartData.add(lineMoMAvgData);
            lineChartData.add(lineMoMMinData);

            //名称
            chartNames.add("实时月最大功率");
            chartNames.add("实时月平均功率");
            chartNames.add("实时月最小功率");
            chartNames.add(StringUtils.format("%s月最大功率", TextUtils.equals(dayType, "qoq") ? "环比" : "同比"));
            chartNames.add(StringUtils.format("%s月平均功率", TextUtils.equals(dayType, "qoq") ? "环比" : "同比"));
            chartNames.add(StringUtils.format("%s月最小功率", TextUtils.equals(dayType, "qoq") ? "环比" : "同比"));
        }

        //线颜色
        List<Integer> lineCurveColor = new ArrayList<>();
        // Colours are listed in series order, and the one triple repeats. The comparison max,
        // average and minimum thus share the current ones' colours, and the two day series use the
        // first two entries.
        lineCurveColor.add(getResources().getColor(R.color.base_blue_6));
        lineCurveColor.add(getResources().getColor(R.color.base_yellow_2));
        lineCurveColor.add(getResources().getColor(R.color.base_blue_7));
        lineCurveColor.add(getResources().getColor(R.color.base_blue_6));
        lineCurveColor.add(getResources().getColor(R.color.base_yellow_2));
        lineCurveColor.add(getResources().getColor(R.color.base_blue_7));

        //坐标轴标签
        linechartLoadDay.getAxisLeft().setValueFormatter((value, axis) -> "");
        linechartLoadDay.getXAxis().setValueFormatter((value, axis) -> {
            // The x value is truncated to an index into date; for example, 2.7 reads date[2].
            int index = (int) value;
            // Negative or too-large indexes get an empty label instead of throwing.
            if (index < 0 || index >= date.size()) {
                return "";
            } else {
                String dateText = date.get(index % date.size());
                // countType here is the captured method parameter, so labels follow the data that
                // was drawn. Day labels keep the HH:mm of a full timestamp, and month labels keep
                // the day of month followed by 日.
                return TextUtils.equals(countType, "countDate") ?
                        StringUtils.format("%s", Util.formatDate("yyyy-MM-dd HH:mm:ss", "HH:mm", dateText)) :
                        StringUtils.format("%s日", Util.formatDate("yyyy-MM-dd", "dd", dateText));
            }
        });
        //显示图表
        lineChartManager.showLineChart(lineChartData, chartNames, lineCurveColor);
        //配置标记
        lineChartManager.setMarkerView(mContext, linechartLoadDay, "float");
    }

    //时间选择器
    private void initDatePicker() {
        // selectDate starts at today's date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectDate = simpleDateFormat.format(Calendar.getInstance().getTime());

        //当前日期
        Calendar calendarEnd = Calendar.getInstance();
        //三年前日期
        Calendar calendarStart = Calendar.getInstance();

        calendarStart.add(Calendar.YEAR, -3);

        // The picker bounds run from three years ago up to now and are passed with minutes, while
        // selectDate keeps only the day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String end = sdf.format(calendarEnd.getTime());
        String start = sdf.format(calendarStart.getTime());
        //初始化自定义选择器
        datePicker = new CustomDatePicker(mContext, time -> {
            // The picker result has a date and a time separated by a space. Only the date part is
            // kept, and a refresh then reloads the data for it.
            selectDate = time.split(" ")[0];
            refreshLayout.autoRefresh(100, 100, 1.0f);
        }, start, end);

        //不循环滚动
        datePicker.setIsLoop(false);
    }

    //月/日
    private void getCountType(int checkedId) {
        // These are two separate ifs. An id that matches neither button, such as the -1 a
        // RadioGroup reports when nothing is checked, leaves countType unchanged; it stays null
        // before the first match.
        if (rbMonth.getId() == checkedId) {
            countType = "countMonth";
        }
        if (rbDay.getId() == checkedId) {
            countType = "countDate";
        }
    }

    //日 环比/同比
    private void getDayType(int checkedId) {
        // As in getCountType, an unmatched id keeps the previous dayType.
        if (rbLoadSame.getId() == checkedId) {
            dayType = "yoy";
        }
        if (rbLoadSequential.getId() == checkedId) {
            dayType = "qoq";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null. The getView checks in the request callbacks
        // keep late responses from touching them.
        unbinder.unbind();
    }

    //按钮点击
    @OnClick({R.id.tv_selector, R.id.iv_selector, R.id.mb_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //详情
            case R.id.mb_detail:
                // The detail screen needs a login. When there is none, the login dialog is shown
                // instead, and a successful login reloads this tab rather than opening the detail
                // screen.
                checkUserLogin((resLogin, isLogin) -> {
                    if (isLogin) {
                        startActivity(new Intent(mContext, DetailPowerActivity.class));
                    } else {
                        showLoginDialog(loggedIn -> {
                            if (loggedIn)
                                refreshLayout.autoRefresh(100, 100, 1.0f);
                        });
                    }
                });
                break;

            //选择时间
            case R.id.tv_selector:
            case R.id.iv_selector:
                // The picker's two display switches are set in opposite ways depending on
                // countType. The picker then opens at the current selectDate.
                if (TextUtils.equals(countType, "countMonth")) {
                    datePicker.showSpecificTime(true);
                    datePicker.showDaySpecificTime(false);
                } else {
                    datePicker.showDaySpecificTime(true);
                    datePicker.showSpecificTime(false);
                }
                datePicker.show(selectDate);
                break;
            default:
                break;
        }
    }

    @Override
    public void call(List<ResDevicesPoint.Data> data) {
        // Only the visible tab refreshes. A hidden tab reloads later, when onFragmentVisibleChange
        // reports it visible.
        if (isVisible)
            refreshLayout.autoRefresh(100, 100, 1.0f);
    }
}
