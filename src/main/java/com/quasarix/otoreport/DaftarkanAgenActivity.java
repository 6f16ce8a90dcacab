package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Registers a new agent as a downline (job J21). Not filled yet: shows its title only. */
public class DaftarkanAgenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
