package com.quasarix.otoreport;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

import base.BaseActivity;

/**
 * Shows the web page given as the "target" extra; links followed inside stay in this screen. With
 * the "modekhusus" extra "5" (PilihMetodeBayar, an e-wallet paid through its web page) the target
 * gets the purchase posted as a form: kodeewallet, kodeproduk, tujuan, qty and enduser. Nothing in
 * the code says what its other values ("1", "3") change, so they are not read here.
 */
public class WebViewActivity extends BaseActivity {
    private static final String[] PURCHASE = {"kodeewallet", "kodeproduk", "tujuan", "qty", "enduser"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if ("5".equals(getIntent().getStringExtra("modekhusus"))) {
            Uri.Builder form = new Uri.Builder();
            for (String key : PURCHASE) {
                String value = getIntent().getStringExtra(key);
                form.appendQueryParameter(key, value == null ? "" : value);
            }
            webView.postUrl(getIntent().getStringExtra("target"), form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(getIntent().getStringExtra("target"));
        }
    }
}
