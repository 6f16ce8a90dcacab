// Stand-in for MPAndroidChart's BarDataSet (the library is not served by any registry here).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }

    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
}
