// Stand-in for MPAndroidChart 3.0.x (not served by any registry): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /** Null until set (the real library defaults to the top, which the app never uses). */
    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
