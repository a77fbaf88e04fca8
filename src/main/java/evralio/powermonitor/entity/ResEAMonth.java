/*
 * Response whose payload is a list of Data entries, each pairing a month string with an elecVal
 * string.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResEAMonth extends LogItem{

    public ApiMeta meta;
    public List<Data> data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String month;
        public String elecVal;

    }
}
