package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Transaction history (job J24). Not filled yet: shows its title only. */
public class HistoryTrxActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
