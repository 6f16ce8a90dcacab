/*
 * Shows an in-app dialog for an alert event after clearing notification 0, unless alerts are
 * switched off in the default preferences or the activity is IsiPulsaGo2. Only events whose act is
 * alert and that carry both a title and a message are shown. Which dialog appears depends on the
 * transaction id, success wording in the message and gbc.
 */
package com.quasarix.otoreport.notifikasi;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.IsiPulsaGo2;
import com.quasarix.otoreport.StrukTransaksi;
import com.quasarix.otoreport.library.AppUtils;
import com.otoreport.karvppob.R;

public abstract class AlertNotifier {
    public static void showAlert(Activity activity, AlertEvent event) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(0);
        }
        boolean isIsiPulsaGo = activity instanceof IsiPulsaGo2;
        // The pesanalertaktif preference defaults to true, so alerts are shown until it is stored
        // as false.
        if (!PreferenceManager
                .getDefaultSharedPreferences(activity)
                .getBoolean("pesanalertaktif", true) || isIsiPulsaGo) {
            return;
        }

        // Keyword match on the lower-cased text, so a message containing BERHASIL also counts as
        // success.
        boolean isSuccessMessage = event.message != null && (event.message.toLowerCase().contains("sukses") ||
                event.message.toLowerCase().contains("berhasil") ||
                event.message.toLowerCase().contains("success"));

        if (event.act != null && "alert".equals(event.act)) {
            if (event.title == null || event.message == null) {
                return;
            }

            // A non-empty transaction id other than 0, combined with success wording, adds a
            // receipt button that opens StrukTransaksi with the id as kodedata. OK only closes the
            // dialog.
            if (AppUtils.isNotEmpty(event.idTrx) && !"0".equals(event.idTrx) && isSuccessMessage) {
                AppUtils.showConfirmDialog(activity, event.title, event.message,
                        activity.getString(R.string.ok), () -> {
                            // nothing — just dismiss
                        },
                        activity.getString(R.string.cetakstruk), () -> {
                            Intent receipt = new Intent(activity, StrukTransaksi.class);
                            receipt.putExtra("kodedata", event.idTrx);
                            activity.startActivity(receipt);
                        });
            } else if (event.gbc != null && !event.gbc.isEmpty()) {
                // Missing detail fields fall back to empty text, and trgbc falls back to 2, before
                // the detail dialog is shown.
                String lbc      = event.lbc     != null ? event.lbc     : "";
                String trgbc    = event.trgbc   != null ? event.trgbc   : "2";
                String tb1      = event.tb1     != null ? event.tb1     : "";
                String tb2      = event.tb2     != null ? event.tb2     : "";
                AppUtils.showDialogWithDetails(activity,
                        event.title, event.message, event.gbc,
                        trgbc, lbc,
                        tb1, tb2);
            } else {

                // Plain alerts are posted to the main thread and shown 500 ms later.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> AppUtils.showDialog(activity, event.title, event.message, activity.getString(R.string.ok), () -> {

                }, true), 500);


            }
        }
    }
}
