/*
 * Shows a table of electricity figures for the cached devices, either per month or per day, with a
 * date picker, pull-to-refresh, an export menu and a button that flips screen orientation.
 * initView reads the cached login, derives the count type from the checked radio button, creates
 * the picker (which sets the selected day) and then triggers a refresh. Every refresh runs
 * doRequest, which builds form parameters from countType and selectDate and picks the month or day
 * endpoint. The radio group, the picker and the export menu all read or change these same two
 * fields.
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

public class DetailEAActivity extends BaseActivity {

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
  @BindView(R.id.mb_screen_switch)
  MagnetMenuButton mbScreenSwitch;

  private ResLogin responseLogin;
  /**
   * Key of the cached login response, which is read only to supply the orgId parameter.
   */
  String cacheLoginKey = "cache_login_user";
  private String countType;//类型：月计数、日计数
  /**
   * Always a full yyyy-MM-dd day, even in month mode. The yyyy-MM form is derived from it whenever
   * a request or an export is built.
   */
  private String selectDate;
  private EADetailAdapter mAdapter;
  /**
   * The same list instance is handed to EADetailAdapter, so it is changed in place and then
   * followed by notifyDataSetChanged.
   */
  private List<ResEADetail.Data> list = new ArrayList<>();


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
    tvTitle.setText("电量详表");
    responseLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
    //获取类型：月计数、日计数
    getCountType(rgEa.getCheckedRadioButtonId());
    // On a mode switch the label is rewritten at once from the stored day and a refresh starts, so
    // the table follows the checked button.
    rgEa.setOnCheckedChangeListener((group, checkedId) -> {
      //获取类型：月计数、日计数
      getCountType(checkedId);
      //按月显示年月，按天显示日期
      if (TextUtils.equals(countType, "countMonth")) {
        // Reparses the stored day as yyyy-MM-dd and rewrites it as yyyy-MM, which keeps only the
        // year and the month.
        String month = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
        tvEaSelector.setText(StringUtils.format("%s", month));
      } else {
        tvEaSelector.setText(StringUtils.format("%s", selectDate));
      }
      //刷新数据
      refreshLayout.autoRefresh(100, 100, 1F);
    });
    // Must run before the first autoRefresh below, because doRequest reads selectDate and
    // initDatePicker sets it first.
    initDatePicker();

    LinearLayoutManager manager = new LinearLayoutManager(this);
    recyclerview.setLayoutManager(manager);
    mAdapter = new EADetailAdapter(list);
    recyclerview.setAdapter(mAdapter);

    refreshLayout.setRefreshHeader(
        new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
    refreshLayout.setOnRefreshListener((refresh) -> {
      doRequest();
    });
    // Starts the refresh header after a short delay. Its listener then calls doRequest for the
    // initial load.
    refreshLayout.autoRefresh(100, 100, 1F);
  }

  private void doRequest() {
    //读取数据源
    List dataLists = DataSharedPreferences.getObjectData("cache_device_points");
    String deviceIds = getDeviceIds(dataLists, null);
    String dateTime = "";
    //按月显示年月，按天显示日期
    if (TextUtils.equals(countType, "countMonth")) {
      dateTime = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
    } else {
      dateTime = selectDate;
    }
    tvEaSelector.setText(StringUtils.format("%s", dateTime));
    /**
     * 请求电量详表
     */
    HashMap<String, String> params = new HashMap<>();
    // Without a cached login, orgId is sent as an empty string.
    params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
    params.put("deviceIds", deviceIds);
    // The parameter name is the count type itself: the month endpoint gets countMonth with a
    // yyyy-MM value, and the day endpoint gets countDate with a yyyy-MM-dd value.
    params.put(countType, dateTime);
    String url = TextUtils.equals(countType, "countMonth")
        ? Constants.API_MONTHDETAIL
        : Constants.API_DAYDETAIL;
    HttpUtils.getFormRequest(url, params, new HttpCallback() {
      @Override
      public void requestSuccess(String result) {
        // The refresh animation stops before parsing, whether or not the response reports success.
        refreshLayout.finishRefresh();
        ResEADetail responseModel = GsonUtils.parseJsonWithGson(result, ResEADetail.class);
        if (responseModel.succeed()) {
          // Old rows are cleared only on success. A failed response leaves the previous table in
          // place and shows the server's message.
          list.clear();
          // A row of column titles goes first, ahead of the data rows, so the adapter draws it as
          // the table header.
          ResEADetail.Data data = new ResEADetail().new Data("有功总", "有功平", "无功平", "监测点", "有功谷", "无功谷", "有功峰", "无功峰", "无功总");
          list.add(data);
          list.addAll(responseModel.data);
          mAdapter.notifyDataSetChanged();
        } else {
          ToastUtils.showToast(DetailEAActivity.this, responseModel.failMsg());
        }
      }

      @Override
      public void requestError(Request request, IOException e) {
        refreshLayout.finishRefresh(false);
        dismissDialog(e.getMessage());
      }
    });
  }

  @OnClick({R.id.iv_ea_selector, R.id.mb_screen_switch, R.id.rl_back, R.id.tv_ea_selector, R.id.tv_more})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_ea_selector:
      case R.id.tv_ea_selector:
        //按月只选年月，按天选日期
        if (TextUtils.equals(countType, "countMonth")) {
          // Both picker flags are set on every open because the mode may have changed since the
          // last open. The month and day modes set them to opposite values.
          datePicker.showSpecificTime(true);
          datePicker.showDaySpecificTime(false);
        } else {
          datePicker.showDaySpecificTime(true);
          datePicker.showSpecificTime(false);
        }
        datePicker.show(selectDate);
        break;
      case R.id.rl_back:
        finish();
        break;
      case R.id.tv_more:
        //显示导出菜单
        showExportDialog();
        break;
      case R.id.mb_screen_switch:
        // Requests the opposite of screenOrientation: portrait asks for landscape, and any other
        // value asks for portrait.
        int requestedOrientation = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(requestedOrientation);
        break;
    }
  }

  private CustomDatePicker datePicker;

  private void initDatePicker() {

    selectDate = new SimpleDateFormat("yyyy-MM-dd")
        .format(Calendar.getInstance().getTime());
    Calendar endDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    // The picker's range runs from three years before now up to now. Both ends are given as
    // yyyy-MM-dd HH:mm strings.
    startDate.add(Calendar.YEAR, -3);

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    //初始化自定义日期选择控件
    datePicker = new CustomDatePicker(this, (time) -> {
      // The picker returns yyyy-MM-dd HH:mm. Splitting at the space keeps only the day, the format
      // that selectDate always holds.
      selectDate = time.split(" ")[0];
      refreshLayout.autoRefresh(100, 100, 1F);
    }, dateFormat.format(startDate.getTime()), dateFormat.format(endDate.getTime()));
    datePicker.setIsLoop(false);
  }

  /**
   * 按月、按天查询
   *
   * @param checkedId
   */
  private void getCountType(int checkedId) {
    // The two checks are independent, so when the id matches neither button, countType keeps its
    // previous value.
    if (rbEaMonth.getId() == checkedId) {
      countType = "countMonth";
    }
    if (rbEaDate.getId() == checkedId) {
      countType = "countDate";
    }
  }

  /**
   * 显示导出菜单
   */
  private void showExportDialog() {
    //读取数据源
    List dataLists = DataSharedPreferences.getObjectData("cache_device_points");
    String deviceIds = getDeviceIds(dataLists, null);
    String dateTime = "";
    //按月导出年月，按天导出日期
    if (TextUtils.equals(countType, "countMonth")) {
      dateTime = Util.formatDate("yyyy-MM-dd", "yyyy-MM", selectDate);
    } else {
      dateTime = selectDate;
    }
    // Uses the same parameters as doRequest but the export endpoint for the current mode, and
    // leaves the selector label as it is.
    HashMap<String, String> params = new HashMap<>();
    params.put("orgId", responseLogin != null ? StringUtils.format("%s", responseLogin.getData().getOrgId()) : "");
    params.put("deviceIds", deviceIds);
    params.put(countType, dateTime);
    String url = TextUtils.equals(countType, "countMonth")
        ? Constants.API_EXPORT_ELECMONTH
        : Constants.API_EXPORT_ELECDAY;
    new ExportDialog(this, url, params).show();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // After each rotation the switch button shows the icon of the other orientation, the one a tap
    // would request.
    int iconId = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.mipmap.icon_portrait : R.mipmap.icon_landscape;
    mbScreenSwitch.setBackgroundResource(iconId);
  }


}
