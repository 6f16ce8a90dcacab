/*
 * Turns the androidx BiometricManager answer for weak-class biometrics into a five-value Status,
 * so callers branch on this enum instead of the library's int codes.
 */
package com.quasarix.otoreport.library;

import android.content.Context;

import androidx.biometric.BiometricManager;

/** Tells whether this device can check a fingerprint (or another biometric) now. */
public class BiometricStatusChecker {
    public enum Status { AVAILABLE, NONE_ENROLLED, NO_HARDWARE, HARDWARE_UNAVAILABLE, OTHER }

    public static Status checkAvailability(Context context) {
        switch (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            case BiometricManager.BIOMETRIC_SUCCESS: return Status.AVAILABLE;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED: return Status.NONE_ENROLLED;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE: return Status.NO_HARDWARE;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE: return Status.HARDWARE_UNAVAILABLE;
            // Any code not listed above, such as an unsupported or unknown status, lands here.
            default: return Status.OTHER;
        }
    }
}
