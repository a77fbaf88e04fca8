// Stand-in for MPAndroidChart 3.0.x (not served by any registry): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    private final String label;

    public LimitLine(float limit, String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    // Styling only: accepted and dropped.

    public void setLineWidth(float width) {
    }

    public void setLineColor(int color) {
    }
}
