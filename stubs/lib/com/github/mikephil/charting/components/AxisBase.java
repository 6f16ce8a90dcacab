// Stand-in for MPAndroidChart's AxisBase (the library is not served by any registry here).
// Nothing is drawn, so the settings are not kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public void setValueFormatter(ValueFormatter f) { }

    public void setGranularity(float granularity) { }

    public void setDrawGridLines(boolean enabled) { }

    public void setAxisMinimum(float min) { }

    public void setAxisMaximum(float max) { }
}
