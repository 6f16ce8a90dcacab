/*
 * Shows the details of a scanned QRIS code passed in through Intent extras, lets the user type an
 * amount when the code has none, previews the fee and total, and sends the payment after
 * confirmation. onCreate copies the extras into fields, then bindQrisData fills the views and
 * wires the buttons; for codes without an amount it attaches AmountTextWatcher, which reads the
 * same fields. The pay button runs a confirmation dialog, then an optional biometric or password
 * check, stores a fresh UUID in the default preferences and calls submitTransaction, whose reply
 * goes to TransactionResponseHandler. The member ID sent is taken from the first user value the
 * ReportViewModel delivers.
 */
package com.quasarix.otoreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.otoreport.karvppob.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import app.qris.QrisParser;
import app.request.AccountRequest;
import app.ui.ReportViewModel;

public class KonfirmasiQrisActivity extends base.BaseActivity {

    ReportViewModel viewModel;
    /**
     * Replaced by the first AccountState the view model emits; until that happens,
     * submitTransaction reads the member ID of this empty default.
     */
    private AccountState pendingData = new AccountState();
    private boolean hasData = false;
    GlobalVariables globalVariables;
    /**
     * The full QRIS payload from the "raw_qris" extra, passed unchanged to the payment request.
     */
    private String rawQris = "";
    /**
     * Only assigned on the pay button for non-dynamic codes, so dynamic codes submit the initial
     * empty string.
     */
    private String amountValue = "";
    TextInputLayout amountLayout;
    TextInputEditText amountInput;
    /**
     * Set by AmountTextWatcher while it rewrites amountInput, so the text change caused by its own
     * setText is ignored.
     */
    boolean isFormatting = false;
    /**
     * The threshold and fee settings all arrive as strings from Intent extras and may become null.
     * Amounts at or above minimalAmount use the first fee set; lower amounts use the "2" set.
     */
    String minimalAmount = "";
    String feeType = "", nominalFee = "", percentFee = "";
    String feeType2 = "", nominalFee2 = "", percentFee2 = "";
    /**
     * When this is "id", fee and total figures pass through AppUtils.formatNumber; any other value
     * shows the plain number text.
     */
    String language = "id";
    TextView feeText, feeValueText, totalText;

