/*
 * Shows the account-deletion screen: a description, a button that reveals a form, and a submit
 * button that sends the entered reason. Once the ViewModel's user LiveData delivers a non-empty
 * member ID, loadAccount sends it and ResponseCallback fills in the description; submit sends the
 * member ID with the reason, and DeleteResponseCallback shows the outcome. Both callbacks read
 * this activity's package-visible fields app, viewModel and accountState. onResume checks the
 * shared unlocked flag on GlobalVariables and, when it is cleared, asks for a fingerprint or the
 * app-lock password.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.base.BaseActivity;
import app.request.TextRequestSender;
import app.ui.ReportViewModel;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.GlobalVariables;
import com.otoreport.karvppob.R;

public class HapusAkunActivity extends BaseActivity {
    /**
     * Set in onCreate by casting the application context; holds the unlocked flag that onResume,
     * the home button, logoutAndRestart and ResponseCallback all read or write.
     */
    GlobalVariables app;
    /**
     * Package-visible so ResponseCallback can call updateUserIfChanged on it.
     */
    ReportViewModel viewModel;

    /**
     * Starts as a fresh AccountState and is replaced by every LiveData emission; both requests and
     * ResponseCallback read its member ID at the moment they run.
     */
    AccountState accountState = new AccountState();
    /**
     * Guards loadAccount so the account lookup is sent only once per activity instance.
     */
    private boolean accountLoaded = false;

    /**
     * Holds the last reason read from setketerangan; the submit click and submitRequest both write
     * it.
     */
    private String keterangan;
    /**
     * The reply is handled by ResponseCallback, which fills in the description and reveals the
     * button that opens the form.
     */
    private void loadAccount() {
        TextRequestSender.sendText(this, accountState.getMemberId(),
                new ResponseCallback(this));
    }
    /**
     * Reads the field again, so the reason sent is whatever setketerangan holds at call time; the
     * submit click has already rejected an empty value.
     */
    private void submitRequest() {
        EditText keteranganInput = findViewById(R.id.setketerangan);
        keterangan = keteranganInput.getText().toString();

        TextRequestSender.sendDetail(this, accountState.getMemberId(), keterangan,
                new DeleteResponseCallback(this));
    }

    /**
     * Static so both callbacks can render server HTML; API 24 and up uses FROM_HTML_MODE_LEGACY,
     * older versions use the one-argument form.
     */
    public static Spanned fromHtml(String html){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);

        return Html.fromHtml(html);
    }
    /**
     * Asks for the app-lock password. After a wrong one, a retry calls this method again.
     * Cancelling clears the unlock flag and restarts MainActivity as a fresh task with "keluar"
     * set, then finishes this screen.
     */
    public void logoutAndRestart() {
        AppUtils.showPasswordPrompt(this, () -> { }, () -> logoutAndRestart(), () -> {
            app.setUnlocked(false);
            Intent mStartActivity = new Intent(getApplicationContext(), MainActivity.class);
            // makeRestartActivityTask builds an intent that relaunches MainActivity as the root of
            // its task; the flags added next are combined with the ones it sets.
            Intent mIntent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // NO_HISTORY keeps the restarted MainActivity out of the back stack once the user
            // leaves it.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mIntent.putExtra("keluar", true);
            startActivity(mIntent);
            finish();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled only on API 35 and up, and before super.onCreate and
        // setContentView, so the window is set up before any content is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_request_hapus_akun);

        Window window = getWindow();

        // Toolbar dipasang sebagai action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Inisialisasi variabel global aplikasi
        app = (GlobalVariables) getApplicationContext();
        // The same registration is repeated on every onResume.
        app.setCurrentActivity(this);

        // Navigasi tombol kembali
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // Marks the app unlocked before starting MainActivity, without finishing this screen, so
        // coming back here skips the lock check in onResume unless the flag is cleared elsewhere.
        toolbar.setNavigationOnClickListener(view -> {
            app.setUnlocked(true);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        });

        // Ambil referensi layout utama
        LinearLayout layoutUtama = findViewById(R.id.layoututama);

        // Tombol tampilkan form
        Button btnShowFormRequest = findViewById(R.id.btnShowFormRequest);
        // The two toggle buttons keep exactly one of layoutbutton and layoutform visible at a
        // time.
        btnShowFormRequest.setOnClickListener(view -> {
            findViewById(R.id.layoutbutton).setVisibility(View.GONE);
            findViewById(R.id.layoutform).setVisibility(View.VISIBLE);
        });

        // Tombol batal form
        Button btnBatalForm = findViewById(R.id.btnBatalForm);
        btnBatalForm.setOnClickListener(view -> {
            findViewById(R.id.layoutbutton).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutform).setVisibility(View.GONE);
        });

        Button btnSubmit = findViewById(R.id.btnSubmitForm);
        // Only a zero-length reason is rejected; a reason made only of spaces passes and is sent
        // as is.
        btnSubmit.setOnClickListener(view -> {
            // Ambil keterangan dari EditText
            String keterangan = ((EditText) findViewById(R.id.setketerangan)).getText().toString();
            this.keterangan = keterangan;
            // Validasi sederhana
            if (!keterangan.isEmpty()) {
                // Panggil metode pengirimanpermintaan
                submitRequest();
            } else {
                // An empty reason shows the semuawajibdiisi toast and sends nothing.
                Toast.makeText(this.getApplicationContext(), R.string.semuawajibdiisi, Toast.LENGTH_SHORT).show();
            }
        });

        // Sembunyikan keyboard saat area form disentuh
        View layoutForm = findViewById(R.id.layoutFormRequest);
        // Hides the soft keyboard using the root view's window token; returning false leaves the
        // touch unconsumed, so the form's own views still receive it.
        layoutForm.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focusedView = getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            return false;
        });

        // Juga sembunyikan keyboard saat layout form lainnya disentuh
        LinearLayout layoutFormKedua = findViewById(R.id.layoutform);
        layoutFormKedua.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focusedView = getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            return false;
        });

        // Inisialisasi ViewModel
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);

        // Observasi perubahan data akun dari ViewModel
        viewModel.getUserLiveData().observe(this, newData -> {
            // accountLoaded makes loadAccount run at most once per activity instance. Later
            // emissions, such as the update ResponseCallback posts, only replace accountState.
            // getMemberId() must not return null here.
            accountState = newData;

            // Panggil API hanya sekali jika accountcode tersedia dan belum pernah dipanggil sebelumnya
            if (!accountState.getMemberId().isEmpty() && !accountLoaded) {
                // The flag is set after the call, so an emission that still has an empty member ID
                // leaves it false and a later emission can still trigger the lookup.
                loadAccount();
                accountLoaded = true;
            }
        });

        // Atur padding menyesuaikan sistem UI jika Android 15 ke atas
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && layoutUtama != null) {
            // Aktifkan tampilan edge-to-edge
            WindowCompat.setDecorFitsSystemWindows(window, false);

            // Insets are handled only on API 35 and up and only when layoututama exists in the
            // layout.
            ViewCompat.setOnApplyWindowInsetsListener(layoutUtama, (view, windowInsets) -> {
                // Hitung inset sistem
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                // The orientation is read each time insets arrive, so a rotation re-applies the
                // matching padding.
                int orientasi = getResources().getConfiguration().orientation;

                if (orientasi == Configuration.ORIENTATION_LANDSCAPE) {
                    // Tambahkan padding kiri dan kanan sesuai inset samping
                    int horizontalPadding = Math.max(insets.left, insets.right);
                    // Both sides use the larger of the two side insets so the content stays
                    // centred; for example a left cutout of 80 and a right inset of 0 gives 80 on
                    // each side.
                    view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    toolbar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                } else {
                    // Mode portrait (default): hanya padding bawah untuk tombol navigasi
                    view.setPadding(0, 0, 0, insets.bottom);
                    // The toolbar padding is reset to 0 so the side padding from landscape does
                    // not remain after rotating back.
                    toolbar.setPadding(0, 0, 0, 0);
                }

                // Returning CONSUMED stops these insets from being passed on to the children of
                // layoututama.
                return WindowInsetsCompat.CONSUMED;
            });
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        if(!app.isUnlocked()) {
            // The flag is set before any prompt is shown, so a second resume while the prompt is
            // open does not ask again.
            app.setUnlocked(true);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean gunakanapplock = preferences.getBoolean("gunakanapplock", false);
            boolean gunakanfingerprint = preferences.getBoolean("gunakanfingerprint", false);
            String setpin = preferences.getString("setpassword", null);


            // Fingerprint takes priority: when both options are on, only the biometric prompt is
            // shown.
            if (gunakanfingerprint) {
                AppUtils.showBiometricPrompt(this,
                        () -> {

                        }, () -> {
                            // The second biometric callback triggers back navigation, leaving this
                            // screen.
                            getOnBackPressedDispatcher().onBackPressed();
                        });
            } else if (gunakanapplock && setpin != null && !setpin.isEmpty()) {
                // The password prompt is shown only when app lock is on and a non-empty password
                // is stored under setpassword.
                logoutAndRestart();
            }
        }
        app.setCurrentActivity(this);
    }
}
