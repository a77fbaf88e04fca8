/*
 * Maps a paged reply that lists terminals: meta reports the outcome, and data holds the paging
 * figures plus, in its list, one Devices entry per terminal. This Data has the same fields as the
 * Data classes in ResDevicesMeter and ResDevicesPoint, but each is a separate inner type, so an
 * instance of one cannot be assigned to another.
 */
package evralio.powermonitor.entity.device;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.entity.ApiMeta;
import evralio.powermonitor.entity.LogItem;

public class ResDevicesTerminals extends LogItem {

    public ApiMeta meta;

    public boolean succeed() {
        // Returns true only when meta.code is exactly 1, and needs meta to be non-null.
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public Data data;

    public class Data extends LogItem {
        public int total;
        public int pages;
        public List<Devices> list;
        public int pageNum;
        public int pageSize;
        public int startRow;
        public int endRow;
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

    /**
     * Carries far more fields than ChildDeviceTerminal; only fourteen of them, those with matching
     * names, have a counterpart there.
     */
    public class Devices extends LogItem {

        /**
         * The only int field in this entry; apart from the boolean isChecked, the rest are
         * Strings, including times such as onlineTime and installTime.
         */
        public int id;
        public String name;
        public String terminalType;
        public String termType;
        public String stopTime;
        public String onlineTime;
        public String moveTime;
        public String localNo;
        public String installAddr;
        public String installTime;
        public String vendor;
        public String viceAccess;
        public String mainAccess;
        public String ipPort;
        public String regionNo;
        public String protocol;
        public String barNo;
        public String updateUser;
        public String owner;
        public String status;
        public String installer;
        public String updateTime;
        public String runStatus;
        public String ipAddr;
        public String assetCode;
        public String onlineType;
        public String addrCode;
        public String installerContact;
        public String acronym;
        public String voltLevel;
        public String freeType;
        public String offlineTime;
        public String orgId;
        public String factoryNo;
        public String dataStatus;
        public String interNo;
        public String orderNo;
        public String createTime;
        public String fileId;
        public String authPswd;
        public String createUser;
        public boolean isChecked;
    }
}
