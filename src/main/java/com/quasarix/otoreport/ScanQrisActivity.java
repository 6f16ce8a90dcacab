package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.r_2;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.f_2;
import androidx.camera.core.n_2;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.j1_2;
import androidx.core.view.v0_2;
import androidx.core.view.x1_2;
import androidx.lifecycle.h0_2;

import app.qris.QrisParser;
import app.request.AccountRequest;
import app.ui.ReportViewModel;

import c.j_2;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.GlobalVariables;
import com.otoreport.karvppob.R;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import v.i_2;
import v.q_2;
import v.z0_2;

/**
 * Finds a QRIS payload in a camera frame or a gallery image, then opens KonfirmasiQrisActivity
 * with the parsed fields and the fee settings from the account check.
 */
public class ScanQrisActivity extends d_2 {

    private PreviewView previewView;
    private ImageButton flashButton, galleryButton;
    private ProgressBar progressBar;

    private i_2 camera;
    private androidx.camera.lifecycle.e_2 cameraProvider;
    private ExecutorService executor;

    private boolean flashOn = false;
    /**
     * Set on the first match so later frames are dropped. It is cleared again in onResume and
     * before a gallery pick.
     */
    private boolean qrisFound = false;

    private b.c_2 imagePickerLauncher;
    private b.c_2 galleryIntentLauncher;
    private GlobalVariables globalVariables;
    private AccountState state = new AccountState();
    ReportViewModel viewModel;
    /**
     * The user observer can fire many times. This flag keeps loadFees to a single request.
     */
    private boolean feesRequested = false;
    /**
     * Written by ApiResponseHandler once the fee block has been stored. Camera matches are ignored
     * until then.
     */
    boolean feesLoaded = false;
    /**
     * These stay empty until the account check answers with code "00". They are forwarded
     * unchanged, so a gallery scan made before then sends empty strings.
     */
    String minimal = "";
    String jenisFee = "";
    String nominalFee = "";
    String persenFee = "" ;
    String jenisFee2 = "";
    String nominalFee2 = "";
    String persenFee2 = "" ;

    @Override
    protected void onCreate(Bundle s) {
        if (Build.VERSION.SDK_INT >= 35) {
            r_2.a(this);
        }

        super.onCreate(s);
        // API 34 and up set both transitions here. Older versions apply the open transition in
        // openConfirmation instead.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(d_2.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
            overrideActivityTransition(d_2.OVERRIDE_TRANSITION_CLOSE, R.anim.stay, R.anim.slide_out_right);
        }

        setContentView(R.layout.activity_scan_qris);
        viewModel = new androidx.lifecycle.h0_2(this).a(ReportViewModel.class);
        viewModel.getUserLiveData().h(this, userData -> {
            this.state = userData;
            // Fees are requested only once a non-empty user id is known, and only the first time.
            if (!this.state.getUserId().isEmpty()&&this.feesRequested==false) {
                this.loadFees();
                this.feesRequested=true;
            }
        });
        Window window = this.getWindow();
        Toolbar toolbar = findViewById(R.id.toolbar);
        F0(toolbar);
        globalVariables = (GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);

