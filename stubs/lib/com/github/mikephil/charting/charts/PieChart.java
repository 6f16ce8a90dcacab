// Stand-in for MPAndroidChart's PieChart (the library is not served by any registry here).
// A view that draws nothing, so the settings are not kept; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCenterText(CharSequence text) { }

    public void setCenterTextSize(float size) { }

    public void setCenterTextColor(int color) { }

    public void setRotationAngle(float angle) { }

    public void setEntryLabelColor(int color) { }

    public void setEntryLabelTextSize(float size) { }

    public void setDrawHoleEnabled(boolean enabled) { }

    public void setHoleRadius(float percent) { }

    public void setDrawEntryLabels(boolean enabled) { }

    public void setUsePercentValues(boolean enabled) { }
}
