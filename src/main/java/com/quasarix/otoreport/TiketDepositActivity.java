package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Deposit (add balance) tickets (job J18). Not filled yet: shows its title only. */
public class TiketDepositActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
