// Stand-in for MPAndroidChart's LegendEntry (the library is not served by any registry here).
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
