// Stand-in for MPAndroidChart's ChartData (the library is not served by any registry here).
// It holds its data sets, whose entries it counts; nothing is drawn, so the value settings are not kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> mDataSets;

    @SafeVarargs
    public ChartData(T... dataSets) { mDataSets = Arrays.asList(dataSets); }

    /** Number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setValueFormatter(ValueFormatter f) { }

    public void setValueTextColor(int color) { }

    public void setValueTextSize(float size) { }
}
