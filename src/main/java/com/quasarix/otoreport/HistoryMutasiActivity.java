package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Balance mutation history; jenis picks top-ups, commission exchanges or transfers (job J24). Not filled yet: shows its title only. */
public class HistoryMutasiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
