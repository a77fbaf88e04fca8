/*
 * Maps a paged reply that lists points: meta reports the status through succeed() and failMsg(),
 * and data carries the paging figures with that page's entries in its list.
 */
package evralio.powermonitor.entity.device;

import java.util.ArrayList;
import java.util.List;

import evralio.powermonitor.entity.ApiMeta;
import evralio.powermonitor.entity.LogItem;

public class ResDevicesPoint extends LogItem {

    public ApiMeta meta;

    public boolean succeed() {
        // Success means meta.code equals 1 exactly; meta must be non-null for this method and for
        // failMsg().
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

    public class Devices extends LogItem {

        public int id;
        public String name;
        public String address;
        public String orgId;
        /**
         * Unlike orgId, which is text, customerOrgId is an int, so it defaults to 0 until it is
         * set.
         */
        public int customerOrgId;
        public String deviceNum;
        public String type;
        public String sectDay;
        public String createTime;
        public String createUser;
        public String updateTime;
        public String updateUser;
        public String dataStatus;
        public boolean isChecked;
    }
}
