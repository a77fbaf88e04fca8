/*
 * Response whose payload is a list of Data rows. Each row has a name and powerMin, powerAvg,
 * powerMax and powerRate strings.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResLoadDetail extends LogItem{

    public ApiMeta meta;
    public List<Data> data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String powerMin;
        public String powerAvg;
        public String powerMax;
        public String name;
        public String powerRate;

        /**
         * Arguments follow the field order, with name fourth. Data is a non-static inner class, so
         * it needs an enclosing ResLoadDetail, as in outer.new Data(...).
         */
        public Data(String powerMin, String powerAvg, String powerMax, String name, String powerRate) {
            this.powerMin = powerMin;
            this.powerAvg = powerAvg;
            this.powerMax = powerMax;
            this.name = name;
            this.powerRate = powerRate;
        }
    }
}
