/*
 * Passes the outcome of a ticket action request back to the activity. A success hands the result
 * and the action string ("reply", "reopen" or "tutup") to handleReplyResponse. A failure clears
 * the API's error-reported flag and shows a no-connection dialog on the UI thread, whose button
 * triggers the activity's back navigation.
 */
package com.quasarix.otoreport;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;

class ReplyCallback implements ApiCallback {
    final TiketKomplainDetailActivity activity;
    /**
     * Action string given to sendAction, returned unchanged so handleReplyResponse can pick which
     * title and menu update to apply.
     */
    final String action;

    ReplyCallback(TiketKomplainDetailActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.handleReplyResponse(result, action);
    }

    @Override
    public void onError(String error) {
        Api.resetErrorReported();
        activity.runOnUiThread(() ->
                AppUtils.showDialog(
                        activity,
                        activity.getApplicationContext().getString(com.otoreport.karvppob.R.string.error),
                        activity.getApplicationContext().getString(com.otoreport.karvppob.R.string.nointernet),
                        activity.getApplicationContext().getString(com.otoreport.karvppob.R.string.kembali),
                        () -> activity.getOnBackPressedDispatcher().onBackPressed(),
                        true
                )
        );
    }
}
