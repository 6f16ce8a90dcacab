// Stand-in for MPAndroidChart's Chart (the library is not served by any registry here).
// A view that draws nothing, so neither its settings nor its data are kept; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) { }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public void setMarker(IMarker marker) { }

    public void setNoDataText(String text) { }

    public void setNoDataTextColor(int color) { }

    public void setNoDataTextTypeface(Typeface tf) { }

    public void setHighlightPerTapEnabled(boolean enabled) { }

    public void setExtraOffsets(float left, float top, float right, float bottom) { }

    public void setExtraBottomOffset(float offset) { }

    public void notifyDataSetChanged() { }

    public void animateY(int durationMillis) { }

    public void clear() { }

    public void highlightValue(float x, int dataSetIndex) { }
}
