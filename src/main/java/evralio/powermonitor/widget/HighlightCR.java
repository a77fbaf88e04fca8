/*
 * Immutable description of one dashboard arc: the start and sweep in degrees, as Canvas.drawArc
 * takes them, and a colour int.
 */
package evralio.powermonitor.widget;

/**
 * 仪表盘的一段高亮弧：起始角度、扫过角度、颜色
 */
public class HighlightCR {
    private int startAngle;
    private int sweepAngle;
    private int color;

    public HighlightCR(int startAngle, int sweepAngle, int color) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.color = color;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public int getColor() {
        return color;
    }
}
