package com.quasarix.otoreport;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DeviceInfo;
import com.quasarix.otoreport.library.DeviceInfoProvider;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.quasarix.otoreport.notifikasi.AlertEvent;
import com.quasarix.otoreport.notifikasi.AlertNotifier;
import com.quasarix.otoreport.notifikasi.EventBus;
import com.quasarix.otoreport.notifikasi.EventListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.request.SecureRequest;
import app.request.SignInRequest;
import app.ui.AccountViewModel;
import app.ui.FormViewModel;
import app.ui.MenuDispatcher;
import app.ui.ReportViewModel;

/**
 * The app's main screen. Without a stored user it asks for the agent id and password and signs in;
 * with one it shows the four tabs. Its view models (ReportViewModel, AccountViewModel, FormViewModel,
 * MessageViewModel) are shared with the tabs and sheets through ViewModelProvider(activity). It feeds
 * AccountViewModel with the stored user, and relays FormViewModel's text (a menu id, from a tile or
 * the side menu) to MenuDispatcher. Extras: logout (sign out), keluar (leave the app),
 * act/title/message (a message forwarded from the splash or a notification).
 */
public class MainActivity extends AppCompatActivity {
    private ReportViewModel reportViewModel;
    private AccountViewModel accountViewModel;
    private FormViewModel formViewModel;
    private DrawerLayout drawer;
    /** While the home lock is asked, the tabs stay hidden, whatever shows the screen meanwhile. */
    private boolean homeLocked;
    /** An alert pushed while this screen is in front (PushMessagingService or NotificationReceiverActivity publishes it). */
    private final EventListener alerts = event -> AlertNotifier.showAlert(this, (AlertEvent) event);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        new setting(this);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationContentDescription(R.string.menu);
        toolbar.setNavigationOnClickListener(v -> drawer.openDrawer(GravityCompat.START));

        ViewModelProvider provider = new ViewModelProvider(this);
        reportViewModel = provider.get(ReportViewModel.class);
        accountViewModel = provider.get(AccountViewModel.class);
        formViewModel = provider.get(FormViewModel.class);

