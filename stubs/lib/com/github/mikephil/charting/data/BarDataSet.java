// Stand-in for MPAndroidChart's BarDataSet (the library is not served by any registry here).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) { super(entries); }

    public void setHighLightAlpha(int alpha) { }
}
