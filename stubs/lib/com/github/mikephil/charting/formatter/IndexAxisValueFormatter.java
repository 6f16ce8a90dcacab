// Stand-in for MPAndroidChart's IndexAxisValueFormatter (the library is not served by any registry here).
// Nothing is drawn, so no label is asked of it.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    public IndexAxisValueFormatter(String[] values) { }
}
