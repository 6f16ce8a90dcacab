package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** List of downlines (job J21). Not filled yet: shows its title only. */
public class ListDownlineActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
