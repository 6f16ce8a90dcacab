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

/**
 * Interprets the payment response. The code under "0001", together with "saldo", drives the main
 * outcomes. Other shapes show server-supplied text or a fallback message.
 */
class TransactionResponseHandler implements ApiCallback {

    final KonfirmasiQrisActivity activity;

    TransactionResponseHandler(KonfirmasiQrisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Api.resetErrorReported() runs before the fallback nointernet dialog is shown.
        Api.resetErrorReported();

        activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                activity.getApplicationContext().getString(R.string.gagal),
                activity.getApplicationContext().getString(R.string.nointernet),
                activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
    }

    @Override
    public void onSuccess(JSONObject json) {

        try {
            CipherHelper ch = new CipherHelper();

            // This branch needs both "0001" and "saldo". User fields are refreshed in a background
            // task that runs independently of the dialogs below.
            if (json != null && !json.isNull("0001") && !json.isNull("saldo")) {

                String rc = json.getString("0001");

                BackgroundTask task = new BackgroundTask();
                task.execute(() -> {
                    activity.viewModel.updateUserIfChanged(json.getString("level"), json.getString("saldo"), json.getString("saldoewallet"), json.getString("saldoewallet2"), json.getString("saldoewallet3"), json.getString("saldoewallet4"), json.getString("saldoewallet5"), json.getString("komisi"), json.getString("poin"), json.getString("nama"), json.getString("flashnews"));
                    return null;
                }, result -> { });

                // Codes other than "00", "01" and "03" only refresh user data.
                switch (rc) {
                    case "00":
                        TransactionLogger.logEvent(activity, "bayarQris", null);
                        String msg = "", kodetransaksi = "", keterangan = "";
                        // If any decrypt fails, msg stays empty, so the else branch shows a dialog
                        // instead of opening TransaksiProsesActivity.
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
                        // Only a decrypted value of "ok" opens TransaksiProsesActivity. A missing
                        // "0110" object throws here and is logged by the outer catch.
                        if ("ok".equals(msg)) {
                            JSONObject js = json.getJSONObject("0110");
                            final String kt = kodetransaksi;
                            final String ket = keterangan;
                            activity.runOnUiThread(() -> {
                                try {
                                    Intent inte = new Intent(activity.getApplicationContext(), TransaksiProsesActivity.class);
                                    inte.putExtra("kodetransaksi", kt);
                                    inte.putExtra("keterangan", ket);
                                    inte.putExtra("tanggal", js.getString("tanggal"));
                                    inte.putExtra("produk", js.getString("produk"));
                                    inte.putExtra("tujuan", js.getString("tujuan"));
                                    inte.putExtra("status", js.getString("status"));
                                    inte.putExtra("harga", js.getString("harga"));
                                    activity.startActivity(inte);
                                } catch (JSONException e) {
                                    Log.e("exxx", "Gagal error", e);
                                }
                            });
                        } else {
                            try {
                                String msgg = json.getString("0101");
                                msgg = new String(ch.decrypt(msgg, ""));
                                String msgh = json.getString("1001");
                                msgh = new String(ch.decrypt(msgh, ""));
                                final String m = msgg;
                                final String h = msgh;
                                // The dialog button returns to MainActivity with the back-to-home
                                // flag set.
                                activity.runOnUiThread(() -> AppUtils.showDialog(activity, h, m, activity.getApplicationContext().getString(R.string.ok), () -> {
                                    activity.globalVariables.setFromHome(true);
                                    Intent inte = new Intent(activity.getApplicationContext(), MainActivity.class);
                                    activity.startActivity(inte);
                                }, false));
                            } catch (Exception e) {
                                Log.e("exxx", "Gagal error", e);
                            }
                        }
                        break;

                    case "01":
                        try {
                            String msgg = "";
                            // Without "0101" the generic nointernet text is shown.
                            if (!json.isNull("0101")) {
                                msgg = json.getString("0101");
                                msgg = new String(ch.decrypt(msgg, ""));
                            } else msgg = activity.getApplicationContext().getString(R.string.nointernet);
                            final String m = msgg;
                            activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                                    activity.getApplicationContext().getString(R.string.gagal), m,
                                    activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;

                    case "03":
                        try {
                            String msgt = json.getString("0101");
                            msgt = new String(ch.decrypt(msgt, ""));
                            String msgh = json.getString("1001");
                            msgh = new String(ch.decrypt(msgh, ""));
                            final String m = msgt;
                            final String h = msgh;
                            activity.runOnUiThread(() -> AppUtils.showDialog(activity, h, m,
                                    activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;
                }

            } else if (json != null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {

                String msgt = json.getString("0101");
                msgt = new String(ch.decrypt(msgt, ""));
                String msgg = json.getString("0102");
                msgg = new String(ch.decrypt(msgg, ""));
                String foot = json.getString("0103");
                foot = new String(ch.decrypt(foot, ""));
                final String m = msgt;
                final String g = msgg;
                final String f = foot;
                activity.runOnUiThread(() -> AppUtils.showDialog(activity, m, g, f, () -> {
                    String appPkgName = activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkgName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPkgName)));
                    }
                }, true));

            } else if (json != null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102")) {

                String rc = json.getString("0001");

                if ("04".equals(rc)) {
                    String msgt = json.getString("0101");
                    msgt = new String(ch.decrypt(msgt, ""));
                    String msgg = json.getString("0102");
                    msgg = new String(ch.decrypt(msgg, ""));
                    final String m = msgt;
                    final String g = msgg;
                    activity.runOnUiThread(() -> {
                        AppUtils.showDialog(activity, m, g,
                                activity.getApplicationContext().getString(R.string.ok), () -> {
                                    Intent inte = new Intent(activity.getApplicationContext(), MainActivity.class);
                                    inte.putExtra("logout", true);
                                    activity.startActivity(inte);
                                }, false);
                    });
                }

            } else {
                // Also covers a null response: without "0101" the nointernet text is shown.
                String msgg = "";
                if (json != null && !json.isNull("0101")) {
                    msgg = json.getString("0101");
                    msgg = new String(ch.decrypt(msgg, ""));
                } else msgg = activity.getApplicationContext().getString(R.string.nointernet);
                final String m = msgg;
                activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                        activity.getApplicationContext().getString(R.string.gagal), m,
                        activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
            }

        } catch (Exception e) {
            // Any JSON or decrypt failure in onSuccess ends here and is only logged, so no dialog
            // appears.
            Log.e("exxx", "Gagal error", e);
        }

    }
}
