/*
 * Shows load statistics for the cached device points: a monthly chart of max, average and minimum
 * power, and a day chart comparing real load with either a year-on-year or a period-on-period
 * series, plus four summary values. Becoming visible, changing points, or pulling down all start
 * the pull-to-refresh, whose listener checks login and calls doRequest. doRequest fetches the
 * month data and, on success, chains doRequestSelectDate for the chosen date, which caches the day
 * response and ends the refresh. Switching the radio group only redraws the day chart from that
 * cache. Picking a new date reloads the day data alone.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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
import evralio.powermonitor.activity.DetailLoadActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragmentPointRadio;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLoadDay;
import evralio.powermonitor.entity.ResLoadMonth;
import evralio.powermonitor.entity.ResLogin;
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

public class LoadFragment extends LazyFragmentPointRadio {

    @BindView(R.id.tv_load_pointname)
    TextView tvLoadPointname;
    @BindView(R.id.rb_load_sequential)
    RadioButton rbLoadSequential;
    @BindView(R.id.rb_load_same)
    RadioButton rbLoadSame;
    @BindView(R.id.rg_load)
    RadioGroup rgLoad;
    @BindView(R.id.tv_elecamount_elecall_key)
    TextView tvElecamountElecallKey;
    @BindView(R.id.tv_elecamount_elecall)
    TextView tvElecamountElecall;
    @BindView(R.id.tv_elecamount_maximumpower_key)
    TextView tvElecamountMaximumpowerKey;
    @BindView(R.id.tv_elecamount_maximumpower)
    TextView tvElecamountMaximumpower;
    @BindView(R.id.tv_elecamount_minimumpower_key)
    TextView tvElecamountMinimumpowerKey;
    @BindView(R.id.tv_elecamount_minimumpower)
    TextView tvElecamountMinimumpower;
    @BindView(R.id.tv_elecamount_aveimumpower_key)
    TextView tvElecamountAveimumpowerKey;
    @BindView(R.id.tv_elecamount_aveimumpower)
    TextView tvElecamountAveimumpower;
    @BindView(R.id.linechart_load_month)
    LineChart linechartLoadMonth;
    @BindView(R.id.linechart_load_day)
    LineChart linechartLoadDay;
    @BindView(R.id.tv_elecamount_selectdate)
    TextView tvElecamountSelectdate;
    @BindView(R.id.mb_detail)
    MagnetMenuButton mbDetail;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;
    /**
     * Updated on each visibility change; call uses it so that a point change triggers a reload
     * only while this tab is on screen.
     */
    private boolean isVisible;
    /**
     * Day sent as countDate, in yyyy-MM-dd form; set to today in initDatePicker and replaced by
     * the date part of each picked time.
     */
    private String selectDate;
    private CustomDatePicker customDatePicker;
    /**
     * Either "yoy" or "qoq", chosen from the radio group; it stays null if no button is checked,
     * and the day chart then falls back to the year-on-year list.
     */
    private String dayType;
    private ManagerLineChart managerMonth;
    private ManagerLineChart managerDay;
    /**
     * Last successful day response; null until one arrives, and the day chart draws nothing while
     * it is null, so radio switches before then only clear the chart.
     */
    private ResLoadDay.Data loadDayEntity;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load, container, false);
        // Bound before initView because initView uses the bound views right away.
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
            // Starts the refresh animation, which fires the refresh listener set in initView, so
            // each time the tab is shown its data is reloaded.
            refreshLayout.autoRefresh(100, 100, 1);
        }
    }

    private void initView() {
        tvElecamountElecallKey.setText("负荷率");
        tvElecamountMaximumpowerKey.setText("最大负荷");
        tvElecamountMinimumpowerKey.setText("最小负荷");
        tvElecamountAveimumpowerKey.setText("平均负荷");
        managerMonth = new ManagerLineChart(linechartLoadMonth);
        managerDay = new ManagerLineChart(linechartLoadDay);
        // Defers setting the empty-chart text to a later turn of the main loop; the catch covers
        // the fragment no longer being attached by then, when getResources throws.
        new Handler().post(() -> {
            try {
                linechartLoadMonth.setNoDataText(getResources().getString(R.string.no_data));
                linechartLoadDay.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Must run before any request, because it sets the initial selectDate that
        // doRequestSelectDate sends.
        initDatePicker();

        //设置默认选中项
        getDayType(rgLoad.getCheckedRadioButtonId());
        // Switching comparison redraws from loadDayEntity without a network call, because the day
        // response already carries both comparison lists.
        rgLoad.setOnCheckedChangeListener((group, checkedId) -> {
            getDayType(checkedId);
            showLoadChart(dayType);
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // Each pull first checks login; when logged out it stops the refresh animation itself,
        // since no request will end it.
        refreshLayout.setOnRefreshListener(layout -> checkUserLogin((resLogin, isLogin) -> {
            if (isLogin) {
                doRequest(resLogin);
            } else {
                ToastUtils.showToast(mContext, "请先登录！");
                refreshLayout.finishRefresh();
            }
        }));
    }

    private void doRequest(ResLogin resLogin) {

        List<ResDevicesPoint.Data> selectPoints = DataSharedPreferences.getObjectData("cache_device_points");
        // Unlike the day request, this call passes the point-name view.
        String deviceIds = getDeviceIds(selectPoints, tvLoadPointname);

        //加载月负荷
        HashMap<String, String> param = new HashMap<>();
        // orgId is sent as its string form, because the form parameters are a string map.
        param.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        param.put("deviceIds", deviceIds);
        HttpUtils.getFormRequest(Constants.API_LOAD_MONTH, param, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // A response can arrive after onDestroyView has unbound the views; returning here
                // avoids touching the nulled fields.
                if (getView() == null) return;
                ResLoadMonth resLoadMonth = GsonUtils.parseJsonWithGson(result, ResLoadMonth.class);
                // On success the refresh is left running on purpose: the chained day request
                // finishes it, so the spinner covers both loads.
                if (resLoadMonth.succeed()) {
                    showLoadChart(resLoadMonth);
                    //加载日负荷,当日负荷, 判断用户是否登陆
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
                    ToastUtils.showToast(mContext, resLoadMonth.failMsg());
                }

            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                // Network failure only stops the animation; no message is shown, and the charts
                // keep whatever they showed before.
                refreshLayout.finishRefresh();
            }
        });
    }

    //日负荷
    private void doRequestSelectDate(ResLogin resLogin) {
        List<ResDevicesPoint.Data> selectPoints = DataSharedPreferences.getObjectData("cache_device_points");
        // Point ids are read from the cache again, not passed in, so a date pick uses the current
        // selection.
        String deviceIds = getDeviceIds(selectPoints, null);

        // The label is set as soon as the request starts, so it shows the new date even if the
        // request fails.
        tvElecamountSelectdate.setText(StringUtils.format("%s", selectDate));
        HashMap<String, String> param = new HashMap<>();
        param.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
        param.put("countDate", selectDate);
        param.put("deviceIds", deviceIds);

        HttpUtils.getFormRequest(Constants.API_LOAD_MONTHDATA, param, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                if (getView() == null) return;
                // Ends the refresh before parsing, so the spinner stops whether or not the server
                // reports success.
                refreshLayout.finishRefresh();
                ResLoadDay resLoadDay = GsonUtils.parseJsonWithGson(result, ResLoadDay.class);
                if (resLoadDay.succeed()) {
                    // Cached before drawing so that later radio switches can redraw without a new
                    // request.
                    loadDayEntity = resLoadDay.data;
                    showLoadChart(dayType);
                    //负荷电量信息
                    tvElecamountElecall.setText(StringUtils.format("%s%%", resLoadDay.data.powerRate));
                    tvElecamountMaximumpower.setText(StringUtils.format("%s千瓦",
                            Util.parseNumber(",###,###", Float.valueOf(resLoadDay.data.powerMax))));
                    tvElecamountMinimumpower.setText(StringUtils.format("%s千瓦",
                            Util.parseNumber(",###,###", Float.valueOf(resLoadDay.data.powerMin))));
                    tvElecamountAveimumpower.setText(StringUtils.format("%s千瓦",
                            Util.parseNumber(",###,###", Float.valueOf(resLoadDay.data.powerAvg))));

                } else {
                    ToastUtils.showToast(mContext, resLoadDay.failMsg());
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
     * 显示月负荷
     */
    private void showLoadChart(ResLoadMonth resLoadMonth) {
        // Cleared first so that a response with no data list leaves an empty chart showing the
        // no-data text, not the previous month.
        linechartLoadMonth.clear();
        List<ResLoadMonth.Data> dataList = resLoadMonth.data;
        if (dataList == null) {
            return;
        }

        final List<String> xValues = new ArrayList<>();
        List<List<Float>> seriesValue = new ArrayList<>();

        List<Float> maxSeries = new ArrayList<>();
        List<Float> averageSeries = new ArrayList<>();
        List<Float> minSeries = new ArrayList<>();

        // The three series and the labels share the index i, so entry i of every series and
        // xValues[i] all describe the same day.
        for (int i = 0; i < dataList.size(); i++) {
            xValues.add(dataList.get(i).day);
            maxSeries.add(Float.valueOf(dataList.get(i).powerMax));
            averageSeries.add(Float.valueOf(dataList.get(i).powerAvg));
            minSeries.add(Float.valueOf(dataList.get(i).powerMin));
        }

        // Series, labels and colors are added in the same order (max, average, min), and the chart
        // manager pairs them by position.
        seriesValue.add(maxSeries);
        seriesValue.add(averageSeries);
        seriesValue.add(minSeries);

        List<String> colorsDesc = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        colorsDesc.add("最大功率");
        colorsDesc.add("平均功率");
        colorsDesc.add("最小功率");
        colors.add(getResources().getColor(R.color.base_blue_6));
        colors.add(getResources().getColor(R.color.base_yellow_2));
        colors.add(getResources().getColor(R.color.base_blue_7));

        // Left-axis labels are blanked, so values are read from the marker view, not from the
        // axis.
        IAxisValueFormatter leftAxisValueFormatter = (value, axis) -> {
            return "";
        };
        linechartLoadMonth.getAxisLeft().setValueFormatter(leftAxisValueFormatter);
        IAxisValueFormatter xAxisValueFormatter = (value, axis) -> {
            int index = (int) value;
            // The axis can ask for positions outside the data, such as negative or past-the-end
            // values, and these get an empty label.
            if (index < 0 || index >= xValues.size()) return "";
            // Takes a yyyy-MM-dd day from the response and keeps only its day-of-month part, with
            // a day suffix added.
            return StringUtils.format("%s日", Util.formatDate("yyyy-MM-dd", "dd", xValues.get(index % xValues.size())));
        };
        linechartLoadMonth.getXAxis().setValueFormatter(xAxisValueFormatter);

        managerMonth.showLineChart(seriesValue, colorsDesc, colors);
        managerMonth.setMarkerView(mContext, linechartLoadMonth, "String");
    }


    /**
     * 显示日负荷
     */
    private void showLoadChart(String dayType) {

        linechartLoadDay.clear();

        // Also reached from the radio listener, which can fire before any day response has been
        // cached.
        if (loadDayEntity == null) return;
        List<ResLoadDay.Params> realList = loadDayEntity.realList;
        // Only "qoq" selects the period-on-period list; any other value, including null, selects
        // the year-on-year list.
        List<ResLoadDay.Params> yloqList = TextUtils.equals(dayType, "qoq") ? loadDayEntity.qoqList : loadDayEntity.yoyList; //环比或同比数据


        final List<String> xValues = new ArrayList<>();
        List<List<Float>> seriesValue = new ArrayList<>();

        List<Float> realSeries = new ArrayList<>();
        List<Float> yloqSeries = new ArrayList<>();

        for (ResLoadDay.Params params : realList) {
            xValues.add(params.createDate);
            realSeries.add(Float.valueOf(params.intValue));
        }

        for (ResLoadDay.Params params : yloqList) {
            // X labels come from the real list, and the comparison list supplies them only when
            // the real list is empty; e.g. 0 real and 24 comparison points give 24 labels, while
            // 10 real and 24 comparison points leave points 10 to 23 unlabelled.
            if (realList.isEmpty()) xValues.add(params.createDate);
            yloqSeries.add(Float.valueOf(params.intValue));
        }
        seriesValue.add(realSeries);
        seriesValue.add(yloqSeries);
        List<String> colorsDesc = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        colorsDesc.add("实时负荷");
        // The legend text for the second series follows the same qoq test as the list choice
        // above, so label and data always match.
        colorsDesc.add(StringUtils.format("%s负荷", TextUtils.equals(dayType, "qoq") ? "环比" : "同比"));
        //取预定义好的颜色
        colors.add(getResources().getColor(R.color.base_blue_6));
        colors.add(getResources().getColor(R.color.base_yellow_2));

        IAxisValueFormatter leftAxisValueFormatter = (value, axis) -> {
            return "";
        };
        linechartLoadDay.getAxisLeft().setValueFormatter(leftAxisValueFormatter);
        IAxisValueFormatter xAxisValueFormatter = (value, axis) -> {
            int index = (int) value;
            if (index < 0 || index >= xValues.size()) return "";
            // Response times are full yyyy-MM-dd HH:mm:ss strings, reduced here to hours and
            // minutes for the axis.
            return StringUtils.format("%s", Util.formatDate("yyyy-MM-dd HH:mm:ss", "HH:mm", xValues.get(index % xValues.size())));
        };
        linechartLoadDay.getXAxis().setValueFormatter(xAxisValueFormatter);
        managerDay.showLineChart(seriesValue, colorsDesc, colors);
        managerDay.setMarkerView(mContext, linechartLoadDay, "String");
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {

        // Formatted with the device's default time zone, so the first request asks for the local
        // date.
        selectDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvElecamountSelectdate.setText(selectDate);

        //当前时间
        Calendar now = Calendar.getInstance();
        // 设置最小时间：3年前
        Calendar min = Calendar.getInstance();
        // The picker allows dates from three years back up to the current moment.
        min.add(Calendar.YEAR, -3);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        customDatePicker = new CustomDatePicker(mContext,
                time -> {
                    // The picker returns a date and time separated by a space; only the date part
                    // is kept, matching countDate's yyyy-MM-dd format.
                    String[] split = time.split(" ");
                    selectDate = split[0];
                    //重新选择时间后，走请求，刷新负荷数据
                    checkUserLogin((resLogin, isLogin) -> {
                        if (isLogin) {
                            doRequestSelectDate(resLogin);
                        } else {
                            ToastUtils.showToast(mContext, "请先登录！");
                            // Called even though no refresh may be running, so that any refresh
                            // already in progress is still ended.
                            refreshLayout.finishRefresh();
                        }
                    });
                },
                sdf.format(min.getTime()),
                sdf.format(now.getTime()));
        // 不显示时和分
        customDatePicker.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker.setIsLoop(false);
    }

    /**
     * Two independent checks: an id that matches neither button leaves dayType as it was.
     */
    private void getDayType(int checkedId) {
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
        // After this the bound views are null, which is why every network callback first checks
        // getView.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_elecamount_selectdate, R.id.mb_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_elecamount_selectdate:
                // Opens the picker positioned on the date currently in use.
                customDatePicker.show(selectDate);
                break;
            case R.id.mb_detail:
                //进入负荷详情
                checkUserLogin((login, isLogin) -> {
                    if (isLogin) {
                        // The detail screen is opened only for a logged-in user.
                        startActivity(new Intent(mContext, DetailLoadActivity.class));
                    } else {
                        // When the user logs in from the dialog, the data is reloaded so that it
                        // shows data for the new login.
                        showLoginDialog(isLogined -> {
                            if (isLogined) {
                                refreshLayout.autoRefresh(100, 100, 1);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void call(List<ResDevicesPoint.Data> resDevicesPoint) {
        //pointname改变后，需要刷新下
        if (isVisible) {
            refreshLayout.autoRefresh(100, 100, 1);
        }
    }


}
