/*
 * Holds the server response codes and the request URLs. SERVER_HOST is read from the Java system
 * property "server.host" and falls back to a built-in default. Each API_ URL joins that host to a
 * fixed service path once, when the class is first initialised, so the property must be set before
 * anything touches this class; changing it later leaves the URLs as they were. SERVER_IMG_BASE is
 * the one address not built from SERVER_HOST. URLs ending in a slash, such as API_USERS,
 * API_DEVICE_DELDEVICEBYID and API_DEVICE_DELMPBYID, expect the caller to append an id.
 * API_REGISTER_SEND and API_CHANGED_SEND resolve to the same path.
 */
package evralio.powermonitor.base;

/**
 * 常量统一管理
 *
 */

public class Constants {

    /**
     * Meta code that marks a successful response. It is a String, so it is compared with equals.
     * The login dialogs call equals on this constant rather than on the parsed code, so a response
     * whose code is null simply counts as a failure instead of throwing a NullPointerException.
     */
    public static final String SUCCESS    ="1";//返回码

    /**
     * Response code string for an expired token. Like SUCCESS it is text, so it matches only the
     * exact string "500" under equals, not a numeric 500.
     */
    public static final String TOKEN_EXPIRED="500";//token过期

    /**
     * 基本地址
     */
    public static final String SERVER_HOST = System.getProperty("server.host", "https://203.0.113.10:11002");

    /**
     * 基本图片地址
     */
    public static final String SERVER_IMG_BASE="http://203.0.113.20:8083/";

    /**
     * 用户登录
     */
    public static final String API_LOGIN=SERVER_HOST+"/rtu-auth-service/rtu/auth/login";

    /**
     * 注册第一步验证短信码
     */
    public static final String API_REGISTER_VERIFY=SERVER_HOST+"/rtu-auth-service/rtu/auth/register/save";

    /**
     * 注册，重置密码短信码
     */
    public static final String API_REGISTER_SEND=SERVER_HOST+"/rtu-auth-service/rtu/auth/sms/sendMessageCode";

    /**
     * 重置密码短信码
     */
    public static final String API_CHANGED_SEND=SERVER_HOST+"/rtu-auth-service/rtu/auth/sms/sendMessageCode";

    /**
     * 重置密码
     */
    public static final String API_CHANGED_UPDATE=SERVER_HOST+"/rtu-auth-service/rtu/auth/users/updatePasswordByAccount";

    /**
     * 当日电量数据
     */
    public static final String API_DAYDETAIL= SERVER_HOST+"/rtu-manager-service/rtu/app/electric/dayElecDetail";

    /**
     * 上月电量数据
     */
    public static final String API_MONTHDETAIL=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/monthElecDetail";

    /**
     * 用户信息
     */
    public static final String API_USERS=SERVER_HOST+"/rtu-auth-service/rtu/auth/users/";

    /**
     * 查询用户登录人的所有监测点
     */
    public static final String API_DEVICE_QUERYPOINT=SERVER_HOST+"/rtu-manager-service/rtu/app/device/getMps";

    /**
     * 删除监测点根据deviceId
     */
    public static final String API_DEVICE_DELDEVICEBYID=SERVER_HOST+"/rtu-manager-service/rtu/app/device/delDevice/";

    /**
     * 查询用户登录人的所有表具
     */
    public static final String API_DEVICE_QUERYMETERS=SERVER_HOST+"/rtu-manager-service/rtu/app/device/getMeters";

    /**
     * 查询用户对应的Terminal
     */
    public static final String API_DEVICE_QUERYTERMINALS=SERVER_HOST+"/rtu-manager-service/rtu/app/device/getTerminals";

    /**
     * 查询设备等级
     *
     */
    public static final String API_DEVICE_QUERYCODES=SERVER_HOST+"/rtu-manager-service/rtu/app/customer/queryCodes";

    /**
     * 查询用户客户组织树
     */
    public static final String API_DEVICE_QUERYORGSTREE=SERVER_HOST+"/rtu-manager-service/rtu/app/customer/queryCustomerOrg";

