/*
 * Response for one page of devices. Data carries page counters and navigation fields plus the
 * Devices list. Each device has ids, type names, region and local numbers, status and an isChecked
 * flag.
 */
package evralio.powermonitor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:单位下设备列表参数
 */

public class ResDevicesList extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class Data extends LogItem{

        public int total;
        public int pageNum;
        public int pageSize;
        public int size;
        public int startRow;
        public int endRow;
        public int pages;
        public int prePage;
        public int nextPage;
        /**
         * These four flags are strings, not booleans, so any check compares text.
         */
        public String isFirstPage;
        public String isLastPage;
        public String hasPreviousPage;
        public String hasNextPage;
        public int navigatePages;
        public int navigateFirstPage;
        public int navigateLastPage;
        public int firstPage;
        public int lastPage;
        /**
         * Declared as ArrayList rather than List, so any value assigned here must be an ArrayList.
         */
        public ArrayList<Integer> navigatepageNums;
        public List<Devices> list;

    }
    public class Devices extends LogItem{

        public int id;
        public String deviceType;
        public String deviceSubType;
        public String name;
        public String mpname;
        public int regionNo;
        public int localNo;
        public int status;
        public String dimName;
        public boolean isChecked;

    }
}
