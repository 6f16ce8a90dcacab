/*
 * Shows the member's verification status as a list that is fetched again in every onResume, so the
 * rows are current each time the screen comes back from the camera. A "00" result code refills the
 * shared rows list that the adapter reads; any other code or a network error ends in a dialog.
 * showResult is static and takes the activity, turning a response into a success or failure
 * dialog.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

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
import java.util.Iterator;

import app.request.StatusSenderST002;

import app.ui.VerificationAdapter;
import base.BaseActivity;

/**
 * Account verification: the member's verification rows from the server, with buttons
 * that open the camera for the ID-card and selfie photos (CameraActivity uploads them). The rows
 * are fetched again each time the screen comes back.
 */
public class VerifikasiAkunActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    private VerificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifikasi);
        String title = getIntent().getStringExtra("title");
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title == null || title.isEmpty() ? getClass().getSimpleName() : title);
        adapter = new VerificationAdapter(this, rows);
        ((ListView) findViewById(R.id.listverifikasi)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String member = AppRepository.getInstance(this).getAccount().getMemberId();
        StatusSenderST002.sendStatusRequest(this, member, "verifikasi", new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Result code "0001" must be exactly "00"; otherwise the server's message is shown
                // and the screen stays open.
                if (!"00".equals(response.optString("0001"))) {
                    showResult(VerifikasiAkunActivity.this, response, false);
                    return;
                }
                // Cleared before refilling so repeated resumes don't stack duplicate rows.
                rows.clear();
                JSONArray list = response.optJSONArray("0101");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    HashMap<String, String> row = new HashMap<>();
                    // Every field of the item is copied as a string, whatever keys the server
                    // sends.
                    for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.put(key, item.optString(key));
                    }
                    rows.add(row);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                Api.resetErrorReported();
                AppUtils.showDialog(VerifikasiAkunActivity.this, getString(R.string.gagal), getString(R.string.nointernet),
                        getString(R.string.ok), () -> { }, true);
            }
        });
    }

    /** The server's message (0101, default key) in a dialog; OK finishes the screen when asked to. */
    static void showResult(BaseActivity activity, JSONObject response, boolean finish) {
        String message;
        try {
            // Any decryption failure leaves the message empty, so the dialog still appears with
            // only its title.
            message = new String(new CipherHelper().decrypt(response.optString("0101"), ""));
        } catch (Exception e) {
            message = "";
        }
        // The title comes from the same result code: "00" gives the success string, anything else
        // the failure one.
        AppUtils.showDialog(activity, activity.getString("00".equals(response.optString("0001")) ? R.string.berhasil : R.string.gagal),
                message, activity.getString(R.string.ok), () -> {
                    if (finish) activity.finish();
                }, false);
    }
}
