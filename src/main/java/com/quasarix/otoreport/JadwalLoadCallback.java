/*
 * Receives the reply for one page of the schedule list and hands a usable page to
 * JadwalTrxActivity.onResult on the main thread. It also passes back the search filters it was
 * created with, so the next page can reuse them. A reply with balances also refreshes the stored
 * user in the background. Prompt replies show a store-listing or logout dialog, and any other
 * reply sends the user back to MainActivity.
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

class JadwalLoadCallback implements ApiCallback {

    final JadwalTrxActivity activity;
    /**
     * The keyword, status and type given to loadJadwal, handed back unchanged to onResult.
     */
    final String filter1, filter2, filter3;

    JadwalLoadCallback(JadwalTrxActivity activity, String filter1, String filter2, String filter3) {
        this.activity = activity; this.filter1 = filter1; this.filter2 = filter2; this.filter3 = filter3;
    }

    /**
     * The failure dialog's button triggers a back press through the dispatcher, so the activity's
     * own back callback decides where the user goes.
     */
    @Override public void onError(String err) {
        Api.resetErrorReported();
        activity.runOnUiThread(() -> {
            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> {
                activity.getOnBackPressedDispatcher().onBackPressed();
            }, true);
        });
    }

    @Override public void onSuccess(JSONObject response) {
        try {
        CipherHelper co=new CipherHelper();
        // Same guard as the other schedule callbacks: both "0001" and "saldo" must be non-null.
        // Here the "0001" value itself is never compared.
        if(response != null && !response.isNull("0001") && !response.isNull("saldo")) {

            new BackgroundTask().execute (() -> {
            // Doubles the single quotes in each of the eleven values so that a quote inside one
            // stays within its quoted literal. getString throws on a missing key.
            activity.viewModel.sendUserUpdate("user", "level='" + response.getString("level").replace("'", "''") + "', saldo='" + response.getString("saldo").replace("'", "''") + "', saldoewallet='" + response.getString("saldoewallet").replace("'", "''") + "', saldoewallet2='" + response.getString("saldoewallet2").replace("'", "''") + "', saldoewallet3='" + response.getString("saldoewallet3").replace("'", "''") + "', saldoewallet4='" + response.getString("saldoewallet4").replace("'", "''") + "', saldoewallet5='" + response.getString("saldoewallet5").replace("'", "''") + "', komisi='" + response.getString("komisi").replace("'", "''") + "', poin='" + response.getString("poin").replace("'", "''") + "', nama='" + response.getString("nama").replace("'", "''") + "', flashnews='" + response.getString("flashnews").replace("'", "''") + "'", "1");
            return null;
            }, result -> {});
            // Posted to the main thread because onResult rebuilds the list adapter and sets views.
            activity.runOnUiThread(() -> activity.callback.onResult(response, filter1, filter2, filter3));

        } else if(response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
            // The decrypted values fill the title, message and button text. The button opens the
            // store page and falls back to the website when no app handles market: links.
            final String judul = new String(co.decrypt(response.getString("0101"),""));
            final String isidialog = new String(co.decrypt(response.getString("0102"),""));
            final String textok = new String(co.decrypt(response.getString("0103"),""));
            activity.runOnUiThread(() -> {
                AppUtils.showDialog(activity, judul, isidialog, textok, () -> {
                    final String appPackageName = activity.getPackageName();
                    try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }, true);
            });
        } else if(response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {

            // Only "04" gives a dialog, and its OK button starts MainActivity with the "logout"
            // extra.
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
            // Unlike the action and submit callbacks, a null or unmatched reply never shows server
            // text here. The error dialog's button sets fromHome and starts MainActivity.
            activity.runOnUiThread(() -> {
                AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.error), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> {
                    activity.globalVariables.setFromHome(Boolean.TRUE);
                    Intent goMenu = new Intent(activity.getApplicationContext(), com.quasarix.otoreport.MainActivity.class);
                    activity.startActivity(goMenu);
                }, true);
            });
        }
        } catch (Exception e) {
            // Any exception raised while parsing or decrypting is logged, and no dialog follows
            // it.
            android.util.Log.e("exxx", "Gagal error", e);
        }
    }
}
