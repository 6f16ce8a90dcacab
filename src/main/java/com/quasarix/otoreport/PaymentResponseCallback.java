/*
 * Handles the server reply to a payment submission by choosing a path from which fields are
 * present. A reply with both "0001" and "saldo" pushes balance and profile fields to the
 * activity's view model, and its "0001" code selects a transaction screen, an error dialog, a
 * resubmit confirmation or a titled notice. Without them, a three-field notice offers the store
 * listing, and a "04" code opens MainActivity with a logout extra. Anything else falls back to a
 * generic failure message. Encrypted text fields are decoded with CipherHelper before display, and
 * each dialog is shown through runOnUiThread.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.TransactionLogger;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for handling payment submission response
 */
class PaymentResponseCallback implements ApiCallback {
    private final PilihMetodeBayar activity;

    PaymentResponseCallback(PilihMetodeBayar activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // The Api error flag is cleared before the dialog; the message argument itself is not
        // shown.
        Api.resetErrorReported();
        activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.ok), () -> {
        }, true));
    }

    @Override
    public void onSuccess(JSONObject resultJson) {
        try {
            // One CipherHelper instance serves every decrypt call in the branches below.
            CipherHelper ch = new CipherHelper();
            // Both the code and the balance must be present; a reply carrying "0001" without
            // "saldo" skips this branch and is matched against the later else-if checks instead.
            if (resultJson != null && !resultJson.isNull("0001") && !resultJson.isNull("saldo")) {
                String kode = resultJson.getString("0001");
                final JSONObject json = resultJson;
                // The eleven balance and profile fields are read inside the task lambda when it
                // runs, not here, and the completion callback does nothing.
                new BackgroundTask().execute(() -> {
                    activity.viewModel.updateUserData(
                            json.getString("level"),
                            json.getString("saldo"),
                            json.getString("saldoewallet"),
                            json.getString("saldoewallet2"),
                            json.getString("saldoewallet3"),
                            json.getString("saldoewallet4"),
                            json.getString("saldoewallet5"),
                            json.getString("komisi"),
                            json.getString("poin"),
                            json.getString("nama"),
                            json.getString("flashnews")
                    );
                    return null;
                }, (r) -> {
                });

                // Only "00" to "03" are handled; any other code under "0001" gets the view model
                // update above and nothing else.
                switch (kode) {
                    case "00":
                        // The event is logged before the reply is inspected, so it is recorded
                        // even when the "1110" check below fails.
                        TransactionLogger.logEvent(activity, "transaksi", null);
                        String keterangan = "";
                        String kodeTransaksi = "";
                        String str = "";
                        // All three fields are decoded in one try, so a failure at any step stops
                        // the rest; str then stays empty and the dialog branch below runs instead
                        // of the transaction screen.
                        try {
                            keterangan = resultJson.getString("0101");
                            keterangan = new String(ch.decrypt(keterangan, ""));
                            kodeTransaksi = resultJson.getString("0111");
                            kodeTransaksi = new String(ch.decrypt(kodeTransaksi, ""));
                            str = resultJson.getString("1110");
                            str = new String(ch.decrypt(str, ""));
                        } catch (Exception ex) {
                            Log.e("exxx", "Gagal error", ex);
                        }

                        // Only a decoded "1110" of exactly "ok" opens the transaction screen;
                        // "0110" is fetched here, outside the UI lambda, so a missing object
                        // throws to the outer catch and nothing is shown.
                        if ("ok".equals(str)) {
                            JSONObject dataTransaksi = resultJson.getJSONObject("0110");
                            final String finalKodeTransaksi = kodeTransaksi;
                            final String finalKeterangan = keterangan;
                            activity.runOnUiThread(() -> {
                                try {
                                    // Each extra is read from "0110" inside the UI lambda; a
                                    // missing key there logs the error and skips startActivity.
                                    Intent detailTransaksi = new Intent(activity.getApplicationContext(), TransaksiProsesActivity.class);
                                    detailTransaksi.putExtra("kodetransaksi", finalKodeTransaksi);
                                    detailTransaksi.putExtra("keterangan", finalKeterangan);
                                    detailTransaksi.putExtra("tanggal", dataTransaksi.getString("tanggal"));
                                    detailTransaksi.putExtra("produk", dataTransaksi.getString("produk"));
                                    detailTransaksi.putExtra("tujuan", dataTransaksi.getString("tujuan"));
                                    detailTransaksi.putExtra("status", dataTransaksi.getString("status"));
                                    detailTransaksi.putExtra("harga", dataTransaksi.getString("harga"));
                                    activity.startActivity(detailTransaksi);
                                } catch (JSONException ex) {
                                    Log.e("exxx", "Gagal error", ex);
                                }
                            });
                        } else {
                            try {
                                final String pesanFinal;
                                // "0101" is decoded afresh, independent of the try above, and
                                // paired with the title from "1001"; a failure at either only
                                // logs.
                                keterangan = resultJson.getString("0101");
                                keterangan = new String(ch.decrypt(keterangan, ""));
                                String judul = resultJson.getString("1001");
                                judul = new String(ch.decrypt(judul, ""));
                                final String judulFinal = judul;
                                pesanFinal = keterangan;
                                activity.runOnUiThread(() -> {
                                    AppUtils.showDialog(activity, judulFinal, pesanFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                                        // The button calls setFromHome(true) on globalVariables
                                        // and then opens MainActivity; this dialog is given false
                                        // as its last argument, unlike the others in this method.
                                        activity.globalVariables.setFromHome(true);
                                        Intent mainMenu = new Intent(activity.getApplicationContext(), MainActivity.class);
                                        activity.startActivity(mainMenu);
                                    }, false);
                                });
                            } catch (Exception ex) {
                                Log.e("exxx", "Gagal error", ex);
                            }
                        }
                        break;

                    case "01":
                        try {
                            String keteranganErr = "";
                            // When "0101" is absent the no-internet text stands in for the server
                            // message, so a bare "01" still shows a failure dialog.
                            if (!resultJson.isNull("0101")) {
                                keteranganErr = resultJson.getString("0101");
                                keteranganErr = new String(ch.decrypt(keteranganErr, ""));
                            } else {
                                keteranganErr = activity.getApplicationContext().getString(R.string.nointernet);
                            }
                            final String pesanFinal = keteranganErr;
                            activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), pesanFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                            }, true));
                        } catch (Exception ex) {
                            Log.e("exxx", "Gagal error", ex);
                        }
                        break;

                    case "02":
                        try {
                            String keteranganErr = resultJson.getString("0101");
                            keteranganErr = new String(ch.decrypt(keteranganErr, ""));
                            final String pesanFinal = keteranganErr;
                            // Declining does nothing; confirming stores a new random UUID under
                            // "uuid" and resubmits through submitPayment("1").
                            activity.runOnUiThread(() -> AppUtils.showConfirmDialog(activity, activity.getApplicationContext().getString(R.string.warning), pesanFinal, activity.getApplicationContext().getString(R.string.ya), () -> {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                                String uuid = UUID.randomUUID().toString();
                                SharedPreferences.Editor myEdit = pref.edit();
                                myEdit.putString("uuid", uuid);
                                // commit writes synchronously, so the new uuid is stored before
                                // submitPayment runs on the next line.
                                myEdit.commit();
                                activity.submitPayment("1");
                            }, activity.getApplicationContext().getString(R.string.tidak), () -> {
                            }));
                        } catch (Exception ex) {
                            Log.e("exxx", "Gagal error", ex);
                        }
                        break;

                    case "03":
                        try {
                            // Unlike "01", "03" takes its title from "1001" and has no fallback
                            // text, so a missing field only produces a log entry.
                            String keteranganErr = resultJson.getString("0101");
                            keteranganErr = new String(ch.decrypt(keteranganErr, ""));
                            String judul = resultJson.getString("1001");
                            judul = new String(ch.decrypt(judul, ""));
                            final String pesanFinal = keteranganErr;
                            final String judulFinal = judul;
                            activity.runOnUiThread(() -> AppUtils.showDialog(activity, judulFinal, pesanFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                            }, true));
                        } catch (Exception ex) {
                            Log.e("exxx", "Gagal error", ex);
                        }
                        break;
                }
            } else if (resultJson != null && !resultJson.isNull("0101") && !resultJson.isNull("0102") && !resultJson.isNull("0103")) {
                String judul = resultJson.getString("0101");
                judul = new String(ch.decrypt(judul, ""));
                String keterangan = resultJson.getString("0102");
                keterangan = new String(ch.decrypt(keterangan, ""));
                String buttontext = resultJson.getString("0103");
                buttontext = new String(ch.decrypt(buttontext, ""));
                final String judulFinal = judul;
                final String keteranganFinal = keterangan;
                final String buttontextFinal = buttontext;
                activity.runOnUiThread(() -> AppUtils.showDialog(activity, judulFinal, keteranganFinal, buttontextFinal, () -> {
                    final String appPackageName = activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }, true));
            } else if (resultJson != null && !resultJson.isNull("0001") && !resultJson.isNull("0101") && !resultJson.isNull("0102")) {
                if ("04".equals(resultJson.getString("0001"))) {
                    String judul = resultJson.getString("0101");
                    judul = new String(ch.decrypt(judul, ""));
                    String keterangan = resultJson.getString("0102");
                    keterangan = new String(ch.decrypt(keterangan, ""));
                    final String judulFinal = judul;
                    final String keteranganFinal = keterangan;
                    activity.runOnUiThread(() -> AppUtils.showDialog(activity, judulFinal, keteranganFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                        Intent login = new Intent(activity.getApplicationContext(), MainActivity.class);
                        // MainActivity receives logout as a boolean extra set to true.
                        login.putExtra("logout", true);
                        activity.startActivity(login);
                    }, true));
                }
            } else {
                String keteranganErr = "";
                // A null reply also lands here; without "0101" the no-internet string is shown
                // under the failure title.
                if (resultJson != null && !resultJson.isNull("0101")) {
                    keteranganErr = resultJson.getString("0101");
                    keteranganErr = new String(ch.decrypt(keteranganErr, ""));
                } else {
                    keteranganErr = activity.getApplicationContext().getString(R.string.nointernet);
                }
                final String pesanFinal = keteranganErr;
                activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), pesanFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                }, true));
            }
        } catch (Exception ex) {
            // Any JSON or decryption failure not caught by the inner blocks ends here with only a
            // log entry, and the user sees no dialog from it.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
