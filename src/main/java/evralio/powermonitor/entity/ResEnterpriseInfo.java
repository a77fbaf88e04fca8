/*
 * Response whose Data describes one enterprise with id, name, type, regCapital, base,
 * estiblishTime, creditCode, legalPersonName and companyType, all strings. succeed() is true only
 * when meta.code is 1.
 */
package evralio.powermonitor.entity;

public class ResEnterpriseInfo extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
    public class Data extends LogItem{

        public String id;
        public String name;
        public String type;
        public String regCapital;
        public String base;
        public String estiblishTime;
        public String creditCode;
        public String legalPersonName;
        public String companyType;

    }
}
