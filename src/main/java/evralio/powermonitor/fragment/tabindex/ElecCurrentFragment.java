/*
 * Shows the live three-phase voltage and current readings for one measuring point, plus two line
 * charts of the selected day's curves, each plotted against a "yoy" or "qoq" comparison series. A
 * refresh runs whenever the tab becomes visible or the point selection changes while it is
 * visible. The refresh listener checks login, calls doRequest for the live values and, only if
 * that succeeds, calls doRequestSelectDate for the curves. The curve response is cached in
 * currentCurveData, and both charts are redrawn from it. The radio groups redraw from that cache
 * without any network call, while the date picker re-fetches only the curves.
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
import com.github.mikephil.charting.components.AxisBase;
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
import evralio.powermonitor.activity.DetailCurrentActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragmentPointRadio;
import evralio.powermonitor.entity.ResCurrentAV;
import evralio.powermonitor.entity.ResCurrentCurve;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLogin;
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
 * Gets visibility changes and point-list updates from LazyFragmentPointRadio, and uses its
 * mContext, checkUserLogin, getDeviceIds and dialog helpers.
 */
public class ElecCurrentFragment extends LazyFragmentPointRadio {

    @BindView(R.id.tv_elecamount_selectdate)
    TextView tvElecamountSelectdate;
    @BindView(R.id.tv_ua)
    TextView tvUa;
    @BindView(R.id.tv_ub)
    TextView tvUb;
    @BindView(R.id.tv_uc)
    TextView tvUc;
    @BindView(R.id.tv_la)
    TextView tvLa;
    @BindView(R.id.tv_lb)
    TextView tvLb;
    @BindView(R.id.tv_lc)
    TextView tvLc;
    @BindView(R.id.tv_current_creatime)
    TextView tvCurrentCreatime;
    @BindView(R.id.rb_current_a_same)
    RadioButton rbCurrentASame;
    @BindView(R.id.rb_current_a_sequential)
    RadioButton rbCurrentASequential;
    @BindView(R.id.rg_current_a)
    RadioGroup rgCurrentA;
    @BindView(R.id.rb_current_v_same)
    RadioButton rbCurrentVSame;
    @BindView(R.id.rb_current_v_sequential)
    RadioButton rbCurrentVSequential;
    @BindView(R.id.rg_current_v)
    RadioGroup rgCurrentV;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_current_title)
    TextView tvCurrentTitle;
    @BindView(R.id.tv_current_pointname)
    TextView tvCurrentPointname;
    @BindView(R.id.linechart_current_a)
    LineChart linechartCurrentA;
    @BindView(R.id.linechart_current_v)
    LineChart linechartCurrentV;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Holds the ButterKnife binding created in onCreateView, which is released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Holds "yoy" or "qoq" as set by getType. Any other value, including null, makes showAChart
     * use the yoy lists, because only an exact "qoq" selects the other list.
     */
    private String aType;
    private String vType;
    /**
     * Holds the day in yyyy-MM-dd form. It is sent as countDate and shown on the date label.
     */
    private String selectDate;
    /**
     * Holds the last successful curve response. It stays null until the first success, so both
     * charts stay empty until then.
     */
    private ResCurrentCurve.Data currentCurveData;
    private CustomDatePicker customDatePicker;
    private ManagerLineChart managerA;
    private ManagerLineChart managerV;
    /**
     * Mirrors the base class's visibility flag so that call() refreshes only a tab that is on
     * screen.
     */
    private boolean isVisible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_current, container, false);
        // Binding must come before initView, because initView reads and configures the bound
        // views.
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
        // Showing the tab starts the refresh listener set in initView, which runs the whole
        // request chain.
        if (isVisible) refreshLayout.autoRefresh(100, 100, 1);
    }

    private void initView() {
        managerA = new ManagerLineChart(linechartCurrentA);
        managerV = new ManagerLineChart(linechartCurrentV);

        // Posting defers the no-data text until after the current message. getResources throws
        // once the fragment is detached, so the exception is caught and only logged.
        new Handler().post(() -> {
            try {
                linechartCurrentA.setNoDataText(getResources().getString(R.string.no_data));
                linechartCurrentV.setNoDataText(getResources().getString(R.string.no_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Runs first so that selectDate is set before any refresh can send it as countDate.
        initDatePicker();
        // Reads the layout's default checked buttons before the listeners are attached, so the
        // first draw uses those defaults. If nothing is checked, the id is -1 and the type stays
        // null, which means yoy.
        getType(rgCurrentA.getCheckedRadioButtonId(), "A");
        getType(rgCurrentV.getCheckedRadioButtonId(), "V");

        // Changing the comparison only redraws from currentCurveData; nothing is fetched.
        rgCurrentA.setOnCheckedChangeListener((radioGroup, id) -> {
            getType(id, "A");
            showAChart(aType);
        });

        rgCurrentV.setOnCheckedChangeListener((radioGroup, id) -> {
            getType(id, "V");
            showVChart(vType);
        });

        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // Each pull checks login again. When the user is not logged in, a toast is shown and the
        // refresh ends so the header does not keep spinning.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            checkUserLogin((loginData, isLogin) -> {
                if (isLogin) doRequest(loginData);
                else {
                    ToastUtils.showToast(mContext, "请先登录！");
                    refreshLayout.finishRefresh();
                }
            });

        });
    }

    /**
     * Fetches the live readings for the single selected point. On success it chains the curve
     * request, so a failure here leaves the old charts in place.
     */
    private void doRequest(ResLogin loginData) {
        List<ResDevicesPoint.Data> pointList = DataSharedPreferences.getObjectData("cache_device_points");
        String deviceId = getDeviceIds(pointList, tvCurrentPointname);
        // A comma means more than one point is selected. This tab handles one point only, so the
        // refresh is marked failed and no request is sent.
        if (deviceId.contains(",")) {
            ToastUtils.showToast(mContext, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Formatting with %s turns the org id into the string value the form map needs.
        map.put("orgId", StringUtils.format("%s", loginData.getData().getOrgId()));
        map.put("deviceId", deviceId);
        HttpUtils.getFormRequest(Constants.API_CURRENT, map, new HttpCallback() {
            @Override
            public void requestSuccess(String data) {
                // The response may arrive after the view is destroyed. At that point the bound
                // views are unusable, so every callback stops here first.
                if (getView() == null) return;
                // Ends the pull animation as soon as the live values arrive, even though the curve
                // request still follows.
                refreshLayout.finishRefresh();
                ResCurrentAV resCurrentAV = GsonUtils.parseJsonWithGson(data, ResCurrentAV.class);
                if (resCurrentAV.succeed()) {
                    tvUa.setText(StringUtils.format("Ua   %sV",
                            Util.parseNumber(",###,###", Float.valueOf(resCurrentAV.data.vNow.a))));
                    tvUb.setText(StringUtils.format("Ub   %sV",
                            Util.parseNumber(",###,###", Float.valueOf(resCurrentAV.data.vNow.b))));
                    tvUc.setText(StringUtils.format("Uc   %sV",
                            Util.parseNumber(",###,###", Float.valueOf(resCurrentAV.data.vNow.c))));
                    tvLa.setText(StringUtils.format("La   %sA",
                            Util.parseNumber(",###,###", Float.valueOf(resCurrentAV.data.cNow.a))));
                    tvLb.setText(StringUtils.format("Lb   %sA",
                            Util.parseNumber(",###,###", Float.valueOf(resCurrentAV.data.cNow.b))));
                    tvLc.setText(StringUtils.format("Lc   %sA",
                            Util.parseNumber(",###,###", Float.valueOf(resCurrentAV.data.cNow.c))));

                    tvCurrentCreatime.setText(StringUtils.format("采集时间 %s", resCurrentAV.data.collectDate));

                    // Login is checked again before the chained curve request, because that
                    // request needs its own login data.
                    checkUserLogin((resLogin, isLogin) -> {
                        if (isLogin) doRequestSelectDate(resLogin);
                        else {
                            ToastUtils.showToast(mContext, "请先登录！");
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    // A failed response shows the server message and skips the curve request.
                    ToastUtils.showToast(mContext, resCurrentAV.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                // Passing false marks the refresh as failed rather than completed.
                refreshLayout.finishRefresh(false);
                dismissDialog(e.getMessage());
            }
        });
    }


    /**
     * Fetches the day's curves for selectDate and caches them. It is called from a successful
     * doRequest and from the date picker, and passes null instead of the point-name view.
     */
    private void doRequestSelectDate(ResLogin loginData) {

        List<ResDevicesPoint.Data> pointList = DataSharedPreferences.getObjectData("cache_device_points");
        String deviceId = getDeviceIds(pointList, null);
        // Updates the label before the single-point check, so a newly picked date is shown even
        // when the request is skipped.
        tvElecamountSelectdate.setText(StringUtils.format("%s", selectDate));

        if (deviceId.contains(",")) {
            ToastUtils.showToast(mContext, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orgId", StringUtils.format("%s", loginData.getData().getOrgId()));
        map.put("countDate", selectDate);
        map.put("deviceId", deviceId);
        HttpUtils.getFormRequest(Constants.API_CURRENT_CURVE, map, new HttpCallback() {
            @Override
            public void requestSuccess(String data) {
                if (getView() == null) return;
                refreshLayout.finishRefresh();
                ResCurrentCurve curveData = GsonUtils.parseJsonWithGson(data, ResCurrentCurve.class);
                if (curveData.succeed()) {
                    // Replaces the cache only on success, so a failed fetch keeps the previous
                    // curves available for radio switches.
                    currentCurveData = curveData.data;
                    showAChart(aType);
                    showVChart(vType);
                } else {
                    ToastUtils.showToast(mContext, curveData.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (getView() == null) return;
                refreshLayout.finishRefresh(false);
                dismissDialog(e.getMessage());
            }
        });
    }


    /**
     * Rebuilds the current chart as six series: the A, B and C phases of the actual list, then the
     * same phases of the chosen comparison list. Clearing first means a null cache leaves an empty
     * chart showing the no-data text.
     */
    private void showAChart(String aType) {
        linechartCurrentA.clear();
        if (currentCurveData == null) return;
        List<ResCurrentCurve.Params> cList = currentCurveData.cCurrentList;
        // Only "qoq" selects cQoqList; every other value selects cYoyList.
        List<ResCurrentCurve.Params> list = TextUtils.equals(aType, "qoq") ? currentCurveData.cQoqList : currentCurveData.cYoyList;

        List<String> timeList = new ArrayList<>();
        List<List<Float>> allList = new ArrayList<>();
        List<Float> a = new ArrayList<>();
        List<Float> b = new ArrayList<>();
        List<Float> c = new ArrayList<>();
        List<Float> qoqA = new ArrayList<>();
        List<Float> qoqB = new ArrayList<>();
        List<Float> qoqC = new ArrayList<>();

        // X-axis labels are taken from the actual list, one per point, in list order.
        for (ResCurrentCurve.Params param : cList) {
            timeList.add(param.createDate);
            a.add(Float.valueOf(param.a));
            b.add(Float.valueOf(param.b));
            c.add(Float.valueOf(param.c));
        }
        for (ResCurrentCurve.Params param : list) {
            // Labels come from the comparison list only when the actual list is empty. For
            // example, 0 actual points and 24 comparison points give 24 labels taken from the
            // comparison dates.
            if (cList.isEmpty()) timeList.add(param.createDate);
            qoqA.add(Float.valueOf(param.a));
            qoqB.add(Float.valueOf(param.b));
            qoqC.add(Float.valueOf(param.c));
        }

        // The order here must match strList and colorList, which are parallel lists. The actual
        // and comparison series for the same phase share a colour and differ only by label.
        allList.add(a);
        allList.add(b);
        allList.add(c);
        allList.add(qoqA);
        allList.add(qoqB);
        allList.add(qoqC);

        List<String> strList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        strList.add("A相实际电流");
        strList.add("B相实际电流");
        strList.add("C相实际电流");
        strList.add(StringUtils.format("A相%s电流", TextUtils.equals(aType, "qoq") ? "环比" : "同比"));
        strList.add(StringUtils.format("B相%s电流", TextUtils.equals(aType, "qoq") ? "环比" : "同比"));
        strList.add(StringUtils.format("C相%s电流", TextUtils.equals(aType, "qoq") ? "环比" : "同比"));
        colorList.add(getResources().getColor(R.color.base_blue_6));
        colorList.add(getResources().getColor(R.color.base_yellow_2));
        colorList.add(getResources().getColor(R.color.base_blue_7));
        colorList.add(getResources().getColor(R.color.base_blue_6));
        colorList.add(getResources().getColor(R.color.base_yellow_2));
        colorList.add(getResources().getColor(R.color.base_blue_7));

        // Blanks every left-axis label, so values are read only through the marker.
        linechartCurrentA.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        linechartCurrentA.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the x value to an index into timeList, so 3.7 gives index 3. Indices
                // outside the list return an empty label. A yyyy-MM-dd HH:mm:ss createDate is
                // shown as HH:mm.
                int timePosition = (int) value;
                if (timePosition >= 0 && timePosition < timeList.size()) {
                    return StringUtils.format("%s", Util.formatDate("yyyy-MM-dd HH:mm:ss", "HH:mm", timeList.get(timePosition % timeList.size())));
                } else return "";
            }
        });

        // The marker is attached after the data is set, once for each redraw.
        managerA.showLineChart(allList, strList, colorList);
        managerA.setMarkerView(mContext, linechartCurrentA, "String");
    }

    /**
     * Works the same way as showAChart but reads the v lists and uses voltage labels. The actual
     * and comparison series are built and ordered the same way.
     */
    private void showVChart(String vType) {
        linechartCurrentV.clear();
        if (currentCurveData == null) return;
        List<ResCurrentCurve.Params> cList = currentCurveData.vCurrentList;
        // Only "qoq" selects vQoqList; every other value, including a null vType, selects
        // vYoyList.
        List<ResCurrentCurve.Params> list = TextUtils.equals(vType, "qoq") ? currentCurveData.vQoqList : currentCurveData.vYoyList;

        List<String> timeList = new ArrayList<>();
        List<List<Float>> allList = new ArrayList<>();
        List<Float> a = new ArrayList<>();
        List<Float> b = new ArrayList<>();
        List<Float> c = new ArrayList<>();
        List<Float> qoqA = new ArrayList<>();
        List<Float> qoqB = new ArrayList<>();
        List<Float> qoqC = new ArrayList<>();

        for (ResCurrentCurve.Params param : cList) {
            timeList.add(param.createDate);
            a.add(Float.valueOf(param.a));
            b.add(Float.valueOf(param.b));
            c.add(Float.valueOf(param.c));
        }
        for (ResCurrentCurve.Params param : list) {
            // Labels fall back to the comparison dates only when vCurrentList is empty.
            if (cList.isEmpty()) timeList.add(param.createDate);
            qoqA.add(Float.valueOf(param.a));
            qoqB.add(Float.valueOf(param.b));
            qoqC.add(Float.valueOf(param.c));
        }

        allList.add(a);
        allList.add(b);
        allList.add(c);
        allList.add(qoqA);
        allList.add(qoqB);
        allList.add(qoqC);

        List<String> strList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        strList.add("A相实际电压");
        strList.add("B相实际电压");
        strList.add("C相实际电压");
        strList.add(StringUtils.format("A相%s电压", TextUtils.equals(vType, "qoq") ? "环比" : "同比"));
        strList.add(StringUtils.format("B相%s电压", TextUtils.equals(vType, "qoq") ? "环比" : "同比"));
        strList.add(StringUtils.format("C相%s电压", TextUtils.equals(vType, "qoq") ? "环比" : "同比"));
        colorList.add(getResources().getColor(R.color.base_blue_6));
        colorList.add(getResources().getColor(R.color.base_yellow_2));
        colorList.add(getResources().getColor(R.color.base_blue_7));
        colorList.add(getResources().getColor(R.color.base_blue_6));
        colorList.add(getResources().getColor(R.color.base_yellow_2));
        colorList.add(getResources().getColor(R.color.base_blue_7));

        linechartCurrentV.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        // Uses the same index-to-HH:mm labelling as the current chart, with this chart's own
        // timeList.
        linechartCurrentV.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int timePosition = (int) value;
                if (timePosition >= 0 && timePosition < timeList.size()) {
                    return StringUtils.format("%s", Util.formatDate("yyyy-MM-dd HH:mm:ss", "HH:mm", timeList.get(timePosition % timeList.size())));
                } else return "";
            }
        });

        managerV.showLineChart(allList, strList, colorList);
        managerV.setMarkerView(mContext, linechartCurrentV, "String");
    }

    /**
     * Sets selectDate to today and builds the picker. Its range runs from three years back to the
     * current moment, with both ends given as yyyy-MM-dd HH:mm strings.
     */
    private void initDatePicker() {
        selectDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvElecamountSelectdate.setText(selectDate);
        Calendar maxTime = Calendar.getInstance();
        Calendar minTime = Calendar.getInstance();
        minTime.add(Calendar.YEAR, -3);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        customDatePicker = new CustomDatePicker(mContext, (time) -> {
            // The picker returns a date and a time separated by a space. Only the date part is
            // kept, and only the curves are fetched again; the live readings are not.
            selectDate = time.split(" ")[0];
            checkUserLogin((loginData, isLogin) -> {
                if (isLogin) doRequestSelectDate(loginData);
                else {
                    ToastUtils.showToast(mContext, "请先登录！");
                    refreshLayout.finishRefresh();
                }
            });
        }, format.format(minTime.getTime()), format.format(maxTime.getTime()));
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
    }


    // Maps the checked radio button of chart "A" or "V" to the comparison type ("yoy" or "qoq")
    private void getType(int checkedId, String type) {
        // An id that matches neither button leaves the stored type unchanged.
        if (TextUtils.equals(type, "A")) {
            if (rbCurrentASame.getId() == checkedId) aType = "yoy";
            if (rbCurrentASequential.getId() == checkedId) aType = "qoq";
        } else {
            if (rbCurrentVSame.getId() == checkedId) vType = "yoy";
            if (rbCurrentVSequential.getId() == checkedId) vType = "qoq";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings. After this, response callbacks rely on the getView() check.
        unbinder.unbind();
    }

    @Override
    public void call(List<ResDevicesPoint.Data> pointsData) {
        if (this.isVisible) refreshLayout.autoRefresh(100, 100, 1);
    }

    @OnClick({R.id.tv_elecamount_selectdate, R.id.mb_detail})
    public void onViewClicked(View view) {
        // The detail button requires login. Without it, the login dialog is shown, and a
        // successful login refreshes this tab instead of opening the detail screen.
        switch (view.getId()) {
            case R.id.mb_detail:
                checkUserLogin((loginData, isLogin) -> {
                    if (isLogin) {
                        startActivity(new Intent(mContext, DetailCurrentActivity.class));
                    } else {
                        showLoginDialog((loggedIn) -> {
                            if (loggedIn) refreshLayout.autoRefresh(100, 100, 1);
                        });
                    }
                });

                break;
            case R.id.tv_elecamount_selectdate:

                // Opens the picker preset to the currently selected day.
                customDatePicker.show(selectDate);
                break;
        }
    }
}
