package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** e-toll top-up by NFC (job J31). Not filled yet: shows its title only. */
public class NfcActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
