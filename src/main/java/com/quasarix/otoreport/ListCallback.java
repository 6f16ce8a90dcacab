/*
 * Handles the server's reply to a complaint-ticket list request and keeps the query and two
 * filters the request was sent with, so they can be handed back with the result. onSuccess tests
 * the reply against three key patterns in a fixed order and acts on the first one that matches. A
 * list reply refreshes the cached account on a background task and passes the whole reply to the
 * activity's responseListener on the UI thread. A store reply shows a dialog whose button opens
 * the app's store page, and a status "04" reply shows a dialog that leads to MainActivity with a
 * logout flag. A reply that matches none of the patterns ends in an error dialog, as does a
 * failure reported through onError.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONObject;

/**
 * Apart from the four values captured at construction, the callback holds no state, and
 * loadTickets creates a new instance for every list request, so the query handed back always
 * belongs to the request that produced the reply.
 */
class ListCallback implements ApiCallback {

    private final TiketKomplainActivity activity;
    /**
     * These values are passed through unchanged to onResult, where the show-more row reuses them
     * to ask for the next page of the same search.
     */
    private final String query, filter1, filter2;

    ListCallback(
            TiketKomplainActivity activity,
            String query,
            String filter1,
            String filter2) {

        this.activity = activity;
        this.query = query;
        this.filter1 = filter1;
        this.filter2 = filter2;
    }

    /*
     =====================================================
     ERROR
     =====================================================
     */

    @Override
    public void onError(String message) {

        // The error state in Api is reset before the dialog is posted. The dialog's button runs
        // the activity's back dispatch, which opens MainActivity or falls back to the default back
        // handling, depending on the activity's backTarget.
        Api.resetErrorReported();
        activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                activity.getApplicationContext().getString(R.string.error),
                activity.getApplicationContext().getString(R.string.nointernet),
                activity.getApplicationContext().getString(R.string.kembali),
                () -> activity.getOnBackPressedDispatcher().onBackPressed(),
                true));
    }


    /*
     =====================================================
     SUCCESS
     =====================================================
     */

    @Override
    public void onSuccess(JSONObject response) {

        // Only the work done before each runOnUiThread post is covered by this try. A
        // JSONException from getString or a failure in decrypt there goes to the catch, which only
        // logs it, so the user sees no dialog. Exceptions thrown later inside the posted lambdas
        // are not caught here.
        try {

            CipherHelper cipherHelper = new CipherHelper();

            /*
             =====================================
             ACCOUNT UPDATE + LIST RESULT
             =====================================
             */

            if (response != null
                    && !response.isNull("0001")
                    && !response.isNull("saldo")) {

                // This branch is tested first, so a reply that carries both "0001" and "saldo" is
                // always treated as a list result, even if it also has the keys that the later
                // branches look for. The account fields are read inside the task, and its result
                // callback does nothing. The list is handed over below without waiting for the
                // update to finish.
                new BackgroundTask().execute(
                        () -> {

                            activity.viewModel.updateUserIfChanged(
                                    response.getString("level"),
                                    response.getString("saldo"),

                                    response.getString("saldoewallet"),
                                    response.getString("saldoewallet2"),
                                    response.getString("saldoewallet3"),
                                    response.getString("saldoewallet4"),
                                    response.getString("saldoewallet5"),

                                    response.getString("komisi"),
                                    response.getString("poin"),
                                    response.getString("nama"),
                                    response.getString("flashnews"));

                            return null;
                        },
                        result -> {});

                // responseListener is the activity itself, assigned in its onCreate. onResult must
                // run on the UI thread because it changes views and the adapter.
                activity.runOnUiThread(() -> {

                    activity.responseListener.onResult(
                            response,
                            query,
                            filter1,
                            filter2);
                });

                return;
            }


            /*
             =====================================
             OPEN STORE PAGE
             =====================================
             */

            if (response != null
                    && !response.isNull("0101")
                    && !response.isNull("0102")
                    && !response.isNull("0103")) {

                // The three values are decrypted before posting, so the lambda captures finished
                // strings. The third value goes where the other dialogs pass their button text,
                // and it is not used as the link.
                String judul =
                        new String(cipherHelper.decrypt(
                                response.getString("0101"),
                                ""));

                String desc =
                        new String(cipherHelper.decrypt(
                                response.getString("0102"),
                                ""));

                String url =
                        new String(cipherHelper.decrypt(
                                response.getString("0103"),
                                ""));

                activity.runOnUiThread(() ->
                        AppUtils.showDialog(activity,
                                judul,
                                desc,
                                url,
                                () -> {

                                    // The link is always built from this app's own package name,
                                    // whatever the decrypted values contain.
                                    final String appPackageName =
                                            activity.getPackageName();

                                    try {

                                        // The market: scheme is tried first. If no installed app
                                        // handles it, ActivityNotFoundException switches to the
                                        // web details page for the same package. A failure of that
                                        // second startActivity is not caught.
                                        activity.startActivity(
                                                new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(
                                                                "market://details?id="
                                                                        + appPackageName)));

                                    } catch (ActivityNotFoundException ignored) {

                                        activity.startActivity(
                                                new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(
                                                                "https://play.google.com/store/apps/details?id="
                                                                        + appPackageName)));
                                    }
                                },
                                true));

                return;
            }


            /*
             =====================================
             LOGOUT
             =====================================
             */

            if (response != null
                    && !response.isNull("0001")
                    && !response.isNull("0101")
                    && !response.isNull("0102")) {

                // Only status "04" acts here. A reply that has these three keys but a different
                // status returns below without any dialog and never reaches the error dialog.
                if ("04".equals(response.getString("0001"))) {

                    String judul =
                            new String(cipherHelper.decrypt(
                                    response.getString("0101"),
                                    ""));

                    String desc =
                            new String(cipherHelper.decrypt(
                                    response.getString("0102"),
                                    ""));

                    activity.runOnUiThread(() ->
                            AppUtils.showDialog(activity,
                                    judul,
                                    desc,
                                    activity.getApplicationContext().getString(R.string.ok),
                                    () -> {

                                        // MainActivity gets the boolean extra "logout" set to
                                        // true. finish() is not called here.
                                        Intent i =
                                                new Intent(
                                                        activity.getApplicationContext(),
                                                        MainActivity.class);

                                        i.putExtra(
                                                "logout",
                                                true);

                                        activity.startActivity(i);
                                    },
                                    true));
                }

                return;
            }

            /*
             =====================================
             ERROR
             =====================================
             */

            activity.runOnUiThread(() ->
                    AppUtils.showDialog(activity,
                            activity.getApplicationContext().getString(R.string.error),
                            activity.getApplicationContext().getString(R.string.nointernet),
                            activity.getApplicationContext().getString(R.string.kembali),
                            () -> {

                                // This is reached for a null reply or one that matches none of the
                                // three patterns. Unlike the dialog in onError, its button sets
                                // fromHome in globals and opens MainActivity instead of going
                                // back.
                                activity.globals.setFromHome(true);

                                Intent i = new Intent(
                                        activity.getApplicationContext(),
                                        MainActivity.class);

                                activity.startActivity(i);
                            },
                            true));

        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
    }
}
