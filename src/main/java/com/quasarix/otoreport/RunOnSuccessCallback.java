/*
 * Checks a server reply and runs the caller's Runnable only when the "0001" code is "00"; other
 * outcomes are reported in dialogs. A reply with both "0001" and "saldo" refreshes the view model
 * and switches on the code. A three-field notice offers the store listing, "04" opens MainActivity
 * with a logout extra, and anything else shows a generic failure. Declining a "02" warning drops
 * the action, while accepting it hands the same Runnable to checkPaymentAvailability again.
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
 * Callback that runs the given action when the server answers with code 00
 */
class RunOnSuccessCallback implements ApiCallback {
    private final PilihMetodeBayar activity;
    /**
     * Run at most once per reply, only for code "00", and passed on again when a "02" warning is
     * accepted.
     */
    private final Runnable successAction;

    RunOnSuccessCallback(PilihMetodeBayar activity, Runnable successAction) {
        this.activity = activity;
        this.successAction = successAction;
    }

    @Override
    public void onError(String message) {
        // Clears the Api error flag before showing the fixed no-internet dialog; the message
        // argument is ignored.
        Api.resetErrorReported();
        activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.ok), () -> {
        }, true));
    }

    @Override
    public void onSuccess(JSONObject resultJson) {
        try {
            CipherHelper ch = new CipherHelper();
            // A reply with "0001" but no "saldo" falls through to the later checks, where a "04"
            // code can still be handled.
            if (resultJson != null && !resultJson.isNull("0001") && !resultJson.isNull("saldo")) {
                String kode = resultJson.getString("0001");
                final JSONObject json = resultJson;
                // The balance and profile fields are read inside the task lambda rather than here;
                // its completion callback is empty.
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

                // Codes other than "00" to "03" leave only the view model update.
                switch (kode) {
                    case "00":
                        // The action runs directly on the thread delivering this callback, not
                        // through runOnUiThread.
                        successAction.run();
                        break;

                    case "01":
                        try {
                            String keterangan = "";
                            // Without "0101" the no-internet text is used, so a bare "01" still
                            // shows a failure dialog.
                            if (!resultJson.isNull("0101")) {
                                keterangan = resultJson.getString("0101");
                                keterangan = new String(ch.decrypt(keterangan, ""));
                            } else {
                                keterangan = activity.getApplicationContext().getString(R.string.nointernet);
                            }
                            final String pesanFinal = keterangan;
                            activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), pesanFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                            }, true));
                        } catch (Exception ex) {
                            Log.e("exxx", "Gagal error", ex);
                        }
                        break;

                    case "02":
                        try {
                            String keterangan = resultJson.getString("0101");
                            keterangan = new String(ch.decrypt(keterangan, ""));
                            final String pesanFinal = keterangan;
                            // Accepting hands the same successAction to checkPaymentAvailability;
                            // declining does nothing, so the action is dropped.
                            activity.runOnUiThread(() -> AppUtils.showConfirmDialog(activity, activity.getApplicationContext().getString(R.string.warning), pesanFinal, activity.getApplicationContext().getString(R.string.ya), () -> activity.checkPaymentAvailability(successAction), activity.getApplicationContext().getString(R.string.tidak), () -> {
                            }));
                        } catch (Exception ex) {
                            Log.e("exxx", "Gagal error", ex);
                        }
                        break;

                    case "03":
                        try {
                            // Both "0101" and "1001" are required; if either is missing or fails
                            // to decode, only a log entry results.
                            String keterangan = resultJson.getString("0101");
                            keterangan = new String(ch.decrypt(keterangan, ""));
                            String judul = resultJson.getString("1001");
                            judul = new String(ch.decrypt(judul, ""));
                            final String pesanFinal = keterangan;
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
                // Any other code here, with "0101" and "0102" present but no "saldo", is ignored.
                if ("04".equals(resultJson.getString("0001"))) {
                    String judul = resultJson.getString("0101");
                    judul = new String(ch.decrypt(judul, ""));
                    String keterangan = resultJson.getString("0102");
                    keterangan = new String(ch.decrypt(keterangan, ""));
                    final String judulFinal = judul;
                    final String keteranganFinal = keterangan;
                    // This dialog is given false as its last argument; its button opens
                    // MainActivity with logout set to true.
                    activity.runOnUiThread(() -> AppUtils.showDialog(activity, judulFinal, keteranganFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                        Intent login = new Intent(activity.getApplicationContext(), MainActivity.class);
                        login.putExtra("logout", true);
                        activity.startActivity(login);
                    }, false));
                }
            } else {
                String keterangan = "";
                // A null reply lands here and shows the no-internet text under the failure title.
                if (resultJson != null && !resultJson.isNull("0101")) {
                    keterangan = resultJson.getString("0101");
                    keterangan = new String(ch.decrypt(keterangan, ""));
                } else {
                    keterangan = activity.getApplicationContext().getString(R.string.nointernet);
                }
                final String pesanFinal = keterangan;
                activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), pesanFinal, activity.getApplicationContext().getString(R.string.ok), () -> {
                }, true));
            }
        } catch (Exception ex) {
            // Exceptions not caught by the inner blocks, including any thrown by successAction
            // itself, are only logged here.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