        // Goes to MainActivity with the return-home flag set. This activity is not finished here.
        toolbar.setNavigationOnClickListener(v -> {
            globalVariables.setReturnHome(true);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        });
        imagePickerLauncher = h0(new c.b_2(), uri -> {
            if (uri != null) scanImageUri(uri);
        });
        // Fallback picker result. Only an OK result that carries a data URI is scanned.
        galleryIntentLauncher = h0(new j_2(), result -> {
            if (result.b() == Activity.RESULT_OK && result.a() != null) {
                Uri uri = result.a().getData();
                if (uri != null) scanImageUri(uri);
            }
        });
        bindViews();
        // A single thread, so camera frames are analysed one at a time. It is shut down in
        // onDestroy.
        executor = Executors.newSingleThreadExecutor();
        checkCameraPermission();
        if (Build.VERSION.SDK_INT >= 35) {
            final ConstraintLayout mainLayout = findViewById(R.id.layoututama);
            if (mainLayout != null) {
                j1_2.b(window, false);
                v0_2.w0(mainLayout, (v, windowInsets) -> {
                    boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    androidx.core.graphics.b_2 bars = windowInsets.f(x1_2.m.e() | x1_2.m.a());
                    if (isLand) {
                        // The larger side inset is used on both sides to keep content centred,
                        // e.g. left 0 and right 48 give 48 on each side.
                        int horizontalPadding = Math.max(bars.a, bars.c);
                        v.setPadding(horizontalPadding, 0, horizontalPadding, bars.d);
                        toolbar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    } else {
                        // In portrait only the bottom inset is applied. The toolbar gets no inset
                        // padding.
                        v.setPadding(0, 0, 0, bars.d);
                        toolbar.setPadding(0, 0, 0, 0);
                    }
                    return x1_2.b;
                });
            }
        }
    }

    private void loadFees() {
            AccountRequest.checkAccount(this, this.state.getUserId(), new ApiResponseHandler(this));
    }

    private void bindViews() {
        previewView  = findViewById(R.id.previewView);
        flashButton  = findViewById(R.id.btnFlash);
        galleryButton = findViewById(R.id.btnGallery);
        progressBar  = findViewById(R.id.progressBar);

        // The toggle and icon change even with no bound camera. The torch is only switched when a
        // camera exists.
        flashButton.setOnClickListener(v -> {
            flashOn = !flashOn;
            if (camera != null) camera.c().d(flashOn);
            flashButton.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        });

        galleryButton.setOnClickListener(v -> {
            qrisFound = false;
            try {
                // First tries the content picker, then ACTION_PICK on MediaStore images, then a
                // toast if neither exists.
                imagePickerLauncher.a("image/*");
            } catch (android.content.ActivityNotFoundException e) {
                try {
                    Intent fallback = new Intent(Intent.ACTION_PICK);
                    fallback.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    galleryIntentLauncher.a(fallback);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(this, "Galeri tidak tersedia di perangkat ini", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        } else {
            // 1001 is the request code that onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 1001);
        }
    }

    private void initCamera() {
        d7.d_2<androidx.camera.lifecycle.e_2> future =
                androidx.camera.lifecycle.e_2.s(this);
        // The listener runs on the main executor, so startCamera binds on the UI thread.
        future.a(() -> {
            try {
                cameraProvider = future.get();
                startCamera();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "Gagal membuka kamera", Toast.LENGTH_SHORT).show());
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Also called from onResume, so each call builds a new preview, analyzer and scanner.
     */
    private void startCamera() {
        if (cameraProvider == null) return;

        z0_2 preview = new z0_2.a_2().c();
        preview.h0(previewView.getSurfaceProvider());

        r8.a_2 scanner = r8.c_2.b(new r8.b_2.a_2()
                .b(256)
                .a());

        f_2 analyzer = new f_2.c_2()
                .f(0)
                .c();

        analyzer.k0(executor, imageProxy -> analyzeFrame(scanner, imageProxy));

        q_2 cameraSelector = q_2.d;

        try {
            cameraProvider.B();
            camera = cameraProvider.n(this, cameraSelector, preview, analyzer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path must close the frame. Early returns close it here, and otherwise the last
     * callback of the scan chain closes it.
     */
    private void analyzeFrame(r8.a_2 scanner, n_2 imageProxy) {
        if (qrisFound) {
            imageProxy.close();
            return;
        }
        Image mediaImage = imageProxy.Y();
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        scanner.S(v8.a_2.b(mediaImage, imageProxy.P().c()))
                .f(barcodes -> {
                    // Camera results are only used once the fee settings have been received
                    if (!feesLoaded) return;
                    for (s8.a_2 barcode : barcodes) {
                        String raw = barcode.c();
                        // QRIS payloads begin with the EMV payload format indicator "000201"
                        if (raw != null && raw.startsWith("000201")) {
                            // Set before opening the confirmation so frames already in flight do
                            // not open a second one.
                            qrisFound = true;
                            openConfirmation(raw);
                            return;
                        }
                    }
                })
                .d(e -> { })
                .b(task -> imageProxy.close());
    }

    /**
     * Gallery scans do not check feesLoaded or qrisFound. On success the progress bar stays
     * visible until onResume hides it.
     */
    private void scanImageUri(Uri uri) {
        progressBar.setVisibility(View.VISIBLE);
        v8.a_2 image;
        try {
            // Throws IOException when the URI cannot be read.
            image = v8.a_2.a(this, uri);
        } catch (IOException e) {
            Log.e("exxx",e.toString());
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.gagalscanqris), Toast.LENGTH_SHORT).show();
            return;
        }

        r8.c_2.b(new r8.b_2.a_2()
                        .b(256)
                        .a())
                .S(image)
                .f(barcodes -> {
                    for (s8.a_2 barcode : barcodes) {
                        String raw = barcode.c();
                        if (raw != null && raw.startsWith("000201")) {
                            qrisFound = true;
                            openConfirmation(raw);
                            return;
                        }
                    }
                    // No barcode starting with "000201" was found in the image.
                    runOnUiThread(() -> { progressBar.setVisibility(View.GONE);
                        android.widget.Toast.makeText(ScanQrisActivity.this, getString(R.string.gallery_no_qris), android.widget.Toast.LENGTH_LONG).show(); });
                })
                .d(e -> {
                    Log.e("exxx",e.toString());
                    runOnUiThread(() -> { progressBar.setVisibility(View.GONE);
                        Toast.makeText(ScanQrisActivity.this, getString(R.string.gagalscanqris), Toast.LENGTH_SHORT).show(); });
                });
    }

    private void openConfirmation(String rawQris) {
        // Called from scanner callbacks, so the UI work is posted to the main thread.
        runOnUiThread(()->{
            progressBar.setVisibility(View.VISIBLE);
            QrisParser.QrisData data = QrisParser.parse(rawQris);
            Intent intent = new Intent(this, KonfirmasiQrisActivity.class);
            intent.putExtra("raw_qris", rawQris);
            intent.putExtra("merchant_name", data.merchantName);
            intent.putExtra("merchant_city", data.merchantCity);
            intent.putExtra("postal_code", data.postalCode);
            intent.putExtra("country_code", data.countryCode);
            intent.putExtra("amount", data.amount);
            intent.putExtra("is_dynamic", data.dynamicQr);
            intent.putExtra("acquirer_bank", data.issuerName);
            intent.putExtra("merchant_pan", data.merchantId);
            intent.putExtra("transaction_id", data.shortHash());
            intent.putExtra("minimal", this.minimal);
            intent.putExtra("jenisfee", this.jenisFee);
            intent.putExtra("nominalfee", this.nominalFee);
            intent.putExtra("persenfee", this.persenFee);
            intent.putExtra("jenisfee2", this.jenisFee2);
            intent.putExtra("nominalfee2", this.nominalFee2);
            intent.putExtra("persenfee2", this.persenFee2);
            startActivity(intent);

            // Older versions have no overrideActivityTransition, so the transition is set per
            // start.
            if (Build.VERSION.SDK_INT < 34) {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
        super.onRequestPermissionsResult(code, perms, results);
        if (code == 1001) {
            // An empty results array means the request was interrupted, and it is treated as a
            // denial.
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Allow asks for the permission again. Deny closes the scanner.
     */
    private void showPermissionDeniedDialog() {
        new androidx.appcompat.app.c_2.a_2(this)
                .n(getString(R.string.ijinkameratitle))
                .g(getString(R.string.pesan_izin_kamera))
                .k(getString(R.string.tombolijinkan), (d, w) -> checkCameraPermission())
                .i(getString(R.string.tomboltolak), (d, w) -> finish())
                .d(false)
                .p();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the confirmation re-enables matching. The camera is restarted only
        // after initCamera has obtained the provider.
        qrisFound = false;
        progressBar.setVisibility(View.GONE);
        if (cameraProvider != null) startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraProvider != null) cameraProvider.B();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frames still queued may be dropped once the executor stops.
        if (executor != null) executor.shutdown();
    }
}
