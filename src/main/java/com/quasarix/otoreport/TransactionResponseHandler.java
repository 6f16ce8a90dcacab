/*
 * Handles the reply to the QRIS payment request sent by KonfirmasiQrisActivity.submitTransaction.
 * onSuccess sorts a reply by which JSON keys are non-null, tested in a fixed order: a result code
 * with balance data, a set of three prompt fields, a result code with title and message, and a
 * fallback error. Text fields are decrypted with CipherHelper before display. Dialogs and
 * navigation are posted with runOnUiThread, so they run on the main thread whichever thread
 * delivers the callback, and any exception escaping the branches is only logged.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.TransactionLogger;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONException;
import org.json.JSONObject;

class TransactionResponseHandler implements ApiCallback {

    final KonfirmasiQrisActivity activity;

    TransactionResponseHandler(KonfirmasiQrisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Resets the shared error state in Api, then shows the generic no-connection dialog; the
        // message argument itself is never displayed.
        Api.resetErrorReported();

        activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                activity.getApplicationContext().getString(R.string.gagal),
                activity.getApplicationContext().getString(R.string.nointernet),
                activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
    }

    @Override
    public void onSuccess(JSONObject json) {

        try {
            // Each encrypted field is read as a string, passed to decrypt with an empty second
            // argument, and wrapped in a new String.
            CipherHelper ch = new CipherHelper();

            // This branch is tested first, so any reply carrying "0001" and "saldo" is handled
            // here, even if it also has the keys the later branches look for.
            if (json != null && !json.isNull("0001") && !json.isNull("saldo")) {

                String rc = json.getString("0001");

                // The profile and balance refresh runs as a background task started before the
                // result code is examined, so it runs alongside the dialogs below; its completion
                // callback is empty.
                BackgroundTask task = new BackgroundTask();
                task.execute(() -> {
                    activity.viewModel.updateUserIfChanged(json.getString("level"), json.getString("saldo"), json.getString("saldoewallet"), json.getString("saldoewallet2"), json.getString("saldoewallet3"), json.getString("saldoewallet4"), json.getString("saldoewallet5"), json.getString("komisi"), json.getString("poin"), json.getString("nama"), json.getString("flashnews"));
                    return null;
                }, result -> { });

                // Result codes other than "00", "01" and "03" do nothing beyond the refresh above.
                switch (rc) {
                    case "00":
                        TransactionLogger.logEvent(activity, "bayarQris", null);
                        String msg = "", kodetransaksi = "", keterangan = "";
                        // If a lookup or decrypt fails, the error is logged and the remaining
                        // fields stay empty. msg is read last, so it stays "" and the else path
                        // below is taken.
                        try {
                            keterangan = json.getString("0101");
                            keterangan = new String(ch.decrypt(keterangan, ""));
                            kodetransaksi = json.getString("0111");
                            kodetransaksi = new String(ch.decrypt(kodetransaksi, ""));
                            msg = json.getString("1110");
                            msg = new String(ch.decrypt(msg, ""));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        // Only a decrypted "1110" equal to "ok" opens the transaction screen.
                        // dataTransaksi is read before posting, so a missing "0110" object throws
                        // to the outer catch and nothing is shown.
                        if ("ok".equals(msg)) {
                            JSONObject dataTransaksi = json.getJSONObject("0110");
                            final String finalKodeTransaksi = kodetransaksi;
                            final String finalKeterangan = keterangan;
                            activity.runOnUiThread(() -> {
                                try {
                                    // The extras combine the decrypted code and description with
                                    // plain fields of "0110"; if any of those fields is missing,
                                    // the error is logged and the screen is not opened.
                                    Intent detailTransaksi = new Intent(activity.getApplicationContext(), TransaksiProsesActivity.class);
                                    detailTransaksi.putExtra("kodetransaksi", finalKodeTransaksi);
                                    detailTransaksi.putExtra("keterangan", finalKeterangan);
                                    detailTransaksi.putExtra("tanggal", dataTransaksi.getString("tanggal"));
                                    detailTransaksi.putExtra("produk", dataTransaksi.getString("produk"));
                                    detailTransaksi.putExtra("tujuan", dataTransaksi.getString("tujuan"));
                                    detailTransaksi.putExtra("status", dataTransaksi.getString("status"));
                                    detailTransaksi.putExtra("harga", dataTransaksi.getString("harga"));
                                    activity.startActivity(detailTransaksi);
                                } catch (JSONException e) {
                                    Log.e("exxx", "Gagal error", e);
                                }
                            });
                        } else {
                            try {
                                String message = json.getString("0101");
                                message = new String(ch.decrypt(message, ""));
                                String title = json.getString("1001");
                                title = new String(ch.decrypt(title, ""));
                                final String finalMessage = message;
                                final String finalTitle = title;
                                // The button sets fromHome and opens MainActivity. This dialog
                                // passes false as its last argument where the neighbouring dialogs
                                // pass true.
                                activity.runOnUiThread(() -> AppUtils.showDialog(activity, finalTitle, finalMessage, activity.getApplicationContext().getString(R.string.ok), () -> {
                                    activity.globalVariables.setFromHome(true);
                                    Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                    activity.startActivity(intent);
                                }, false));
                            } catch (Exception e) {
                                Log.e("exxx", "Gagal error", e);
                            }
                        }
                        break;

                    case "01":
                        try {
                            String message = "";
                            // Without "0101", the dialog falls back to the no-connection text.
                            if (!json.isNull("0101")) {
                                message = json.getString("0101");
                                message = new String(ch.decrypt(message, ""));
                            } else message = activity.getApplicationContext().getString(R.string.nointernet);
                            final String finalMessage = message;
                            activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                                    activity.getApplicationContext().getString(R.string.gagal), finalMessage,
                                    activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;

                    case "03":
                        try {
                            String message = json.getString("0101");
                            message = new String(ch.decrypt(message, ""));
                            String title = json.getString("1001");
                            title = new String(ch.decrypt(title, ""));
                            final String finalMessage = message;
                            final String finalTitle = title;
                            activity.runOnUiThread(() -> AppUtils.showDialog(activity, finalTitle, finalMessage,
                                    activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;
                }

            } else if (json != null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {

                // Title, message and button label come from "0101" to "0103". The button opens
                // this app's store listing through a market URI and, if no activity handles that,
                // through the web listing instead.
                String title = json.getString("0101");
                title = new String(ch.decrypt(title, ""));
                String message = json.getString("0102");
                message = new String(ch.decrypt(message, ""));
                String buttonText = json.getString("0103");
                buttonText = new String(ch.decrypt(buttonText, ""));
                final String finalTitle = title;
                final String finalMessage = message;
                final String finalButtonText = buttonText;
                activity.runOnUiThread(() -> AppUtils.showDialog(activity, finalTitle, finalMessage, finalButtonText, () -> {
                    String appPkgName = activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkgName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPkgName)));
                    }
                }, true));

            } else if (json != null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102")) {

                // Only code "04" is acted on; its button opens MainActivity with the logout extra
                // set. Any other code in this shape is ignored.
                String rc = json.getString("0001");

                if ("04".equals(rc)) {
                    String title = json.getString("0101");
                    title = new String(ch.decrypt(title, ""));
                    String message = json.getString("0102");
                    message = new String(ch.decrypt(message, ""));
                    final String finalTitle = title;
                    final String finalMessage = message;
                    activity.runOnUiThread(() -> {
                        AppUtils.showDialog(activity, finalTitle, finalMessage,
                                activity.getApplicationContext().getString(R.string.ok), () -> {
                                    Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                    intent.putExtra("logout", true);
                                    activity.startActivity(intent);
                                }, false);
                    });
                }

            } else {
                // Fallback for every other reply, null included: the decrypted "0101" text if
                // present, otherwise the no-connection string, shown in a failure dialog.
                String message = "";
                if (json != null && !json.isNull("0101")) {
                    message = json.getString("0101");
                    message = new String(ch.decrypt(message, ""));
                } else message = activity.getApplicationContext().getString(R.string.nointernet);
                final String finalMessage = message;
                activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                        activity.getApplicationContext().getString(R.string.gagal), finalMessage,
                        activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
            }

        } catch (Exception e) {
            // JSON and decryption errors from the branches above end here; they are logged and the
            // user sees nothing.
            Log.e("exxx", "Gagal error", e);
        }

    }
}
