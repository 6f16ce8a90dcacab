package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.request.PaymentRequestBatch;
import app.ui.CategoryAdapter;
import app.ui.ReportViewModel;
import base.BaseActivity;

/**
 * The categories (providers) of one product kind (extra "jenis"), searchable; a category opens
 * PilihProdukActivity with the extras this screen got and "subkategori" set to its id. The list
 * screens of the purchase flow build on it: each names its list, its parameters and its rows.
 */
public class PilihKategoriActivity extends BaseActivity {
    protected final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    protected BaseAdapter adapter;
    protected ReportViewModel viewModel;
    protected TextView hasilPencarian;
    /** The last list reply as received, handed on as the "output" extra. */
    protected String output = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(this, R.layout.activity_pilih_kategori);
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        hasilPencarian = findViewById(R.id.hasilpencarian);
        adapter = makeAdapter();
        ListView list = findViewById(R.id.listdata);
        list.setAdapter(adapter);
        // positions index the filtered rows, so the item is taken from the adapter
        list.setOnItemClickListener((parent, view, position, id) -> open((HashMap<String, String>) adapter.getItem(position)));
        ((EditText) findViewById(R.id.caridata)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((Filterable) adapter).getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setUp();
    }

    /** What a screen shows besides the list; then the first load. */
    protected void setUp() {
        load();
    }

    protected BaseAdapter makeAdapter() {
        return new CategoryAdapter(this, rows);
    }

    protected String listName() {
        return "kategori";
    }

    /** The list's four parameters (1110, 0010, 0110, 0100). */
    protected ArrayList<String> listParams() {
        return new ArrayList<>(Arrays.asList(extra("jenis"), "", "", ""));
    }

    /** One reply item as an adapter row (itemId, nama, keterangan, gambar, baru). */
    protected HashMap<String, String> row(JSONObject item) {
        HashMap<String, String> row = new HashMap<>();
        row.put("itemId", item.optString("id"));
        row.put("nama", item.optString("nama"));
        row.put("keterangan", item.optString("keterangan"));
        row.put("gambar", item.optString("gambar"));
        row.put("baru", item.optString("baru"));
        return row;
    }

    protected void open(HashMap<String, String> item) {
        Intent intent = new Intent(this, PilihProdukActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("subkategori", item.get("itemId"));
        startActivity(intent);
    }

    protected final void load() {
        PaymentRequestBatch.sendBatchRequest(this, viewModel.getUser().getMemberId(), listName(), listParams(), 1, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null && "00".equals(response.optString("0001"))) {
                    output = response.toString();
                    showList(response.optJSONArray("0101"));
                } else {
                    showError(PilihKategoriActivity.this, response);
                }
            }

            @Override
            public void onError(String message) {
                showError(PilihKategoriActivity.this, null);
            }
        });
    }

    /** Fills the rows from the reply's items; an empty list says so. */
    protected void showList(JSONArray items) {
        rows.clear();
        for (int i = 0; items != null && i < items.length(); i++) {
            rows.add(row(items.optJSONObject(i)));
        }
        CharSequence search = ((EditText) findViewById(R.id.caridata)).getText();
        if (search.length() > 0) {
            ((Filterable) adapter).getFilter().filter(search);
        } else {
            adapter.notifyDataSetChanged();
        }
        hasilPencarian.setText(R.string.produkkosong);
        hasilPencarian.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The server's reason (encrypted "0101") or the no-connection text. */
    static void showError(Activity activity, JSONObject response) {
        String message = activity.getString(R.string.nointernet);
        try {
            if (response != null && !response.isNull("0101")) {
                message = new String(new CipherHelper().decrypt(response.getString("0101"), ""));
            }
        } catch (Exception e) {
            // an answer that doesn't decrypt shows the no-connection text
        }
        AppUtils.showDialog(activity, activity.getString(R.string.gagal), message, activity.getString(R.string.ok), () -> {
        }, true);
    }

    /** Shows the layout with its toolbar, titled by the "title" extra, whose up button goes back. */
    static void showScreen(BaseActivity screen, int layout) {
        screen.setContentView(layout);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        screen.setSupportActionBar(toolbar);
        if (screen.getSupportActionBar() != null) {
            screen.getSupportActionBar().setTitle(extra(screen, "title"));
            screen.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> screen.getOnBackPressedDispatcher().onBackPressed());
    }

    /** A String extra, "" when missing. */
    static String extra(Activity screen, String name) {
        String value = screen.getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    protected final String extra(String name) {
        return extra(this, name);
    }
}
