package app.ui;

import com.otoreport.karvppob.R;

/** The attribute sets MenuLayout reads (res/values/attrs_tabs.xml). */
public final class StyleableIds {
    /** index 0: android:gravity, 1: columns */
    public static final int[] menuLayoutAttrs = R.styleable.MenuLayout;
    /** index 0: android:layout_gravity */
    public static final int[] menuLayoutParamsAttrs = R.styleable.MenuLayout_Layout;

    private StyleableIds() {}
}
