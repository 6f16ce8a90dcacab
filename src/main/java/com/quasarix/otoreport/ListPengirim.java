package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppUtils;

import app.request.AddDeleteRequest;
import app.ui.SenderListAdapter;

/**
 * The member's registered sender numbers (ids 2411, sidemenu404): add one with the form (D0001
 * 10130), delete one with a long press (10131).
 */
public class ListPengirim extends PagedListActivity {
    public ListPengirim() {
        super("pengirim", null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.listform).setVisibility(View.VISIBLE);
        findViewById(R.id.listinput2).setVisibility(View.GONE);
        findViewById(R.id.listinput3).setVisibility(View.GONE);
        EditText pengirim = findViewById(R.id.listinput1);
        pengirim.setHint(R.string.lists_pengirim);
        findViewById(R.id.listkirim).setOnClickListener(v -> AddDeleteRequest.postEncrypted(this,
                accountState.getMemberId(), "add", pengirim.getText().toString().trim(), "", "", reloadAfter));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            String nomor = items.get(position).get("pengirim");
            AppUtils.showConfirmDialog(this, getString(R.string.lists_hapus, nomor), "", getString(R.string.lists_ya),
                    () -> AddDeleteRequest.postEncrypted(this, accountState.getMemberId(), "delete", nomor, "", "", reloadAfter),
                    getString(R.string.lists_batal), () -> {});
            return true;
        });
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SenderListAdapter(this, items);
    }
}
