/*
 * Request body for creating a measurement point, filled only through setters; every value,
 * including ids and sectDay, is a string.
 */
package evralio.powermonitor.entity.device;

import evralio.powermonitor.entity.LogItem;

/**
 * 新增计量点的请求体
 */
public class PointAdd extends LogItem {

    private String orgId;
    private String name;
    /**
     * customerOrgId is separate from orgId, and the caller sets each one.
     */
    private String customerOrgId;
    private String sectDay;
    private String type;     // 计量点性质

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCustomerOrgId(String customerOrgId) {
        this.customerOrgId = customerOrgId;
    }

    public void setSectDay(String sectDay) {
        this.sectDay = sectDay;
    }

    public void setType(String type) {
        this.type = type;
    }
}
