/*
 * Response whose payload is a list of Data rows. Each row has a name and string values for total,
 * same, valley and peak, plus an r-prefixed counterpart of each.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResEADetail extends LogItem{

    public ApiMeta meta;
    public List<Data> data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String total;
        public String same;
        public String rsame;
        public String name;
        public String valley;
        public String rvalley;
        public String peak;
        public String rpeak;
        public String rtotal;

        /**
         * Data is a non-static inner class, so call this as outer.new Data(...) on a ResEADetail
         * instance. Each argument sets the field of the same name.
         */
        public Data(String total, String same, String rsame, String name, String valley, String rvalley, String peak, String rpeak, String rtotal) {
            this.total = total;
            this.same = same;
            this.rsame = rsame;
            this.name = name;
            this.valley = valley;
            this.rvalley = rvalley;
            this.peak = peak;
            this.rpeak = rpeak;
            this.rtotal = rtotal;
        }
    }
}
