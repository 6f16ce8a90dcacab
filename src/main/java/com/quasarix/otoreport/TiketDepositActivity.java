package com.quasarix.otoreport;

import com.otoreport.karvppob.R;

import app.request.PaymentRequestBasic;
import app.ui.TiketDepositAdapter;

/**
 * Deposit tickets: a new ticket for the amount typed (the server answers with the exact
 * sum to transfer and where to), and the member's tickets.
 */
public class TiketDepositActivity extends AccountsActivity {
    @Override
    int defaultTitle() {
        return R.string.tambahsaldo;
    }

    @Override
    void onUser() {
        Paged tickets = new Paged(R.id.listakun, "tiketdeposit", "iddata", "kode", TiketDepositAdapter::new);
        showForm(R.string.akun_buattiket, () -> PaymentRequestBasic.sendBasicRequest(this,
                accountState.getMemberId(), field(R.id.setjumlah), done(() -> tickets.load(0))));
        tickets.load(0);
    }
}
