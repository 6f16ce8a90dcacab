package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Inbox (messenger) history (job J24). Not filled yet: shows its title only. */
public class HistoryInboxActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
