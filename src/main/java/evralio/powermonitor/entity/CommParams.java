/*
 * Pairs a color value with a display string, both set at construction.
 */
package evralio.powermonitor.entity;

public class CommParams extends  LogItem{
    public CommParams(int color, String value) {
        this.color = color;
        this.value = value;
    }

    public int color;
    public String value;
}
