/*
 * Builds the edit dialog for a preference key and, when it closes, passes whether OK was pressed
 * to the owning DetectableCancelEditTextPreference, which hands it to its listener.
 */
package com.quasarix.otoreport.library;

import android.os.Bundle;

import androidx.preference.EditTextPreferenceDialogFragmentCompat;

/** The edit dialog of DetectableCancelEditTextPreference: reports OK or cancel to it. */
public class CancelEditTextPreferenceDialog extends EditTextPreferenceDialogFragmentCompat {

    public static CancelEditTextPreferenceDialog newInstance(String key) {
        CancelEditTextPreferenceDialog dialog = new CancelEditTextPreferenceDialog();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // The superclass stores the typed text on OK first, so the value is already saved when the
        // listener hears true. The cast fails if this dialog is shown for another preference type.
        super.onDialogClosed(positiveResult);
        ((DetectableCancelEditTextPreference) getPreference()).notifyResult(positiveResult);
    }
}
