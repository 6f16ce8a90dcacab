/*
 * Builds the settings screen: the activity inflates a layout with a toolbar, adds the preference
 * fragment once, and on newer platforms pads its root layout around system bars and cutouts. The
 * nested fragment loads preferences from XML and wires the "gunakanfingerprint", "gunakanapplock"
 * and "gunakanhomelock" switches and the "setpassword" text preference, so that turning the first
 * two on or off changes whether the home-lock switch is enabled. Device details come from default
 * shared preferences, and member id and phone come from a ReportViewModel scoped to the activity.
 * Any exception during setup is written to the "crash_log" preferences under "last_crash" and
 * shown in a dialog that cannot be cancelled.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.ui.ReportViewModel;

import com.quasarix.otoreport.library.BiometricStatusChecker;
import com.quasarix.otoreport.library.CancelEditTextPreferenceDialog;
import com.quasarix.otoreport.library.DetectableCancelEditTextPreference;
import com.otoreport.karvppob.R;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Hosts SettingsPreferenceFragment in R.id.idFrameSettings; all of its own logic runs in onCreate,
 * inside one try block.
 */
public class SettingsActivity extends base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Runs before super.onCreate and setContentView, and the same API 35 check guards the
            // inset listener below, so padding is only added when edge-to-edge drawing was
            // switched on here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                EdgeToEdge.enable(this);
            }
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings);

            Window window = this.getWindow();

            Toolbar myToolbar = findViewById(R.id.toolbar);
            this.setSupportActionBar(myToolbar);
            myToolbar.setNavigationIcon(R.mipmap.ic_home_white);
            // Tapping the navigation icon starts MainActivity with a plain intent; this activity
            // is not finished here.
            myToolbar
                    .setNavigationOnClickListener(v->{
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    });

            // On recreation, such as after rotation, the fragment manager restores the existing
            // fragment, so adding it again would put a second copy into the frame.
            if (savedInstanceState == null) {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.idFrameSettings, new SettingsPreferenceFragment())
                        .commit();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                LinearLayout layout = findViewById(R.id.layoututama);
                if (layout != null) {
                    // Content now draws under the system bars, so the listener below must supply
                    // the padding instead.
                    WindowCompat.setDecorFitsSystemWindows(window, false);
                    ViewCompat.setOnApplyWindowInsetsListener(layout, (vw, ins) -> {
                        // Status bar, navigation bar and cutout are merged, so a notch on one side
                        // counts like a bar.
                        final Insets bars = ins.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                        if (getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                            // Landscape uses the larger side for both sides, e.g. a left cutout of
                            // 120 px and right inset of 0 gives 120 px on each side, so the
                            // content stays centred; top and bottom get no padding.
                            int pad = Math.max(bars.left, bars.right);
                            vw.setPadding(pad, 0, pad, 0);
                            myToolbar.setPadding(pad,0,pad,0);
                        } else {
                            // Portrait pads only the bottom for the navigation bar, and the
                            // toolbar's padding is cleared so a landscape value does not stay on
                            // it.
                            vw.setPadding(0, 0, 0, bars.bottom);
                            myToolbar.setPadding(0,0,0,0);
                        }

                        // Consuming the insets stops them from reaching child views, which would
                        // otherwise apply them a second time.
                        return WindowInsetsCompat.CONSUMED;
                    });
                }
            }
        }
        catch (Exception ex) {
            // The full stack trace is captured as text; each new crash overwrites the previous
            // "last_crash" entry, and apply writes it asynchronously.
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));

            getSharedPreferences("crash_log", MODE_PRIVATE)
                    .edit()
                    .putString("last_crash", sw.toString())
                    .apply();

            // Tampilkan stack trace error dalam dialog
            new Handler(Looper.getMainLooper()).post(() -> {
                // Posted to the main looper, so the dialog is built after onCreate has returned;
                // if building it fails, the failure is only logged.
                try {
                    TextView textView = new TextView(SettingsActivity.this);
                    textView.setText(sw.toString());
                    textView.setTextIsSelectable(true);
                    // These values are raw pixels, not dp, so the gap shrinks on denser screens.
                    textView.setPadding(
                            32,
                            32,
                            32,
                            32
                    );
                    ScrollView scrollView = new ScrollView(SettingsActivity.this);
                    scrollView.addView(textView);

                    // With cancelling off, only the buttons close the dialog. Close also finishes
                    // this activity; Copy puts the trace on the clipboard under the label "error",
                    // and the dialog closes after it as AlertDialog buttons do, leaving the
                    // activity open.
                    new AlertDialog.Builder(SettingsActivity.this)
                            .setTitle("Error")
                            .setView(scrollView)
                            .setPositiveButton(getString(R.string.close), (dialog, i) -> {
                                dialog.dismiss();
                                finish();
                            })
                            .setNeutralButton(getString(R.string.txtcopy), (dialog,i) ->{
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("error", sw.toString());
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(SettingsActivity.this, getString(R.string.textdisalin), Toast.LENGTH_SHORT).show();
                            })
                            .setCancelable(false)
                            .show();
                }
                catch (Exception exx) {
                    Log.e("exxxx", exx.toString());
                }
            });
        }
    }

    public static class SettingsPreferenceFragment extends PreferenceFragmentCompat {
        /**
         * Set once the member id and phone summaries have been filled, so later LiveData updates
         * do not overwrite them; a new fragment instance starts at false again.
         */
        private boolean summaryApplied = false;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            try {
                // Preferences come from R.xml.preferences; each lookup below returns null for a
                // missing key, so every use is null-checked, while a wrong type throws
                // ClassCastException into the catch block.
                setPreferencesFromResource(R.xml.preferences, rootKey);

                DetectableCancelEditTextPreference editTextPreference = (DetectableCancelEditTextPreference) findPreference("setpassword");
                if (editTextPreference != null) {
                    // Runs each time the password dialog binds its EditText, tinting its
                    // background with R.color.warnaborderinput.
                    editTextPreference.setOnBindEditTextListener(value -> {
                        value.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.warnaborderinput)));
                    });
                }
                SwitchPreferenceCompat fpPreference = (SwitchPreferenceCompat) findPreference("gunakanfingerprint");
                SwitchPreferenceCompat applockPreference = (SwitchPreferenceCompat) findPreference("gunakanapplock");
                SwitchPreferenceCompat homelockPreference = (SwitchPreferenceCompat) findPreference("gunakanhomelock");
                // === FINGERPRINT SWITCH ===
                if (fpPreference != null) {
                    // Called before the new value is saved; returning true at the end lets it
                    // persist. An AVAILABLE status enables home lock; any status not listed leaves
                    // the switch on and home lock untouched.
                    fpPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                        boolean enable = (Boolean) newValue;
                        if (enable) {
                            switch (BiometricStatusChecker.checkAvailability(requireContext())) {
                                case AVAILABLE:
                                    // Biometrik tersedia
                                    if (homelockPreference != null) {
                                        homelockPreference.setEnabled(true);
                                    }
                                    break;

                                case NONE_ENROLLED:
                                    // Belum ada sidik jari/wajah terdaftar
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        // The revert is delayed because, after this listener
                                        // returns true, the switch applies the new value itself,
                                        // which would overwrite an immediate setChecked(false).
                                        // setChecked does not call the change listener, so the
                                        // revert does not re-enter it.
                                        fpPreference.setChecked(false); // reset otomatis ke false
                                    }, 500);
                                    // Shown while the switch is still on; it flips off about 500
                                    // ms later.
                                    showFingerprintUnavailableDialog();
                                    if(homelockPreference != null){
                                        homelockPreference.setEnabled(false);
                                    }

                                    break;
                                case NO_HARDWARE:
                                case HARDWARE_UNAVAILABLE:
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        fpPreference.setChecked(false); // reset otomatis ke false
                                    }, 500);
                                    // Without usable hardware, the user gets only a short toast
                                    // instead of the dialog.
                                    Toast.makeText(requireContext(), R.string.devicenofingerprint, Toast.LENGTH_SHORT)
                                            .show();
                                    if(homelockPreference != null){
                                        homelockPreference.setEnabled(false);
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                        else{
                            // Turning this switch off disables home lock whatever state the
                            // app-lock switch is in.
                            if(homelockPreference != null){
                                homelockPreference.setEnabled(false);
                            }
                        }
                        return true; // true berarti nilai diizinkan berubah
                    });
                }

                // === APPLOCK SWITCH ===
                if (applockPreference != null) {
                    // Sets the starting state: "setpassword" can be edited only while the app-lock
                    // switch is on.
                    if(applockPreference.isChecked()){
                        if(editTextPreference != null){
                            editTextPreference.setEnabled(true);
                        }
                    }
                    else {
                        if(editTextPreference != null){
                            editTextPreference.setEnabled(false);
                        }
                    }
                    applockPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                        boolean enable = (Boolean) newValue;
                        if (enable) {
                            // Looks up the same "setpassword" key as editTextPreference; if it is
                            // null, the switch still turns on and nothing else changes.
                            DetectableCancelEditTextPreference setPassPref = (DetectableCancelEditTextPreference) findPreference("setpassword");
                            if (setPassPref != null) {

                                setPassPref.setOnBindEditTextListener(value -> {
                                    value.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.warnaborderinput)));
                                });
                                // The dialog's outcome sets the final state. On success, the
                                // switch stays on and the password and home-lock entries are
                                // enabled. On failure, the switch is turned back off and both are
                                // disabled, even though the listener already returned true.
                                setPassPref.setOnResultListener(isSukses -> {
                                    if (isSukses) {

                                        applockPreference.setChecked(true);
                                        if (editTextPreference != null) {
                                            editTextPreference.setEnabled(true);
                                        }
                                        if (homelockPreference != null) {
                                            homelockPreference.setEnabled(true);
                                        }

                                    } else {

                                        applockPreference.setChecked(false);
                                        if (editTextPreference != null) {
                                            editTextPreference.setEnabled(false);
                                        }
                                        if (homelockPreference != null) {
                                            homelockPreference.setEnabled(false);
                                        }

                                    }


                                });

                                // Goes through onDisplayPreferenceDialog below, so the custom
                                // cancel-aware dialog is used.
                                getPreferenceManager().showDialog(setPassPref);
                            }

                        } else {
                            // Turning app lock off only disables the two dependent entries; no
                            // stored password is cleared here.
                            if (editTextPreference != null) {
                                editTextPreference.setEnabled(false);
                            }
                            if(homelockPreference != null){
                                homelockPreference.setEnabled(false);
                            }
                        }
                        return true; // true berarti nilai diizinkan berubah
                    });

                }

                // Starting state for home lock, set only when all three switches exist: enabled if
                // either the fingerprint or app-lock switch is on, e.g. fingerprint off and app
                // lock on gives enabled. Otherwise the XML default is kept.
                if (homelockPreference != null && fpPreference != null && applockPreference != null) {
                    if (fpPreference.isChecked() || applockPreference.isChecked()) {
                        homelockPreference.setEnabled(true);
                    } else {
                        homelockPreference.setEnabled(false);
                    }
                }

                if (getContext() != null) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // Missing keys fall back to "", which leaves the summaries blank.
                    String imei = prefs.getString("imei", "");
                    String model = prefs.getString("model", "");

                    PreferenceScreen modelPreference = (PreferenceScreen) findPreference("model");
                    if (modelPreference != null) {
                        modelPreference.setSummary(model);
                    }

                    PreferenceScreen imeiPreference = (PreferenceScreen) findPreference("imei");
                    if (imeiPreference != null) {
                        imeiPreference.setSummary(imei);
                    }

                    PreferenceScreen idmemberPreference = (PreferenceScreen) findPreference("idmember");
                    PreferenceScreen noHPPreference = (PreferenceScreen) findPreference("nohp");

                    // Observasi ViewModel untuk ambil data user
                    ReportViewModel viewModel = new ViewModelProvider(
                            requireActivity())
                            .get(ReportViewModel.class);

                    // The ViewModel is scoped to the activity, and the fragment is the lifecycle
                    // owner. LiveData delivers its current value, if there is one, and then every
                    // update. The first user with a non-empty member id fills both summaries;
                    // later updates are ignored because of summaryApplied.
                    viewModel.getUserLiveData().observe(this, user -> {
                        if (!user.getMemberId().isEmpty() && !summaryApplied) {

                            if (idmemberPreference != null) {
                                idmemberPreference.setSummary(user.getMemberId());
                            }

                            if (noHPPreference != null) {
                                noHPPreference.setSummary(user.getNoHp());
                            }
                            summaryApplied = true; // agar tidak diulang
                        }
                    });

                }
            }
            catch (Exception ex) {
                // Same crash handling as the activity, but through the fragment's context; Close
                // finishes the hosting activity.
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                requireContext().getSharedPreferences("crash_log", MODE_PRIVATE)
                        .edit()
                        .putString("last_crash", sw.toString())
                        .apply();

                // Tampilkan stack trace error dalam dialog
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        // If the fragment is detached before this posted code runs,
                        // requireActivity throws, and the inner catch only logs it.
                        TextView textView = new TextView(requireActivity());
                        textView.setText(sw.toString());
                        textView.setTextIsSelectable(true);
                        textView.setPadding(
                                32,
                                32,
                                32,
                                32
                        );
                        ScrollView scrollView = new ScrollView(requireActivity());
                        scrollView.addView(textView);

                        new AlertDialog.Builder(requireActivity())
                                .setTitle("Error")
                                .setView(scrollView)
                                .setPositiveButton(requireActivity().getString(R.string.close), (dialog, i) -> {
                                    dialog.dismiss();
                                    requireActivity().finish();
                                })
                                .setNeutralButton(requireActivity().getString(R.string.txtcopy), (dialog,i) ->{
                                    ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("error", sw.toString());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(requireActivity(), requireActivity().getString(R.string.textdisalin), Toast.LENGTH_SHORT).show();
                                })
                                .setCancelable(false)
                                .show();
                    }
                    catch (Exception exx) {
                        Log.e("exxxx", exx.toString());
                    }
                });
            }

        }
        private void showFingerprintUnavailableDialog() {
            // Informational only: OK just dismisses, and the caller handles reverting the switch
            // and disabling home lock.
            new AlertDialog.Builder(requireContext())
                    .setTitle(requireContext().getString(R.string.nosetfingerprint))
                    .setMessage(requireContext().getString(R.string.infoblmsetfingerprint))
                    .setPositiveButton(requireContext().getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // Preferences of type DetectableCancelEditTextPreference get a
            // CancelEditTextPreferenceDialog built from the preference key, with this fragment as
            // target so the dialog can find the preference. The tag is the one the library uses
            // for its own preference dialogs. Other types use the default dialogs.
            if (preference instanceof DetectableCancelEditTextPreference) {
                final CancelEditTextPreferenceDialog f;
                f = CancelEditTextPreferenceDialog.newInstance(preference.getKey());
                f.setTargetFragment(this, 0);
                f.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
            }
            else {
                super.onDisplayPreferenceDialog(preference);

            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

    }
}
