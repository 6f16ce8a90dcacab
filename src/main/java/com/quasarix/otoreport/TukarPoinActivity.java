/*
 * Builds the points-exchange screen on AccountsActivity with two paged lists: the prizes in the
 * first, and the member's past exchanges in the second, whose heading is turned on here. A tap on
 * a prize asks for confirmation with its points and name, then submits the prize code. On success
 * only the history reloads.
 */
package com.quasarix.otoreport;

import android.view.View;
import android.widget.TextView;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;

import app.request.ProductRequest;
import app.ui.PointExchangeAdapter;
import app.ui.RedeemPointsAdapter;

/** Points exchange: the prize catalogue (a tap exchanges the prize) and the member's exchanges. */
public class TukarPoinActivity extends AccountsActivity {
    @Override
    int defaultTitle() {
        return R.string.tukarpoin;
    }

    @Override
    void showUser(AccountState user) {
        // The info line shows the points from the user state passed in.
        showInfo(getString(R.string.akun_poinanda, user.getPoin()));
    }

    @Override
    void onUser() {
        Paged prizes = new Paged(R.id.listakun, "hadiah", "iddata", "nama", RedeemPointsAdapter::new);
        TextView title = findViewById(R.id.titlelistakun2);
        title.setText(R.string.akun_riwayattukar);
        title.setVisibility(View.VISIBLE);
        Paged history = new Paged(R.id.listakun2, "tkrpoin", "kodedata", "hadiah", PointExchangeAdapter::new);
        // The cancel action is empty, so nothing is sent unless the user confirms.
        prizes.onRow = prize -> AppUtils.showConfirmDialog(this, getString(R.string.tukarpoin),
                getString(R.string.akun_konfirmasitukar, prize.get("poin"), prize.get("nama")), getString(R.string.akun_tukar),
                () -> ProductRequest.submitRequestWithExtra(this, accountState.getMemberId(), prize.get("kode"),
                        done(() -> history.load(0))),
                getString(R.string.akun_batal), () -> { });
        prizes.load(0);
        history.load(0);
    }
}
