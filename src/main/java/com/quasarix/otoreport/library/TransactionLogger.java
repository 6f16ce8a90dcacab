package com.quasarix.otoreport.library;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service the app reports its events to (a transaction, a QRIS
 * payment), which can't be had here: it writes each event to the log.
 */
public final class TransactionLogger {

    private TransactionLogger() {
    }

    public static void logEvent(Context context, String event, Bundle params) {
        Log.i("TransactionLogger", event + (params == null ? "" : " " + params));
    }
}
