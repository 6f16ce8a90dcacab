// Stand-in for MPAndroidChart's IMarker (the library is not served by any registry here).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    /** Called with the entry that is highlighted, before the marker is drawn. */
    void refreshContent(Entry e, Highlight highlight);
}
