/*
 * Reformats the typed QRIS amount with dot thousand separators as the user types, and refreshes
 * the fee and total labels of the owning KonfirmasiQrisActivity. It reads and writes that
 * activity's package-private fields directly, and shares its isFormatting flag so the watcher's
 * own setText call does not recurse. Amounts at or above minimalAmount use feeType, nominalFee and
 * percentFee; lower amounts use the second set of fee fields.
 */
package com.quasarix.otoreport;

import android.text.Editable;
import android.text.TextWatcher;

import com.quasarix.otoreport.library.AppUtils;
import com.otoreport.karvppob.R;

import java.math.BigDecimal;

class AmountTextWatcher implements TextWatcher {

    final KonfirmasiQrisActivity activity;

    AmountTextWatcher(KonfirmasiQrisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Guards against re-entry caused by setText below
        if (activity.isFormatting) return;
        activity.isFormatting = true;
        try {
            // Dropping every non-digit also removes the dots inserted by the previous pass before
            // regrouping, so "1.234.567" becomes "1234567" again.
            String digits = s.toString().replaceAll("[^\\d]", "");
            if (!digits.isEmpty()) {
                // Groups from the right: "1234567" gives "1.234.567".
                String formatted = activity.formatThousands(digits);
                // A value past Integer.MAX_VALUE, or a null or non-numeric minimalAmount on the
                // next line, throws NumberFormatException. That lands in the dialog below, and the
                // field is left as typed because the setText further down is never reached.
                int amount = Integer.parseInt(digits);
                int minimal = Integer.parseInt(activity.minimalAmount);
                if (amount >= minimal) {
                    // Fee type "1" takes the percentage path; any other value, null included, uses
                    // the fixed nominal fee.
                    if ("1".equals(activity.feeType)) {
                        double pct;
                        // Double.parseDouble throws NullPointerException for a null string and
                        // NumberFormatException for bad text. Both fall back to a 0 % fee instead
                        // of aborting the update.
                        try {
                            pct = Double.parseDouble(activity.percentFee);
                        } catch (NumberFormatException | NullPointerException e) {
                            pct = 0;
                        }
                        // Rounded up to a whole unit: 15550 at 0.7 gives 10885.0, moved two places
                        // to 108.850, raised to 109, so the total shown is 15659.
                        int computed = KonfirmasiQrisActivity.feeAtPercent(BigDecimal.valueOf(amount), BigDecimal.valueOf(pct)).intValue();
                        activity.feeText.setText(activity.getApplicationContext().getString(R.string.feeqris) + " " + activity.percentFee + "%");
                        int grandTotal = amount + computed;
                        activity.feeValueText.setText(activity.getApplicationContext().getString(R.string.titikduanilai, ("id".equals(activity.language)) ? AppUtils.formatNumber(String.valueOf(computed)) : String.valueOf(computed)));
                        activity.totalText.setText(activity.getApplicationContext().getString(R.string.titikduanilai, ("id".equals(activity.language)) ? AppUtils.formatNumber(String.valueOf(grandTotal)) : String.valueOf(grandTotal)));
                    } else {
                        // Unlike the percent path, a missing or non-numeric nominalFee throws here
                        // and is reported by the outer catch.
                        int computed = Integer.parseInt(activity.nominalFee);
                        activity.feeText.setText(activity.getApplicationContext().getString(R.string.feeqris));
                        int grandTotal = amount + computed;
                        activity.feeValueText.setText(activity.getApplicationContext().getString(R.string.titikduanilai, ("id".equals(activity.language)) ? AppUtils.formatNumber(activity.nominalFee) : activity.nominalFee));
                        activity.totalText.setText(activity.getApplicationContext().getString(R.string.titikduanilai, ("id".equals(activity.language)) ? AppUtils.formatNumber(String.valueOf(grandTotal)) : String.valueOf(grandTotal)));
                    }
                } else {
                    if ("1".equals(activity.feeType2)) {
                        double pct;
                        try {
                            pct = Double.parseDouble(activity.percentFee2);
                        } catch (NumberFormatException | NullPointerException e) {
                            pct = 0;
                        }
                        int computed = KonfirmasiQrisActivity.feeAtPercent(BigDecimal.valueOf(amount), BigDecimal.valueOf(pct)).intValue();
                        activity.feeText.setText(activity.getApplicationContext().getString(R.string.feeqris) + " " + activity.percentFee2 + "%");
                        int grandTotal = amount + computed;
                        activity.feeValueText.setText(("id".equals(activity.language)) ? AppUtils.formatNumber(String.valueOf(computed)) : String.valueOf(computed));
                        activity.totalText.setText(("id".equals(activity.language)) ? AppUtils.formatNumber(String.valueOf(grandTotal)) : String.valueOf(grandTotal));
                    } else {
                        int computed = Integer.parseInt(activity.nominalFee2);
                        activity.feeText.setText(activity.getApplicationContext().getString(R.string.feeqris));
                        int grandTotal = amount + computed;
                        activity.feeValueText.setText(("id".equals(activity.language)) ? AppUtils.formatNumber(activity.nominalFee2) : activity.nominalFee2);
                        activity.totalText.setText(("id".equals(activity.language)) ? AppUtils.formatNumber(String.valueOf(grandTotal)) : String.valueOf(grandTotal));
                    }
                }
                // This setText fires afterTextChanged again, which returns at once because
                // isFormatting is still true. Moving the selection to the end keeps the cursor
                // after the last digit once the whole text has been replaced.
                activity.amountInput.setText(formatted);
                activity.amountInput.setSelection(formatted.length());
            } else {
                // Input holding no digits is cleared; the fee and total labels keep whatever they
                // last showed.
                activity.amountInput.setText("");
            }
        } catch (NumberFormatException e) {
            // The dialog shows the exception's own message as its body.
            activity.runOnUiThread(() -> AppUtils.showDialog(activity,
                    activity.getApplicationContext().getString(R.string.error), e.getMessage(),
                    activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
        }
        // An error set by validateAmount is removed as soon as the user edits the field again.
        if (activity.amountLayout.getError() != null) {
            activity.amountLayout.setError(null);
        }
        activity.isFormatting = false;
    }
}
