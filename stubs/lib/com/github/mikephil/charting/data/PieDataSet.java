// Stand-in for MPAndroidChart's PieDataSet (the library is not served by any registry here).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> entries, String label) { super(entries); }

    public void setSliceSpace(float spaceDp) { }

    public void setSelectionShift(float shift) { }
}
