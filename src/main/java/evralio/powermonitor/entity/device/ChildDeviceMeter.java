/*
 * Holds the details of one meter as a plain bean of eighteen private String fields, each read and
 * replaced through its own getter and setter with no checks. Every field is text, including ones
 * that look numeric, such as pn, intergerSite and digitSite, and each stays null until it is set.
 * All of the field names match public fields of ResDevicesMeter.Devices, so values can be paired
 * between the two by name, but nothing here copies them.
 */
package evralio.powermonitor.entity.device;

import evralio.powermonitor.entity.LogItem;

/**
 * Adds no constructor, so a new instance has every field null; anything an instance does beyond
 * these accessors comes from LogItem.
 */
public class ChildDeviceMeter extends LogItem {

    private String name;          // 名称
    /**
     * Held as text, while each entry in ResDevicesTerminals.Devices has an int id, so an id taken
     * from there has to be turned into a String before it is stored here.
     */
    private String terminalId;    // 所属终端
    private String pn;            // 测量点号
    private String usageType;     // 用电类型
    /**
     * intergerSite and digitSite are Strings, not ints, so any caller that needs them as counts
     * must parse them and deal with non-numeric text itself.
     */
    private String intergerSite;  // 整数位
    private String digitSite;     // 小数位
    /**
     * Only the ratio codes are kept; ResDevicesMeter.Devices also has rcRatioRate and
     * voltRatioRate, which have no field here.
     */
    private String rcRatioCode;   // 电流变比
    private String voltRatioCode; // 电压
    private String installNum;    // 安装位置
    private String tideway;       // 回路编号
    private String orgId;         // 档案单位
    private String code;          // 电表编号
    private String barNo;         // 条形码
    private String addrNo;        // 资产编号
    private String communPort;    // 通信端口
    private String communProtocol; // 通信规约
    private String communPswd;     // 通信密码
    private String bote;           // 波特率

    public String getName() {
        return name;
    }

    /**
     * Each setter stores the reference it is given, null or empty included, and touches no other
     * field, so setting one value leaves the rest as they were.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getUsageType() {
        return usageType;
    }

    public void setUsageType(String usageType) {
        this.usageType = usageType;
    }

    public String getIntergerSite() {
        return intergerSite;
    }

    public void setIntergerSite(String intergerSite) {
        this.intergerSite = intergerSite;
    }

    public String getDigitSite() {
        return digitSite;
    }

    public void setDigitSite(String digitSite) {
        this.digitSite = digitSite;
    }

    public String getRcRatioCode() {
        return rcRatioCode;
    }

    public void setRcRatioCode(String rcRatioCode) {
        this.rcRatioCode = rcRatioCode;
    }

    public String getVoltRatioCode() {
        return voltRatioCode;
    }

    public void setVoltRatioCode(String voltRatioCode) {
        this.voltRatioCode = voltRatioCode;
    }

    public String getInstallNum() {
        return installNum;
    }

    public void setInstallNum(String installNum) {
        this.installNum = installNum;
    }

    public String getTideway() {
        return tideway;
    }

    public void setTideway(String tideway) {
        this.tideway = tideway;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBarNo() {
        return barNo;
    }

    public void setBarNo(String barNo) {
        this.barNo = barNo;
    }

    public String getAddrNo() {
        return addrNo;
    }

    public void setAddrNo(String addrNo) {
        this.addrNo = addrNo;
    }

    public String getCommunPort() {
        return communPort;
    }

    public void setCommunPort(String communPort) {
        this.communPort = communPort;
    }

    public String getCommunProtocol() {
        return communProtocol;
    }

    public void setCommunProtocol(String communProtocol) {
        this.communProtocol = communProtocol;
    }

    public String getCommunPswd() {
        return communPswd;
    }

    public void setCommunPswd(String communPswd) {
        this.communPswd = communPswd;
    }

    public String getBote() {
        return bote;
    }

    public void setBote(String bote) {
        this.bote = bote;
    }
}
