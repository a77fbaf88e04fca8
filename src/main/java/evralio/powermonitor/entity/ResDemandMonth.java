/*
 * Response whose payload is a list of Params. Each Params holds total, peak, tip, valley, same and
 * trough values, a matching time field for each, and date and location fields.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResDemandMonth extends LogItem{

    public ApiMeta meta;
    /**
     * This is a list directly, not a nested Data object.
     */
    public List<Params> data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class Params extends LogItem{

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
