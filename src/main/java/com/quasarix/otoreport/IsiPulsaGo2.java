/*
 * Fills the screen from the intent's extras through PilihKategoriActivity.extra, then waits for
 * the continue button. That button checks the number's length against mintujuan. It then either
 * asks the server for the bill, whose answer BillCallback shows together with a pay button, or
 * passes the number, quantity and end user on in next. The pay button asks for confirmation, then
 * unlockThen asks for the fingerprint or app-lock password, and the bill is paid through the same
 * callback class with paid set. Both answers also refresh the stored balances when they carry
 * them.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.request.PpobPayment;
import app.ui.QuantityOptionAdapter;
import app.ui.ReportViewModel;
import base.BaseActivity;

/**
 * The second step of a purchase: the chosen product, then its destination number, quantity and
 * end user, worded by the menu's extras. A prepaid product goes on to PilihMetodeBayar (or, for a
 * schedule, back to JadwalTrxActivity); a bill ("jenisproduk" "bill") is checked first
 * (PpobPayment.checkBill) and then paid after confirmation (PpobPayment.payBill).
 */
public class IsiPulsaGo2 extends BaseActivity {
    /**
     * The quantity choices shown in the grid; each becomes a map holding the same value under
     * nominal and itemId.
     */
    private static final String[] QTY_OPTIONS = {"1", "2", "3", "4", "5"};

