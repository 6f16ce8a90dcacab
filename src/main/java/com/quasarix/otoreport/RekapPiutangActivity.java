/*
 * Builds the accounts screen's paged list of "piutang" once the user is known, with two lines per
 * row (nama over jumlah), and shows the reply's total receivables as the info text.
 */
package com.quasarix.otoreport;

import android.widget.SimpleAdapter;

import com.otoreport.karvppob.R;

/** Receivables recap: the member's receivables per downline, and their total. */
public class RekapPiutangActivity extends AccountsActivity {
    @Override
    int defaultTitle() {
        return R.string.akun_rekappiutang;
    }

    @Override
    void onUser() {
        Paged list = new Paged(R.id.listakun, "piutang", "kode", "nama", (a, rows) -> new SimpleAdapter(a, rows,
                android.R.layout.simple_list_item_2, new String[]{"nama", "jumlah"},
                new int[]{android.R.id.text1, android.R.id.text2}));
        list.onPage = r -> showInfo(getString(R.string.akun_totalpiutang, r.optString("totalpiutang")));
        // Offset 0 asks for the first page.
        list.load(0);
    }
}
