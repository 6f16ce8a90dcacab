package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Receivables recap (job J16). Not filled yet: shows its title only. */
public class RekapPiutangActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
