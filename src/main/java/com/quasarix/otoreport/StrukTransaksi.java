package com.quasarix.otoreport;

/** The receipt of one transaction (extra "kodedata"), opened from an alert's print button. */
public class StrukTransaksi extends StrukActivity {
}
