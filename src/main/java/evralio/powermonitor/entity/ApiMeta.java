/*
 * Status block of a response: code 1 means success, and message explains failures.
 */
package evralio.powermonitor.entity;

public class ApiMeta extends LogItem {

    public int code;
    public String message;

}
