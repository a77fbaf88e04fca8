/*
 * Response whose Data is a single reading: a, b, c and total strings, a createDate, and local, pn
 * and region fields.
 */
package evralio.powermonitor.entity;

public class ResPowerFactor extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class Data extends LogItem{

        public String a;
        public String b;
        public String c;
        public String createDate;
        public String local;
        public String pn;
        public String region;
        public String total;

    }
}
