package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import app.ui.InboxAdapter;

/** Messenger (id 2406): the member's messages to the server and its replies, newest first. */
public class HistoryInboxActivity extends PagedListActivity {
    public HistoryInboxActivity() {
        super("inbox", "iddata", "kode");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new InboxAdapter(this, items);
    }
}
