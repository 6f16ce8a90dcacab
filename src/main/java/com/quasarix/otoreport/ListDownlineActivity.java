package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import app.ui.DownlineAdapter;

/** The member's downlines (id 2408): code, name, balance, upline, markup, own downline count. */
public class ListDownlineActivity extends PagedListActivity {
    @Override
    protected BaseAdapter createAdapter() {
        return new DownlineAdapter(this, items);
    }

    @Override
    protected void requestPage(String offset) {
        requestList("downline", offset, "");
    }

    @Override
    protected String[] footerKeys() {
        return new String[]{"iddata", "kodereseller"};
    }
}
