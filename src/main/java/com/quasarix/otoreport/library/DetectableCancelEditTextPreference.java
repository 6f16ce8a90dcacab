package com.quasarix.otoreport.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

/**
 * An EditTextPreference that tells a listener whether its dialog ended with OK (true) or was
 * cancelled (false). Its dialog is CancelEditTextPreferenceDialog.
 */
public class DetectableCancelEditTextPreference extends EditTextPreference {
    public interface OnResultListener {
        void onResult(boolean isSukses);
    }

    private OnResultListener onResultListener;

    public DetectableCancelEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
    }

    void notifyResult(boolean isSukses) {
        if (onResultListener != null) onResultListener.onResult(isSukses);
    }
}
