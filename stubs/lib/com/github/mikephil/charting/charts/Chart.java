// Stand-in for MPAndroidChart's Chart (the library is not served by any registry here).
// It holds its settings and data and draws nothing; only the members the app calls.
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
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected IMarker mMarker;
    protected String mNoDataText = "No chart data available.";
    protected int mNoDataTextColor;
    protected Typeface mNoDataTypeface;
    protected boolean mHighLightPerTapEnabled = true;
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    protected float mHighlightX = Float.NaN;
    protected int mHighlightDataSetIndex = -1;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) { mData = data; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextColor(int color) { mNoDataTextColor = color; }

    public void setNoDataTextTypeface(Typeface tf) { mNoDataTypeface = tf; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }

    /** Nothing is cached, so there is nothing to recompute. */
    public void notifyDataSetChanged() { }

    /** No animation: the chart is redrawn at once. */
    public void animateY(int durationMillis) { invalidate(); }

    public void clear() {
        mData = null;
        mHighlightX = Float.NaN;
        mHighlightDataSetIndex = -1;
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) {
        mHighlightX = x;
        mHighlightDataSetIndex = dataSetIndex;
        invalidate();
    }
}
