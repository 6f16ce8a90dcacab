package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import app.ui.DownlineAdapter;

/** The member's downlines (id 2408): code, name, balance, upline, markup, own downline count. */
public class ListDownlineActivity extends PagedListActivity {
    public ListDownlineActivity() {
        super("downline", "iddata", "kodereseller");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new DownlineAdapter(this, items);
    }
}
