package com.quasarix.otoreport.library;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Records the app's events (a transaction, a QRIS payment) by writing each one to the log. */
public final class TransactionLogger {

    private TransactionLogger() {
    }

    public static void logEvent(Context context, String event, Bundle params) {
        Log.i("TransactionLogger", event + (params == null ? "" : " " + params));
    }
}
