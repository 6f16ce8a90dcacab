/*
 * Forwards a successful reply to the activity's parseEwalletList and logs any exception it throws.
 * On a failed call it clears the error flag in Api, and shows the no-internet dialog only when
 * showError was true. With showError false, a failed call shows nothing.
 */
package com.quasarix.otoreport;

import android.util.Log;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONObject;

/**
 * Callback that shows the connection error dialog only when requested
 */
class ConditionalErrorCallback implements ApiCallback {
    private final PilihMetodeBayar activity;
    private final boolean showError;

    ConditionalErrorCallback(PilihMetodeBayar activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public void onError(String message) {
        // The flag is cleared whether or not the dialog appears, and the message argument is never
        // shown.
        Api.resetErrorReported();
        if (showError) {
            activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.ok), () -> {
            }, true));
        }
    }

    @Override
    public void onSuccess(JSONObject resultJson) {
        try {
            // A null or malformed reply is passed straight through, and whatever parseEwalletList
            // throws ends in the log.
            activity.parseEwalletList(resultJson);
        } catch (Exception ex) {
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
