// Stand-in for MPAndroidChart's LineDataSet (the library is not served by any registry here).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { CUBIC_BEZIER }

    public LineDataSet(List<Entry> entries, String label) { super(entries); }

    public void setMode(Mode mode) { }

    public void setCircleColor(int color) { }

    public void setLineWidth(float width) { }

    public void setCircleRadius(float radius) { }

    public void setCubicIntensity(float intensity) { }

    public void setDrawCircles(boolean enabled) { }
}
