// Stand-in for MPAndroidChart's ComponentBase (the library is not served by any registry here).
// Nothing is drawn, so the settings are not kept.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) { }

    public void setTextColor(int color) { }

    public void setTextSize(float size) { }
}
