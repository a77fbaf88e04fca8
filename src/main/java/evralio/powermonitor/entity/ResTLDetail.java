/*
 * Response whose Data holds powerMax and powerMin with their times, plus powerAvg, powerRate,
 * dValue and dValueRate. It also holds two lists: curveDayList of CurrentData points and loadDatas
 * of LoadData entries.
 */
package evralio.powermonitor.entity;

import java.util.List;

public class ResTLDetail extends LogItem {

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class Data extends LogItem{

        public String powerMax;
        public String powerMaxTime;
        public String powerMin;
        public String powerMinTime;
        public String powerAvg;
        public String powerRate;
        public String dValue;
        public String dValueRate;
        public List<CurrentData> curveDayList;
        public List<LoadData> loadDatas;

    }
    /**
     * Has the same field set as ResLoadDay.Params but is a distinct type, so values do not convert
     * between the two.
     */
    public class CurrentData extends LogItem{

        public String value;
        public String createDate;
        public String phase;
        public String intValue;

    }
    public class LoadData extends LogItem{

        public String powerMax;
        public String powerMin;
        public String powerAvg;
        public String createDate;

    }
}
