package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Account information (job J17). Not filled yet: shows its title only. */
public class CekSaldoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
