/*
 * Shows a per-device load table for either a month or a single day, and lets the user export the
 * same report. The refresh layout's listener is the single entry point for loading: choosing a
 * mode, picking a date or opening the screen triggers a refresh, and the refresh calls doRequest.
 * doRequest builds the query from the shared countType and selectDate fields and the cached login
 * and device points. It then replaces the contents of the list the adapter holds. showExportDialog
 * builds the same query but aims it at the export endpoints.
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
import evralio.powermonitor.adapter.LoadDetailAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResLoadDetail;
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

public class DetailLoadActivity extends BaseActivity {
    @BindView(R.id.tv_ea_tablename)
    TextView tvTableName;
    @BindView(R.id.tv_ea_tableunit)
    TextView tvTableUnit;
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

    /**
     * Shares the same list instance with the adapter, so loading clears and refills it in place
     * and then notifies the adapter; assigning a new list would leave the adapter showing stale
     * rows.
     */
    private LoadDetailAdapter mAdapter;
    /**
     * Key under which the login response is cached; read once in initView to get the organisation
     * id.
     */
    String cacheLoginKey = "cache_login_user";
    private ResLogin responseLogin;
    /**
     * Always held as yyyy-MM-dd, even in month mode; month queries derive yyyy-MM from it on
     * demand, so switching modes never loses the chosen day.
     */
    private String selectDate;
    /**
     * Either "countMonth" or "countDate"; doubles as the request parameter name, so it must stay
     * one of these two strings.
     */
    private String countType;
    private CustomDatePicker datePicker;
    private List<ResLoadDetail.Data> list = new ArrayList<>();
    @BindView(R.id.mb_screen_switch)
    MagnetMenuButton mbScreenSwitch;

    @Override
    protected void initViews() {
        // Views are bound before initView runs, because initView reads the bound fields right
        // away.
        super.initViews();
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_ea;
    }

    private void initView() {
        tvTitle.setText("负荷详表");
        tvTableName.setText("负荷详表");
        tvTableUnit.setText("单位:千瓦");
        // May be null when nothing is cached; both request builders then send an empty orgId.
        responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        // Sets countType from the radio button checked in the layout, so the first request has a
        // mode before any user choice.
        getCountType(rgEa.getCheckedRadioButtonId());
        rgEa.setOnCheckedChangeListener((group, checkedId) -> {
            getCountType(checkedId);
            if (TextUtils.equals(countType, "countMonth")) {
                // Reformats the kept full date to its month part, so the selector label matches
                // what a month query will send.
                tvEaSelector.setText(StringUtils.format("%s", Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate)));
            } else {
                tvEaSelector.setText(StringUtils.format("%s", selectDate));
            }
            refreshLayout.autoRefresh(100, 100, 1);
        });
        // Must run before the autoRefresh below, since it sets selectDate to today and doRequest
        // reads it.
        initDatePicker();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //布局管理器
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new LoadDetailAdapter(list);
        recyclerview.setAdapter(mAdapter);

        //设置 Header 为 MaterialHeader
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        //刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> doRequest());
        refreshLayout.autoRefresh(100, 100, 1);
    }

    private void doRequest() {
        // Device ids come from the cached device points through the inherited getDeviceIds helper.
        String deviceIds = getDeviceIds(DataSharedPreferences.getObjectData("cache_device_points"), null);
        // In month mode the stored yyyy-MM-dd is cut down to yyyy-MM; in day mode it is sent
        // unchanged.
        String queryDate = TextUtils.equals(countType, "countMonth") ? Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate) : selectDate;
        tvEaSelector.setText(StringUtils.format("%s", queryDate));
        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        params.put("deviceIds", deviceIds);
        // The key is countType itself, so a month query carries countMonth=<yyyy-MM> and a day
        // query carries countDate=<yyyy-MM-dd>.
        params.put(countType, queryDate);//countMonth countDate
        String requestUrl = TextUtils.equals(countType, "countMonth") ?
                Constants.API_LOAD_MONTHDETAIL
                : Constants.API_LOAD_DAYDETAIL;
        HttpUtils.getFormRequest(requestUrl, params, new HttpCallback() {
            @Override
            public void requestSuccess(String responseString) {
                // Ends the refresh animation before parsing, so it stops whether or not the server
                // reports success.
                refreshLayout.finishRefresh();
                ResLoadDetail response = GsonUtils.parseJsonWithGson(responseString, ResLoadDetail.class);
                if (response.succeed()) {
                    list.clear();
                    // Header row of column titles placed at index 0, ahead of the server rows, so
                    // after each successful load the table starts with it.
                    ResLoadDetail.Data first = new ResLoadDetail().new Data("最小负荷", "平均负荷", "最大负荷", "监测点", "监测率");
                    list.add(first);
                    list.addAll(response.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On a reported failure the list is left as it was and only a toast with the
                    // server's message is shown.
                    ToastUtils.showToast(DetailLoadActivity.this, response.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                // Passing false ends the refresh as failed rather than successful.
                refreshLayout.finishRefresh(false);
                dismissDialog(e.getMessage());
            }
        });
    }

    private void initDatePicker() {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // Starts the selection at today's date in the same yyyy-MM-dd form the requests use.
        selectDate = dateFormatter.format(Calendar.getInstance().getTime());
        Calendar calendar = Calendar.getInstance();
        Calendar oldestCalendar = Calendar.getInstance();
        // The picker allows dates from three years before now up to the current moment.
        oldestCalendar.add(Calendar.YEAR, -3);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        datePicker = new CustomDatePicker(this, time -> {
            // The picker returns "yyyy-MM-dd HH:mm"; only the date half before the space is kept,
            // which preserves selectDate's format.
            selectDate = time.split(" ")[0];
            refreshLayout.autoRefresh(100, 100, 1);
        }, format.format(oldestCalendar.getTime()), format.format(calendar.getTime()));

        datePicker.setIsLoop(false);
    }

    /**
     * If checkedId matches neither button, countType keeps its previous value.
     */
    private void getCountType(int checkedId) {
        if (rbEaMonth.getId() == checkedId) {
            countType = "countMonth";
        }
        if (rbEaDate.getId() == checkedId) {
            countType = "countDate";
        }
    }

    @OnClick({R.id.rl_back, R.id.tv_more, R.id.tv_ea_selector, R.id.iv_ea_selector, R.id.mb_screen_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ea_selector:
            case R.id.tv_ea_selector:
                // The picker's two display flags are set opposite to each other by mode, so it
                // offers month selection for monthly data and day selection for daily data.
                if (TextUtils.equals(countType, "countMonth")) {
                    datePicker.showSpecificTime(true);
                    datePicker.showDaySpecificTime(false);
                } else {
                    datePicker.showDaySpecificTime(true);
                    datePicker.showSpecificTime(false);
                }
                // Opens the picker at the current selection.
                datePicker.show(selectDate);
                break;

            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_more:
                showExportDialog();
                break;
            case R.id.mb_screen_switch:
                // Goes to portrait unless screenOrientation equals portrait, and to landscape otherwise.
                int requestedOrientation = screenOrientation != Configuration.ORIENTATION_PORTRAIT ? ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(requestedOrientation);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the button shows the portrait icon, and otherwise the landscape icon.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mbScreenSwitch.setBackgroundResource(R.mipmap.icon_portrait);
        } else {
            //竖屏
            mbScreenSwitch.setBackgroundResource(R.mipmap.icon_landscape);
        }
    }

    /**
     * 导出报表弹窗
     */
    private void showExportDialog() {
        // Builds the same parameters as doRequest, so the export covers exactly the mode, date,
        // organisation and devices currently queried.
        String deviceIds = getDeviceIds(DataSharedPreferences.getObjectData("cache_device_points"), null);
        String queryDate = TextUtils.equals(countType, "countMonth") ? Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate) : selectDate;
        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
        params.put("deviceIds", deviceIds);
        params.put(countType, queryDate);//countMonth countDate
        String requestUrl = TextUtils.equals(countType, "countMonth") ?
                Constants.API_EXPORT_LOADMONTH
                : Constants.API_EXPORT_LOADDAY;
        // The dialog receives the export URL and parameters and performs the export itself.
        ExportDialog exportDialog = new ExportDialog(this, requestUrl, params);
        exportDialog.show();
    }

}
