// Stand-in for MPAndroidChart's LineDataSet (the library is not served by any registry here).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private int mCircleColor;
    private float mLineWidth = 2.5f, mCircleRadius = 8f, mCubicIntensity = 0.2f;
    private boolean mDrawCircles = true;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setMode(Mode mode) { mMode = mode; }

    public void setCircleColor(int color) { mCircleColor = color; }

    public void setLineWidth(float width) { mLineWidth = width; }

    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    public void setCubicIntensity(float intensity) { mCubicIntensity = intensity; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
}
