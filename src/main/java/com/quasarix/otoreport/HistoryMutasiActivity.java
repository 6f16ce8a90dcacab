/*
 * Lists the mutations through PagedListActivity under the list name mts, with idmutasi as the row
 * key and jumlah as the label. Each page, however, is requested through MtsRequest, carrying the
 * mutation kind taken from the intent.
 */
package com.quasarix.otoreport;

import android.widget.BaseAdapter;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.request.MtsRequest;
import app.ui.MutationHistoryAdapter;

/**
 * The member's balance mutations of one kind, the "jenis" extra: tambahsaldo (2419), tukarkomisi
 * (2414) or transfersaldo (2413).
 */
public class HistoryMutasiActivity extends PagedListActivity {
    public HistoryMutasiActivity() {
        super("mts", "idmutasi", "jumlah");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MutationHistoryAdapter(this, items);
    }

    private String jenis() {
        String jenis = getIntent().getStringExtra("jenis");
        // Without the extra the kind is empty: the title falls back to the tambahsaldo text, and
        // an empty kind is sent.
        return jenis == null ? "" : jenis;
    }

    @Override
    protected String defaultTitle() {
        switch (jenis()) {
            case "tukarkomisi": return getString(R.string.lists_tukarkomisi);
            case "transfersaldo": return getString(R.string.lists_transfersaldo);
            default: return getString(R.string.lists_tambahsaldo);
        }
    }

    @Override
    protected void requestPage(String offset) {
        // The four request values are the page offset, the kind and two empty slots; the activity
        // itself is passed as the last argument.
        MtsRequest.submitMtsOrder(this, accountState.getMemberId(),
                new ArrayList<>(Arrays.asList(offset, jenis(), "", "")), this);
    }
}
