// Stand-in for MPAndroidChart 3.0.x (not served by any registry): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getColor();

    int getEntryCount();

    T getEntryForIndex(int index);

    float getXMax();

    void setDrawValues(boolean enabled);

    void setHighlightEnabled(boolean enabled);
}
