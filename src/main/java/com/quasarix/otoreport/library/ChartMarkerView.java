package com.quasarix.otoreport.library;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.otoreport.karvppob.R;

import java.text.NumberFormat;

/**
 * Marker of the weekly chart: for the tapped day it shows the day name, the count and the
 * amount, taken from the unscaled arrays (the line is drawn rescaled).
 */
public class ChartMarkerView extends MarkerView {
    private final String[] days;
    private final float[] counts;
    private final float[] amounts;
    private final TextView content;

    public ChartMarkerView(Context context, String[] days, float[] counts, float[] amounts) {
        super(context, R.layout.chart_marker_view);
        this.days = days;
        this.counts = counts;
        this.amounts = amounts;
        content = findViewById(R.id.markercontent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int i = Math.round(e.getX());
        if (i >= 0 && i < days.length && i < counts.length && i < amounts.length) {
            content.setText(getContext().getString(R.string.markerrekap, days[i], (int) counts[i],
                    NumberFormat.getIntegerInstance().format((long) amounts[i])));
        }
        super.refreshContent(e, highlight);
    }
}
