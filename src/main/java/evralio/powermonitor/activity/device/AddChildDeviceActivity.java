/*
 * Shows a form for adding either a terminal (childDeviceType 0) or a meter (any other value) under
 * the current organisation, and posts it to the server. The form rows are described by
 * deviceBaseInfos and drawn into container in the same order. Select rows open a CodePopwindow
 * whose options are fetched by a code group, and the picked option is kept in optionsHashMap under
 * the row's label. On submit, each row is read back by index and required rows are checked. The
 * values are copied into the terminal or meter entity, whose toString() output is sent as a JSON
 * body.
 */
package evralio.powermonitor.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseActivity;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.entity.ResComm;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.entity.device.ChildDeviceMeter;
import evralio.powermonitor.entity.device.ChildDeviceTerminal;
import evralio.powermonitor.entity.device.DeviceBaseInfo;
import evralio.powermonitor.entity.device.ResDeviceCode;
import evralio.powermonitor.entity.device.ResDevicesTerminals;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.CodePopwindow;
import evralio.powermonitor.widget.dialog.DeviceRemindDialog;

/**
 * Screen opened with extras "childDeviceType" and, for meters, "terminal". Clicking tv_more
 * submits the form.
 */
public class AddChildDeviceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * childDeviceType
     * 0:增加终端,1:增加表计
     */
    private int                                      childDeviceType;
    /**
     * Parent terminal passed in by the caller. Its name pre-fills the "所属终端" row and its id
     * becomes the meter's terminalId, so a meter can be created with neither when the extra is
     * absent.
     */
    private ResDevicesTerminals.Devices              terminal;
    /**
     * Row descriptors whose index i must match container child i. postChildDeviceInfo relies on
     * that pairing to know whether child i holds an EditText or a select TextView.
     */
    private List<DeviceBaseInfo>                     deviceBaseInfos    = new ArrayList<>();
    /**
     * Options the user picked, keyed by the row label such as "通信协议". A later pick for the same
     * label replaces the earlier one.
     */
    private HashMap<String, ResDeviceCode.Options>   optionsHashMap     = new HashMap<>();
    /**
     * Cached login user; only its orgId is used, stamped onto the entity at submit time.
     */
    private ResLogin                                 resLogin;
    /**
     * Exactly one of these two entities is created by dynamicDrawView, matching childDeviceType.
     * The other stays null, which postChildDeviceInfo checks before submitting.
     */
    private ChildDeviceTerminal                      childDeviceTerminal;
    private ChildDeviceMeter                         childDeviceMeter;

    /**
     * Returns the picked option's dimCode when type is "code", otherwise its dimName. It returns
     * "" when nothing has been picked for key. For example, getSelectValue("code", "终端型号") yields
     * the dimCode chosen in the IC15 popup, or "" before any choice.
     */
    private String getSelectValue(String type, String key) {
        if (optionsHashMap.get(key) != null) {
            ResDeviceCode.Options options = optionsHashMap.get(key);
            return TextUtils.equals(type, "code") ? options.dimCode : options.dimName;
        }
        return "";
    }

    /**
     * ButterKnife must bind before initView runs, because initView immediately writes to tvTitle,
     * tvMore and container.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Reads the extras and the cached login, sets the title and the submit label, then builds the
     * form rows.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The value is unboxed from the serializable extra, so whenever the bundle exists the
            // caller must include "childDeviceType" as an Integer, or this line throws a
            // NullPointerException. With no bundle at all the field keeps 0 and a terminal form is
            // built.
            childDeviceType = (int) bundle.getSerializable("childDeviceType");
            terminal = (ResDevicesTerminals.Devices) bundle.getSerializable("terminal");
        }
        // May yield null when no user is cached. The submit path then sends orgId 0.
        resLogin = DataSharedPreferences.readSingleCache("cache_login_user", ResLogin.class);


        // Title reads "新增终端" for type 0 and "新增电表" otherwise, matching the branch dynamicDrawView
        // takes.
        tvTitle.setText(childDeviceType == 0 ? "新增终端" : "新增电表");
        tvMore.setText("提交");

        dynamicDrawView(childDeviceType);
    }

    /**
     * Rebuilds the form from scratch: it creates a fresh entity, lists its rows and inflates one
     * view per row. Each DeviceBaseInfo here is given a row type (0 for text input, 1 for a
     * picker), a required flag, a label and an initial value. The entity's getters and
     * getSelectValue supply the initial values.
     */
    private void dynamicDrawView(int childDeviceType) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each row gets 16px on every side regardless of screen
        // density.
        layoutParams.setMargins(16, 16, 16, 16);
        // Both the views and the descriptor list are cleared together, so a repeated call cannot
        // leave old rows that would break the index pairing.
        container.removeAllViews();
        deviceBaseInfos.clear();
        // On a first build optionsHashMap is empty, so every select row starts with "" as its
        // value.
        if (childDeviceType == 0) {
            childDeviceTerminal = new ChildDeviceTerminal();
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "终端名称", childDeviceTerminal.getName()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "前置机IP", childDeviceTerminal.getIpAddr()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "前置机IP端口", childDeviceTerminal.getIpPort()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "区域码", childDeviceTerminal.getRegionNo()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "地址码", childDeviceTerminal.getLocalNo()));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "终端型号", getSelectValue("name", "终端型号")));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "终端类型", getSelectValue("name", "终端类型")));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "通信规约", getSelectValue("name", "通信规约")));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "主通道", childDeviceTerminal.getMainAccess()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "副通道", childDeviceTerminal.getViceAccess()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "条形码", childDeviceTerminal.getBarNo()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "出厂编号", childDeviceTerminal.getFactoryNo()));//输入
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "供应商", childDeviceTerminal.getVendor()));//输入
        } else {
            childDeviceMeter = new ChildDeviceMeter();
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "电表名称", childDeviceMeter.getName()));
            // This select row gets no entry in the click switch below, so tapping it opens
            // nothing. Its value is not copied to the meter at submit; terminalId comes from the
            // terminal extra instead.
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "所属终端", terminal != null ? terminal.name : ""));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "测点", childDeviceMeter.getPn()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "表计用途类型", childDeviceMeter.getUsageType()));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "整数位", getSelectValue("name", "整数位")));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "小数位", getSelectValue("name", "小数位")));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "电流比", getSelectValue("name", "电流比")));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "电压比", getSelectValue("name", "电压比")));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "潮流方向", getSelectValue("name", "潮流方向")));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "条码号", childDeviceMeter.getBarNo()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "表计地址码", childDeviceMeter.getAddrNo()));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "通信端口", getSelectValue("name", "通信端口")));
            deviceBaseInfos.add(new DeviceBaseInfo(1, true, "通信协议", getSelectValue("name", "通信协议")));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "通信密码", childDeviceMeter.getCommunPswd()));
            deviceBaseInfos.add(new DeviceBaseInfo(0, true, "波特率", childDeviceMeter.getBote()));
        }

        // Each row's layout depends on its type: item_device_edit holds an EditText and
        // item_device_select holds a clickable TextView.
        for (int i = 0; i < deviceBaseInfos.size(); i++) {
            final DeviceBaseInfo deviceBaseInfo = deviceBaseInfos.get(i);
            LinearLayout linearLayout = null;
            switch (deviceBaseInfo.getType()) {
                case 0://输入
                    linearLayout = (LinearLayout) View.inflate(this, R.layout.item_device_edit, null);
                    TextView tvKey = linearLayout.findViewById(R.id.tv_key);
                    EditText etValue = linearLayout.findViewById(R.id.et_value);
                    // Required rows get a "*" prefix and others a space, so labels stay aligned.
                    // For example, a required "终端名称" row shows "*终端名称".
                    tvKey.setText(StringUtils.format("%s%s", deviceBaseInfo.isRequired() ? "*" : " ", deviceBaseInfo.getKey()));
                    etValue.setText(StringUtils.format("%s", !TextUtils.isEmpty(deviceBaseInfo.getValue()) ? deviceBaseInfo.getValue() : ""));
                    break;
                case 1://选择
                    linearLayout = (LinearLayout) View.inflate(this, R.layout.item_device_select, null);
                    TextView tvKey2 = linearLayout.findViewById(R.id.tv_key);
                    final TextView tvValue = linearLayout.findViewById(R.id.tv_value);
                    tvKey2.setText(StringUtils.format("%s%s", deviceBaseInfo.isRequired() ? "*" : " ", deviceBaseInfo.getKey()));
                    tvValue.setText(StringUtils.format("%s", !TextUtils.isEmpty(deviceBaseInfo.getValue()) ? deviceBaseInfo.getValue() : ""));
                    // The listener captures the row's own descriptor and TextView, so the popup
                    // result is written back into the row that was tapped.
                    tvValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Maps each selectable label to the server code group whose options
                            // the popup should load, for example "通信协议" to "IC04". Any label not
                            // listed falls to the default case and does nothing.
                            switch (deviceBaseInfo.getKey()) {
                                case "终端型号":
                                    showCodePopwindow("IC15", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "终端类型":
                                    showCodePopwindow("IC05", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "通信规约":
                                    showCodePopwindow("IC16", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "整数位":
                                    showCodePopwindow("IC19", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "小数位":
                                    showCodePopwindow("IC20", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "电流比":
                                    showCodePopwindow("SD14", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "电压比":
                                    showCodePopwindow("SD15", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "潮流方向":
                                    showCodePopwindow("SD26", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "通信端口":
                                    showCodePopwindow("IC18", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                case "通信协议":
                                    showCodePopwindow("IC04", deviceBaseInfo.getKey(), tvValue);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    break;
            }
            // The explicit index i keeps the child order equal to the order of deviceBaseInfos.
            container.addView(linearLayout, i, layoutParams);
        }
    }

    /**
     * Opens a picker titled with the row label and anchored to the tapped value view. Its options
     * are loaded through doRequestCode whenever the popup asks for a refresh.
     */
    private void showCodePopwindow(final String pCode, final String smallTitle, final TextView tvValue) {
        final CodePopwindow codePopwindow = new CodePopwindow(this, smallTitle);
        // Option loading happens only inside the refresh callback, so the list is filled when the
        // popup triggers a refresh, not at construction.
        codePopwindow.setOnRefreshListener(new DataCallback<SmartRefreshLayout>() {
            @Override
            public void call(SmartRefreshLayout refreshLayout) {
                doRequestCode(pCode, "", refreshLayout, codePopwindow);
            }
        });
        // The label smallTitle is the same string used as the descriptor key. Storing the option
        // under it lets getSelectValue("code", key) find the dimCode at submit time.
        codePopwindow.setPositiveAction(new DataCallback<ResDeviceCode.Options>() {
            @Override
            public void call(ResDeviceCode.Options option) {
                // The view shows the human-readable dimName, while the code sent to the server
                // comes from this map. Only a choice made through the popup therefore yields a
                // non-empty code.
                optionsHashMap.put(smallTitle, option);
                tvValue.setText(option.dimName);
            }
        });
        codePopwindow.showPopupWindow(tvValue);
    }


    /**
     * Fetches the options of one code group with a form request carrying pCode, and fills the
     * popup with them. Any option whose dimCode equals originalDimCode is marked checked, so it
     * appears preselected.
     */
    private void doRequestCode(final String pCode, final String originalDimCode, final SmartRefreshLayout refreshLayout, final CodePopwindow popwindow) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pCode", pCode);
        HttpUtils.getFormRequest(Constants.API_DEVICE_QUERYCODES, params, new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                // The refresh indicator is stopped as soon as any response arrives, before the
                // succeed flag is checked.
                refreshLayout.finishRefresh(true);
                final ResDeviceCode resCode = GsonUtils.parseJsonWithGson(result, ResDeviceCode.class);
                if (resCode.succeed()) {
                    // The response data is keyed by code group. If no list comes back for this
                    // pCode, the popup keeps its previous contents.
                    if (resCode.data.get(pCode) != null) {
                        // Clearing first means a repeated refresh replaces the list instead of
                        // appending duplicate options.
                        popwindow.clear();
                        for (ResDeviceCode.Options options : resCode.data.get(pCode)) {
                            // Marks an option as checked when its dimCode equals originalDimCode.
                            if (TextUtils.equals(originalDimCode, options.dimCode)) {
                                options.isChecked = true;
                            }
                            popwindow.add(options);
                        }
                        popwindow.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(AddChildDeviceActivity.this, resCode.failMsg());
                }

            }

            @Override
            public void requestError(Request request, IOException ex) {
                // On network failure the refresh is finished as unsuccessful and the popup list is
                // left as it was.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Copies the form into the entity, validates required rows, stamps organisation and terminal
     * ids, then posts to the terminal or meter endpoint. The first empty required row stops
     * submission with a toast naming that row, for example "终端名称不能为空".
     */
    private void postChildDeviceInfo() {
        // Both entities are null only if dynamicDrawView has not run, in which case there is
        // nothing to submit.
        if (childDeviceTerminal == null && childDeviceMeter == null) {
            return;
        }
        // Values are copied only when the child count equals the descriptor count, so
        // container.getChildAt(i) is the view built for deviceBaseInfos.get(i).
        if (container != null && container.getChildCount() == deviceBaseInfos.size()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                final DeviceBaseInfo deviceBaseInfo = deviceBaseInfos.get(i);
                String value = "";
                View childAt = container.getChildAt(i);
                switch (deviceBaseInfo.getType()) {
                    case 0:
                        EditText etValue = childAt.findViewById(R.id.et_value);
                        value = etValue.getText().toString();
                        break;
                    case 1:
                        TextView tvValue = childAt.findViewById(R.id.tv_value);
                        value = tvValue.getText().toString();
                        break;
                }
                // Text rows are checked on their typed text and select rows on their displayed
                // dimName. So a select row only passes once a choice has been made in the popup.
                if (deviceBaseInfo.isRequired() && TextUtils.isEmpty(value)) {
                    ToastUtils.showToast(AddChildDeviceActivity.this, StringUtils.format("%s不能为空", deviceBaseInfo.getKey()));
                    return;
                }
                // Looked up for every row, but only select-row cases use it. Text-row cases store
                // the raw typed value instead.
                final String selectValue = getSelectValue("code", deviceBaseInfo.getKey());
                if (childDeviceType == 0) {
                    switch (deviceBaseInfo.getKey()) {
                        case "终端名称":
                            childDeviceTerminal.setName(value);
                            break;
                        case "前置机IP":
                            childDeviceTerminal.setIpAddr(value);
                            break;
                        case "前置机IP端口":
                            childDeviceTerminal.setIpPort(value);
                            break;
                        case "区域码":
                            childDeviceTerminal.setRegionNo(value);
                            break;
                        case "地址码":
                            childDeviceTerminal.setLocalNo(value);
                            break;
                        case "终端型号":
                            childDeviceTerminal.setTerminalType(selectValue);
                            break;
                        case "终端类型":
                            childDeviceTerminal.setTermType(selectValue);
                            break;
                        case "通信规约":
                            childDeviceTerminal.setProtocol(selectValue);
                            break;
                        case "主通道":
                            childDeviceTerminal.setMainAccess(value);
                            break;
                        case "副通道":
                            childDeviceTerminal.setViceAccess(value);
                            break;
                        case "条形码":
                            childDeviceTerminal.setBarNo(value);
                            break;
                        case "出厂编号":
                            childDeviceTerminal.setFactoryNo(value);
                            break;
                        case "供应商":
                            childDeviceTerminal.setVendor(value);
                            break;
                    }
                } else {
                    switch (deviceBaseInfo.getKey()) {
                        case "电表名称":
                            childDeviceMeter.setName(value);
                            break;
                        case "测点":
                            childDeviceMeter.setPn(value);
                            break;
                        case "表计用途类型":
                            childDeviceMeter.setUsageType(value);
                            break;
                        case "整数位":
                            childDeviceMeter.setIntergerSite(selectValue);
                            break;
                        case "小数位":
                            childDeviceMeter.setDigitSite(selectValue);
                            break;
                        case "电流比":
                            childDeviceMeter.setRcRatioCode(selectValue);
                            break;
                        case "电压比":
                            childDeviceMeter.setVoltRatioCode(selectValue);
                            break;
                        case "安装示数":
                            childDeviceMeter.setInstallNum(value);
                            break;
                        case "潮流方向":
                            childDeviceMeter.setTideway(selectValue);
                            break;
                        case "电表号":
                            childDeviceMeter.setCode(value);
                            break;
                        case "条码号":
                            childDeviceMeter.setBarNo(value);
                            break;
                        case "表计地址码":
                            childDeviceMeter.setAddrNo(value);
                            break;
                        case "通信端口":
                            childDeviceMeter.setCommunPort(selectValue);
                            break;
                        case "通信协议":
                            childDeviceMeter.setCommunProtocol(selectValue);
                            break;
                        case "通信密码":
                            childDeviceMeter.setCommunPswd(value);
                            break;
                        case "波特率":
                            childDeviceMeter.setBote(value);
                            break;
                    }
                }

            }
        }
        // The progress dialog shown here is dismissed in both request callbacks below.
        showDialog();

        // Falls back to 0 when no login is cached, so the server receives the string "0" as orgId.
        int orgId = 0;
        if (resLogin != null) {
            orgId = resLogin.getData().getOrgId();
        }
        if (childDeviceType == 0) {
            // StringUtils.format("%s", orgId) turns the int into its decimal text, for example 12
            // becomes "12".
            childDeviceTerminal.setOrgId(StringUtils.format("%s", orgId));
        } else {
            childDeviceMeter.setOrgId(StringUtils.format("%s", orgId));
            // A meter is attached to the terminal passed in the extras, or gets an empty
            // terminalId when none was given.
            childDeviceMeter.setTerminalId(StringUtils.format("%s", terminal != null ? terminal.id : ""));
        }

        // Type 0 posts to the add-terminal endpoint; any other type posts to the add-meter
        // endpoint.
        String requestUrl = childDeviceType == 0
                ? Constants.API_DEVICE_ADDTERMINALS
                : Constants.API_DEVICE_ADDMETER;
        // The request body is the chosen entity's toString() output, sent with a JSON UTF-8
        // content type.
        HttpUtils.postByteRequest(requestUrl, "application/json;charset=UTF-8", childDeviceType == 0 ? childDeviceTerminal.toString() : childDeviceMeter.toString(), new HttpCallback() {
            @Override
            public void requestSuccess(String result) {
                dismissDialog();
                ResComm resComm = GsonUtils.parseJsonWithGson(result, ResComm.class);
                if (resComm.succeed()) {
                    // RESULT_OK tells the caller a device was added. The activity itself stays
                    // open behind the reminder dialog.
                    setResult(RESULT_OK);
                    final DeviceRemindDialog remindDialog = new DeviceRemindDialog(AddChildDeviceActivity.this, false);
                    remindDialog.setText("添加成功", childDeviceType == 0 ? StringUtils.format("您已成功添加新终端\"%s\"", childDeviceTerminal != null ? childDeviceTerminal.getName() : "") : StringUtils.format("您已成功添加新电表\"%s\"", childDeviceMeter != null ? childDeviceMeter.getName() : ""), "");
                    // The dialog is shown only if the activity is not finishing, since the
                    // response can arrive after the user has left the screen.
                    if (!isFinishing()) {
                        remindDialog.show();
                    }
                } else {
                    ToastUtils.showToast(AddChildDeviceActivity.this, resComm.failMsg());
                }
            }

            @Override
            public void requestError(Request request, IOException ex) {
                // On network failure the progress dialog is closed, passing along the exception's
                // message. The form keeps its entered values so the user can submit again.
                dismissDialog(ex.getMessage());
            }
        });
    }


    /**
     * Terminals and meters share this single layout; only the rows drawn into container differ.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_addterminal;
    }

    /**
     * rl_back closes the screen without saving, and tv_more, labelled "提交", starts submission.
     */
    @OnClick({R.id.rl_back, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_more:
                postChildDeviceInfo();
                break;
        }
    }
}
