// Stand-in for MPAndroidChart's PieChart (the library is not served by any registry here).
// It holds its settings and data and draws nothing; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private CharSequence mCenterText = "";
    private float mRotationAngle = 270f, mCenterTextSize, mEntryLabelTextSize, mHoleRadius = 50f;
    private int mCenterTextColor, mEntryLabelColor;
    private boolean mDrawHole = true, mDrawEntryLabels = true, mUsePercentValues;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }

    public void setCenterTextSize(float size) { mCenterTextSize = size; }

    public void setCenterTextColor(int color) { mCenterTextColor = color; }

    public void setRotationAngle(float angle) { mRotationAngle = angle; }

    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }

    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = size; }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }

    public void setHoleRadius(float percent) { mHoleRadius = percent; }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
}
