package com.quasarix.otoreport;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.otoreport.karvppob.R;

/**
 * Buying by destination number: the number comes first (label "descnotujuan"), and the product
 * list follows it. With flowmenu "5" the list loads once the number is long enough to tell its
 * provider (4 digits), and again as it changes; otherwise it loads at once.
 */
public class IsiPulsaActivity extends PilihProdukActivity {
    private EditText inputTujuan;

    @Override
    protected void setUp() {
        findViewById(R.id.layouttujuan).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.descnotujuan)).setText(extra("descnotujuan"));
        inputTujuan = findViewById(R.id.inputtujuan);
        inputTujuan.setText(extra("tujuan"));
        if ("1".equals(extra("styleinput"))) inputTujuan.setInputType(InputType.TYPE_CLASS_TEXT);
        inputTujuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // the provider follows the first 4 digits, so only a change there reloads
                if (!loadsAtStart() && s.length() >= 4 && !s.subSequence(0, 4).toString().equals(lastPrefix)) {
                    lastPrefix = s.subSequence(0, 4).toString();
                    load();
                }
            }
        });
        super.setUp();
    }

    @Override
    protected boolean loadsAtStart() {
        return !"5".equals(extra("flowmenu"));
    }

    private String lastPrefix = "";

    @Override
    protected String tujuan() {
        return inputTujuan.getText().toString().trim();
    }
}
