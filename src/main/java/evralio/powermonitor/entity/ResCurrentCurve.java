/*
 * Response holding six Params lists, three for the v series and three for the c series. Each entry
 * carries a, b and c values, a create date and location fields.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResCurrentCurve extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data  extends LogItem{
        public List<Params> vCurrentList;
        public List<Params> vYoyList;
        public List<Params> vQoqList;
        public List<Params> cCurrentList;
        public List<Params> cQoqList;
        public List<Params> cYoyList;

    }
    /**
     * Params is a non-static inner class, so building one needs an enclosing ResCurrentCurve.
     */
    public class Params extends LogItem{

        public String a;
        public String b;
        public String c;
        public String createDate;
        public String local;
        public String pn;
        public String region;

    }
}