    private ReportViewModel viewModel;
    private EditText inputTujuan;
    private EditText inputQty;
    private EditText inputEndUser;
    /**
     * The bill text and the pay button are made visible only by a successful bill check.
     */
    private TextView infoTagihan;
    private Button btnBayarTagihan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PilihKategoriActivity.showScreen(this, R.layout.activity_isi_pulsa_go2);
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);

        ((TextView) findViewById(R.id.namaprodukpilih)).setText(extra("namaproduk"));
        ((TextView) findViewById(R.id.hargaprodukpilih)).setText(getString(R.string.hargarp, AppUtils.formatNumber(extra("hargaproduk"))));
        ((TextView) findViewById(R.id.descnotujuan)).setText(extra("descnotujuan"));
        ((TextView) findViewById(R.id.titleqty)).setText(extra("titleqty"));
        ((TextView) findViewById(R.id.textqty)).setText(PilihMetodeBayar.toSpanned(extra("textqty")));
        ((TextView) findViewById(R.id.titlenoenduser)).setText(extra("titlenoenduser"));
        ((TextView) findViewById(R.id.textnoenduser)).setText(PilihMetodeBayar.toSpanned(extra("textnoenduser")));
        inputTujuan = findViewById(R.id.inputtujuan);
        inputTujuan.setText(extra("tujuan"));
        inputQty = findViewById(R.id.inputqty);
        inputEndUser = findViewById(R.id.inputenduser);
        // style "1" takes any text (ids, barcodes); "0" a number
        if ("1".equals(extra("styleinput"))) inputTujuan.setInputType(InputType.TYPE_CLASS_TEXT);
        if ("1".equals(extra("styleinputenduser"))) inputEndUser.setInputType(InputType.TYPE_CLASS_TEXT);
        // The scanner launcher is registered here in onCreate, because the activity result API
        // needs registration before the activity starts. It is registered only when the number's
        // label mentions a barcode, in any letter case.
        if (extra("descnotujuan").toLowerCase().contains("barcode")) {
            // a voucher's barcode can be read by the camera into the number field
            ActivityResultLauncher<Intent> scan = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    inputTujuan.setText(result.getData().getStringExtra(LiveBarcodeScanningActivity.EXTRA_BARCODE));
                }
            });
            View btnScan = findViewById(R.id.btnscanbarcode);
            btnScan.setVisibility(View.VISIBLE);
            btnScan.setOnClickListener(v -> scan.launch(new Intent(this, LiveBarcodeScanningActivity.class)));
        }
        infoTagihan = findViewById(R.id.infotagihan);
        btnBayarTagihan = findViewById(R.id.btnbayartagihan);

        ArrayList<HashMap<String, String>> options = new ArrayList<>();
        for (String qty : QTY_OPTIONS) {
            HashMap<String, String> option = new HashMap<>();
            option.put("nominal", qty);
            option.put("itemId", qty);
            options.add(option);
        }
        QuantityOptionAdapter qtyAdapter = new QuantityOptionAdapter(this, options);
        GridView gridQty = findViewById(R.id.gridqty);
        gridQty.setAdapter(qtyAdapter);
        // A tap highlights the option and writes its value into the quantity field, which can
        // still be typed in by hand; next reads only the field.
        gridQty.setOnItemClickListener((parent, view, position, id) -> {
            qtyAdapter.setSelectedPosition(position);
            qtyAdapter.notifyDataSetChanged();
            inputQty.setText(options.get(position).get("nominal"));
        });

        Button btnLanjut = findViewById(R.id.btnlanjut);
        // A bill has no quantity, so the quantity block is hidden and the button checks the bill
        // instead of moving on.
        boolean tagihan = "bill".equals(extra("jenisproduk"));
        if (tagihan) {
            findViewById(R.id.layoutqty).setVisibility(View.GONE);
            btnLanjut.setText(R.string.cektagihan);
        }
        btnLanjut.setOnClickListener(v -> {
            String tujuan = inputTujuan.getText().toString().trim();
            // An unset or non-numeric mintujuan counts as 1, so only an empty number is refused.
            // With mintujuan 10, the number 0812 (4 characters) shows the too-short dialog.
            if (tujuan.length() < number(extra("mintujuan"), 1)) {
                AppUtils.showDialog(this, getString(R.string.gagal), getString(R.string.nomortujuankurang, extra("mintujuan")),
                        getString(R.string.ok), () -> {
                        }, true);
            } else if (tagihan) {
                PpobPayment.checkBill(this, memberId(), extra("kodeproduk"), tujuan, "", new BillCallback(false));
            } else {
                next(tujuan);
            }
        });
        // Paying re-reads the number field at that moment and goes through confirmation, then
        // unlockThen, before PpobPayment.payBill.
        btnBayarTagihan.setOnClickListener(v -> AppUtils.showConfirmDialog(this, getString(R.string.konfirmasi),
                getString(R.string.andayakin), getString(R.string.ya), () -> unlockThen(() -> PpobPayment.payBill(this, memberId(),
                        extra("kodeproduk"), inputTujuan.getText().toString().trim(), "", new BillCallback(true))),
                getString(R.string.tidak), () -> {
                }));
    }

    /** To the payment screen with the product list reply; a quantity above 1 sends its total as hargabulk. */
    private void next(String tujuan) {
        String qty = inputQty.getText().toString().trim();
        // An empty, zero or non-numeric quantity becomes 1.
        if (number(qty, 0) < 1) qty = "1";
        String endUser = inputEndUser.getText().toString().trim();
        Intent intent = new Intent();
        if ("1".equals(extra("modejadwal"))) {
            // a purchase picked for a schedule goes back to the open schedule screen's add dialog
            intent.setClass(this, JadwalTrxActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an open JadwalTrxActivity below is brought back and
            // given these extras, and the screens above it, this one included, are closed, rather
            // than a new schedule screen being started.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("id", extra("kodeproduk"));
            intent.putExtra("namaproduk", extra("namaproduk"));
            intent.putExtra("namaprovider", extra("namaprovider"));
            intent.putExtra("descnotujuan", extra("descnotujuan"));
            intent.putExtra("titleqty", extra("titleqty"));
            intent.putExtra("titlenoenduser", extra("titlenoenduser"));
        } else {
            intent.setClass(this, PilihMetodeBayar.class);
            intent.putExtra("kodeproduk", extra("kodeproduk"));
            intent.putExtra("jenis", extra("jenis"));
            intent.putExtra("output", extra("output"));
            intent.putExtra("hargajual", extra("hargaproduk"));
            // hargabulk is the unit price times the quantity, formatted: price 10500 and quantity
            // 3 give 31500, while a quantity of 1 sends it empty. A price that is not plain digits
            // counts as 0.
            intent.putExtra("hargabulk", "1".equals(qty) ? ""
                    : AppUtils.formatNumber(String.valueOf(number(extra("hargaproduk"), 0) * number(qty, 1))));
        }
        // The number, quantity and end user go to either destination.
        intent.putExtra("tujuan", tujuan);
        intent.putExtra("qty", qty);
        intent.putExtra("enduser", endUser);
        startActivity(intent);
    }

    /** Runs pay after the fingerprint or the app-lock password when the settings ask for one. */
    private void unlockThen(Runnable pay) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String savedPassword = preferences.getString("setpassword", "");
        // The fingerprint setting takes precedence. The app lock applies only when it is on and a
        // password is saved, and with neither setting, pay runs at once.
        if (preferences.getBoolean("gunakanfingerprint", false)) {
            AppUtils.showBiometricPrompt(this, pay, () -> {
            });
        } else if (preferences.getBoolean("gunakanapplock", false) && !savedPassword.isEmpty()) {
            // The second callback calls unlockThen again, which shows the password prompt anew.
            AppUtils.showPasswordPrompt(this, pay, () -> unlockThen(pay), () -> {
            });
        } else {
            pay.run();
        }
    }

    /** The answer to the bill check (shows the bill, offers to pay it) or to the payment (result screen). */
    private class BillCallback implements ApiCallback {
        /**
         * False for the bill check and true for the payment; it decides how a successful answer is
         * shown.
         */
        private final boolean paid;

        BillCallback(boolean paid) {
            this.paid = paid;
        }

        @Override
        public void onSuccess(JSONObject json) {
            // Balances are refreshed on a background task whenever the answer carries a non-null
            // saldo, before its code is looked at, so a refused answer still updates them.
            if (json != null && !json.isNull("saldo")) {
                new BackgroundTask().execute(() -> {
                    viewModel.updateUserData(json.optString("level"), json.optString("saldo"), json.optString("saldoewallet"),
                            json.optString("saldoewallet2"), json.optString("saldoewallet3"), json.optString("saldoewallet4"),
                            json.optString("saldoewallet5"), json.optString("komisi"), json.optString("poin"),
                            json.optString("nama"), json.optString("flashnews"));
                    return null;
                }, r -> {
                });
            }
            // Any code other than 00, or no answer at all, goes to PilihKategoriActivity.showError
            // with whatever answer there is.
            if (json == null || !"00".equals(json.optString("0001"))) {
                PilihKategoriActivity.showError(IsiPulsaGo2.this, json);
                return;
            }
            try {
                // 0101 holds the encrypted description, shown as the bill details after a check or
                // as the payment's message.
                String keterangan = decrypt(json.optString("0101"));
                if (!paid) {
                    infoTagihan.setText(PilihMetodeBayar.toSpanned(keterangan));
                    infoTagihan.setVisibility(View.VISIBLE);
                    btnBayarTagihan.setVisibility(View.VISIBLE);
                } else if ("ok".equals(decrypt(json.optString("1110")))) {
                    // Reached only when 1110 decrypts to ok. The result screen gets the
                    // transaction code from 0111, the description, and five fields copied from the
                    // 0110 object.
                    JSONObject data = json.getJSONObject("0110");
                    Intent result = new Intent(getApplicationContext(), TransaksiProsesActivity.class);
                    result.putExtra("kodetransaksi", decrypt(json.optString("0111")));
                    result.putExtra("keterangan", keterangan);
                    for (String key : new String[]{"tanggal", "produk", "tujuan", "status", "harga"}) {
                        result.putExtra(key, data.optString(key));
                    }
                    startActivity(result);
                } else {
                    // Otherwise the decrypted 1001 becomes the dialog's title above the
                    // description.
                    AppUtils.showDialog(IsiPulsaGo2.this, decrypt(json.optString("1001")), keterangan, getString(R.string.ok), () -> {
                    }, true);
                }
            } catch (Exception e) {
                // A missing 0110 object or a failed decryption ends here with the generic error.
                PilihKategoriActivity.showError(IsiPulsaGo2.this, null);
            }
        }

        @Override
        public void onError(String message) {
            // A failed request shows the same generic error, with no answer.
            PilihKategoriActivity.showError(IsiPulsaGo2.this, null);
        }
    }

    private static String decrypt(String value) throws Exception {
        // An empty value skips decryption and gives an empty string.
        return value.isEmpty() ? "" : new String(new CipherHelper().decrypt(value, ""));
    }

    private String memberId() {
        // Read from the view model at call time, so the id is the one current when the request is
        // sent.
        return viewModel.getUser().getMemberId();
    }

    private static long number(String text, long fallback) {
        // Accepts only 1 to 15 digits, which always fit a long, so parseLong cannot overflow.
        // Signs, spaces, separators and empty text give the fallback, while 007 gives 7.
        return text.matches("\\d{1,15}") ? Long.parseLong(text) : fallback;
    }

    private String extra(String name) {
        return PilihKategoriActivity.extra(this, name);
    }
}
