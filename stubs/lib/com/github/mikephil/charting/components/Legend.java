// Stand-in for MPAndroidChart's Legend (the library is not served by any registry here).
// It only holds the settings the app makes.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendEntry[] mEntries = new LegendEntry[0];
    private boolean mDrawInside, mWordWrapEnabled;
    private float mXEntrySpace = 6f;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;

    public void setCustom(LegendEntry[] entries) { mEntries = entries; }

    public void setDrawInside(boolean value) { mDrawInside = value; }

    public void setWordWrapEnabled(boolean enabled) { mWordWrapEnabled = enabled; }

    public void setXEntrySpace(float space) { mXEntrySpace = space; }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontalAlignment = value; }

    public void setVerticalAlignment(LegendVerticalAlignment value) { mVerticalAlignment = value; }

    public void setOrientation(LegendOrientation value) { mOrientation = value; }
}
