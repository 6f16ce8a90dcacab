package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.otoreport.karvppob.R;

import app.request.ReportSenderQuad;
import app.ui.AgentRegistrationAdapter;

/**
 * Registers a new agent under the member (ids 2405, sidemenu403): name, phone and address go to
 * the server (D0001 1010); below the form, the log of the member's registrations.
 */
public class DaftarkanAgenActivity extends PagedListActivity {
    public DaftarkanAgenActivity() {
        super("regagen", "idinbox", "status");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.listform).setVisibility(View.VISIBLE);
        EditText nama = findViewById(R.id.listinput1);
        EditText hp = findViewById(R.id.listinput2);
        EditText alamat = findViewById(R.id.listinput3);
        nama.setHint(R.string.lists_nama);
        hp.setHint(R.string.lists_nohp);
        alamat.setHint(R.string.lists_alamat);
        findViewById(R.id.listkirim).setOnClickListener(v -> ReportSenderQuad.sendPrimary(this,
                accountState.getMemberId(), nama.getText().toString().trim(), hp.getText().toString().trim(),
                alamat.getText().toString().trim(), reloadAfter));
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AgentRegistrationAdapter(this, items);
    }
}
