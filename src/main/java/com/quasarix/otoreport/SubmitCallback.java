/*
 * Handles the server's reply to a ticket submission sent by TiketKomplainActivity.submitTicket.
 * onError shows an error dialog that only dismisses. onSuccess checks the reply in a fixed order.
 * A reply with "0001" and "0011" refreshes the cached account and shows the decrypted message as a
 * success or failure dialog for status "00" or "01". A store reply opens a store-page dialog, and
 * a reply missing any of "0001", "0101" or "0102" gets an error dialog leading to MainActivity. A
 * status "04" reply gets a logout dialog. Closing the success dialog reloads the first list page
 * with the activity's last search.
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
 * The callback holds only the activity, and submitTicket creates a new instance for each
 * submission.
 */
class SubmitCallback implements ApiCallback {

    private final TiketKomplainActivity activity;

    SubmitCallback(TiketKomplainActivity activity) {
        this.activity = activity;
    }

    /*
     =====================================================
     ERROR
     =====================================================
     */

    @Override
    public void onError(String message) {

        // Unlike ListCallback.onError, the dialog's button runs an empty action, so the user stays
        // on the ticket list and can submit again.
        Api.resetErrorReported();

        activity.runOnUiThread(() ->
                AppUtils.showDialog(
                        activity,
                        activity.getApplicationContext().getString(R.string.error),
                        activity.getApplicationContext().getString(R.string.nointernet),
                        activity.getApplicationContext().getString(R.string.ok),
                        () -> {},
                        true
                )
        );
    }


    /*
     =====================================================
     SUCCESS
     =====================================================
     */

    @Override
    public void onSuccess(JSONObject response) {

        // As in ListCallback, this try covers only the work done before each runOnUiThread post. A
        // JSONException or a decrypt failure there is only logged, and no dialog appears.
        try {

            CipherHelper cipherHelper = new CipherHelper();

            /*
             =====================================
             ACCOUNT UPDATE + SUBMIT RESULT
             =====================================
             */

            if (response != null
                    && !response.isNull("0001")
                    && !response.isNull("0011")) {

                // The account update runs for every reply that has "0001" and "0011", whatever the
                // status, and it is started before the status is read. The status handling below
                // does not wait for the task.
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
                                    response.getString("flashnews")
                            );

                            return null;
                        },
                        result -> {}
                );

                // Status "00" and status "01" each show the decrypted "0011" text. Any other
                // status reaches the final return of this branch without a dialog.
                String status = response.getString("0001");

                if ("00".equals(status)) {

                    String message =
                            new String(cipherHelper.decrypt(
                                    response.getString("0011"),
                                    ""));

                    // Closing the success dialog reloads from offset "0" with lastQuery,
                    // lastFilter1 and lastFilter2, which loadTickets stored at the last load, so
                    // the refreshed list keeps the current search.
                    activity.runOnUiThread(() ->
                            AppUtils.showDialog(
                                    activity,
                                    activity.getApplicationContext().getString(R.string.berhasil),
                                    message,
                                    activity.getApplicationContext().getString(R.string.ok),
                                    () -> activity.loadTickets(
                                            "0",
                                            activity.lastQuery,
                                            activity.lastFilter1,
                                            activity.lastFilter2),
                                    false
                            )
                    );

                    return;
                }

                if ("01".equals(status)) {

                    String message =
                            new String(cipherHelper.decrypt(
                                    response.getString("0011"),
                                    ""));

                    // The failure dialog's button does nothing, so the list is left as it was.
                    activity.runOnUiThread(() ->
                            AppUtils.showDialog(
                                    activity,
                                    activity.getApplicationContext().getString(R.string.gagal),
                                    message,
                                    activity.getApplicationContext().getString(R.string.ok),
                                    () -> {},
                                    true
                            )
                    );

                    return;
                }

                // Every status ends in this branch, so a reply with "0001" and "0011" never falls
                // through to the store, error or logout checks.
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

                // The third decrypted value goes where the other dialogs pass their button text.
                // The button opens this app's own store page, not a decrypted address.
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
                        AppUtils.showDialog(
                                activity,
                                judul,
                                desc,
                                url,
                                () -> {

                                    String packageName =
                                            activity.getPackageName();

                                    try {

                                        // If no app handles the market: URI, the web details page
                                        // for the same package opens instead. An exception from
                                        // that fallback is not caught.
                                        activity.startActivity(
                                                new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(
                                                                "market://details?id="
                                                                        + packageName
                                                        )
                                                )
                                        );

                                    } catch (ActivityNotFoundException ignored) {

                                        activity.startActivity(
                                                new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(
                                                                "https://play.google.com/store/apps/details?id="
                                                                        + packageName
                                                        )
                                                )
                                        );
                                    }
                                },
                                true
                        )
                );

                return;
            }


            /*
             =====================================
             ERROR
             =====================================
             */

            if (response == null
                    || response.isNull("0001")
                    || response.isNull("0101")
                    || response.isNull("0102")) {

                // This is reached when the reply is null or lacks any of "0001", "0101" or "0102".
                // Returning here lets the logout check below call getString without a null or
                // missing-key test. For example, a reply with only "0001" set to "04" lands here,
                // not in the logout branch.
                activity.runOnUiThread(() ->
                        AppUtils.showDialog(
                                activity,
                                activity.getApplicationContext().getString(R.string.error),
                                activity.getApplicationContext().getString(R.string.nointernet),
                                activity.getApplicationContext().getString(R.string.kembali),
                                () -> {

                                    activity.globals.setFromHome(true);

                                    Intent intent =
                                            new Intent(
                                                    activity.getApplicationContext(),
                                                    MainActivity.class);

                                    activity.startActivity(intent);
                                },
                                true
                        )
                );

                return;
            }


            /*
             =====================================
             LOGOUT
             =====================================
             */

            if ("04".equals(response.getString("0001"))) {

                // Only status "04" shows this dialog. With any other status and all three keys
                // present, onSuccess ends without showing anything.
                String judul =
                        new String(cipherHelper.decrypt(
                                response.getString("0101"),
                                ""));

                String desc =
                        new String(cipherHelper.decrypt(
                                response.getString("0102"),
                                ""));

                activity.runOnUiThread(() ->
                        AppUtils.showDialog(
                                activity,
                                judul,
                                desc,
                                activity.getApplicationContext().getString(R.string.ok),
                                () -> {

                                    Intent intent =
                                            new Intent(
                                                    activity.getApplicationContext(),
                                                    MainActivity.class);

                                    // MainActivity gets the boolean extra "logout" set to true.
                                    // finish() is not called on this activity.
                                    intent.putExtra("logout", true);

                                    activity.startActivity(intent);
                                },
                                true
                        )
                );
            }

        } catch (Exception e) {
            // Only logs, so the user gets no feedback for a reply that failed to parse or decrypt
            // before a dialog was posted.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
