/*
 * Copies the footer settings from a configuration reply onto the activity and then draws them.
 * Each of five keys overwrites its activity field only when present and non-null, and
 * sudahGetConfig is then set to "1". When textFooter1View exists, each footer text is shown as
 * spanned text or hidden when empty. The image is loaded with Glide, and jenisAction decides what
 * tapping it does.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONObject;

/**
 * Callback that applies the footer texts, image and image click action returned by the server
 */
class PaymentMethodInfoCallback implements ApiCallback {
    private final PilihMetodeBayar activity;

    PaymentMethodInfoCallback(PilihMetodeBayar activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Clears the Api error flag and always shows the fixed no-internet dialog, ignoring the
        // message.
        Api.resetErrorReported();
        activity.runOnUiThread(() -> AppUtils.showDialog(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.ok), () -> {
        }, true));
    }

    @Override
    public void onSuccess(JSONObject resultJson) {
        try {
            // Missing or null keys keep the activity's earlier values; for example a reply with
            // only "fmtxt1" changes text 1 and leaves the second text, image URL, action type and
            // link as they were.
            if (resultJson != null && !resultJson.isNull("fmtxt1"))
                activity.infoText1 = resultJson.getString("fmtxt1");
            if (resultJson != null && !resultJson.isNull("fmtxt2"))
                activity.infoText2 = resultJson.getString("fmtxt2");
            if (resultJson != null && !resultJson.isNull("fmgbr"))
                activity.footerImageUrl = resultJson.getString("fmgbr");
            if (resultJson != null && !resultJson.isNull("fmjns"))
                activity.jenisAction = resultJson.getString("fmjns");
            if (resultJson != null && !resultJson.isNull("fmtarget"))
                activity.linkWeb = resultJson.getString("fmtarget");
            // Set even when no key was present, as long as none of the reads above threw.
            activity.sudahGetConfig = "1";

            // Only textFooter1View is checked here; when it is null the fields are still stored on
            // the activity but no view is touched.
            if (activity.textFooter1View != null) {
                // Set text 1
                if (!activity.infoText1.isEmpty()) {
                    activity.textFooter1View.setText(PilihMetodeBayar.toSpanned(activity.infoText1));
                    activity.textFooter1View.setVisibility(View.VISIBLE);
                } else {
                    activity.textFooter1View.setVisibility(View.GONE);
                }

                // Set text 2
                if (!activity.infoText2.isEmpty()) {
                    activity.textFooter2View.setText(PilihMetodeBayar.toSpanned(activity.infoText2));
                    activity.textFooter2View.setVisibility(View.VISIBLE);
                } else {
                    activity.textFooter2View.setVisibility(View.GONE);
                }

                // Set image
                if (!activity.footerImageUrl.isEmpty()) {
                    // The image is loaded only for a non-empty URL; an empty one hides the view
                    // instead.
                    Glide.with(activity).load(activity.footerImageUrl).into(activity.imageFooterView);
                    activity.imageFooterView.setVisibility(View.VISIBLE);

                    // Handle click action
                    if ("2".equals(activity.jenisAction)) {
                        // Each listener reads activity.linkWeb at tap time, not when it is set, so
                        // a later change to that field changes where the tap goes.
                        activity.imageFooterView.setOnClickListener(v -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(activity.linkWeb));
                            activity.startActivity(intent);
                        });
                    } else if ("3".equals(activity.jenisAction)) {
                        activity.imageFooterView.setOnClickListener(v -> {
                            Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("target", activity.linkWeb);
                            activity.startActivity(intent);
                        });
                    } else if ("4".equals(activity.jenisAction)) {
                        activity.imageFooterView.setOnClickListener(v -> {
                            activity.menuDispatcher.runMappedAction(activity.linkWeb);
                        });
                    }
                } else {
                    activity.imageFooterView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            // Any exception is only logged; fields and views already updated before it keep their
            // new state.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
