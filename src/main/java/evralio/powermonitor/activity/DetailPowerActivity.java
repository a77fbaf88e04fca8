/*
 * Shows a day or month table of power-factor readings for one measuring point and lets the user
 * export it. initViews binds the views, then initView reads the cached login, derives countType
 * from the checked radio button, sets up the date picker, list and pull-to-refresh, and starts a
 * first refresh. Every refresh ends in doRequest, which reads the cached device points and sends
 * orgId, deviceId and the selected date under the countType key. On success it rebuilds the shared
 * list behind the adapter. countType and selectDate are shared by the refresh, the picker and the
 * export dialog, so all three use the same mode and date.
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.EADetailAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResEADetail;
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

/**
 * Detail Power 功率因数日 月
 */
public class DetailPowerActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_ea_month)
    RadioButton rbEaMonth;
    @BindView(R.id.rb_ea_date)
    RadioButton rbEaDate;
    @BindView(R.id.rg_ea)
    RadioGroup rgEa;
    @BindView(R.id.tv_ea_selector)
    TextView tvEaSelector;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    // 月 日 标志
    private String countType;
    /**
     * Wraps list, which is changed in place and then reported to the adapter, so this adapter
     * instance is created once and never replaced.
     */
    private EADetailAdapter mAdapter;

    /**
     * Key of the cached login read in initView; the cached ResLogin supplies orgId for both the
     * table request and the export.
     */
    String cacheLoginKey = "cache_login_user";
    /**
     * Built once in initDatePicker and reused; onViewClicked only switches its month or day
     * display before showing it.
     */
    private CustomDatePicker datePicker;

    /**
     * Rows shown by the adapter: after a successful load, index 0 is a header row and the rest are
     * the server's rows. The list is cleared and refilled on every successful response and left as
     * it was on failure.
     */
    private List<ResEADetail.Data> list = new ArrayList<>();
    /**
     * Kept as yyyy-MM-dd even in month mode; the month label and month requests cut it to yyyy-MM
     * on the fly, so switching back to day mode keeps the chosen day.
     */
    private String selectDate;
    /**
     * Null when no login is cached; both parameter builders then send an empty orgId.
     */
    private ResLogin responseLogin;

    @BindView(R.id.mb_screen_switch)
    MagnetMenuButton mbScreenSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_ea;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("功率因数详表");
        responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        // 监听月日选择
        getCountType(rgEa.getCheckedRadioButtonId());
        // Changing mode re-derives countType, shows selectDate in the new format and reloads. A
        // date shown as yyyy-MM-dd in day mode appears as yyyy-MM in month mode, and the day is
        // not lost.
        rgEa.setOnCheckedChangeListener((group, checkedId) -> {
            getCountType(checkedId);
            if (TextUtils.equals(countType, "countMonth")) {
                tvEaSelector.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate)));
            } else {
                tvEaSelector.setText(StringUtils.format("%s", selectDate));
            }
            // Fires the refresh listener, so doRequest runs with the new countType.
            refreshLayout.autoRefresh(100, 100, 1);
        });
        // 选择时间
        initDatePicker();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        // 创建适配器
        mAdapter = new EADetailAdapter(list);
        // 注册适配器
        recyclerview.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new MaterialHeader(this)
                .setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        // Every refresh, whether pulled by the user or started by autoRefresh, goes through
        // doRequest.
        refreshLayout.setOnRefreshListener(refreshlayout -> doRequest());
        // Starts the first load through the refresh listener; countType, selectDate and the
        // adapter are already set here, and doRequest relies on all three.
        refreshLayout.autoRefresh(100, 100, 1);
    }

    /**
     * Loads the table for the current mode and date. Every exit calls finishRefresh so the spinner
     * stops, whether the point check fails, the server answers or the call errors.
     */
    private void doRequest() {
        // 进站未编辑，引用之前保存的deviceId
        List deviceLists = DataSharedPreferences.getObjectData("cache_device_points");
        // The check below treats a comma in this string as more than one point selected.
        String deviceIds = getDeviceIds(deviceLists, null);

        String queryDate = selectDate;
        // Month mode sends only the year and month, so yyyy-MM-dd becomes yyyy-MM; selectDate
        // itself is left unchanged.
        if (TextUtils.equals(countType, "countMonth")) {
            queryDate = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
        }

        // The selector label is rewritten on every request so it matches the date actually sent.
        tvEaSelector.setText(StringUtils.format("%s", queryDate));

        // Only a single point is allowed; the refresh is ended as failed and no request is sent.
        if (deviceIds.contains(",")) {
            ToastUtils.showToast(this, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        params.put("deviceId", deviceIds);
        // The key is the mode flag itself, so the server receives countMonth=yyyy-MM or
        // countDate=yyyy-MM-dd.
        params.put(countType, queryDate);

        // Month and day use separate endpoints, chosen by the same flag that picks the parameter
        // key.
        String url = TextUtils.equals(countType, "countMonth")
                ? Constants.API_MONTHDETAIL
                : Constants.API_DAYDETAIL;

        HttpUtils.getFormRequest(url, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // Stops the refresh before parsing, so the spinner ends even when the body reports
                // a failure.
                refreshLayout.finishRefresh();
                ResEADetail resEADetail = GsonUtils.parseJsonWithGson(result, ResEADetail.class);
                if (resEADetail.succeed()) {
                    // The list is rebuilt in place because the adapter holds this same instance.
                    list.clear();
                    // The header row goes first and uses the same Data type as the rows, so the
                    // adapter shows the column titles at position 0.
                    ResEADetail.Data headerRow = new ResEADetail().new Data("有功总", "有功平", "无功平", "监测点", "有功谷", "无功谷", "有功峰", "无功峰", "无功总");
                    list.add(headerRow);
                    list.addAll(resEADetail.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On a reported failure the old rows stay on screen and the server's message
                    // is shown.
                    ToastUtils.showToast(DetailPowerActivity.this, resEADetail.failMsg());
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

    /**
     * 选择日期
     */
    private void initDatePicker() {
        // The default is today in yyyy-MM-dd, the format every other method expects in selectDate.
        selectDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()); // 默认选中今天
        Calendar endDate = Calendar.getInstance(); // 最大日期：今天

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -3); // 年份减3 --> 最小日期：今天前推三年
        // The picker bounds are passed as yyyy-MM-dd HH:mm strings and run from three years back
        // to today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        datePicker = new CustomDatePicker(this, s -> {
            // The picker returns the date and time separated by a space. Only the date part is
            // kept, so selectDate stays in yyyy-MM-dd, and then the list reloads.
            selectDate = s.split(" ")[0];
            refreshLayout.autoRefresh(100, 100, 1);
        }, sdf.format(startDate.getTime()), sdf.format(endDate.getTime()));
        datePicker.setIsLoop(false); // 不允许循环
    }

    /**
     * 获取月日标志 月或者日
     *
     * @param selectedId 选中的按钮id
     */
    private void getCountType(int selectedId) {
        // The two checks are independent. An id that matches neither button leaves countType
        // unchanged, and countType is null before the first match.
        if (rbEaMonth.getId() == selectedId) {
            countType = "countMonth";
        }
        if (rbEaDate.getId() == selectedId) {
            countType = "countDate";
        }
    }

    /**
     * Builds the same orgId, deviceId and date parameters as doRequest but hands them to
     * ExportDialog with an export endpoint instead of sending a request here.
     */
    private void showExportDialog() {
        // 进站未编辑，引用之前保存的deviceId
        List deviceLists = DataSharedPreferences.getObjectData("cache_device_points");
        String deviceIds = getDeviceIds(deviceLists, null);

        String queryDate = selectDate;
        if (TextUtils.equals(countType, "countMonth")) {
            queryDate = Util.formatDate("yyyy-MM-dd", "yyyy-MM", queryDate);
        }

        // The single-point rule is the same as in doRequest, and the refresh is also ended as
        // failed here.
        if (deviceIds.contains(",")) {
            ToastUtils.showToast(this, "请选择单个测点");
            refreshLayout.finishRefresh(false);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        params.put("deviceId", deviceIds);
        params.put(countType, queryDate);
        String url = TextUtils.equals(countType, "countMonth")
                ? Constants.API_EXPORT_PFMONTH
                : Constants.API_EXPORT_PFDAY;
        // The dialog receives the endpoint and the params; this method only prepares them.
        ExportDialog dialog = new ExportDialog(this, url, params);
        dialog.show();
    }

    @OnClick({R.id.rl_back, R.id.tv_more, R.id.tv_ea_selector, R.id.iv_ea_selector, R.id.mb_screen_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_more:
                showExportDialog();
                break;
            case R.id.tv_ea_selector:
            case R.id.iv_ea_selector:
                // Month mode turns on the picker's month-level selection and turns off the
                // day-level one, and day mode does the reverse. show(selectDate) opens the picker
                // at the current date.
                if (TextUtils.equals(countType, "countMonth")) {
                    datePicker.showSpecificTime(true);
                    datePicker.showDaySpecificTime(false);
                } else {
                    datePicker.showDaySpecificTime(true);
                    datePicker.showSpecificTime(false);
                }
                datePicker.show(selectDate);
                break;
            case R.id.mb_screen_switch:
                // Portrait switches to landscape; any other orientation switches to portrait.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    /**
     * 横竖屏切换时，回调
     *
     * @param newConfig 参数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The button shows the icon of the orientation a tap switches to: the portrait icon while
        // in landscape and the landscape icon while in portrait.
        int iconId = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ? R.mipmap.icon_portrait : R.mipmap.icon_landscape;
        // 背景
        mbScreenSwitch.setBackgroundResource(iconId);
    }
}
