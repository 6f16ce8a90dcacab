package com.quasarix.otoreport;

import com.otoreport.karvppob.R;

import app.request.TransactionRequest;

/** Commission exchange: the server's text (commission, minimum), then the amount typed goes to the balance. */
public class TukarKomisiActivity extends AccountsActivity {
    @Override
    int defaultTitle() {
        return R.string.tukarkomisi;
    }

    @Override
    void onUser() {
        showForm(R.string.akun_tukar, () -> TransactionRequest.submitRequestWithExtra(this,
                accountState.getMemberId(), field(R.id.setjumlah), done(this::loadText)));
        loadText();
    }

    private void loadText() {
        TransactionRequest.submitRequest(this, accountState.getMemberId(), answer(r -> showInfo(r.optString("desc"))));
    }
}
