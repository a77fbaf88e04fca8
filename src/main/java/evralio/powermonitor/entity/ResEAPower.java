/*
 * Response whose Data holds monthAverage, monthMax and monthMin strings, plus monthElecData, which
 * is itself a single string.
 */
package evralio.powermonitor.entity;

public class ResEAPower extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String monthAverage;
        public String monthMax;
        public String monthMin;
        public String monthElecData;

    }
}
