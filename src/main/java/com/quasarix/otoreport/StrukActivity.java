package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Receipts: find a transaction, show and print its receipt (job J25). Not filled yet: shows its title only. */
public class StrukActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
