// Stand-in for MPAndroidChart's AxisBase (the library is not served by any registry here).
// It only holds the settings the app makes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected float mGranularity = 1f;
    protected boolean mDrawGridLines = true;
    protected float mAxisMinimum, mAxisMaximum;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }

    public void setGranularity(float granularity) { mGranularity = granularity; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public void setAxisMinimum(float min) { mAxisMinimum = min; }

    public void setAxisMaximum(float max) { mAxisMaximum = max; }
}
