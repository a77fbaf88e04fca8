/*
 * Response whose payload is a list of Data entries. Each entry has ids, type fields, name, status,
 * create and update user and time, customerOrgId and an isChecked flag.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResDevicesPoint extends LogItem{

    public ApiMeta meta;
    /**
     * A direct list, unlike the wrappers whose data is a single object.
     */
    public List<Data> data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String id;
        public String type;
        public String orgId;
        public String deviceNo;
        public String deviceType;
        public String deviceSubType;
        public String name;
        public String dataStatus;
        public String createUser;
        public String createTime;
        public String updateUser;
        public String updateTime;
        public String customerOrgId;
        public boolean isChecked;

    }
}
