// Stand-in for MPAndroidChart's PercentFormatter (the library is not served by any registry here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter extends ValueFormatter {
    public PercentFormatter(PieChart pieChart) { }
}
