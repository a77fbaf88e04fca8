/*
 * Response whose Data holds minPf and maxPf with their create dates, and three Params lists:
 * current, qoq and yoy. Each Params carries factorAvg, factorMin, factorMax, total, a, b, c,
 * createDate, countDate and location fields.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResPowerCurve extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem {

        public String minPf;
        public String maxPf;
        public String minPfCreateDate;
        public String maxPfCreateDate;
        public List<Params> current;
        public List<Params> qoq;
        public List<Params> yoy;

    }

    /**
     * Params is a non-static inner class, like Data, so instances need an enclosing ResPowerCurve.
     */
    public class Params extends LogItem{

        public String createDate;
        public String local;
        public String factorAvg;
        public String factorMin;
        public String factorMax;
        public String total;
        public String a;
        public String b;
        public String c;
        public String region;
        public String pn;
        public String countDate;

    }
}
