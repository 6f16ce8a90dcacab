package com.quasarix.otoreport;

import android.os.Bundle;

import base.BaseActivity;

/** Registered sender numbers: list, add, delete (job J22). Not filled yet: shows its title only. */
public class ListPengirim extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleOnly();
    }
}
