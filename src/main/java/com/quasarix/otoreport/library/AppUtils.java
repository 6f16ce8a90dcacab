package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.otoreport.karvppob.R;
import com.quasarix.otoreport.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Small helpers shared by the screens: text checks, screen size, dialogs and the lock prompts. */
public class AppUtils {

    /** Whether text holds part (the level check: contains(levels, "|level|")). */
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    /** Same as contains. */
    public static boolean containsText(String text, String part) {
        return contains(text, part);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether text is a JSON object or a JSON array. */
    public boolean isValidJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException notArray) {
                return false;
            }
        }
    }

    /** A message with one button; the button runs onButton. */
    public static void showDialog(Activity activity, String title, String message, String buttonText,
                                  Runnable onButton, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> onButton.run())
                .setCancelable(cancelable)
                .show();
    }

    /** A question with two buttons; each runs its own action. The dialog cannot be cancelled. */
    public static void showConfirmDialog(Activity activity, String title, String message, String yesText,
                                         Runnable onYes, String noText, Runnable onNo) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesText, (dialog, which) -> onYes.run())
                .setNegativeButton(noText, (dialog, which) -> onNo.run())
                .setCancelable(false)
                .show();
    }

    /**
     * Asks for a fingerprint (or another biometric). A match runs onSuccess; cancel, a lockout or
     * no usable biometric runs onFail.
     */
    public static void showBiometricPrompt(FragmentActivity activity, Runnable onSuccess, Runnable onFail) {
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        onSuccess.run();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        onFail.run();
                    }
                });
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.verifikasisidikjari))
                .setNegativeButtonText(activity.getString(android.R.string.cancel))
                .build());
    }

    /**
     * Asks for the app-lock password (preference "setpassword"). The right one runs onSuccess; a
     * wrong one offers onRetry or onCancel; cancelling the prompt runs onCancel.
     */
    public static void showPasswordPrompt(Activity activity, Runnable onSuccess, Runnable onRetry, Runnable onCancel) {
        View view = LayoutInflater.from(activity).inflate(R.layout.applockpassword, null);
        EditText passwordInput = view.findViewById(R.id.password);
        new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.masuk), (dialog, which) -> {
                    String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("setpassword", null);
                    if (saved != null && !saved.isEmpty() && passwordInput.getText().toString().equals(saved)) {
                        onSuccess.run();
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("Error")
                            .setMessage(activity.getString(R.string.passwordsalah))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.ulangi), (d, w) -> onRetry.run())
                            .setNegativeButton(activity.getString(android.R.string.cancel), (d, w) -> onCancel.run())
                            .show();
                })
                .setNegativeButton(activity.getString(android.R.string.cancel), (dialog, which) -> onCancel.run())
                .show();
    }

    /** A whole number with dots between thousands, e.g. "1234567" gives "1.234.567"; other text stays as given. */
    public static String formatNumber(String number) {
        try {
            return String.format(java.util.Locale.GERMANY, "%,d", Long.parseLong(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * An alert with a picture (gbc, an image address) and up to two buttons: tb1 opens the link
     * lbc (trgbc "3" in WebViewActivity, otherwise in the browser), tb2 (OK when empty) closes it.
     */
    public static void showDialogWithDetails(Activity activity, String title, String message, String gbc,
                                             String trgbc, String lbc, String tb1, String tb2) {
        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        Glide.with(activity).load(gbc).into(picture);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setView(picture)
                .setNegativeButton(tb2.isEmpty() ? activity.getString(R.string.ok) : tb2, null);
        if (!tb1.isEmpty() && !lbc.isEmpty()) {
            dialog.setPositiveButton(tb1, (d, w) -> activity.startActivity("3".equals(trgbc)
                    ? new Intent(activity, WebViewActivity.class).putExtra("target", lbc)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(lbc))));
        }
        dialog.show();
    }
}
