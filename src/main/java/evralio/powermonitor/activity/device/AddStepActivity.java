/*
 * Runs a four-step wizard that collects the fields of a new device and submits them to the server.
 * dynamicDrawStep rebuilds the screen for the current step, and updateData copies what the user
 * entered into the shared DeviceInfo before the step changes. Step 1 shows form rows chosen by the
 * target device's pCode and dimCode, and step 2 picks a metering point from a paged popup. Steps 3
 * and 4 show paged, single-select lists of terminals and then meters, loaded through one
 * SmartRefreshLayout and a shared page counter. On the last step postDeviceInfo posts the
 * assembled DeviceInfo and reports the outcome in a dialog.
 */
package evralio.powermonitor.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.adapter.DeviceMeterAdapter;
import evralio.powermonitor.adapter.DeviceTerminalsAdapter;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResComm;
import evralio.powermonitor.entity.ResDeviceType;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.device.DeviceBaseInfo;
import evralio.powermonitor.entity.device.DeviceInfo;
import evralio.powermonitor.entity.device.ResDeviceCode;
import evralio.powermonitor.entity.device.ResDevicesMeter;
import evralio.powermonitor.entity.device.ResDevicesPoint;
import evralio.powermonitor.entity.device.ResDevicesTerminals;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.CodePopwindow;
import evralio.powermonitor.widget.dialog.DeviceDialog;
import evralio.powermonitor.widget.dialog.PointPopwindow;

/**
 * Wizard screen whose state lives in a few fields: stepNum picks the step, deviceBaseInfos
 * describes the rows on screen, deviceInfo collects values, and the option lists back the step 3
 * and step 4 adapters.
 */
