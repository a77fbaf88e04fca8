/*
 * Response whose payload holds max and min strings for vol and cur across A, B and C. Each of
 * these values is paired with a field of the same name ending in Time.
 */
package evralio.powermonitor.entity;

public class ResCurrentDetail extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    /**
     * Twelve value fields are followed by twelve matching time fields. All are strings, so any
     * numeric use needs parsing.
     */
    public class Data extends LogItem{

        public String volAMax;
        public String volAMin;
        public String curAMax;
        public String curAMin;
        public String volBMax;
        public String volBMin;
        public String curBMax;
        public String curBMin;
        public String volCMax;
        public String volCMin;
        public String curCMax;
        public String curCMin;
        public String volAMaxTime;
        public String volAMinTime;
        public String curAMaxTime;
        public String curAMinTime;
        public String volBMaxTime;
        public String volBMinTime;
        public String curBMaxTime;
        public String curBMinTime;
        public String volCMaxTime;
        public String volCMinTime;
        public String curCMaxTime;
        public String curCMinTime;
    }
}
