package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Buy a product: pick its category (job J8). Not filled yet: shows its title only. */
public class PilihKategoriActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
