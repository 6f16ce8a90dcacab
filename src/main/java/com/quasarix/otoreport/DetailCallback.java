/*
 * Passes the outcome of a ticket detail request back to the activity. A success hands the result
 * and the requested code to handleDetailResponse. A failure clears the API's error-reported flag
 * and then, on the UI thread, shows an error dialog with the no-connection text and an OK button
 * that does nothing.
 */
package com.quasarix.otoreport;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;

class DetailCallback implements ApiCallback {
    final TiketKomplainDetailActivity activity;
    /**
     * Ticket code sent with the request, handed back unchanged to handleDetailResponse as its
     * second argument.
     */
    final String code;

    DetailCallback(TiketKomplainDetailActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.handleDetailResponse(result, code);
    }

    @Override
    public void onError(String error) {
        Api.resetErrorReported();
        activity.runOnUiThread(() ->
                AppUtils.showDialog(
                        activity,
                        activity.getApplicationContext().getString(com.otoreport.karvppob.R.string.error),
                        activity.getApplicationContext().getString(com.otoreport.karvppob.R.string.nointernet),
                        activity.getApplicationContext().getString(com.otoreport.karvppob.R.string.ok),
                        () -> {
                        },
                        true
                )
        );
    }
}
