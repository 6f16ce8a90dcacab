/*
 * Turns the server reply to a delete, activate or deactivate request for one schedule into a
 * dialog on JadwalTrxActivity, and refreshes the stored user balances. onSuccess tests the reply
 * in a fixed order: a balance reply, then a store-listing prompt, then a logout prompt. Anything
 * else, including a null reply, falls to a failure dialog. Texts from the reply are decrypted with
 * CipherHelper. Dialogs are posted through runOnUiThread so they reach the main thread whichever
 * thread calls the callback.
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
 * Built by JadwalTrxActivity.sendJadwalAction with the action letter it sent, so that after a
 * delete the edit dialog can also be closed.
 */
class JadwalActionCallback implements ApiCallback {

    final JadwalTrxActivity activity;
    final String action;

    JadwalActionCallback(JadwalTrxActivity activity, String action) {
        this.activity = activity; this.action = action;
    }

    /**
     * Any transport failure gives the same no-internet dialog. Its OK button does nothing more, so
     * the list keeps its current rows.
     */
    @Override public void onError(String err) {
        Api.resetErrorReported();
        activity.runOnUiThread(() -> {
            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.ok), () -> { }, true);

        });
    }

    @Override public void onSuccess(JSONObject response) {
        try {
            CipherHelper co =new CipherHelper();
        // A reply qualifies here only when both "0001" and "saldo" are non-null. A null response
        // skips every branch that tests for null and reaches the final failure dialog.
        if(response != null && !response.isNull("0001") && !response.isNull("saldo")) {

            final String kode=response.getString("0001");

            new BackgroundTask().execute (() -> {
            // Runs off the main thread and writes eleven user columns as one column='value' list.
            // Each single quote is doubled so that a quote inside a value cannot end its quoted
            // literal. Every key must be present, because getString throws JSONException on a
            // missing key.
            activity.viewModel.sendUserUpdate("user", "level='" + response.getString("level").replace("'", "''") + "', saldo='" + response.getString("saldo").replace("'", "''") + "', saldoewallet='" + response.getString("saldoewallet").replace("'", "''") + "', saldoewallet2='" + response.getString("saldoewallet2").replace("'", "''") + "', saldoewallet3='" + response.getString("saldoewallet3").replace("'", "''") + "', saldoewallet4='" + response.getString("saldoewallet4").replace("'", "''") + "', saldoewallet5='" + response.getString("saldoewallet5").replace("'", "''") + "', komisi='" + response.getString("komisi").replace("'", "''") + "', poin='" + response.getString("poin").replace("'", "''") + "', nama='" + response.getString("nama").replace("'", "''") + "', flashnews='" + response.getString("flashnews").replace("'", "''") + "'", "1");
            return null;
            }, result -> {});

            // Only "00" and "01" lead to a dialog; any other "0001" value that comes with a
            // balance only updates the stored user.
            if("00".equals(kode)) {
                try {
                    final String texthead = new String(co.decrypt(response.getString("0101"), ""));
                    final String notrx = new String(co.decrypt(response.getString("1001"), ""));
                    activity.runOnUiThread(() -> {
                        // The decrypted "1001" value becomes the dialog title and the decrypted
                        // "0101" value its message.
                        AppUtils.showDialog(activity, notrx, texthead, activity.getApplicationContext().getString(R.string.ok), () -> {
                            // Only a delete checks and dismisses the edit dialog field. After
                            // that, every successful action reloads the list from offset 0 with no
                            // filters, so the changed row shows its new state.
                            if("D".equals(action)) {
                                if (activity.dialog != null) {
                                    activity.dialog.dismiss();
                                }
                            }
                            activity.loadJadwal("0", "", "", "");
                        }, true);
                    });
                } catch (Exception e) {
                    android.util.Log.e("exxx", "Gagal error", e);
                }
            } else if("01".equals(kode)) {
                try {
                    // Falls back to the no-internet text when "0101" is null.
                    final String isidialog = !response.isNull("0101") ? new String(co.decrypt(response.getString("0101"), "")) : activity.getApplicationContext().getString(R.string.nointernet);
                    activity.runOnUiThread(() -> {
                        AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), isidialog, activity.getApplicationContext().getString(R.string.ok), () -> { }, true);
                    });
                } catch (Exception e) {
                    android.util.Log.e("exxx", "Gagal error", e);
                }
            }

        } else if(response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
            // Checked before the "04" branch, so a reply carrying "0101", "0102" and "0103" lands
            // here even when it also has "0001". The three values are decrypted into the title,
            // message and button text.
            final String judul = new String(co.decrypt(response.getString("0101"),""));
            final String isidialog = new String(co.decrypt(response.getString("0102"),""));
            final String textok = new String(co.decrypt(response.getString("0103"),""));
            activity.runOnUiThread(() -> {
                AppUtils.showDialog(activity, judul, isidialog, textok, () -> {
                    final String appPackageName = activity.getPackageName();
                    try {
                    // Opens this app's store page through the market: scheme. When no activity can
                    // handle it, ActivityNotFoundException leads to the same page on the Play
                    // Store website.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }, true);
            });
        } else if(response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {

            // Only "04" shows this dialog; any other value in this branch shows nothing.
            if("04".equals(response.getString("0001"))) {
                final String judul = new String(co.decrypt(response.getString("0101"),""));
                final String isidialog = new String(co.decrypt(response.getString("0102"),""));
                activity.runOnUiThread(() -> {
                    AppUtils.showDialog(activity, judul, isidialog, activity.getApplicationContext().getString(R.string.ok), () -> {
                        // The OK button starts MainActivity with the "logout" extra set to true.
                        Intent goLogin = new Intent(activity.getApplicationContext(), com.quasarix.otoreport.MainActivity.class);
                        goLogin.putExtra("logout", true);
                        activity.startActivity(goLogin);
                    }, true);
                });
            }

        } else {
            // The catch-all branch: a null response, or one that matches no earlier branch, shows
            // the failure dialog. It uses the decrypted "0101" when present and the no-internet
            // text otherwise.
            final String isidialog = (response != null && !response.isNull("0101")) ? new String(co.decrypt(response.getString("0101"),"")) : activity.getApplicationContext().getString(R.string.nointernet);
            activity.runOnUiThread(() -> {
                AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), isidialog, activity.getApplicationContext().getString(R.string.ok), () -> { }, true);
            });
        }
        } catch (Exception e) {
            // Any JSONException or decrypt failure is only logged, so the user sees no dialog for
            // it.
            android.util.Log.e("exxx", "Gagal error", e);
        }
    }
}
