package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Transfer balance to another agent (job J19). Not filled yet: shows its title only. */
public class TransferSaldoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
