// Stand-in for MPAndroidChart's CombinedData (the library is not served by any registry here).
// Nothing is drawn or counted of it, so it keeps nothing.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    public void setData(BarData data) { }

    public void setData(LineData data) { }
}
