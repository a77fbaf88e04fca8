/*
 * Collects a new device's attributes as strings through its setters before it is serialized as the
 * request body. No value is parsed or checked here. Numeric quantities such as capacity, losses or
 * power factor are kept as the text the user entered, and unset fields stay null.
 */
package evralio.powermonitor.entity.device;

import evralio.powermonitor.entity.LogItem;

/**
 * 新增设备的请求体，字段名即提交的json键
 */
public class DeviceInfo extends LogItem {

    private String name;          // 设备名称
    private String model;         // 设备型号
    private String capacity;      // 额定容量
    /**
     * oneSideVol and twoSideVol have setters only, like coolType, voltageCode, type, sideCode,
     * connetMode, meterId, deviceType and deviceSubType, so this class cannot read them back.
     */
    private String oneSideVol;    // 一次侧电压
    private String twoSideVol;    // 二次侧电压
    private String factoryName;   // 厂家名称
    private String voltage;       // 额定电压
    private String current;       // 额定电流
    private String coolType;      // 冷却方式
    private String noLoadLoss;    // 空载损耗
    private String loadLoss;      // 负载损耗
    private String ratedPower;    // 额定功率
    private String voltageCode;   // 电压等级
    private String address;       // 设备地址
    /**
     * type is the metering nature and is separate from deviceType and deviceSubType, which hold
     * the device category.
     */
    private String type;          // 计量性质
    private String sideCode;      // 所属侧
    /**
     * connetMode keeps this spelling because the field name is the submitted key; renaming it
     * changes what the server receives.
     */
    private String connetMode;    // 接线方式
    private String powerFactor;   // 功率因数
    private String ration;        // 定量定比值
    /**
     * mpId links the device to a measurement point, the same kind of id that DeviceUpdate sends
     * when the point is changed.
     */
    private String mpId;          // 计量点
    private String meterId;       // 电表
    private String deviceType;    // 设备大类
    private String deviceSubType; // 设备类型

    public String getName() {
        return name;
    }

    /**
     * Each setter stores the value as given, including null or an empty string, and runs no
     * validation.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setOneSideVol(String oneSideVol) {
        this.oneSideVol = oneSideVol;
    }

    public void setTwoSideVol(String twoSideVol) {
        this.twoSideVol = twoSideVol;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setCoolType(String coolType) {
        this.coolType = coolType;
    }

    /**
     * Both loss values are strings, so units and decimals are whatever the form allowed.
     */
    public String getNoLoadLoss() {
        return noLoadLoss;
    }

    public void setNoLoadLoss(String noLoadLoss) {
        this.noLoadLoss = noLoadLoss;
    }

    public String getLoadLoss() {
        return loadLoss;
    }

    public void setLoadLoss(String loadLoss) {
        this.loadLoss = loadLoss;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public void setVoltageCode(String voltageCode) {
        this.voltageCode = voltageCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSideCode(String sideCode) {
        this.sideCode = sideCode;
    }

    public void setConnetMode(String connetMode) {
        this.connetMode = connetMode;
    }

    public String getPowerFactor() {
        return powerFactor;
    }

    /**
     * powerFactor is stored as text such as 0.9; range checks happen outside this class.
     */
    public void setPowerFactor(String powerFactor) {
        this.powerFactor = powerFactor;
    }

    public String getRation() {
        return ration;
    }

    public void setRation(String ration) {
        this.ration = ration;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
    }
}
