/*
 * Receives the account-check reply that ScanQrisActivity requests and turns it into stored fee
 * settings plus a background user update, or into a blocking dialog shown on the UI thread.
 * onSuccess picks one of four outcomes from which keys the reply carries and what "0001" holds.
 * Fee strings are written straight onto the activity's package-visible fields, and feesLoaded is
 * set last, so the activity's camera path only acts once the whole set is in place. Dialog texts
 * under "0101" to "0103" are passed through CipherHelper.decrypt before display. onError calls
 * Api.resetErrorReported and offers a dialog whose button backs out of the scan screen.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONObject;

class ApiResponseHandler implements ApiCallback {

    /**
     * The activity whose fee fields, viewModel and UI thread every branch of this handler uses.
     */
    final ScanQrisActivity activity;

    ApiResponseHandler(ScanQrisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final JSONObject result) {
        try {
            // A new helper per reply, used only to decrypt the dialog texts.
            CipherHelper cipherHelper = new CipherHelper();
            String errorCode = null;
            // A non-null "0001" other than "04" takes this branch. Absent "0001" with the three
            // message keys goes to the update branch, "04" with two messages to the logout branch,
            // and everything else, including a null result, goes to the final else.
            if (result != null && !result.isNull("0001") && !"04".equals(result.getString("0001"))) {
                // The user update runs through BackgroundTask and its completion callback is
                // empty, so the fee handling below goes on without waiting for it. A missing key
                // throws inside the task, not in this method's try.
                BackgroundTask bt = new BackgroundTask();
                bt.execute(() -> {
                    activity.viewModel.updateUserIfChanged(result.getString("level"), result.getString("saldo"), result.getString("saldoewallet"),result.getString("saldoewallet2"),result.getString("saldoewallet3"),result.getString("saldoewallet4"),result.getString("saldoewallet5"), result.getString("komisi"),result.getString("poin"),result.getString("nama"),result.getString("flashnews"));
                    return null;
                }, taskResult -> {
                });
                // "00" stores fees, "01" shows an error dialog, and any other code gets only the
                // user update above.
                errorCode = result.getString("0001");
                if ("00".equals(errorCode)) {
                    // If "0011" or any fee key is missing, getJSONObject or getString throws into
                    // the outer catch. Fields read before the missing key are already set, but
                    // feesLoaded stays false.
                    JSONObject feesObj = result.getJSONObject("0011");
                    activity.minimal = feesObj.getString("minimal");
                    activity.jenisFee = feesObj.getString("jenisfee");
                    activity.nominalFee = feesObj.getString("nominalfee");
                    activity.persenFee = feesObj.getString("persenfee");
                    activity.jenisFee2 = feesObj.getString("jenisfee2");
                    activity.nominalFee2 = feesObj.getString("nominalfee2");
                    activity.persenFee2 = feesObj.getString("persenfee2");
                    activity.feesLoaded = true;
                } else if ("01".equals(errorCode)) {
                    // A reply without "0101" shows the literal "Error." instead of a decrypted
                    // text.
                    final String errorMessage = result.isNull("0101") ? "Error." : new String(cipherHelper.decrypt(result.getString("0101"),""));
                    activity.runOnUiThread(() -> {
                        AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.error), errorMessage, activity.getApplicationContext().getString(R.string.kembali), () -> {
                            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                            activity.startActivity(intent);
                        }, true);
                    });
                }
            } else if (result != null && !result.isNull("0101") && !result.isNull("0102") && !result.isNull("0103")) {
                // In the same argument order as the other dialogs, "0101" gives the title, "0102"
                // the message and "0103" the button label.
                final String errorMessage = new String(cipherHelper.decrypt(result.getString("0101"),""));
                final String errorMessage2 = new String(cipherHelper.decrypt(result.getString("0102"),""));
                final String errorMessage3 = new String(cipherHelper.decrypt(result.getString("0103"),""));
                activity.runOnUiThread(() -> {
                    AppUtils.showDialog(activity, errorMessage, errorMessage2, errorMessage3, () -> {
                        String appPackageName = activity.getPackageName();
                        try {
                            // The market URI needs a store app. If none handles it,
                            // ActivityNotFoundException falls through to the web address for the
                            // same package name.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }, true);
                });
            }
            else if (result != null && !result.isNull("0001") && !result.isNull("0101") && !result.isNull("0102")) {
                errorCode = result.getString("0001");
                if ("04".equals(errorCode)) {
            final String errorMessage = new String(cipherHelper.decrypt(result.getString("0101"),""));
            final String errorMessage2 = new String(cipherHelper.decrypt(result.getString("0102"),""));
            activity.runOnUiThread(() -> {
                AppUtils.showDialog(activity, errorMessage, errorMessage2, activity.getApplicationContext().getString(R.string.ok), () -> {
                    Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                    // The "logout" extra is what sets this intent apart from the other dialogs'
                    // MainActivity intents.
                    intent.putExtra("logout", true);
                    activity.startActivity(intent);
                }, true);
            });
                }
            } else {
                // Reached by a null result or by a reply that fits no branch above. Example:
                // result is null, so the nointernet string is shown rather than a decrypted
                // "0101".
                final String errorMessage = result != null && !result.isNull("0101") ? new String(cipherHelper.decrypt(result.getString("0101"),"")) : activity.getApplicationContext().getString(R.string.nointernet);
                activity.runOnUiThread(() -> {
                    AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.error), errorMessage, activity.getApplicationContext().getString(R.string.kembali), () -> {
                                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                        activity.startActivity(intent);
                            }, true);
                });
            }
        } catch (Exception e) {
            // JSON and decrypt failures end here with only a log entry, so no dialog appears and
            // feesLoaded keeps its previous value.
            Log.e("exxx","Gagal error",e);
        }
    }

    @Override
    public void onError(String message) {
        Api.resetErrorReported();
        activity.runOnUiThread(() -> {
            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> {
                    // The button goes through the back dispatcher, so the scan screen closes by
                    // its normal back handling.
                    activity.getOnBackPressedDispatcher().onBackPressed();
            }, true);
        });
    }
}
