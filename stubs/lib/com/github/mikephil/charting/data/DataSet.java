// Stand-in for MPAndroidChart's DataSet (the library is not served by any registry here).
// It holds its entries; nothing is drawn, so the settings are not kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> mEntries;

    DataSet(List<T> entries) { mEntries = entries; }

    public int getEntryCount() { return mEntries.size(); }

    public void setColor(int color) { }

    public void setColors(List<Integer> colors) { }

    public void setAxisDependency(YAxis.AxisDependency dependency) { }

    public void setValueFormatter(ValueFormatter f) { }

    public void setValueTextColor(int color) { }

    public void setValueTextSize(float size) { }

    public void setDrawValues(boolean enabled) { }

    public void setDrawIcons(boolean enabled) { }

    public void setHighlightEnabled(boolean enabled) { }
}
