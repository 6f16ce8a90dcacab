// Stand-in for MPAndroidChart's CombinedData (the library is not served by any registry here).
// It holds one bar and one line data; their sets make up its own.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private BarData mBarData;
    private LineData mLineData;

    public void setData(BarData data) {
        mBarData = data;
        rebuild();
    }

    public void setData(LineData data) {
        mLineData = data;
        rebuild();
    }

    private void rebuild() {
        mDataSets.clear();
        if (mBarData != null) mDataSets.addAll(mBarData.mDataSets);
        if (mLineData != null) mDataSets.addAll(mLineData.mDataSets);
    }
}
