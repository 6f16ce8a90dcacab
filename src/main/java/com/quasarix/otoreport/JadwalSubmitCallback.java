/*
 * Handles the reply to saving a schedule, whether it was added or edited through the dialog on
 * JadwalTrxActivity. A reply with balances refreshes the stored user in the background. It then
 * shows either a success dialog, whose button closes the edit dialog and reloads the list, or a
 * failure dialog. Other replies lead to a store-listing prompt, a logout prompt or a generic
 * failure, tested in that order. Every dialog is posted to the main thread.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.net.Uri;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONObject;

/**
 * Created by submitJadwal for each submit, holding the activity whose dialog and list it changes.
 */
class JadwalSubmitCallback implements ApiCallback {

    final JadwalTrxActivity activity;

    JadwalSubmitCallback(JadwalTrxActivity activity) {
        this.activity = activity;
    }

    /**
     * On a transport failure the edit dialog stays open with its entries, behind a no-internet
     * dialog.
     */
    @Override public void onError(String err) {
        Api.resetErrorReported();
        activity.runOnUiThread(() -> {
            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.ok), () -> { }, true);

        });
    }

    @Override public void onSuccess(JSONObject response) {
        try {
            CipherHelper co=new CipherHelper();
        if(response != null && !response.isNull("0001") && !response.isNull("saldo")) {

            // Read before the background update starts; the update and the dialog below then go
            // ahead independently.
            final String kode=response.getString("0001");

            new BackgroundTask().execute (() -> {
            // Eleven user columns are written as a column='value' list with each single quote
            // doubled. getString throws JSONException on a missing key.
            activity.viewModel.sendUserUpdate("user", "level='" + response.getString("level").replace("'", "''") + "', saldo='" + response.getString("saldo").replace("'", "''") + "', saldoewallet='" + response.getString("saldoewallet").replace("'", "''") + "', saldoewallet2='" + response.getString("saldoewallet2").replace("'", "''") + "', saldoewallet3='" + response.getString("saldoewallet3").replace("'", "''") + "', saldoewallet4='" + response.getString("saldoewallet4").replace("'", "''") + "', saldoewallet5='" + response.getString("saldoewallet5").replace("'", "''") + "', komisi='" + response.getString("komisi").replace("'", "''") + "', poin='" + response.getString("poin").replace("'", "''") + "', nama='" + response.getString("nama").replace("'", "''") + "', flashnews='" + response.getString("flashnews").replace("'", "''") + "'", "1");
            return null;
            }, result -> {});

            // Only "00" and "01" show a dialog here; other values just update the stored user.
            if("00".equals(kode)) {
                try {
                    final String texthead = new String(co.decrypt(response.getString("0101"), ""));
                    final String notrx = new String(co.decrypt(response.getString("1001"), ""));
                    activity.runOnUiThread(() -> {
                        // The decrypted "1001" value becomes the title and "0101" the message. The
                        // OK button dismisses the edit dialog before reloading from offset 0
                        // without filters, so the saved schedule appears in the list.
                        AppUtils.showDialog(activity, notrx, texthead, activity.getApplicationContext().getString(R.string.ok), () -> {
                            activity.dialog.dismiss();
                            activity.loadJadwal("0", "", "", "");
                        }, true);
                    });
                } catch (Exception e) {
                    android.util.Log.e("exxx", "Gagal error", e);
                }
            } else if("01".equals(kode)) {
                try {
                    // When "0101" is null, the no-internet text is shown instead. The edit dialog
                    // stays open, so the entries can be corrected and sent again.
                    final String isidialog = !response.isNull("0101") ? new String(co.decrypt(response.getString("0101"), "")) : activity.getApplicationContext().getString(R.string.nointernet);
                    activity.runOnUiThread(() -> {
                        AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), isidialog, activity.getApplicationContext().getString(R.string.ok), () -> { }, true);
                    });
                } catch (Exception e) {
                    android.util.Log.e("exxx", "Gagal error", e);
                }
            }

        } else if(response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
            // This branch is tested before the "04" one, so a reply with "0101", "0102" and "0103"
            // is handled here even if "0001" is also present.
            final String judul = new String(co.decrypt(response.getString("0101"),""));
            final String isidialog = new String(co.decrypt(response.getString("0102"),""));
            final String textok = new String(co.decrypt(response.getString("0103"),""));
            activity.runOnUiThread(() -> {
                AppUtils.showDialog(activity, judul, isidialog, textok, () -> {
                    final String appPackageName = activity.getPackageName();
                    try {
                    // Opens a market: link to this package; ActivityNotFoundException falls back
                    // to the web store page.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }, true);
            });
        } else if(response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {

            // Only "04" shows the logout prompt, whose OK button starts MainActivity with "logout"
            // set to true.
            if("04".equals(response.getString("0001"))) {
                final String judul = new String(co.decrypt(response.getString("0101"),""));
                final String isidialog = new String(co.decrypt(response.getString("0102"),""));
                activity.runOnUiThread(() -> {
                    AppUtils.showDialog(activity, judul, isidialog, activity.getApplicationContext().getString(R.string.ok), () -> {
                        Intent goLogin = new Intent(activity.getApplicationContext(), com.quasarix.otoreport.MainActivity.class);
                        goLogin.putExtra("logout", true);
                        activity.startActivity(goLogin);
                    }, true);
                });
            }

        } else {
            // A null response, or one matching no earlier branch, shows the decrypted "0101" when
            // present and the no-internet text otherwise.
            final String isidialog = (response != null && !response.isNull("0101")) ? new String(co.decrypt(response.getString("0101"),"")) : activity.getApplicationContext().getString(R.string.nointernet);
            activity.runOnUiThread(() -> {
                AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), isidialog, activity.getApplicationContext().getString(R.string.ok), () -> { }, true);
            });
        }
        } catch (Exception e) {
            // Any exception thrown while reading or decrypting is logged, and no dialog appears.
            android.util.Log.e("exxx", "Gagal error", e);
        }
    }
}
