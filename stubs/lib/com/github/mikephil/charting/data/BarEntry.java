// Stand-in for MPAndroidChart's BarEntry (the library is not served by any registry here).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
}
