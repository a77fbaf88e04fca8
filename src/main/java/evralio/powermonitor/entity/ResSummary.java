/*
 * Response whose Data gathers monthAverage, monthMax, monthMin, healthPoint, currentPower,
 * collectMonth, sectDay, sameData, peakData, valleyData and todayData, all as strings. succeed()
 * is true only when meta.code is 1.
 */
package evralio.powermonitor.entity;

public class ResSummary extends LogItem{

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
        public String healthPoint;
        public String currentPower;
        public String collectMonth;
        public String sectDay;
        public String sameData;
        public String peakData;
        public String valleyData;
        public String todayData;

    }
}
