package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.GlobalVariables;

import base.BaseActivity;

/**
 * The result of a payment (QRIS or product): the server's message and transaction code, then the
 * transaction's date, product, destination, status and price, as the payment callbacks pass them.
 * The home button and "Selesai" go back to the main screen.
 */
public class TransaksiProsesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_proses);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> goHome());
        findViewById(R.id.btnSelesai).setOnClickListener(v -> goHome());

        show(R.id.prosesketerangan, 0, "keterangan");
        show(R.id.proseskode, R.string.proses_kode, "kodetransaksi");
        show(R.id.prosestanggal, R.string.proses_tanggal, "tanggal");
        show(R.id.prosesproduk, R.string.proses_produk, "produk");
        show(R.id.prosestujuan, R.string.proses_tujuan, "tujuan");
        show(R.id.prosesstatus, R.string.proses_status, "status");
        show(R.id.prosesharga, R.string.proses_harga, "harga");
    }

    /** One extra into its text view, after its label when it has one; a missing extra shows empty. */
    private void show(int viewId, int label, String extra) {
        String value = getIntent().getStringExtra(extra);
        if (value == null) value = "";
        ((TextView) findViewById(viewId)).setText(label == 0 ? value : getString(label, value));
    }

    private void goHome() {
        ((GlobalVariables) getApplicationContext()).setFromHome(Boolean.TRUE);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
