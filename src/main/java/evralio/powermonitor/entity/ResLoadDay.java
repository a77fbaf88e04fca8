/*
 * Response whose Data holds powerMax, powerMin, powerAvg and powerRate strings and three Params
 * lists: realList, qoqList and yoyList. Each Params has a value, a createDate, a phase and an
 * intValue, all strings.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResLoadDay extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String powerMax;
        public String powerMin;
        public String powerAvg;
        public String powerRate;
        public List<Params> realList;
        public List<Params> qoqList;
        public List<Params> yoyList;

    }
    public class Params extends LogItem {

        public String value;
        public String createDate;
        public String phase;
        public String intValue;

    }
}
