/*
 * Response whose Data holds one PieData and a list of Table rows. PieData has valley, peak and
 * same strings. Each Table row has total, same, month, valley and peak.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResTotalPower extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class Data extends LogItem{

        public PieData pieData;
        public List<Table> list;

    }
    public class Table extends LogItem{

        public String total;
        public String same;
        public String month;
        public String valley;
        public String peak;

        /**
         * Table is a non-static inner class, so construct it with outer.new Table(...) on a
         * ResTotalPower. Each argument sets the field of the same name.
         */
        public Table(String total, String same, String month, String valley, String peak) {
            this.total = total;
            this.same = same;
            this.month = month;
            this.valley = valley;
            this.peak = peak;
        }
    }

    public class PieData extends LogItem{

        public String valley;
        public String peak;
        public String same;

    }
}
