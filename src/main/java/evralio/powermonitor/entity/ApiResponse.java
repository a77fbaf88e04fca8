/*
 * Generic response with a status meta and typed data. fail() replaces meta with code -1 and a
 * fixed message, so succeed() then returns false.
 */
package evralio.powermonitor.entity;

public class ApiResponse<T> extends LogItem {

    public ApiMeta meta;
    public T data;

    public boolean succeed() {
        return meta.code == 1;
    }

    public String failMsg() {
        return meta.message;
    }

    public void fail() {
        meta = new ApiMeta();
        meta.code = -1;
        meta.message = "连接服务器失败,请重试";
    }
}
