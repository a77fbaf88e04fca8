/*
 * Holds one terminal's details as a bean of fourteen private String fields, each read and replaced
 * through a getter and setter with no checks. All of the field names match public fields of
 * ResDevicesTerminals.Devices, which has many more, such as run status, times and asset data, that
 * have no place here.
 */
package evralio.powermonitor.entity.device;

import evralio.powermonitor.entity.LogItem;

/**
 * The default constructor leaves every field null, and nothing here requires any field to be set
 * before the bean is used.
 */
public class ChildDeviceTerminal extends LogItem {

    private String name;           // 名称
    private String ipAddr;         // IP地址
    /**
     * The port is text, not an int, so any string is accepted and no port range is checked; a
     * caller that needs a number must parse it.
     */
    private String ipPort;         // IP端口
    private String regionNo;       // 行政区域编号
    private String localNo;        // 终端局号
    /**
     * terminalType and termType are separate fields with no link between them, so setting one
     * leaves the other unchanged.
     */
    private String terminalType;   // 终端类型
    private String termType;       // 终端
    private String protocol;       // 通信协议
    private String orgId;          // 单位
    private String mainAccess;     // 主用接点
    private String viceAccess;     // 备用接点
    private String barNo;          // 条形码
    private String factoryNo;      // 出厂编号
    private String vendor;         // 生产厂商

    public String getName() {
        return name;
    }

    /**
     * Setters accept null and store the reference as given; each getter returns whatever was last
     * set for its own field.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getIpPort() {
        return ipPort;
    }

    public void setIpPort(String ipPort) {
        this.ipPort = ipPort;
    }

    public String getRegionNo() {
        return regionNo;
    }

    public void setRegionNo(String regionNo) {
        this.regionNo = regionNo;
    }

    public String getLocalNo() {
        return localNo;
    }

    public void setLocalNo(String localNo) {
        this.localNo = localNo;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTermType() {
        return termType;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMainAccess() {
        return mainAccess;
    }

    public void setMainAccess(String mainAccess) {
        this.mainAccess = mainAccess;
    }

    public String getViceAccess() {
        return viceAccess;
    }

    public void setViceAccess(String viceAccess) {
        this.viceAccess = viceAccess;
    }

    public String getBarNo() {
        return barNo;
    }

    public void setBarNo(String barNo) {
        this.barNo = barNo;
    }

    public String getFactoryNo() {
        return factoryNo;
    }

    public void setFactoryNo(String factoryNo) {
        this.factoryNo = factoryNo;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
