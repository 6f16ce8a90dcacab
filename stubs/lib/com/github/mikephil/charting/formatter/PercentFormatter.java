// Stand-in for MPAndroidChart's PercentFormatter (the library is not served by any registry here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {
    private final PieChart mPieChart;

    public PercentFormatter(PieChart pieChart) { mPieChart = pieChart; }

    @Override
    public String getFormattedValue(float value) { return String.format(Locale.getDefault(), "%.1f %%", value); }
}
