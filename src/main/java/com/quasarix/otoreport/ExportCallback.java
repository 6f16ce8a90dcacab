/*
 * Handles the server reply to a full-report export request made by RekapActivity.exportReport. A
 * reply with keys 0001, 0011 and 0010 first hands the account fields to the activity's view model
 * through BackgroundTask. When 0001 is "00", the decrypted 0011 and 0010 values become the
 * download URL and file name for activity.downloadFile, together with the stored fileType. Other
 * replies are checked in order for a store-page dialog, an error dialog leading back to
 * MainActivity and, for status "04", a logout dialog. A failed request ends in onError, and
 * exceptions while reading the reply are only logged.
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

class ExportCallback implements ApiCallback {
    final RekapActivity activity;
    /**
     * File extension picked in the export menu ("pdf", "jpg" or "xls"); it goes unchanged to
     * downloadFile, which chooses the MIME type and save folder from it.
     */
    final String fileType;

    ExportCallback(RekapActivity activity, String fileType) {
        this.activity = activity;
        this.fileType = fileType;
    }

    @Override
    public void onError(String msg) {
        // The reset runs before the dialog is queued; the dialog's button goes through the back
        // dispatcher, where RekapActivity's own back callback passes the press on to default
        // handling.
        Api.resetErrorReported();
        activity.runOnUiThread(() -> {
            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.kembali),
                    () -> activity.getOnBackPressedDispatcher().onBackPressed(), true);
        });
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            CipherHelper enc = new CipherHelper();
            // All three keys must be non-null; a reply missing any of them falls to the dialog
            // checks in the else branch instead.
            if (obj != null && !obj.isNull("0001") && !obj.isNull("0011") && !obj.isNull("0010")) {
                new BackgroundTask().execute(() -> {
                    activity.viewModel.updateUserIfChanged(
                            obj.getString("level"), obj.getString("saldo"), obj.getString("saldoewallet"), obj.getString("saldoewallet2"),
                            obj.getString("saldoewallet3"), obj.getString("saldoewallet4"), obj.getString("saldoewallet5"), obj.getString("komisi"), obj.getString("poin"), obj.getString("nama"), obj.getString("flashnews"));
                    return null;
                }, result -> {
                });
                // Only status "00" starts a download; any other status in this branch shows
                // nothing beyond the account update above.
                if ("00".equals(obj.getString("0001"))) {
                    // DownloadTask later checks the decrypted name so the output file stays inside
                    // the download folder.
                    String downloadUrl = new String(enc.decrypt(obj.getString("0011"), ""));
                    String fileName = new String(enc.decrypt(obj.getString("0010"), ""));
                    activity.downloadFile(downloadUrl, fileType, fileName);
                }
            } else {
                // When 0101, 0102 and 0103 are all present, the dialog's button opens this app's
                // store listing, falling back to the web page when nothing handles the market
                // scheme.
                if (obj != null && !obj.isNull("0101") && !obj.isNull("0102") && !obj.isNull("0103")) {
                    String title = new String(enc.decrypt(obj.getString("0101"), ""));
                    String message = new String(enc.decrypt(obj.getString("0102"), ""));
                    String buttonText = new String(enc.decrypt(obj.getString("0103"), ""));
                    activity.runOnUiThread(() -> {
                        AppUtils.showDialog(activity, title, message, buttonText, () -> {
                            final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }, true);
                    });

                } else {
                    // At this point at least one of 0101, 0102 or 0103 is missing; a missing 0001,
                    // 0101 or 0102 gives an error dialog, with the decrypted 0101 as message when
                    // it exists and the no-internet text otherwise.
                    if (obj == null || obj.isNull("0001") || obj.isNull("0101") || obj.isNull("0102")) {
                        String msg;
                        if (obj != null && !obj.isNull("0101"))
                            msg = new String(enc.decrypt(obj.getString("0101"), ""));
                        else
                            msg = activity.getApplicationContext().getString(R.string.nointernet);
                        activity.runOnUiThread(() -> {
                            AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.error), msg, activity.getApplicationContext().getString(R.string.kembali),
                                    () -> {
                                        Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                        activity.startActivity(mainIntent);
                                    }, true);
                        });

                    } else if ("04".equals(obj.getString("0001"))) {
                        // Reached when 0001, 0101 and 0102 are present, 0103 is missing and 0001
                        // is "04"; any other status in that shape shows nothing.
                        String logoutHeader = new String(enc.decrypt(obj.getString("0101"), ""));
                        String logoutMsg = new String(enc.decrypt(obj.getString("0102"), ""));
                        activity.runOnUiThread(() -> {
                            AppUtils.showDialog(activity, logoutHeader, logoutMsg, activity.getApplicationContext().getString(R.string.ok), () -> {
                                Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                mainIntent.putExtra("logout", true);
                                activity.startActivity(mainIntent);
                            }, true);
                        });
                    }
                }
            }
        } catch (Exception ex) {
            // Any JSON or decryption error thrown here is logged only, so no dialog appears for
            // it.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
