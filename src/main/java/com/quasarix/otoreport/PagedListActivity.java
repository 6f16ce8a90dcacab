package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import app.request.PaymentRequestBatch;
import app.ui.ReportViewModel;
import base.BaseActivity;

/**
 * The list screens (downlines, sender numbers, histories): one server list of the signed-in
 * member, fetched a page at a time (offset in 1110) and shown through the screen's adapter. A
 * page that has more after it ends with the adapter's "showmore" row; tapping it fetches the next
 * page. The reply: 0101 rows (their keys are the adapter's), 1001 total, 0110 next offset,
 * 1110 shown, 0111 total text.
 */
public abstract class PagedListActivity extends BaseActivity implements ApiCallback {
    protected final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    protected AccountState accountState = new AccountState();
    protected BaseAdapter adapter;
    protected ListView list;
    private final String listName, idKey, labelKey;
    private boolean firstPage;

    /**
     * The list's name (sent in 1101), the adapter's id key (its "showmore" row) and the key its
     * footer shows; a null id key: one page, no footer.
     */
    protected PagedListActivity(String listName, String idKey, String labelKey) {
        this.listName = listName;
        this.idKey = idKey;
        this.labelKey = labelKey;
    }

    protected abstract BaseAdapter createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists);
        String title = getIntent().getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title == null || title.isEmpty() ? defaultTitle() : title);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        list = findViewById(R.id.list);
        adapter = createAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (idKey != null && "showmore".equals(items.get(position).get(idKey))) {
                String next = items.remove(position).get("offset");
                adapter.notifyDataSetChanged();
                load(next);
            }
        });
        new ViewModelProvider(this).get(ReportViewModel.class).getUserLiveData().observe(this, user -> {
            boolean first = accountState.getMemberId().isEmpty();
            accountState = user;
            if (first && !user.getMemberId().isEmpty()) load("0");
        });
    }

    protected String defaultTitle() {
        return getClass().getSimpleName();
    }

    /** Fetches a page; offset "0" starts the list again. */
    protected void load(String offset) {
        firstPage = "0".equals(offset);
        requestPage(offset);
    }

    /** Asks for the page at this offset (G0001 H1001); the reply comes to onSuccess. */
    protected void requestPage(String offset) {
        PaymentRequestBatch.sendBatchRequest(this, accountState.getMemberId(), listName,
                new ArrayList<>(Arrays.asList(offset, "", "", "")), 1, this);
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (!"00".equals(response.optString("0001"))) {
            showReply(response);
            return;
        }
        if (firstPage) items.clear();
        HashMap<String, String> footer = addPage(items, response.optJSONArray("0101"), response, idKey, labelKey,
                getString(R.string.lists_showmore));
        if (footer != null) footer.put("offset", String.valueOf(response.optInt("0110")));
        ((TextView) findViewById(R.id.hasilpencarian)).setText(items.isEmpty() ? getString(R.string.nodata)
                : getString(R.string.lists_menampilkan, response.optString("1110"), response.optString("0111")));
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a page's rows (each copied into a map) to items and, while the server has more (next
     * offset 0110 below the total 1001), a footer row: every key of a row, empty, so that the
     * adapter finds no null, with "showmore" under idKey and the label under labelKey. Returns the
     * footer, or null (also when idKey is null).
     */
    static HashMap<String, String> addPage(ArrayList<HashMap<String, String>> items, JSONArray rows,
                                           JSONObject response, String idKey, String labelKey, String label) {
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, row.optString(key));
            }
            items.add(map);
        }
        if (idKey == null || items.isEmpty() || response.optInt("0110") >= response.optInt("1001")) return null;
        HashMap<String, String> footer = new HashMap<>();
        for (String key : items.get(0).keySet()) footer.put(key, "");
        footer.put(idKey, "showmore");
        footer.put(labelKey, label);
        items.add(footer);
        return footer;
    }

    @Override
    public void onError(String message) {
        Api.resetErrorReported();
        AppUtils.showDialog(this, getString(R.string.error), message, getString(R.string.ok), () -> {}, true);
    }

    /** For add, delete and register: shows the server's answer, then fetches the list again. */
    protected final ApiCallback reloadAfter = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            showReply(response);
            load("0");
        }

        @Override
        public void onError(String message) {
            PagedListActivity.this.onError(message);
        }
    };

    private void showReply(JSONObject response) {
        String message;
        try {
            message = new String(new CipherHelper().decrypt(response.optString("0101"), ""));
        } catch (Exception e) {
            message = response.optString("0101");
        }
        boolean ok = "00".equals(response.optString("0001"));
        AppUtils.showDialog(this, getString(ok ? R.string.berhasil : R.string.gagal), message,
                getString(R.string.ok), () -> {}, true);
    }
}
