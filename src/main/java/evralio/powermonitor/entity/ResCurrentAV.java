/*
 * Response holding two readings, vNow and cNow, plus a collect date. Each reading is a Params with
 * a, b and c values and location fields. succeed() requires meta to be non-null.
 */
package evralio.powermonitor.entity;

public class ResCurrentAV extends LogItem {

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class Data extends LogItem {

        public Params vNow;
        public Params cNow;
        public String collectDate;
    }
    public class Params extends LogItem {

        public String a;
        public String b;
        public String c;
        public String createDate;
        public String local;
        public String pn;
        public String region;
    }
}
