/*
 * Turns the extras of a tapped notification into an alert and finishes at once without a screen of
 * its own. If an AlertEvent subscriber exists, the alert is published on the event bus; otherwise
 * MainActivity is started with the same extras.
 */
package com.quasarix.otoreport.notifikasi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quasarix.otoreport.MainActivity;

public class NotificationReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String act      = intent.getStringExtra("act");
        String title    = intent.getStringExtra("title");
        String message  = intent.getStringExtra("message");
        String idTrx    = intent.getStringExtra("idtrx");
        String gbc      = intent.getStringExtra("gbc");
        String lbc      = intent.getStringExtra("lbc");
        String trgbc    = intent.getStringExtra("trgbc");
        String tb1      = intent.getStringExtra("tb1");
        String tb2      = intent.getStringExtra("tb2");

        // Any other act value is ignored, and the activity just finishes.
        if ("alert".equals(act)) {
            // Subscribers are removed when their activity is destroyed, so with none registered
            // the data is handed to a fresh MainActivity instead.
            if (!EventBus.hasSubscribers(AlertEvent.class)) {
                // No alert subscriber - start MainActivity with the notification data
                Intent mainIntent = new Intent(this, MainActivity.class);
                // Copies every original extra, so MainActivity receives act, title, message and
                // the remaining keys unchanged.
                mainIntent.putExtras(intent);
                // CLEAR_TOP reuses a MainActivity already in the task and clears activities above
                // it.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            } else {
                // A subscriber is listening - publish the event
                EventBus.publish(new AlertEvent(act, title, message, idTrx, gbc, lbc, trgbc, tb1, tb2));
            }
        }

        // Always finish the activity immediately
        finish();
    }
}
