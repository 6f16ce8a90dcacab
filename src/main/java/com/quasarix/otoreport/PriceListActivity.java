package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Price list (job J11). Not filled yet: shows its title only. */
public class PriceListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