    /**
     * 查询客户组织
     * 查询app根节点
     */
    public static final String API_DEVICE_QUERYORGS=SERVER_HOST+"/rtu-manager-service/rtu/app/customerorg/queryOrgs";

    /**
     * 查询设备类型
     */
    public static final String API_DEVICE_TYPE=SERVER_HOST+"/rtu-manager-service/rtu/app/device/getDeviceType";

    /**
     * 更新监测点
     */
    public static final String API_DEVICE_UPDATEDEVICE=SERVER_HOST+"/rtu-manager-service/rtu/app/device/updateDeviceInfo";

    /**
     * 新增监测点
     */
    public static final String API_DEVICE_ADDDEVICE=SERVER_HOST+"/rtu-manager-service/rtu/app/device/addDevice";

    /**
     * 删除用户对应的监测点( 根据id )
     */
    public static final String API_DEVICE_DELMPBYID=SERVER_HOST+"/rtu-manager-service/rtu/app/device/delMpById/";

    /**
     * 添加测点
     */
    public static final String API_DEVICE_ADDMP=SERVER_HOST+"/rtu-manager-service/rtu/app/device/addMp";

    /**
     * 更新测点
     */
    public static final String API_DEVICE_UPDATEMP=SERVER_HOST+"/rtu-manager-service/rtu/app/device/updateMp";

    /**
     * 添加表具
     */
    public static final String API_DEVICE_ADDMETER=SERVER_HOST+"/rtu-manager-service/rtu/app/device/addMeter";

    /**
     * 添加终端
     */
    public static final String API_DEVICE_ADDTERMINALS=SERVER_HOST+"/rtu-manager-service/rtu/app/device/addTerminal";

    /**
     * 查询设备状态
     */
    public static final String API_DEVICES_STATUS=SERVER_HOST+"/rtu-manager-service/rtu/app/device/deviceStatus";

    /**
     * 查询用户设备列表点位
     */
    public static final String API_DEVICES_POINT=SERVER_HOST+"/rtu-manager-service/rtu/app/customer/queryDevicesByCustomOrg";

    /**
     * 获取首页版本更新
     */
    public static final String API_VERSION_UPDATE=SERVER_HOST+"/esm-app-service/esm/manager/app/version/get";

    /**
     * 上传采集数据
     */
    public static final String API_COLLECTDATA=SERVER_HOST+"/rtu-manager-service/rtu/app/colletdata/collectData";

    /**
     * APP校验信用代码
     */
    public static final String API_CREDITCODE_VERIFY=SERVER_HOST+"/rtu-manager-service/rtu/app/me/checkCreditCode";

    /**
     * 保存个人信息
     */
    public static final String API_CREDITCODE_SAVE=SERVER_HOST+"/rtu-manager-service/rtu/app/me/savePersonalInfo";

    /**
     * 合计电量
     */
    public static final String API_TOTALELEC=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/totalelec";

    /**
     * 月电量统计
     */
    public static final String API_MONTHELECDATA=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/monthElecData";

    /**
     * 负荷当天数据
     */
    public static final String API_LOAD_DAYDETAIL=SERVER_HOST+"/rtu-manager-service/rtu/app/load/dayLoadDetail";

    /**
     * 负荷当月总览
     */
    public static final String API_LOAD_MONTHDETAIL=SERVER_HOST+"/rtu-manager-service/rtu/app/load/monthLoadDetail";

    /**
     * 负荷当月数据
     */
    public static final String API_LOAD_MONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/load/monthLoadData";

    /**
     * CV值当前实时
     */
    public static final String API_CURRENT=SERVER_HOST+"/rtu-manager-service/rtu/app/elecCV/getCVCurrent";

    /**
     * 电流曲线
     */
    public static final String API_CURRENT_CURVE=SERVER_HOST+"/rtu-manager-service/rtu/app/elecCV/getCVCurve";

    /**
     * 不平衡度详情
     */
    public static final String API_CURRENT_DETAIL=SERVER_HOST+"/rtu-manager-service/rtu/app/elecCV/getCVDetail";

