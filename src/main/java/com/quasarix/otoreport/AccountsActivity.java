package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BiFunction;

import app.base.BaseActivity;
import app.request.PaymentRequestBatch;
import app.ui.ReportViewModel;

/**
 * The account screens (receivables, account information, deposit tickets, transfer, commission and
 * points exchange): one layout (an info line, a form, one or two lists), the signed-in user, and
 * the server's answers.
 */
abstract class AccountsActivity extends BaseActivity {
    ReportViewModel viewModel;
    AccountState accountState = new AccountState();
    private boolean started;

    /** The title when the screen is opened without one (the home shortcuts pass none). */
    abstract int defaultTitle();

    /** Runs once, when the signed-in user is known. */
    abstract void onUser();

    /** Runs on every change of the user (balances updated from an answer). */
    void showUser(AccountState user) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        String title = getIntent().getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title == null || title.isEmpty() ? getString(defaultTitle()) : title);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        viewModel.getUserLiveData().observe(this, user -> {
            accountState = user;
            if (user.getMemberId().isEmpty()) return;
            showUser(user);
            if (!started) {
                started = true;
                onUser();
            }
        });
    }

    /** Shows the form with its button's text and action. */
    void showForm(int buttonText, Runnable onSend) {
        findViewById(R.id.formakun).setVisibility(View.VISIBLE);
        TextView button = findViewById(R.id.btnkirimakun);
        button.setText(buttonText);
        button.setOnClickListener(v -> onSend.run());
    }

    String field(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    void showInfo(String text) {
        TextView info = findViewById(R.id.infoakun);
        info.setText(text);
        info.setVisibility(View.VISIBLE);
    }

    static String plain(String encrypted) {
        try {
            return new String(new CipherHelper().decrypt(encrypted, ""));
        } catch (Exception e) {
            return encrypted;
        }
    }

    /**
     * The handling of one answer: "00" updates the user's balances from it and goes to onOk; "04"
     * signs out; any other code shows the reason in 0101; no answer shows the connection error.
     */
    ApiCallback answer(Consumer<JSONObject> onOk) {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject r) {
                String code = r.optString("0001");
                if ("00".equals(code)) {
                    if (r.has("saldo")) {
                        new BackgroundTask<Void, Void>().execute(() -> {
                            viewModel.updateUserIfChanged(r.getString("level"), r.getString("saldo"),
                                    r.getString("saldoewallet"), r.getString("saldoewallet2"), r.getString("saldoewallet3"),
                                    r.getString("saldoewallet4"), r.getString("saldoewallet5"), r.getString("komisi"),
                                    r.getString("poin"), r.getString("nama"), r.getString("flashnews"));
                            return null;
                        }, result -> { });
                    }
                    onOk.accept(r);
                } else if ("04".equals(code)) {
                    AppUtils.showDialog(AccountsActivity.this, plain(r.optString("0101")), plain(r.optString("0102")),
                            getString(R.string.ok), () -> startActivity(new Intent(getApplicationContext(),
                                    MainActivity.class).putExtra("logout", true)), false);
                } else {
                    AppUtils.showDialog(AccountsActivity.this, getString(R.string.gagal), plain(r.optString("0101")),
                            getString(R.string.ok), () -> { }, true);
                }
            }

            @Override
            public void onError(String message) {
                Api.resetErrorReported();
                AppUtils.showDialog(AccountsActivity.this, getString(R.string.error), getString(R.string.nointernet),
                        getString(R.string.ok), () -> { }, true);
            }
        };
    }

    /** The message of an action's answer, then runs after (a reload) when the dialog is closed. */
    ApiCallback done(Runnable after) {
        return answer(r -> AppUtils.showDialog(this, getString(R.string.berhasil), plain(r.optString("0101")),
                getString(R.string.ok), after, false));
    }

    /**
     * One list of the generic list request (G0001 H1001, list name in 1101, offset in 1110): the
     * rows of a page as the adapter reads them, and a footer row (idKey "showmore", its label under
     * labelKey) while the server has more; tapping the footer loads the next page.
     */
    class Paged {
        final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        final BaseAdapter adapter;
        private final String name, idKey, labelKey;
        private int next;
        /** A tap on a row (not the footer). */
        Consumer<HashMap<String, String>> onRow = row -> { };
        /** Each answer, after its rows are shown. */
        Consumer<JSONObject> onPage = r -> { };

        Paged(int listView, String name, String idKey, String labelKey,
              BiFunction<Activity, ArrayList, BaseAdapter> adapterOf) {
            this.name = name;
            this.idKey = idKey;
            this.labelKey = labelKey;
            adapter = adapterOf.apply(AccountsActivity.this, rows);
            ListView list = findViewById(listView);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                HashMap<String, String> row = rows.get(position);
                if ("showmore".equals(row.get(idKey))) {
                    load(next);
                } else {
                    onRow.accept(row);
                }
            });
        }

        void load(int offset) {
            PaymentRequestBatch.sendBatchRequest(AccountsActivity.this, accountState.getMemberId(), name,
                    new ArrayList<>(Arrays.asList(String.valueOf(offset), "", "", "")), 1, answer(r -> show(r, offset)));
        }

        private void show(JSONObject r, int offset) {
            try {
                if (offset == 0) rows.clear();
                else if (!rows.isEmpty() && "showmore".equals(rows.get(rows.size() - 1).get(idKey))) {
                    rows.remove(rows.size() - 1);
                }
                PagedListActivity.addPage(rows, r.getJSONArray("0101"), r, idKey, labelKey,
                        getString(R.string.akun_lainnya));
                next = r.optInt("0110");
                adapter.notifyDataSetChanged();
                onPage.accept(r);
            } catch (Exception e) {
                Log.e("exxx", "Gagal error", e);
            }
        }
    }
}
