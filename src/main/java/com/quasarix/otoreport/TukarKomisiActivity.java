package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Exchange commission (job J20). Not filled yet: shows its title only. */
public class TukarKomisiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