        reportViewModel.reloadUser();
        reportViewModel.getUserLiveData().observe(this, this::feedAccount);
        formViewModel.getText().observe(this, text -> {
            String id = (String) text;
            if (id != null && !id.isEmpty()) {
                formViewModel.setText("");
                new MenuDispatcher(this, reportViewModel.getUser()).runMappedAction(id);
            }
        });
        // Side menu: MenuDispatcher's sidemenu ids, and the screens it has no id for.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("jadwal", JadwalTrxActivity.class);
        screens.put("komplain", TiketKomplainActivity.class);
        screens.put("qris", ScanQrisActivity.class);
        ViewGroup sideMenu = findViewById(R.id.side_menu);
        for (int i = 0; i < sideMenu.getChildCount(); i++) {
            View item = sideMenu.getChildAt(i);
            item.setOnClickListener(v -> {
                drawer.closeDrawers();
                Class<?> screen = screens.get((String) v.getTag());
                if (screen != null) {
                    startActivity(new Intent(this, screen));
                } else {
                    formViewModel.setText((String) v.getTag());
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1003);
        }
        findViewById(R.id.login_button).setOnClickListener(v -> signIn());
        handleIntent(getIntent());
        if (!reportViewModel.getUser().getMemberId().isEmpty()) applyFeatures();
        if (savedInstanceState == null) askHomeLock();
    }

    /** Back in front: the balances another screen changed, and the alerts (only while in front). */
    @Override
    protected void onResume() {
        super.onResume();
        reportViewModel.syncUserFromServer();
        EventBus.subscribe(this, AlertEvent.class, alerts);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.unsubscribe(AlertEvent.class, alerts);
    }

    /**
     * The account's features as the sign-in stored them: hide/show of the balances
     * (fiturhidesaldo) and, with the e-wallet option, the home tab's e-wallet slots from the
     * e-wallet list (G0001 E1001), read as the payment screen reads it.
     */
    private void applyFeatures() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        reportViewModel.setHideSaldoEnabled("1".equals(prefs.getString("fiturhidesaldo", "0")));
        if (!reportViewModel.getUser().isEwalletEnabled()) return;
        SecureRequest.postRequest(this, false, reportViewModel.getUser().getMemberId(), "", new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                PilihMetodeBayar.saveEwalletList(reportViewModel, response);
            }

            @Override
            public void onError(String error) {
                Api.resetErrorReported();
            }
        });
    }

    /**
     * The home lock (SettingsActivity's gunakanhomelock): the signed-in home opens only after the
     * lock in use; the tabs stay hidden until then.
     */
    private void askHomeLock() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("gunakanhomelock", false) || reportViewModel.getUser().getMemberId().isEmpty()) return;
        Runnable open = () -> {
            homeLocked = false;
            showScreen();
        };
        if (prefs.getBoolean("gunakanfingerprint", false)) {
            homeLocked = true;
            AppUtils.showBiometricPrompt(this, open, this::finish);
        } else if (prefs.getBoolean("gunakanapplock", false) && !prefs.getString("setpassword", "").isEmpty()) {
            homeLocked = true;
            AppUtils.showPasswordPrompt(this, open, this::askHomeLock, this::finish);
        }
        showScreen();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("logout", false)) {
            reportViewModel.logoutUser();
        }
        showScreen();
        // A message forwarded from the splash or a notification tap.
        if (intent.getStringExtra("act") != null) {
            AlertNotifier.showAlert(this, new AlertEvent(intent.getStringExtra("act"),
                    intent.getStringExtra("title"), intent.getStringExtra("message"),
                    intent.getStringExtra("idtrx"), intent.getStringExtra("gbc"), intent.getStringExtra("lbc"),
                    intent.getStringExtra("trgbc"), intent.getStringExtra("tb1"), intent.getStringExtra("tb2")));
        }
    }

    /** The user as every tab sees it, through AccountViewModel. */
    private void feedAccount(AccountState user) {
        accountViewModel.setMember(user);
        accountViewModel.setUserPhone(user);
        accountViewModel.setUserName(user);
        accountViewModel.setPoints(user);
    }

    /** Sign-in form without a stored user, the tabs with one. */
    private void showScreen() {
        AccountState user = reportViewModel.getUser();
        boolean signedIn = !user.getMemberId().isEmpty();
        findViewById(R.id.login_form).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        findViewById(R.id.tabs_container).setVisibility(signedIn && !homeLocked ? View.VISIBLE : View.GONE);
        drawer.setDrawerLockMode(signedIn ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        androidx.fragment.app.Fragment tabs = getSupportFragmentManager().findFragmentById(R.id.tabs_container);
        if (signedIn && tabs == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tabs_container, MainTabsFragment.newInstance(user.getMemberId(), user.getLevel()))
                    .commitNow();
        } else if (!signedIn && tabs != null) {
            getSupportFragmentManager().beginTransaction().remove(tabs).commitNow();
        }
    }

    /** Signs in with the agent id and password (D0001 0101), then stores the user. */
    private void signIn() {
        String id = ((EditText) findViewById(R.id.login_id)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.login_password)).getText().toString();
        TextView message = findViewById(R.id.login_message);
        if (id.isEmpty() || password.isEmpty()) {
            message.setText(R.string.login_empty);
            return;
        }
        message.setText("");
        SignInRequest.signIn(this, id, id, password, "", "", new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                CipherHelper cipher = new CipherHelper();
                try {
                    if (!"00".equals(response.optString("0001"))) {
                        message.setText(new String(cipher.decrypt(response.getString("0101"), "")));
                        return;
                    }
                    String memberId = new String(cipher.decrypt(response.getString("1001"), ""));
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    String regId = prefs.getString("regID", "");
                    // the account's features that the payment and settings screens read, and the
                    // device that the settings show
                    SharedPreferences.Editor features = prefs.edit();
                    for (String key : new String[]{"fiturewallet", "fiturhidesaldo", "modehide", "fitursb"}) {
                        if (response.has(key)) features.putString(key, response.optString(key));
                    }
                    DeviceInfo device = DeviceInfoProvider.getDeviceInfo(MainActivity.this);
                    features.putString("model", device.deviceModel).putString("imei", device.androidId);
                    features.apply();
                    reportViewModel.createUser(memberId, id, response.optString("hp"), response.optString("rek"),
                            "", "", "", response.optString("nama"), "", "", "", "", regId, "", "");
                    reportViewModel.updateUserIfChanged(response.optString("level"), response.optString("saldo"),
                            response.optString("saldoewallet"), response.optString("saldoewallet2"),
                            response.optString("saldoewallet3"), response.optString("saldoewallet4"),
                            response.optString("saldoewallet5"), response.optString("komisi"),
                            response.optString("poin"), response.optString("nama"), response.optString("flashnews"));
                    // the e-wallet option, the first stored setting (the only one read back)
                    reportViewModel.saveSettings(response.optString("fiturewallet"), "", "", "", "", "");
                    reportViewModel.getUser().setOption(response.optString("fiturewallet"));
                    applyFeatures();
                    showScreen();
                } catch (Exception e) {
                    message.setText(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                Api.resetErrorReported();
                message.setText(error);
            }
        });
    }
}
