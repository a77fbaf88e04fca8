/*
 * Maps a reply that groups option lists by key: meta carries the status, and data maps each key to
 * its list of Options entries.
 */
package evralio.powermonitor.entity.device;

import java.util.List;
import java.util.Map;

import evralio.powermonitor.entity.ApiMeta;
import evralio.powermonitor.entity.LogItem;

public class ResDeviceCode extends LogItem {

    public ApiMeta meta;

    public boolean succeed() {
        // True only when meta.code is exactly 1; meta must be set first, or this field access
        // throws a NullPointerException.
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }


    public Map<String, List<Options>> data;

    public class Options extends LogItem {

        public String id;
        public String pId;
        public String pCode;
        public String dimCode;
        public String dimName;
        public String orgId;
        public String orgName;
        public String isLeaf;
        public String sortNo;
        public String dimLevel;
        public String remarks;
        public String dataStatus;
        public String updateTime;
        public boolean isChecked;
    }

}
