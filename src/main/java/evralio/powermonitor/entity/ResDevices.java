/*
 * Response whose Data holds total and warnTotal counts as strings and a list of Params. Each
 * Params is a device with code, name, status, and online and offline times.
 */
package evralio.powermonitor.entity;

import java.util.List;

/**
 * Description:单位下设备列表参数
 */

public class ResDevices extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String total;
        public String warnTotal;
        public List<Params> list;

    }
    public class Params extends LogItem{

        public String code;
        public String name;
        public String status;
        public String onlineTime;
        public String offlineTime;
    }
}
