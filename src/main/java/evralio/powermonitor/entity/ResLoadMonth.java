/*
 * Response whose payload is a list of Data rows, each with a day string and powerMax, powerMin and
 * powerAvg strings.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResLoadMonth extends LogItem {

    public ApiMeta meta;
    public List<Data> data;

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
        public String day;

    }
}
