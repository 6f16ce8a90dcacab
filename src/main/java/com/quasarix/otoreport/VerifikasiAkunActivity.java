package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Account verification with ID-card and selfie photos (job J23). Not filled yet: shows its title only. */
public class VerifikasiAkunActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
