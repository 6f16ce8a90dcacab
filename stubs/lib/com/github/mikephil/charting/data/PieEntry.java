// Stand-in for MPAndroidChart's PieEntry (the library is not served by any registry here).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label) { super(0f, value); }
}
