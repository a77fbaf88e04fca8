/*
 * Maps a paged reply that lists meters: meta reports the outcome, and data holds the paging
 * figures along with that page's meters as Devices entries. succeed() and failMsg() both read
 * meta, so it has to be non-null before either one is called.
 */
package evralio.powermonitor.entity.device;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.entity.ApiMeta;
import evralio.powermonitor.entity.LogItem;

public class ResDevicesMeter extends LogItem {

    public ApiMeta meta;

    public boolean succeed() {
        // True only for code 1; every other code, 0 and negative values included, counts as a
        // failure.
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public Data data;

    /**
     * A non-static inner class, so creating one directly needs an enclosing ResDevicesMeter
     * instance.
     */
    public class Data extends LogItem {
        public int total;
        public int pages;
        public List<Devices> list;
        public int pageNum;
        public int pageSize;
        public int startRow;
        public int endRow;
        /**
         * These page flags are Strings, not booleans, so whether a flag is true has to be read
         * from its text.
         */
        public String isFirstPage;
        public String isLastPage;
        public ArrayList<Integer> navigatepageNums;
        public String hasPreviousPage;
        public String hasNextPage;
        public int firstPage;
        public int lastPage;
        public int prePage;
        public int nextPage;
        public int navigateFirstPage;
        public int navigateLastPage;
        public int navigatePages;
        public int size;
    }

    public class Devices extends LogItem {

        /**
         * The id is an int, so it reads 0 until it is set, rather than null like the String fields
         * that follow.
         */
        public int id;

        public String terminalId;
        public String pn;
        public String indexNo;
        public String code;
        public String mpId;
        public String installNum;
        public String tideway;
        public String barNo;
        public String name;
        public String type;
        public String meterRate;
        public String major;
        public String minor;
        public String stateNum;
        public String installAddr;
        public String runStatus;
        public String connectionType;
        public String addrNo;
        public String communPort;
        public String communProtocol;
        public String communPswd;
        public String bote;
        public String rcRatioCode;
        public String rcRatioRate;
        public String voltRatioCode;
        public String voltRatioRate;
        public String owner;
        public String orgId;
        public String createTime;
        public String createUser;
        public String updateTime;
        public String updateUser;
        public String dataStatus;
        public String usageType;
        public String intergerSite;
        public String digitSite;
        public boolean isChecked;
    }
}