    /**
     * 端电压数据
     */
    public static final String API_TOTALLOAD_DAYDATA=SERVER_HOST+"/rtu-manager-service/rtu/app/load/loadDayData";

    /**
     * 端电流数据
     */
    public static final String API_TOTALLOAD_CURRENTDATA=SERVER_HOST+"/rtu-manager-service/rtu/app/load/loadCurrentData";

    /**
     * 有功负荷数据
     */
    public static final String API_TOTALLOAD_MONTHDATA=SERVER_HOST+"/rtu-manager-service/rtu/app/load/loadMonthData";

    /**
     * 过去12个月用电量
     */
    public static final String API_GETMONTHDATALIST=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/getMonthDataList";

    /**
     * 本月用电量
     */
    public static final String API_GETMONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/getMonthData";

    /**
     * 本月负荷
     */
    public static final String API_LOAD_MONTHDATA=SERVER_HOST+"/rtu-manager-service/rtu/app/load/getMonthData";

    /**
     * 日用电量导出
     */
    public static final String API_EXPORT_ELECDAY=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/dayElecExport";

    /**
     * 月用电量导出
     */
    public static final String API_EXPORT_ELECMONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/monthElecExport";

    /**
     * 负荷最大需量-月
     */
    public static final String API_EXPORT_LOADMONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/load/monthLoadExport";

    /**
     * 负荷最大需量-日
     */
    public static final String API_EXPORT_LOADDAY=SERVER_HOST+"/rtu-manager-service/rtu/app/load/dayLoadExport";

    /**
     * 最大需量-月
     */
    public static final String API_EXPORT_MAXDEMANDMONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/demand/getMaxDemandDataExport";

    /**
     * 最大需量-日
     */
    public static final String API_EXPORT_MAXDEMANDDAY=SERVER_HOST+"/rtu-manager-service/rtu/app/demand/getDayMaxDemandDataExport";

    /**
     * 功率因数-月
     */
    public static final String API_EXPORT_PFMONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/powerfactor/pfMonthExport";

    /**
     * 功率因数-日
     */
    public static final String API_EXPORT_PFDAY=SERVER_HOST+"/rtu-manager-service/rtu/app/powerfactor/pfDayExport";

    /**
     * 合计电量-日
     */
    public static final String API_EXPORT_TOTALELEC=SERVER_HOST+"/rtu-manager-service/rtu/app/electric/totalelecExport";

    /**
     * 合计负荷-每月
     */
    public static final String API_EXPORT_TOTALLOADMONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/load/loadMonthDataExport";

    /**
     * 合计负荷-每日
     */
    public static final String API_EXPORT_TOTALLOADDAY=SERVER_HOST+"/rtu-manager-service/rtu/app/load/loadDayDataExport";

    /**
     * 合计负荷-实时（电流）
     */
    public static final String API_EXPORT_TOTALLOADCURRENT=SERVER_HOST+"/rtu-manager-service/rtu/app/load/loadCurrentDataExport";

    /**
     * CV-月
     */
    public static final String API_EXPORT_CV=SERVER_HOST+"/rtu-manager-service/rtu/app/elecCV/exportCVDetail";


    /**
     * 功率因数实时
     */
    public static final String API_POWER_CURRENT=SERVER_HOST+"/rtu-manager-service/rtu/app/powerfactor/pfCurrentData";

    /**
     * 功率因数月
     */
    public static final String API_POWER_DAY=SERVER_HOST+"/rtu-manager-service/rtu/app/powerfactor/pfDayData";

    /**
     * 功率因数年
     */
    public static final String API_POWER_MONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/powerfactor/pfMonthData";

    /**
     * 最大需量日
     */
    public static final String API_DEMAND_DAY=SERVER_HOST+"/rtu-manager-service/rtu/app/demand/getDayMaxDemandData";

    /**
     * 最大需量月
     */
    public static final String API_DEMAND_MONTH=SERVER_HOST+"/rtu-manager-service/rtu/app/demand/getMaxDemandData";

    /**
     * 最大需量年
     */
    public static final String API_DEMAND_YEAR=SERVER_HOST+"/rtu-manager-service/rtu/app/demand/yearDemandData";
}
