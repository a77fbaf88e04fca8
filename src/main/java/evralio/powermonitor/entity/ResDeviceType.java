/*
 * Response whose payload is a list of DeviceType entries. Each entry holds ids, org, dimName,
 * dimCode, dimLevel and an isChecked flag.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResDeviceType extends LogItem{

    public ApiMeta meta;
    public List<DeviceType> data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class DeviceType extends LogItem {

        public int id;
        public int pId;
        public int orgId;
        /**
         * Preset so that a new DeviceType has a display name and a non-null code before any fields
         * are filled.
         */
        public String dimName = "全部设备";
        public String dimCode = "";
        public int dimLevel;
        public String sortNo;
        public String isLeaf;
        public String remarks;
        public int dataStatus;
        public String updateTime;
        public boolean isChecked;
        public String orgName;
        public String pCode;
    }
}
