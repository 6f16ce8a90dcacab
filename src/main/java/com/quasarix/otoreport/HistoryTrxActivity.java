/*
 * Shows the transaction list through PagedListActivity under the list name trx, keyed by idtrx
 * with notujuan as the label, drawn by TrxHistoryAdapter.
 */
package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import com.otoreport.karvppob.R;

import app.ui.TrxHistoryAdapter;

/** The member's transactions, newest first (id 2418). */
public class HistoryTrxActivity extends PagedListActivity {
    public HistoryTrxActivity() {
        super("trx", "idtrx", "notujuan");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new TrxHistoryAdapter(this, items);
    }

    @Override
    protected String defaultTitle() {
        return getString(R.string.lists_riwayattrx);
    }
}
