/*
 * Response whose payload is a single string. succeed() checks that meta.code equals 1.
 */
package evralio.powermonitor.entity;

public class ResComm extends LogItem{

    public ApiMeta meta;
    public String data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }
}
