package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Transactions of the downlines (job J21). Not filled yet: shows its title only. */
public class TransaksiDownlineActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