    /**
     * Appends a dot after a digit whenever a nonzero multiple of three digits still follows it;
     * remaining counts the digits after position i. For "1234567", dots follow indices 0 and 3,
     * giving "1.234.567". An empty string returns an empty string. The input is expected to
     * contain digits only.
     */
    final String formatThousands(String digits) {
        StringBuilder sb = new StringBuilder();
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            sb.append(digits.charAt(i));
            int remaining = len - i - 1;
            if (remaining > 0 && remaining % 3 == 0) {
                sb.append('.');
            }
        }
        return sb.toString();
    }

    /** The fee of percent per cent of amount, rounded up to a whole unit. */
    static BigDecimal feeAtPercent(BigDecimal amount, BigDecimal percent) {
        // Traced: 100000 × 2.5 = 250000.0, moved two places to 2500.000, stays 2500. By contrast,
        // 15550 × 0.7 gives 108.850, which CEILING raises to 109.
        return amount.multiply(percent).movePointLeft(2).setScale(0, RoundingMode.CEILING);
    }

    private void setupAmountWatcher() {
        // Called once from bindQrisData on the path without a fixed amount; every call adds
        // another watcher to the same field.
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }


    /**
     * Strips separators before checking, so "0.000" becomes "0000", parses to 0 and shows
     * amount_error_zero, while an empty field shows amount_error. On either failure, focus returns
     * to the amount field and false stops the pay flow.
     */
    private boolean validateAmount() {
        String digits = (amountInput.getText() != null)
                ? amountInput.getText().toString().replaceAll("[^\\d]", "") : "";

        if (digits.isEmpty()) {
            amountLayout.setError(getString(R.string.amount_error));
            amountInput.requestFocus();
            return false;
        }

        long parsed = Long.parseLong(digits);
        if (parsed == 0) {
            amountLayout.setError(getString(R.string.amount_error_zero));
            amountInput.requestFocus();
            return false;
        }

        amountLayout.setError(null);
        return true;
    }

    @SuppressLint({"DetachAndAttachSameFragment","SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Edge-to-edge is enabled before super.onCreate and only on API 35 and up, the same level
        // that gates the inset listener further down.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }

        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE){

            // On API 34 and up, the open and close animations are registered once here; older
            // versions apply the close animation in the back callback instead.
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.stay, R.anim.slide_out_right);

        }
        // Inflate the layout for this activity
        setContentView(R.layout.activity_konfirmasi_qris);

        Window window = this.getWindow();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The application object is cast to GlobalVariables, so the app must declare that class as
        // its Application or this line throws ClassCastException.
        globalVariables = (GlobalVariables) this.getApplicationContext();

        globalVariables.setCurrentActivity(KonfirmasiQrisActivity.this);

        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // The home icon sets the fromHome flag and opens MainActivity without finishing this
        // screen.
        toolbar.setNavigationOnClickListener(v -> {

            globalVariables.setFromHome(true);

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);

        });

        // Both branches copy setting.language, so language always ends up equal to it, null
        // included.
        if("id".equals(setting.language))language="id";
        else language=setting.language;

        LinearLayout layoutUtama = findViewById(R.id.layoututama);

        // A touch anywhere on the root layout hides the soft keyboard. Returning false leaves the
        // touch unconsumed, so normal handling continues.
        layoutUtama.setOnTouchListener((v, ev) -> {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(KonfirmasiQrisActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);

            return false;

        });


        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            WindowCompat.setDecorFitsSystemWindows(window, false);

            // System bars and the display cutout are combined so content avoids both. Returning
            // CONSUMED stops these insets from being passed on to child views.
            ViewCompat.setOnApplyWindowInsetsListener(layoutUtama, (v, windowInsets) -> {

                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                        | WindowInsetsCompat.Type.displayCutout());
                int orientation = getResources().getConfiguration().orientation;

                // In landscape the larger of insets.left and insets.right pads both horizontal
                // sides of the layout and the toolbar, keeping them symmetric. Portrait pads only by
                // insets.bottom.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Example: a cutout inset of 80 on the left and 0 on the right pads both sides
                    // by 80.
                    int horizontalPadding = Math.max(insets.left,insets.right);

                    // Landscape
                    v.setPadding(horizontalPadding, 0, horizontalPadding, insets.bottom);
                    toolbar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                } else // portrait
                {
                    v.setPadding(0, 0, 0, insets.bottom);
                    toolbar.setPadding(0, 0, 0, 0);
                }

                return WindowInsetsCompat.CONSUMED;

            });
        }

        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        // Only the first user value received is kept
        viewModel.getUserLiveData().observe(this, newData -> {
            if (!hasData) {
                pendingData = newData;
                hasData = true;
            }
        });

        Intent intent = getIntent();
        String merchantName = intent.getStringExtra("merchant_name");
        String merchantCity = intent.getStringExtra("merchant_city");
        rawQris = intent.getStringExtra("raw_qris");
        String merchantPan = intent.getStringExtra("merchant_pan");
        String postalCode = intent.getStringExtra("postal_code");
        String countryCode = intent.getStringExtra("country_code");
        String amount = intent.getStringExtra("amount");
        boolean isDynamic = intent.getBooleanExtra("is_dynamic", false);
        String acquirerBank = intent.getStringExtra("acquirer_bank");
        String transactionId = intent.getStringExtra("transaction_id");
        // An absent extra yields null, which replaces the empty-string initial values of these
        // fields.
        minimalAmount = intent.getStringExtra("minimal");
        feeType = intent.getStringExtra("jenisfee");
        nominalFee = intent.getStringExtra("nominalfee");
        percentFee = intent.getStringExtra("persenfee");
        feeType2 = intent.getStringExtra("jenisfee2");
        nominalFee2 = intent.getStringExtra("nominalfee2");
        percentFee2 = intent.getStringExtra("persenfee2");

        // Must run after the fee fields above are set, because both the dynamic path and
        // AmountTextWatcher read them.
        bindQrisData(merchantName, merchantCity, merchantPan, postalCode, countryCode, amount, isDynamic, acquirerBank, transactionId);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Disabling this callback first makes the dispatcher call below fall through to
                // the next handler instead of re-entering this method. It is re-enabled afterwards
                // so the next back press is intercepted again.
                setEnabled(false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Below API 34, overrideActivityTransition in onCreate is skipped, so the
                    // close animation is set here instead.
                    KonfirmasiQrisActivity.this.overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
                }
                KonfirmasiQrisActivity.this.getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        };
        getOnBackPressedDispatcher().addCallback(this,callback);

    }

    @SuppressLint("SetTextI18n")
    private void bindQrisData(String name, String city, String pan,
                              String postalCode, String countryCode,
                              String amount, boolean isDynamic, String acquirerBank, String transactionId) {
        // The fee, total and amount views are kept in fields because AmountTextWatcher,
        // validateAmount and parseAmount use them outside this method.
        TextView tvNoTransaksi = findViewById(R.id.tvNoTransaksi);
        TextView tvMerchantName = findViewById(R.id.tvMerchantName);
        TextView tvMerchantCity = findViewById(R.id.tvMerchantCity);
        TextView tvMerchantPan = findViewById(R.id.tvMerchantPan);
        TextView tvAquirer = findViewById(R.id.tvAquirer);
        TextView tvAmount = findViewById(R.id.tvAmount);
        feeText = findViewById(R.id.tvFee);
        feeValueText = findViewById(R.id.nilaiFee);
        TextView toBayar = findViewById(R.id.tvTotalBayar);
        totalText = findViewById(R.id.nilaiTotalBayar);
        View tvNoTransaksiBG = findViewById(R.id.layoutTransactionId);
        amountLayout = findViewById(R.id.tilAmount);
        amountInput = findViewById(R.id.etAmount);
        Button btnScanAgain = findViewById(R.id.btnScanAgain);
        Button btnBayar = findViewById(R.id.btnBayar);
        Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        amountLayout.setTypeface(typeface);

        // The transaction ID row is hidden when the extra is absent or empty.
        if (transactionId != null && !transactionId.isEmpty()) {
            tvNoTransaksiBG.setVisibility(View.VISIBLE);
            tvNoTransaksi.setText(transactionId);
        } else {
            tvNoTransaksiBG.setVisibility(View.GONE);
        }

        tvAquirer.setText((acquirerBank != null && !acquirerBank.isEmpty()) ? getApplicationContext().getString(R.string.aquirer, acquirerBank) : getString(R.string.unknown));

        tvMerchantName.setText((name != null && !name.isEmpty()) ? name : getString(R.string.unknown));

        // Builds "city, postal code, country code", skipping empty parts, but a missing city still
        // shows the unknown text. For example, a null city with postal "12345" and country "ID"
        // gives the unknown text followed by ", 12345, ID".
        StringBuilder locationBuilder = new StringBuilder();
        locationBuilder.append((city != null && !city.isEmpty()) ? city : getString(R.string.unknown));
        if (postalCode != null && !postalCode.isEmpty()) {
            locationBuilder.append(", ").append(postalCode);
        }
        if (countryCode != null && !countryCode.isEmpty()) {
            locationBuilder.append(", ").append(countryCode);
        }
        tvMerchantCity.setText(locationBuilder.toString());

        tvMerchantPan.setText((pan != null && !pan.isEmpty()) ? getApplicationContext().getString(R.string.merchant_pan,pan) : getString(R.string.unknown));

        // Codes with an embedded amount show it read-only and compute the fee once here. Codes
        // without one show the input field and leave the fee calculation to AmountTextWatcher.
        if (isDynamic) {
            tvAmount.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.GONE);

            if (amount != null && !amount.isEmpty()) {
                try {
                    tvAmount.setText(QrisParser.formatRupiah(amount));

                    // This path uses doubles and BigDecimal built from the raw extra text, whereas
                    // the watcher works in int. A non-numeric amount or minimal value ends in the
                    // catch below, which replaces the amount with the unknown text.
                    double amountValue = Double.parseDouble(amount);
                    double minimal = Double.parseDouble(minimalAmount);
                    if (amountValue >= minimal) {
                        if ("1".equals(feeType)) {
                            feeText.setText(getApplicationContext().getString(R.string.feeqris)+" "+percentFee+"%");
                            // Example: amount "20000" at percent "1.5" gives 30000.0, moved two
                            // places to 300.000, which stays 300; the total is 20300.0.
                            double computed = feeAtPercent(new BigDecimal(amount), new BigDecimal(percentFee)).doubleValue();
                            double grandTotal = amountValue + computed;
                            // For "id" the values are cast to long and grouped by
                            // AppUtils.formatNumber; otherwise the double text is shown as is.
                            feeValueText.setText(getApplicationContext().getString(R.string.titikduanilai,("id".equals(language)) ? AppUtils.formatNumber(String.valueOf((long)computed)) : String.valueOf(computed)));
                            totalText.setText(getApplicationContext().getString(R.string.titikduanilai,("id".equals(language)) ? AppUtils.formatNumber(String.valueOf((long)grandTotal)) : String.valueOf(grandTotal)));
                        } else {
                            double computed = Double.parseDouble(nominalFee);
                            double grandTotal = amountValue + computed;
                            // The fixed fee is shown as its own extra text, while the total comes
                            // from the parsed double; the (long) cast drops any fraction before
                            // formatNumber.
                            feeValueText.setText(getApplicationContext().getString(R.string.titikduanilai,("id".equals(language)) ? AppUtils.formatNumber(nominalFee) : nominalFee));
                            totalText.setText(getApplicationContext().getString(R.string.titikduanilai,("id".equals(language)) ? AppUtils.formatNumber(String.valueOf((long)grandTotal)) : String.valueOf(grandTotal)));
                        }
                    } else {
                        if ("1".equals(feeType2)) {
                            feeText.setText(getApplicationContext().getString(R.string.feeqris)+" "+percentFee2+"%");
                            double computed = feeAtPercent(new BigDecimal(amount), new BigDecimal(percentFee2)).doubleValue();
                            double grandTotal = amountValue + computed;
                            feeValueText.setText(("id".equals(language)) ? AppUtils.formatNumber(String.valueOf((long)computed)) : String.valueOf(computed));
                            totalText.setText(("id".equals(language)) ? AppUtils.formatNumber(String.valueOf((long)grandTotal)) : String.valueOf(grandTotal));
                        } else {
                            double computed = Double.parseDouble(nominalFee2);
                            double grandTotal = amountValue + computed;
                            feeValueText.setText(("id".equals(language)) ? AppUtils.formatNumber(nominalFee2) : nominalFee2);
                            totalText.setText(("id".equals(language)) ? AppUtils.formatNumber(String.valueOf((long)grandTotal)) : String.valueOf(grandTotal));
                        }
                    }
                } catch (NumberFormatException e) {
                    tvAmount.setText(getString(R.string.unknown));
                }
            } else {
                tvAmount.setText(getString(R.string.unknown));
            }
        } else {
            tvAmount.setVisibility(View.GONE);
            amountLayout.setVisibility(View.VISIBLE);
            setupAmountWatcher();
            // Posted to the view's queue so focus and the soft keyboard are requested after the
            // view is attached, not during onCreate.
            amountInput.post(() -> {
                amountInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }

        // Finishing returns to whichever screen started this one.
        btnScanAgain.setOnClickListener(v -> finish());

        btnBayar.setOnClickListener(v -> {
            // Only codes without an embedded amount read the typed value. For "id", parseAmount
            // strips the dots; for other languages, the field text is sent exactly as shown.
            if (!isDynamic) {
                if (!validateAmount()) return;
                // Amount passed to the payment request
                if("id".equals(setting.language))amountValue = String.valueOf(parseAmount());
                else amountValue = (amountInput.getText() != null) ? amountInput.getText().toString() : "";
            }
            // Authentication and submission only run from the yes callback of this confirmation
            // dialog.
            AppUtils.showConfirmDialog(KonfirmasiQrisActivity.this, getApplicationContext().getString(R.string.konfirmasi), getApplicationContext().getString(R.string.andayakin),
                    getApplicationContext().getString(R.string.ya), () -> {

                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        boolean useAppLock = sharedPref.getBoolean("gunakanapplock", false);
                        boolean useFingerprint = sharedPref.getBoolean("gunakanfingerprint", false);
                        String savedPassword = sharedPref.getString("setpassword", null);

                        // The fingerprint setting takes precedence over the app lock. The password
                        // prompt is used only when the app lock is on and a non-empty password is
                        // saved; otherwise the payment is sent with no check.
                        if (useFingerprint) {
                            AppUtils.showBiometricPrompt(KonfirmasiQrisActivity.this, () -> {
                                String randomUUIDString = UUID.randomUUID().toString();
                                SharedPreferences.Editor editor = sharedPref.edit();
                                // Every submit path writes a new random UUID under "uuid" using
                                // commit, which writes synchronously, so the value is stored
                                // before submitTransaction runs.
                                editor.putString("uuid", randomUUIDString);
                                editor.commit();
                                KonfirmasiQrisActivity.this.submitTransaction();
                            }, () -> { });
                        } else if (useAppLock && savedPassword != null && !savedPassword.isEmpty()) {
                            authenticateThenSubmit();
                        } else {
                            String randomUUIDString = UUID.randomUUID().toString();
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("uuid", randomUUIDString);
                            editor.commit();
                            KonfirmasiQrisActivity.this.submitTransaction();
                        }

                    }, getApplicationContext().getString(R.string.tidak), () -> { });

        });
    }

    /**
     * Shows the password prompt. The first callback stores a fresh UUID and submits, the second
     * calls this method again so a new prompt appears, and the third does nothing.
     */
    public void authenticateThenSubmit() {

        AppUtils.showPasswordPrompt(KonfirmasiQrisActivity.this, () -> {
            String randomUUIDString = UUID.randomUUID().toString();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(KonfirmasiQrisActivity.this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("uuid", randomUUIDString);
            editor.commit();
            KonfirmasiQrisActivity.this.submitTransaction();
        }, () -> authenticateThenSubmit(), () -> { });

    }

    /**
     * Returns 0 for null text, for text without digits, and for digit strings beyond
     * Long.MAX_VALUE. For example, "1.250.000" gives 1250000.
     */
    public long parseAmount() {
        if (amountInput.getText() == null) return 0;
        String digits = amountInput.getText().toString().replaceAll("[^\\d]", "");
        if (digits.isEmpty()) return 0;
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends the member ID from pendingData, the raw QRIS text and amountValue. Each call gets a
     * new TransactionResponseHandler to receive the reply.
     */
    private void submitTransaction() {

        AccountRequest.submitAccount(KonfirmasiQrisActivity.this, pendingData.getMemberId(), rawQris, amountValue, new TransactionResponseHandler(KonfirmasiQrisActivity.this));
    }

}
