package com.quasarix.otoreport.library;

import android.view.View;

/** One menu tile: its menu code, the levels ("|1|2|") it is hidden for, and its view. */
public class MenuEntry {
    private final String code;
    private final String levels;
    private final View view;

    public MenuEntry(String code, String levels, View view) {
        this.code = code;
        this.levels = levels;
        this.view = view;
    }

    public String getCode() {
        return code;
    }

    public String getLevels() {
        return levels;
    }

    public View getView() {
        return view;
    }
}
