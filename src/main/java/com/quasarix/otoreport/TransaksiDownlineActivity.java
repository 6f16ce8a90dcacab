package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import app.ui.DownlineTransactionAdapter;

/** The member's downlines with today's successful and failed transaction counts (id 2412). */
public class TransaksiDownlineActivity extends ListDownlineActivity {
    @Override
    protected BaseAdapter createAdapter() {
        return new DownlineTransactionAdapter(this, items);
    }
}
