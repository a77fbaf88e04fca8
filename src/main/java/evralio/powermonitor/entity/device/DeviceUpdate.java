/*
 * Request body for changing a device: id selects the device, while name and mpId carry the new
 * values.
 */
package evralio.powermonitor.entity.device;

import evralio.powermonitor.entity.LogItem;

/**
 * 修改设备（重命名、更换计量点）的请求体
 */
public class DeviceUpdate extends LogItem {

    private String id;
    private String name;
    private String mpId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }
}
