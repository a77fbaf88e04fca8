// Stand-in for MPAndroidChart 3.0.x (not served by any registry): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /** Drawing only: accepted and dropped. */
    public void setText(String text) {
    }
}
