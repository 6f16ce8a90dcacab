package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Exchange points for prizes (job J20). Not filled yet: shows its title only. */
public class TukarPoinActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
