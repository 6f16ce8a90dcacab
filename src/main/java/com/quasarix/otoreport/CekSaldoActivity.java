/*
 * Once the signed-in user is known, loads the first page (offset 0) of the infoakun list into
 * listakun, with rows keyed by iddata and labelled from setkiri.
 */
package com.quasarix.otoreport;

import com.otoreport.karvppob.R;

import app.ui.AccountInfoAdapter;

/** Account information: the member's data as label/value rows. */
public class CekSaldoActivity extends AccountsActivity {
    @Override
    int defaultTitle() {
        return R.string.akun_informasi;
    }

    @Override
    void onUser() {
        new Paged(R.id.listakun, "infoakun", "iddata", "setkiri", AccountInfoAdapter::new).load(0);
    }
}
