/*
 * Response whose Data holds createTime, maxDemand and a yearData list of Params. Each Params has
 * six values, a time field per value, and date and location fields.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResDemandYear extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem {

        public String createTime;
        public String maxDemand;
        public List<Params> yearData;
    }
    /**
     * Has the same fields as ResDemandMonth.Params but is a separate type, so a list of one cannot
     * be assigned to the other.
     */
    public class Params extends LogItem {

        public String createDate;
        public String local;
        public String pn;
        public String region;
        public String total;
        public String peak;
        public String tip;
        public String valley;
        public String peakTime;
        public String sameTime;
        public String tipTime;
        public String valleyTime;
        public String troughTime;
        public String totalTime;
        public String same;
        public String trough;

    }
}
