package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import app.ui.InboxAdapter;

/** Messenger (id 2406): the member's messages to the server and its replies, newest first. */
public class HistoryInboxActivity extends PagedListActivity {
    @Override
    protected BaseAdapter createAdapter() {
        return new InboxAdapter(this, items);
    }

    @Override
    protected void requestPage(String offset) {
        requestList("inbox", offset, "");
    }

    @Override
    protected String[] footerKeys() {
        return new String[]{"iddata", "kode"};
    }
}
