/*
 * Request body for editing a measurement point: id picks the point, and the other setters carry
 * the new name, nature, sectDay and organisation ids, all as strings.
 */
package evralio.powermonitor.entity.device;

import evralio.powermonitor.entity.LogItem;

/**
 * 修改计量点（重命名、性质、所属客户组织）的请求体
 */
public class PointUpdate extends LogItem {

    private String id;
    private String name;
    private String type;     // 计量点性质
    private String sectDay;
    private String customerOrgId;
    private String orgId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSectDay(String sectDay) {
        this.sectDay = sectDay;
    }

    public void setCustomerOrgId(String customerOrgId) {
        this.customerOrgId = customerOrgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