public class AddStepActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tv_steplast)
    TextView tvSteplast;
    @BindView(R.id.tv_stepnext)
    TextView tvStepnext;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_stepname)
    TextView tvStepname;
    @BindView(R.id.tv_stepnum)
    TextView tvStepnum;

    /**
     * Read from the "device" extra. It stays null when no extras arrive, and then step 1 shows
     * only the name row and the submit sends empty type and subtype strings.
     */
    private ResDeviceType.DeviceType targetDevice;
    String cacheLoginKey = "cache_login_user"; //读取登录用户信息
    /**
     * Cached login result. It may be null, in which case the metering-point query sends an empty
     * orgId.
     */
    private ResLogin resLogin;

    /**
     * Current step, from 1 to 4. Only onViewClicked changes it, and each change is followed by
     * dynamicDrawStep.
     */
    private int stepNum = 1;
    /**
     * Row descriptions for the current step. Entry i matches container child i, and updateData
     * relies on that match to read values back by index.
     */
    private List<DeviceBaseInfo> deviceBaseInfos = new ArrayList<>();
    /**
     * Collects values across all steps. updateData writes to it, step 1 reads its getters to
     * refill rows on a revisit, and postDeviceInfo sends it.
     */
    private DeviceInfo deviceInfo;

    /**
     * Page counter shared by the terminal list (step 3) and the meter list (step 4). It is reset
     * to 1 on refresh and on every step button press, and stepped back after a failed load-more.
     */
    private int pageNum = 1;
    /**
     * Separate page counter for the metering-point popup, so paging there does not disturb
     * pageNum.
     */
    private int pagePopNum = 1;
    /**
     * Used both as the rows-per-page request parameter and as the test for whether another page
     * may exist.
     */
    private int pageSize = 20;

    // 前置机终端
    private DeviceTerminalsAdapter terminalsAdapter;
    /**
     * This same list object is handed to the adapter, so changing it in place and calling
     * notifyDataSetChanged redraws the rows. It outlives step changes until the next refresh
     * replaces its contents.
     */
    private List<ResDevicesTerminals.Devices> terminalOptions = new ArrayList<>();
    /**
     * Filled when leaving step 3 and must then hold exactly one terminal. Step 4 reads element 0
     * for its header, for the meter query and for the add-meter screen.
     */
    private List<ResDevicesTerminals.Devices> selectTerminals = new ArrayList<>();
    // 终端电表
    private DeviceMeterAdapter meterAdapter;
    /**
     * Meter rows backing meterAdapter, with the same in-place update rule as terminalOptions.
     * postDeviceInfo collects its checked items into selectMeter.
     */
    private List<ResDevicesMeter.Devices> meterOptions = new ArrayList<>();
    private List<ResDevicesMeter.Devices> selectMeter = new ArrayList<>();
    /**
     * These two codes let onActivityResult tell which child screen returned, the add-terminal
     * screen or the add-meter screen.
     */
    private static final int REQUEST_CODE_STEP3 = 0x100;
    private static final int REQUEST_CODE_STEP4 = 0x200;

    /**
     * Maps a metering-point name to its id as text. The popup's confirm action writes it,
     * updateData turns the shown name back into an id with it, and step 2 uses it to redraw its
     * row.
     */
    private HashMap<String, String> pointOptionValue = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addstep;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must happen before initView, because initView and every later method use the
        // bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("新增设备");
        tvMore.setVisibility(View.GONE);

        // The extras are optional, so targetDevice is read only when a bundle exists.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetDevice = (ResDeviceType.DeviceType) bundle.getSerializable("device");
        }
        resLogin = DataSharedPreferences.readSingleCache(cacheLoginKey, ResLogin.class);
        deviceInfo = new DeviceInfo();

        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeColors(getResources().getColor(R.color.colorPrimary)));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more fires only when the content fills the view and the user drags the footer.
        // dynamicDrawStep further limits it to steps 3 and 4.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadMore(false);
        // Steps 1 and 2 have no list, so a pull just closes the header. The lambda parameter hides
        // the field of the same name, but the request methods use the field, which is the same
        // layout.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            switch (stepNum) {
                case 1:
                case 2:
                    refreshLayout.finishRefresh();
                    break;
                case 3:
                    doRequestTerminals(pageNum, true);
                    break;
                case 4:
                    doRequestMeter(pageNum, true);
                    break;
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request goes out. The request's error handler steps
            // it back, so a retry asks for the same page again.
            pageNum++;
            switch (stepNum) {
                case 1:
                case 2:
                    refreshLayout.finishLoadMore();
                    break;
                case 3:
                    doRequestTerminals(pageNum, false);
                    break;
                case 4:
                    doRequestMeter(pageNum, false);
                    break;
            }
        });
        // Draws step 1 when the screen opens.
        dynamicDrawStep(stepNum);
    }

    /**
     * Clears the container and rebuilds it for the given step. Steps 1 and 2 are driven by
     * deviceBaseInfos entries, while steps 3 and 4 add a single list layout. Labels, button texts
     * and the "(n/4)" counter are set here too.
     */
    private void dynamicDrawStep(int stepNum) {
        // Only the step 3 and step 4 lists page, so load-more is switched off for steps 1 and 2.
        refreshLayout.setEnableLoadMore(stepNum != 1 && stepNum != 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin values are in pixels. One params object is shared by every row added in this
        // pass.
        params.setMargins(16, 16, 16, 16);
        // Both the views and the row list are cleared together so that their indexes keep
        // matching.
        container.removeAllViews();
        deviceBaseInfos.clear();
        // For example, step 2 shows "(2/4)".
        tvStepnum.setText(StringUtils.format("(%s/4)", stepNum));

        switch (stepNum) {
            case 1:
                // Falls back to the generic device label when there is no target device or it has
                // no name.
                tvStepname.setText(StringUtils.format("%s基本信息", (targetDevice != null && targetDevice.dimName != null) ? targetDevice.dimName : "设备"));
                tvSteplast.setText("重选设备");
                tvStepnext.setText("下一步");
                // The name row is always present. Edit rows take their values from deviceInfo
                // getters, so coming back to step 1 refills what was typed earlier.
                deviceBaseInfos.add(new DeviceBaseInfo(0, true, "设备名称",
                        deviceInfo.getName(), 30, 0));
                // Extra rows depend on the pCode and dimCode pair. Any other pair, or a null
                // target, leaves only the name row. Choice rows show the name stored in
                // optionsHashMap for their title, and show "" when nothing is stored yet, which
                // renders as the placeholder.
                if (targetDevice != null && TextUtils.equals(targetDevice.pCode, "PD") && TextUtils.equals(targetDevice.dimCode, "01")) {
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "设备型号",
                            deviceInfo.getModel(), 30, 0));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "额定容量",
                            deviceInfo.getCapacity(), 10, 1));
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "一次侧电压",
                            getSelectValue("name", "一次侧电压")));
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "二次侧电压",
                            getSelectValue("name", "二次侧电压")));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "厂家名称",
                            deviceInfo.getFactoryName(), 30, 0));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "额定电压",
                            deviceInfo.getVoltage(), 10, 1));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "额定电流",
                            deviceInfo.getCurrent(), 10, 1));
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "冷却方式",
                            getSelectValue("name", "冷却方式")));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "空载损耗",
                            deviceInfo.getNoLoadLoss(), 10, 1));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "负载损耗",
                            deviceInfo.getLoadLoss(), 10, 1));
                }
                if (targetDevice != null && TextUtils.equals(targetDevice.pCode, "YD") && TextUtils.equals(targetDevice.dimCode, "01")) {
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "额定功率",
                            deviceInfo.getRatedPower(), 10, 1));
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "电压等级",
                            getSelectValue("name", "电压等级")));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "设备地址",
                            deviceInfo.getAddress(), 30, 0));
                }
                // The "电压等级" title is also used in the branch above. Both rows therefore share one
                // optionsHashMap entry and one setter in updateData.
                if (targetDevice != null && TextUtils.equals(targetDevice.pCode, "JL") && TextUtils.equals(targetDevice.dimCode, "01")) {
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "电压等级",
                            getSelectValue("name", "电压等级")));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "设备地址",
                            deviceInfo.getAddress(), 30, 0));
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "计量性质",
                            getSelectValue("name", "计量性质")));
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "所属侧",
                            getSelectValue("name", "所属侧")));
                    deviceBaseInfos.add(new DeviceBaseInfo(1, true, "接线方式",
                            getSelectValue("name", "接线方式")));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "功率因数",
                            deviceInfo.getPowerFactor(), 10, 1));
                    deviceBaseInfos.add(new DeviceBaseInfo(0, true, "定量定比值",
                            deviceInfo.getRation(), 10, 2));
                }
                break;
            case 2:
                tvStepname.setText("配置计量点");
                tvSteplast.setText("上一步");
                tvStepnext.setText("下一步");
                // The single choice row's shown value comes from StringUtils.getKey, given the
                // name-to-id map and the id stored in deviceInfo.
                deviceBaseInfos.add(new DeviceBaseInfo(1, true, "选择计量点",
                        StringUtils.getKey(pointOptionValue, deviceInfo.getMpId())));
                break;
            // Steps 3 and 4 add their layout directly and leave deviceBaseInfos empty. The row
            // loop below then adds nothing, and the container ends up with one child.
            case 3:
                tvStepname.setText("配置终端");
                tvSteplast.setText("上一步");
                tvStepnext.setText("下一步");
                addStep3(params);
                break;
            case 4:
                tvStepname.setText("配置终端电表");
                tvSteplast.setText("上一步");
                tvStepnext.setText("提交配置");
                addStep4(params);
                break;
        }

        // Inflates one view per row description. Row type 0 becomes an edit box and row type 1
        // becomes a tap-to-choose text view.
        for (int i = 0; i < deviceBaseInfos.size(); i++) {
            DeviceBaseInfo deviceBaseInfo = deviceBaseInfos.get(i);
            LinearLayout linearLayout = null;
            switch (deviceBaseInfo.getType()) {
                case 0:  // 编辑框
                    linearLayout = (LinearLayout) View.inflate(this, R.layout.item_device_edit, null);
                    TextView tvKey = linearLayout.findViewById(R.id.tv_key);
                    EditText etValue = linearLayout.findViewById(R.id.et_value);
                    // Required rows get a "*" prefix and other rows get a space, which keeps the
                    // labels aligned.
                    tvKey.setText(StringUtils.format("%s%s", deviceBaseInfo.isRequired() ? "*" : " ", deviceBaseInfo.getKey()));
                    // A null or empty value shows as empty text, so the hint is displayed.
                    etValue.setText(StringUtils.format("%s", !TextUtils.isEmpty(deviceBaseInfo.getValue()) ? deviceBaseInfo.getValue() : ""));
                    etValue.setHintTextColor(getResources().getColor(R.color.white_1));
                    etValue.setHint("请输入");
                    // This replaces any filters set by the layout with a single length cap taken
                    // from the row.
                    etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(deviceBaseInfo.getMaxLength())});
                    // Input kinds 1 and 2 restrict the keyboard to digits, with or without a
                    // decimal point. Any other value keeps the layout's input type.
                    switch (deviceBaseInfo.getInputType()) {
                        // 数字
                        case 1:
                            etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        // 数字+小数点
                        case 2:
                            etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            break;
                    }
                    break;
                // Choice rows show the "请选择" placeholder when empty. updateData treats that
                // placeholder text as an empty value.
                case 1:  // 下拉框
                    linearLayout = (LinearLayout) View.inflate(this, R.layout.item_device_select, null);
                    tvKey = linearLayout.findViewById(R.id.tv_key);
                    TextView tvValue = linearLayout.findViewById(R.id.tv_value);
                    tvKey.setText(StringUtils.format("%s%s", deviceBaseInfo.isRequired() ? "*" : " ", deviceBaseInfo.getKey()));
                    tvValue.setText(StringUtils.format("%s", !TextUtils.isEmpty(deviceBaseInfo.getValue()) ?
                            deviceBaseInfo.getValue() : "请选择"));
                    tvValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row title decides which code group the popup loads. The
                            // metering-point row opens the paged point popup instead, and a title
                            // not listed here does nothing on tap.
                            switch (deviceBaseInfo.getKey()) {
                                case "一次侧电压":
                                case "二次侧电压":
                                case "电压等级":
                                    showCodePopwindow("JC02", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "冷却方式":
                                    showCodePopwindow("JC03", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "计量性质":
                                    showCodePopwindow("SD08", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "所属侧":
                                    showCodePopwindow("JC04", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "接线方式":
                                    showCodePopwindow("JC05", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "选择计量点":
                                    showPointPopWindow(tvValue);
                                    break;
                            }
                        }
                    });
                    break;
            }
            // Inserting at index i keeps container child i matched with deviceBaseInfos entry i.
            container.addView(linearLayout, i, params);
        }
    }

    /**
     * Builds the step 3 terminal list with its own add button. The list is filled by the automatic
     * refresh started at the end of this method.
     */
    private void addStep3(LinearLayout.LayoutParams params) {
        RelativeLayout layout = (RelativeLayout) View.inflate(this, R.layout.item_device_edit_stepthree, null);
        RelativeLayout relativeAdd = layout.findViewById(R.id.relative_add);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //创建Adapter
        terminalsAdapter = new DeviceTerminalsAdapter(terminalOptions);
        recyclerView.setAdapter(terminalsAdapter);
        terminalsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single select. Tapping a row flips it and clears every other row, so at most one
                // terminal is checked, and tapping the checked row again leaves none checked.
                terminalOptions.get(position).isChecked = !terminalOptions.get(position).isChecked;
                for (int i = 0; i < terminalOptions.size(); i++) {
                    if (i != position && terminalOptions.get(i).isChecked) {
                        terminalOptions.get(i).isChecked = false;
                    }
                }
                terminalsAdapter.notifyDataSetChanged();
            }
        });
        // Starting a refresh triggers the listener from initView, which calls
        // doRequestTerminals(1, true). That call replaces the list with newly parsed items, so
        // earlier ticks are not carried over.
        refreshLayout.autoRefresh(100, 100, 1);
        // Opens the child screen in terminal mode (type 0). A RESULT_OK return reloads this list
        // in onActivityResult.
        relativeAdd.setOnClickListener(view -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("childDeviceType", 0);
            intent.putExtras(bundle);
            intent.setClass(AddStepActivity.this, AddChildDeviceActivity.class);
            startActivityForResult(intent, REQUEST_CODE_STEP3);
        });
        container.addView(layout, 0, params);
    }

    /**
     * Builds step 4, with a header describing the chosen terminal and a single-select meter list
     * loaded by the automatic refresh.
     */
    private void addStep4(LinearLayout.LayoutParams params) {
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.item_device_edit_stepfour, null);
        RelativeLayout relativeAdd = layout.findViewById(R.id.relative_add);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerview);
        TextView tvTerminalName = layout.findViewById(R.id.tv_terminal_name); // 终端名称
        TextView tvMeterGet = layout.findViewById(R.id.tv_meter_get);
        TextView tvTerminalInfo = layout.findViewById(R.id.tv_terminal_info);
        // The header is filled only when a terminal was chosen in step 3. That is always the case
        // when step 4 is reached from step 3.
        if (selectTerminals.size() > 0) {
            tvTerminalName.setText(StringUtils.format("终端名称#%s", selectTerminals.get(0).name));
            tvTerminalInfo.setText(StringUtils.format("终端编号     %s\n前置机IP    %s\n区域码       %s\n地址码       %s",
                    selectTerminals.get(0).id, selectTerminals.get(0).ipAddr,
                    selectTerminals.get(0).regionNo, selectTerminals.get(0).localNo));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //创建Adapter
        meterAdapter = new DeviceMeterAdapter(meterOptions);
        recyclerView.setAdapter(meterAdapter);
        // Same single-select rule as the terminal list: at most one meter is checked at a time.
        meterAdapter.setOnItemClickListener((adapter, view, position) -> {
            meterOptions.get(position).isChecked = !meterOptions.get(position).isChecked;
            for (int i = 0; i < meterOptions.size(); i++) {
                if (i != position && meterOptions.get(i).isChecked) {
                    meterOptions.get(i).isChecked = false;
                }
            }
            meterAdapter.notifyDataSetChanged();
        });
        refreshLayout.autoRefresh(100, 100, 1);
        // Opens the child screen in meter mode (type 1), passing the chosen terminal when one
        // exists.
        relativeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("childDeviceType", 1);
                if (selectTerminals.size() > 0) {
                    bundle.putSerializable("terminal", selectTerminals.get(0));
                }
                intent.putExtras(bundle);
                intent.setClass(AddStepActivity.this, AddChildDeviceActivity.class);
                startActivityForResult(intent, REQUEST_CODE_STEP4);
            }
        });
        container.addView(layout, 0, params);
    }

    /**
     * Returns the stored option for a row title. A key of "code" gives its dimCode and any other
     * key gives its dimName, and "" comes back when no option was chosen for that title.
     */
    private String getSelectValue(String key, String codeName) {
        if (optionsHashMap.get(codeName) != null) {
            ResDeviceCode.Options options = optionsHashMap.get(codeName);
            // For example, getSelectValue("code", "冷却方式") returns the dimCode of the cooling
            // option picked in the popup.
            return TextUtils.equals(key, "code") ? options.dimCode : options.dimName;
        }
        return "";
    }

    /**
     * Copies every row's current value into deviceInfo. When check is true, it returns false at
     * the first required row that is empty or still shows the placeholder, and leaves later rows
     * unsaved. When check is false it always returns true.
     */
    private boolean updateData(boolean check) {
        // In steps 3 and 4 the container holds one child while deviceBaseInfos is empty, so
        // nothing is read and the method returns true. Terminal and meter picks are kept in their
        // own lists instead.
        if (container != null && container.getChildCount() == deviceBaseInfos.size()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                DeviceBaseInfo deviceBaseInfo = deviceBaseInfos.get(i);
                String value = "";
                View view = container.getChildAt(i);

                switch (deviceBaseInfo.getType()) {
                    case 0:
                        value = ((EditText) view.findViewById(R.id.et_value)).getText().toString();
                        break;
                    case 1:
                        value = ((TextView) view.findViewById(R.id.tv_value)).getText().toString();
                        break;
                }
                // Looked up for every row. It is "" for edit rows and for any choice row without a
                // stored option.
                String code = getSelectValue("code", deviceBaseInfo.getKey());
                // going on (not back) needs every required row filled, a choice row past its placeholder
                if (check && deviceBaseInfo.isRequired() && (TextUtils.isEmpty(value) || TextUtils.equals(value, "请选择"))) {
                    ToastUtils.showToast(AddStepActivity.this, StringUtils.format("%s不能为空", deviceBaseInfo.getKey()));
                    return false;
                }

                // 计量点名称换成对应的id
                String mpId = pointOptionValue.get(value) != null ? pointOptionValue.get(value) : value;
                // Edit rows store their typed text. Code-based choice rows store the option's code
                // rather than the shown name, and the point row stores the id mapped from the
                // shown name, falling back to the raw text when the name is not in the map.
                switch (deviceBaseInfo.getKey()) {
                    case "设备名称":
                        deviceInfo.setName(value);
                        break;
                    case "设备型号":
                        deviceInfo.setModel(value);
                        break;
                    case "额定容量":
                        deviceInfo.setCapacity(value);
                        break;
                    case "一次侧电压":
                        deviceInfo.setOneSideVol(code);
                        break;
                    case "二次侧电压":
                        deviceInfo.setTwoSideVol(code);
                        break;
                    case "厂家名称":
                        deviceInfo.setFactoryName(value);
                        break;
                    case "额定电压":
                        deviceInfo.setVoltage(value);
                        break;
                    case "额定电流":
                        deviceInfo.setCurrent(value);
                        break;
                    case "冷却方式":
                        deviceInfo.setCoolType(code);
                        break;
                    case "空载损耗":
                        deviceInfo.setNoLoadLoss(value);
                        break;
                    case "负载损耗":
                        deviceInfo.setLoadLoss(value);
                        break;
                    case "额定功率":
                        deviceInfo.setRatedPower(value);
                        break;
                    case "电压等级":
                        deviceInfo.setVoltageCode(code);
                        break;
                    case "设备地址":
                        deviceInfo.setAddress(value);
                        break;
                    case "计量性质":
                        deviceInfo.setType(code);
                        break;
                    case "所属侧":
                        deviceInfo.setSideCode(code);
                        break;
                    case "接线方式":
                        deviceInfo.setConnetMode(code);
                        break;
                    case "功率因数":
                        deviceInfo.setPowerFactor(value);
                        break;
                    case "定量定比值":
                        deviceInfo.setRation(value);
                        break;
                    // For example, if the row shows a name that the popup mapped to id 12, mpId is
                    // "12".
                    case "选择计量点":
                        deviceInfo.setMpId(mpId);
                        break;
                    case "选择终端":
                    case "选择终端电表":
                        deviceInfo.setMeterId(code);
                        break;
                }
            }
        }
        // Reached whenever validation passes, and also when the row count guard skipped the loop.
        return true;
    }

    /**
     * Maps a row title to the option confirmed in a code popup. getSelectValue reads it when
     * filling rows and when saving codes.
     */
    private HashMap<String, ResDeviceCode.Options> optionsHashMap = new HashMap<>();

    /**
     * Opens a popup listing the options of one code group. Its refresh asks doRequestCode for the
     * options, and confirming a choice stores it under the row title and shows its name.
     */
    private void showCodePopwindow(String pCode, String smallTitle, TextView tvValue) {
        CodePopwindow popwindow = new CodePopwindow(this, smallTitle);
        popwindow.setOnRefreshListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout refreshLayout) {
                // The original dim code passed is empty, so an option starts checked only if its
                // own dimCode equals "".
                doRequestCode(pCode, "", refreshLayout, popwindow);
            }
        });
        popwindow.setPositiveAction(new DataCallback<ResDeviceCode.Options>() {
            @Override
            public void call(ResDeviceCode.Options data) {
                // Keyed by title rather than group code, so the two voltage rows keep separate
                // picks even though they load the same group.
                optionsHashMap.put(smallTitle, data);
                tvValue.setText(data.dimName);
            }
        });
        popwindow.showPopupWindow(tvValue);
    }

    /**
     * Opens the paged metering-point popup. Paging uses pagePopNum, and confirming a point records
     * its name-to-id mapping and shows the name.
     */
    private void showPointPopWindow(TextView tvValue) {
        PointPopwindow popwindow = new PointPopwindow(this);
        popwindow.showPopupWindow(tvValue);
        popwindow.setOnRefreshListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1 and clears the popup before new rows are
                // added.
                pagePopNum = 1;
                doRequestMpId(popwindow, refreshLayout, pagePopNum, true);
            }
        });
        popwindow.setOnLoadMoreListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout refreshLayout) {
                pagePopNum++;
                doRequestMpId(popwindow, refreshLayout, pagePopNum, false);
            }
        });
        popwindow.setPositiveAction(new DataCallback<ResDevicesPoint.Devices>() {
            @Override
            public void call(ResDevicesPoint.Devices data) {
                // The map is keyed by name, so picking a point with the same name as an earlier
                // pick replaces the stored id.
                pointOptionValue.put(data.name, StringUtils.format("%s", data.id));
                tvValue.setText(data.name);
            }
        });
    }

    /**
     * Loads the options of one code group and refills the popup with them. The response's data map
     * is looked up by the same pCode that was sent.
     */
    private void doRequestCode(String pCode, String originalDimCode, SmartRefreshLayout refreshLayout, CodePopwindow popwindow) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pCode", pCode);
        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYCODES, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // The header is closed before parsing, so it closes whether the response succeeds
                // or fails.
                refreshLayout.finishRefresh(true);

                ResDeviceCode resDeviceCode = GsonUtils.parseJsonWithGson(result, ResDeviceCode.class);
                if (resDeviceCode.succeed()) {
                    // If the response has no entry for this group, the popup keeps its current
                    // rows.
                    if (resDeviceCode.data.get(pCode) != null) {
                        popwindow.clear();
                        for (ResDeviceCode.Options options : resDeviceCode.data.get(pCode)) {
                            // Marks an option as checked when its dimCode matches originalDimCode.
                            if (TextUtils.equals(originalDimCode, options.dimCode)) {
                                options.isChecked = true;
                            }
                            popwindow.add(options);
                        }
                        popwindow.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(AddStepActivity.this, resDeviceCode.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Requests one page of metering points for the logged-in user's organization and adds them to
     * the popup. A refresh replaces the popup's rows and a load-more appends to them.
     */
    private void doRequestMpId(PointPopwindow popwindow, SmartRefreshLayout refreshLayout, int page, boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "");
        // The orgId is empty when no login is cached.
        params.put("orgId", (resLogin != null) ? StringUtils.format("%s", resLogin.getData().getOrgId()) : "");
        params.put("customerOrgId", "");
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(pageSize));

        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYPOINT, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // A successful response closes the indicator after a 100 ms delay.
                if (isRefresh) {
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }

                ResDevicesPoint resDevicesPoint = GsonUtils.parseJsonWithGson(result, ResDevicesPoint.class);
                if (resDevicesPoint.succeed()) {
                    if (isRefresh) {
                        popwindow.clear();
                    }
                    if (resDevicesPoint.data.list != null) {
                        // A page shorter than pageSize ends paging. For example, with pageSize 20,
                        // a page of 20 items allows another load, while a page of 13 sets
                        // no-more-data. A null list leaves the flag unchanged.
                        if (resDevicesPoint.data.list.size() != pageSize) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        popwindow.addAll(resDevicesPoint.data.list);
                    }
                    popwindow.notifyDataChanged();
                } else {
                    ToastUtils.showToast(AddStepActivity.this, resDevicesPoint.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A failed load-more steps the popup page back, so the next pull asks for the
                    // same page again.
                    pagePopNum--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Requests one page of terminals into terminalOptions. The paging and failure rules match
     * doRequestMpId, but it uses the screen's refreshLayout and pageNum.
     */
    private void doRequestTerminals(int page, boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "");
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(pageSize));

        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYTERMINALS, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }

                ResDevicesTerminals resDevicesTerminals = GsonUtils.parseJsonWithGson(result, ResDevicesTerminals.class);
                if (resDevicesTerminals.succeed()) {
                    // A refresh clears the list before adding the new page, so checks made on the
                    // old items are dropped.
                    if (isRefresh) {
                        terminalOptions.clear();
                    }
                    if (resDevicesTerminals.data.list != null) {
                        if (resDevicesTerminals.data.list.size() != pageSize) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        terminalOptions.addAll(resDevicesTerminals.data.list);
                    }
                    terminalsAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(AddStepActivity.this, resDevicesTerminals.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    // Steps pageNum back, so a retried load-more requests the same page again.
                    pageNum--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Requests one page of meters for the terminal chosen in step 3. It reads selectTerminals
     * element 0, which step 3 guarantees exists before step 4 is drawn.
     */
    private void doRequestMeter(int page, boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "");
        params.put("terminalId", StringUtils.format("%s", selectTerminals.get(0).id));
        params.put("orgId", selectTerminals.get(0).orgId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(pageSize));

        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYMETERS, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }

                ResDevicesMeter resDevicesMeter = GsonUtils.parseJsonWithGson(result, ResDevicesMeter.class);
                if (resDevicesMeter.succeed()) {
                    // Follows the same replace-or-append and page-size rules as
                    // doRequestTerminals.
                    if (isRefresh) {
                        meterOptions.clear();
                    }
                    if (resDevicesMeter.data.list != null) {
                        if (resDevicesMeter.data.list.size() != pageSize) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        meterOptions.addAll(resDevicesMeter.data.list);
                    }
                    meterAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(AddStepActivity.this, resDevicesMeter.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    pageNum--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Submits the device. It requires exactly one checked meter, fills in the meter id and the
     * device type fields, and posts deviceInfo while a progress dialog is shown.
     */
    private void postDeviceInfo() {
        // Rebuilt from the current checks on every attempt, so ticks made since the last try are
        // what count.
        selectMeter.clear();
        for (ResDevicesMeter.Devices devices : meterOptions) {
            if (devices.isChecked) {
                selectMeter.add(devices);
            }
        }

        // The single-select rule allows at most one checked meter, so this test rejects the case
        // where none is checked.
        if (selectMeter.size() != 1) {
            ToastUtils.showToast(AddStepActivity.this, "请选择电表");
            return;
        }

        if(deviceInfo == null){
            return;
        }
        // The meter id is set here from the chosen meter, right before sending.
        deviceInfo.setMeterId(StringUtils.format("%s", selectMeter.get(0).id));
        // Type and subtype come from the target device's pCode and dimCode, or are empty strings
        // when there is no target.
        deviceInfo.setDeviceType(targetDevice != null ? targetDevice.pCode : "");
        deviceInfo.setDeviceSubType(targetDevice != null ? targetDevice.dimCode : "");
        // Each callback path below dismisses this progress dialog.
        showDialog();

        // Sends the text of deviceInfo.toString() as the request body, labelled as UTF-8 JSON.
        HttpUtils.postByteRequest(Constants.API_DEVICE_ADDDEVICE, "application/json;charset=UTF-8", deviceInfo.toString(), new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResComm resComm = GsonUtils.parseJsonWithGson(result, ResComm.class);

                // A response that does not parse leads to a toast showing the raw response text.
                if (resComm == null) {
                    ToastUtils.showToast(AddStepActivity.this, StringUtils.format("服务器发生异常%s", result));
                    return;
                }

                if (resComm.succeed()) {
                    DeviceDialog dialog = new DeviceDialog(AddStepActivity.this);
                    dialog.setText("添加成功",
                            StringUtils.format("您已成功添加%s，设备状态已上线，立即浏览相关数据！",
                                    deviceInfo != null ? deviceInfo.getName() : "设备"), "浏览");
                    // Confirming the dialog returns RESULT_OK to the screen that opened this one
                    // and then closes it.
                    dialog.setPositiveAction(value -> {
                        setResult(RESULT_OK);
                        dialog.dismiss();
                        finish();
                    });
                    // The dialog is shown only while the activity is not finishing, so it is never
                    // attached to a closing window.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else {
                    ToastUtils.showToast(AddStepActivity.this, resComm.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException e) {
                // A network failure closes the progress dialog with the exception's message.
                dismissDialog(e.getMessage());
            }
        });
    }

    /**
     * Handles the back arrow and the two step buttons. Moving back saves without validation, while
     * moving forward validates the current step first.
     */
    @OnClick({R.id.tv_steplast, R.id.tv_stepnext, R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_steplast:
                // Every step change starts its list at page 1.
                pageNum = 1;
                if (stepNum > 1) {
                    // With check false, updateData always returns true, so going back never stops.
                    // Typed values are still saved, so they reappear when the user moves forward
                    // again.
                    if (updateData(false)) {
                        stepNum--;
                        dynamicDrawStep(stepNum);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_stepnext:
                pageNum = 1;
                // Steps 1 and 2 validate their rows, step 3 needs exactly one checked terminal,
                // and step 4 submits the device.
                switch (stepNum) {
                    case 1:
                    case 2:
                        if (updateData(true)) {
                            stepNum++;
                            dynamicDrawStep(stepNum);
                        }
                        break;
                    case 3:
                        // Collected again from the current ticks, so going back and choosing again
                        // replaces the earlier choice.
                        selectTerminals.clear();
                        for (ResDevicesTerminals.Devices devices : terminalOptions) {
                            if (devices.isChecked) {
                                selectTerminals.add(devices);
                            }
                        }
                        // Step 4 is entered only with exactly one terminal selected, which the
                        // meter query and the header depend on.
                        if (selectTerminals.size() == 1) {
                            stepNum++;
                            dynamicDrawStep(stepNum);
                        } else {
                            ToastUtils.showToast(AddStepActivity.this, "请选择终端");
                        }
                        break;
                    case 4:
                        postDeviceInfo();
                        break;
                }
                break;
        }
    }

    /**
     * After a child screen adds a terminal or meter, this reloads the visible list and confirms
     * the addition with a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The refresh runs for any RESULT_OK, and it reloads whichever list the current step
            // shows.
            refreshLayout.autoRefresh(100, 100, 1);
            switch (requestCode) {
                case REQUEST_CODE_STEP3:
                    ToastUtils.showToast(AddStepActivity.this, "添加终端成功");
                    break;
                case REQUEST_CODE_STEP4:
                    ToastUtils.showToast(AddStepActivity.this, "添加电表成功");
                    break;
            }
        }
    }
}
