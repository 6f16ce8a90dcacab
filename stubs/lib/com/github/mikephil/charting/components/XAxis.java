// Stand-in for MPAndroidChart's XAxis (the library is not served by any registry here).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition pos) { }
}
