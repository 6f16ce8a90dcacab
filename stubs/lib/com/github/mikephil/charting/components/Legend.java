// Stand-in for MPAndroidChart's Legend (the library is not served by any registry here).
// Nothing is drawn, so the settings are not kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendOrientation { HORIZONTAL }

    public void setCustom(LegendEntry[] entries) { }

    public void setDrawInside(boolean value) { }

    public void setWordWrapEnabled(boolean enabled) { }

    public void setXEntrySpace(float space) { }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { }

    public void setVerticalAlignment(LegendVerticalAlignment value) { }

    public void setOrientation(LegendOrientation value) { }
}
