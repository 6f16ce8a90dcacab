/*
 * Holds the system splash screen until prefsReady is set, opens the app database on a background
 * thread, and decides whether server configuration is needed. If nine required keys are already in
 * default shared preferences, it opens MainActivity at once; otherwise it requests the
 * configuration through ReportRequests.sendViaAction, stores the returned fields, and then opens
 * MainActivity. Every path (cached data, a parsed reply, a parse failure or a request error) sets
 * prefsReady, passes on the "act", "title" and "message" extras only when all three exist, and
 * finishes. onNewIntent keeps getIntent pointing at the latest intent, so the extras passed on
 * come from it.
 */
package com.quasarix.otoreport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.preference.PreferenceManager;

import org.json.JSONObject;

import app.request.ReportRequests;
import request.ResponseCallback;

import com.quasarix.otoreport.library.AppRepository;

@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends AppCompatActivity {

    // Flag untuk menahan splash screen
    volatile boolean prefsReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Selama prefsReady masih false, splash screen akan ditahan
        SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> !prefsReady);

        // Preload database
        new Thread(() -> {
            // Opens the database off the main thread so a later first use need not wait; the
            // result is discarded and the thread is not joined, so the splash does not wait for
            // it.
            AppRepository.getInstance(getApplicationContext()).getReadableDatabase();
        }).start();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Jika data referensi sudah tersimpan lokal, langsung buka MainActivity
        if(sharedPreferences.contains("lupaid") && sharedPreferences.contains("showkontakcs") && sharedPreferences.contains("linkkontakcs") && sharedPreferences.contains("linktos") &&
                sharedPreferences.contains("fiturreg") && sharedPreferences.contains("fiturref") && sharedPreferences.contains("inputref") && sharedPreferences.contains("gantiref") && sharedPreferences.contains("textwajib")){

            // With all nine keys cached, the server is not contacted at all, so stored values are
            // only fetched while one of them is missing.
            prefsReady = true;

            Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
            // Extras are passed on only as a complete set, e.g. an intent with "act" and "title"
            // but no "message" passes on none of them.
            if(getIntent().getStringExtra("act") != null && getIntent().getStringExtra("title") != null && getIntent().getStringExtra("message") != null){
                mainIntent.putExtra("act", getIntent().getStringExtra("act"));
                mainIntent.putExtra("title",getIntent().getStringExtra("title"));
                mainIntent.putExtra("message", getIntent().getStringExtra("message"));
            }
            startActivity(mainIntent);
            finish();
        }
        else {
            // Jika data lokal belum ada, ambil dari server
            runOnUiThread(() -> {
                // runOnUiThread runs the block at once when called on the UI thread, as it is from
                // onCreate, so the request starts right away.
                ReportRequests.sendViaAction(SplashScreenActivity.this, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {

                            // The nine keys of the presence check above are read with getString,
                            // so a reply without one of them throws into the catch below and the
                            // server is asked again on the next launch. optString writes the others
                            // as empty strings when the server omitted them.
                            JSONObject json = new JSONObject(response);

                            // --- Simpan semua field via putString ---
                            sharedPreferences.edit().putString("ref_git_status", json.optString("ref_git_status")).apply();
                            sharedPreferences.edit().putString("custname", json.optString("custname")).apply();
                            sharedPreferences.edit().putString("textubah", json.optString("textubah")).apply();
                            // Each field is written in its own edit; a missing required key
                            // therefore leaves the earlier ones saved. For example, a reply
                            // without "fiturref" stores ref_git_status through inputref and then
                            // throws, and the next launch fetches again because "fiturref" is
                            // still absent.
                            sharedPreferences.edit().putString("lupaid", json.getString("lupaid")).apply();
                            sharedPreferences.edit().putString("textwajib", json.getString("textwajib")).apply();
                            sharedPreferences.edit().putString("gantiref", json.getString("gantiref")).apply();
                            sharedPreferences.edit().putString("inputref", json.getString("inputref")).apply();
                            sharedPreferences.edit().putString("fiturref", json.getString("fiturref")).apply();
                            sharedPreferences.edit().putString("fiturreg", json.getString("fiturreg")).apply();
                            sharedPreferences.edit().putString("linktos", json.getString("linktos")).apply();
                            sharedPreferences.edit().putString("linkkontakcs", json.getString("linkkontakcs")).apply();
                            sharedPreferences.edit().putString("showkontakcs", json.getString("showkontakcs")).apply();
                            sharedPreferences.edit().putString("browser_use", json.optString("browser_use")).apply();
                            sharedPreferences.edit().putString("browserblokir", json.optString("browserblokir")).apply();
                            sharedPreferences.edit().putString("linkwavvcf", json.optString("linkwavvcf")).apply();
                            sharedPreferences.edit().putString("browserblokirex", json.optString("browserblokirex")).apply();
                            sharedPreferences.edit().putString("fieldforbackup", json.optString("fieldforbackup")).apply();

                            // --- TANDAI FLAG TRUE AGAR SPLASH SCREEN TUTUP ---
                            prefsReady = true;
                            // Only reached after every required key was stored, so the next launch
                            // takes the cached path.
                            Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                            if(getIntent().getStringExtra("act") != null && getIntent().getStringExtra("title") != null && getIntent().getStringExtra("message") != null){
                                mainIntent.putExtra("act", getIntent().getStringExtra("act"));
                                mainIntent.putExtra("title",getIntent().getStringExtra("title"));
                                mainIntent.putExtra("message", getIntent().getStringExtra("message"));
                            }
                            startActivity(mainIntent);
                            finish();
                        } catch (Exception ex) {
                            prefsReady = true; // JIKA ERROR, BUKA APLIKASI AGAR TIDAK STUCK
                            Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                            if(getIntent().getStringExtra("act") != null && getIntent().getStringExtra("title") != null && getIntent().getStringExtra("message") != null){
                                mainIntent.putExtra("act", getIntent().getStringExtra("act"));
                                mainIntent.putExtra("title",getIntent().getStringExtra("title"));
                                mainIntent.putExtra("message", getIntent().getStringExtra("message"));
                            }
                            startActivity(mainIntent);
                            finish();
                            // Shows the exception message, e.g. a JSONException naming the missing
                            // key, after MainActivity has already been started.
                            Toast.makeText(SplashScreenActivity.this, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed request also releases the splash and opens MainActivity,
                        // leaving the stored settings as they were; the error text is shown in a
                        // long toast.
                        prefsReady = true; // JIKA ERROR, BUKA APLIKASI AGAR TIDAK STUCK
                        Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        if(getIntent().getStringExtra("act") != null && getIntent().getStringExtra("title") != null && getIntent().getStringExtra("message") != null){
                            mainIntent.putExtra("act", getIntent().getStringExtra("act"));
                            mainIntent.putExtra("title",getIntent().getStringExtra("title"));
                            mainIntent.putExtra("message", getIntent().getStringExtra("message"));
                        }
                        startActivity(mainIntent);
                        finish();
                        Toast.makeText(SplashScreenActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                });
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means a response that arrives later passes on the newest
        // extras rather than those of the first launch.
        setIntent(intent);
    }
}
