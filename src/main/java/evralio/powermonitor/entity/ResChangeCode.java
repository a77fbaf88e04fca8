/*
 * Response wrapper whose payload carries string code, requestId, bizId and message. succeed() is
 * true only when meta.code is 1.
 */
package evralio.powermonitor.entity;

public class ResChangeCode extends LogItem{

    public ApiMeta meta;
    public Data data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public class Data extends LogItem{

        public String code;
        public String requestId;
        public String bizId;
        public String message;
    }
}
