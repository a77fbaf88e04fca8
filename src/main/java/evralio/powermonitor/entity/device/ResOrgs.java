/*
 * Maps a reply that lists organisations; each is an Orgs entry that is also a BaseIndexPinyinBean.
 * Its name is given as the target, and isTop makes both isNeedToPinyin() and isShowSuspension()
 * return false.
 */
package evralio.powermonitor.entity.device;

import java.io.Serializable;
import java.util.List;

import evralio.powermonitor.entity.ApiMeta;
import evralio.powermonitor.entity.LogItem;
import evralio.powermonitor.widget.contact_help.IndexBar.bean.BaseIndexPinyinBean;

public class ResOrgs extends LogItem {

    public ApiMeta meta;
    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public List<Orgs> data;

    public class Orgs extends BaseIndexPinyinBean implements Serializable {
        public int id;
        public String name;
        public int level;
        public int pid;
        public int orgId;
        public int isLeaf;
        public boolean isChecked;
        public int sectDay;
        public boolean isTop;

        @Override
        public String getTarget() {
            // Returns name as the target, so a null name gives a null target.
            return name;
        }

        @Override
        public boolean isNeedToPinyin() {
            // A top entry returns false here and in isShowSuspension(); every other entry returns
            // true.
            return !isTop;
        }

        @Override
        public boolean isShowSuspension() {
            return !isTop;
        }
    }



}
