/*
 * Base for list items that the index bar sorts. Subclasses supply the text to convert, and the bar
 * writes back the pinyin and the one-letter tag that these fields hold.
 */
package evralio.powermonitor.widget.contact_help.IndexBar.bean;

/**
 * 索引栏数据基类：IndexBar根据getTarget()生成拼音和首字母标签
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexPinyin;
    private String baseIndexTag;

    /**
     * 需要转拼音的字段
     */
    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        // Returning false keeps an item out of the conversion: its tag stays null and the sort
        // places it ahead of converted items.
        return true;
    }

    public boolean isShowSuspension() {
        return true;
    }

    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
