package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import app.ui.DownlineAdapter2;

/** The member's downlines with today's successful and failed transaction counts (id 2412). */
public class TransaksiDownlineActivity extends ListDownlineActivity {
    @Override
    protected BaseAdapter createAdapter() {
        return new DownlineAdapter2(this, items);
    }
}
