/*
 * Response whose Data holds three Params lists: realList, qoqList and yoyList. Each entry pairs a
 * day string with an elecVal string.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResEADay extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{
        public List<Params> realList;
        public List<Params> qoqList;
        public List<Params> yoyList;

    }

    public class Params extends LogItem {

        public String day;
        public String elecVal;

    }
}
