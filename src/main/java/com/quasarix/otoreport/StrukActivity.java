/*
 * Fetches one transaction's receipt through the delivery report request and turns its lines into
 * left/right rows for the list. It also formats the same rows as a tagged text job for the
 * Bluetooth printer. The rows list is shared: load replaces it, the adapter and receiptText read
 * it, and the print button is visible only while it has rows. A "kodedata" extra hides the search
 * bar and loads that transaction at once.
 */
package com.quasarix.otoreport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.request.DeliveryRequests;
import app.ui.ReceiptAdapter;
import base.BaseActivity;
import btprint.BluetoothPrinter;

/**
 * Receipts: finds a transaction by its id or destination number, shows its receipt
 * lines and prints them on a paired Bluetooth printer. StrukTransaksi opens it for one
 * transaction (extra "kodedata").
 */
public class StrukActivity extends BaseActivity {
    /**
     * Filled only by load's success reply; the adapter shows it and receiptText prints it.
     */
    private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    private ReceiptAdapter adapter;
    private BluetoothPrinter printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_struk);
        String title = getIntent().getStringExtra("title");
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title == null || title.isEmpty() ? getString(R.string.cetakstruk) : title);
        RecyclerView list = findViewById(R.id.liststruk);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReceiptAdapter(rows);
        list.setAdapter(adapter);
        // Created before any print is possible and resumed in onResume, which also runs right
        // after the first onCreate.
        printer = new BluetoothPrinter(this);
        EditText cari = findViewById(R.id.carikodedata);
        // The typed text is trimmed, so a search of only spaces becomes empty and load ignores it.
        findViewById(R.id.btncari).setOnClickListener(v -> load(cari.getText().toString().trim()));
        findViewById(R.id.btncetak).setOnClickListener(v -> choosePrinter());
        String kodedata = getIntent().getStringExtra("kodedata");
        if (kodedata != null && !kodedata.isEmpty()) {
            findViewById(R.id.layoutcari).setVisibility(View.GONE);
            load(kodedata);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        printer.resume();
    }

    /** Asks the server for the receipt of one transaction of the signed-in member. */
    private void load(String kodedata) {
        // An empty id sends no request and leaves the current rows and print button as they are.
        if (kodedata.isEmpty()) return;
        String member = AppRepository.getInstance(this).getAccount().getMemberId();
        DeliveryRequests.sendDeliveryReport(this, kodedata, member, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleared before the result code is checked, so a failed search also empties the
                // list and hides the print button.
                rows.clear();
                if ("00".equals(response.optString("0001"))) {
                    JSONArray lines = response.optJSONArray("0101");
                    for (int i = 0; lines != null && i < lines.length(); i++) {
                        JSONObject line = lines.optJSONObject(i);
                        HashMap<String, String> row = new HashMap<>();
                        row.put("setkiri", line.optString("setkiri"));
                        row.put("setkanan", line.optString("setkanan"));
                        rows.add(row);
                    }
                } else {
                    String message;
                    try {
                        // On success "0101" is the array of lines; on failure it is the encrypted
                        // reason, and a reason that cannot be decrypted shows the plain failure
                        // text instead.
                        message = new String(new CipherHelper().decrypt(response.optString("0101"), ""));
                    } catch (Exception e) {
                        message = getString(R.string.gagal);
                    }
                    AppUtils.showDialog(StrukActivity.this, getString(R.string.gagal), message, getString(R.string.ok), () -> { }, true);
                }
                adapter.notifyDataSetChanged();
                // Runs after both branches, so the print button tracks whether any lines arrived.
                findViewById(R.id.btncetak).setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String message) {
                Api.resetErrorReported();
                // The message passed in is not shown; this dialog always shows the no-connection
                // text.
                AppUtils.showDialog(StrukActivity.this, getString(R.string.gagal), getString(R.string.nointernet),
                        getString(R.string.ok), () -> { }, true);
            }
        });
    }

    /** The receipt as the printer's text job: "#!tag!#content" segments, one line each. */
    private String receiptText() {
        // The first line is always the centred app name, so even an empty receipt produces one
        // line.
        StringBuilder text = new StringBuilder("#!center!#" + getString(R.string.app_name) + "\n");
        for (HashMap<String, String> row : rows) {
            // A row whose left is "--" prints its right text centred; any other row such as
            // {Harga, 5.000} becomes "#!left!#Harga : 5.000".
            if ("--".equals(row.get("setkiri"))) {
                text.append("#!center!#").append(row.get("setkanan")).append("\n");
            } else {
                text.append("#!left!#").append(row.get("setkiri")).append(" : ").append(row.get("setkanan")).append("\n");
            }
        }
        return text.toString();
    }

    /** Lists the paired devices ("name\naddress", the form the printer takes) and prints on the one chosen. */
    private void choosePrinter() {
        // Stops here when the permission check fails, before the adapter or the paired devices are
        // touched.
        if (!printer.checkBluetoothPermissions()) return;
        // getDefaultAdapter returns null on a device without Bluetooth.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth == null) {
            Toast.makeText(this, R.string.nobluetooth, Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<String> devices = new ArrayList<>();
        for (BluetoothDevice device : bluetooth.getBondedDevices()) {
            devices.add(device.getName() + "\n" + device.getAddress());
        }
        if (devices.isEmpty()) {
            Toast.makeText(this, R.string.struk_noprinter, Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog's index matches the devices list order, so which selects the entry built
        // above.
        new AlertDialog.Builder(this).setTitle(R.string.struk_pilihprinter)
                .setItems(devices.toArray(new String[0]), (dialog, which) -> print(devices.get(which)))
                .show();
    }

    private void print(String device) {
        BluetoothPrinter.PrintJob job = new BluetoothPrinter.PrintJob();
        job.text = receiptText();
        job.alignMode = "normal";
        // The footer comes from the "kalimattambahan" preference and is empty when it was never
        // set.
        job.footerText = PreferenceManager.getDefaultSharedPreferences(this).getString("kalimattambahan", "");
        printer.print(device, "", "", job, new BluetoothPrinter.PrintCallback() {
            @Override
            public void onDeviceConnected(String deviceName, String deviceAddress) {
            }

            @Override
            public void onSuccess() {
                // runOnUiThread posts the toast to the main thread, as Toast needs, whichever
                // thread the callback runs on.
                runOnUiThread(() -> Toast.makeText(StrukActivity.this, R.string.struk_tercetak, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> Toast.makeText(StrukActivity.this, error, Toast.LENGTH_LONG).show());
            }
        });
    }
}
