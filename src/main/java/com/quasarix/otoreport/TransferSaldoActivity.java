/*
 * Builds the balance-transfer screen on AccountsActivity. A form with destination and amount sends
 * a transfer of type "T", and the paged history list is reloaded from its first page after each
 * successful send.
 */
package com.quasarix.otoreport;

import android.view.View;

import com.otoreport.karvppob.R;

import app.request.PaymentRequestTransfer;
import app.ui.TransferBalanceAdapter;

/** Transfer of balance to another agent, and the transfers sent and received. */
public class TransferSaldoActivity extends AccountsActivity {
    @Override
    int defaultTitle() {
        return R.string.akun_transfer;
    }

    @Override
    void onUser() {
        Paged history = new Paged(R.id.listakun, "trfsaldo", "iddata", "status", TransferBalanceAdapter::new);
        findViewById(R.id.settujuan).setVisibility(View.VISIBLE);
        showForm(R.string.akun_kirimtransfer, () -> PaymentRequestTransfer.sendTransferRequest(this,
                accountState.getMemberId(), field(R.id.settujuan), "T", "", field(R.id.setjumlah),
                done(() -> history.load(0))));
        history.load(0);
    }
}
