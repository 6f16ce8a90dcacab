package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The dialog shown while a request runs. The layout is given by the caller (R.layout.dialog_loading).
 * It can be cancelled (back key) when cancellable was set as it was made; the cancel listener
 * aborts the request. Once the response has arrived it can no longer be cancelled.
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final Context context;

    public LoadingDialog(Context context, int layoutResId, AtomicBoolean cancellable) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(layoutResId);
        dialog.setCancelable(cancellable.get());
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setOnCancelListener(Runnable onCancel) {
        dialog.setOnCancelListener(d -> onCancel.run());
    }

    public void show() {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) dialog.show();
    }

    public void onResponseReceived() {
        dialog.setCancelable(false);
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
