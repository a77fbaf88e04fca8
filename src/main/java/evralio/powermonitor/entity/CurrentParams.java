/*
 * Holds a title with three string values a, b and c, all set by the constructor.
 */
package evralio.powermonitor.entity;

public class CurrentParams extends LogItem {
    public String title;

    public CurrentParams(String title,String a, String b, String c) {
        this.title = title;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public String a;
    public String b;
    public String c;
}
