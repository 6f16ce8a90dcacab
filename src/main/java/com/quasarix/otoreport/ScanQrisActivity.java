/*
 * Scans QRIS codes from the back camera or from a picked image and passes the decoded text to
 * KonfirmasiQrisActivity, along with fee settings fetched for the current member. onCreate
 * observes the user LiveData, and the first emission with a non-empty member id starts one account
 * check. ApiResponseHandler answers that check by filling the fee fields and setting feesLoaded.
 * Camera frames come back through analyzeImage into analyzeFrame on a single-thread executor, and
 * their results are ignored until feesLoaded is true. qrisFound stops further frames after the
 * first match. The camera provider is obtained only after camera permission is granted; use cases
 * are rebound in onResume and unbound in onPause.
 */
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

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import app.qris.QrisParser;
import app.request.AccountRequest;
import app.ui.QrisImageAnalyzer;
import app.ui.ReportViewModel;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.GlobalVariables;
import com.otoreport.karvppob.R;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanQrisActivity extends AppCompatActivity {

    private PreviewView previewView;
    private ImageButton flashButton, galleryButton;
    private ProgressBar progressBar;

    private Camera camera;
    private ProcessCameraProvider cameraProvider;
    private ExecutorService executor;
    /** The camera's scanner, closed when startCamera replaces it and at onDestroy. */
    private BarcodeScanner scanner;

    private boolean flashOn = false;
    /**
     * Set on the first QRIS match so later frames are closed without decoding. The gallery button
     * and onResume clear it again.
     */
    private boolean qrisFound = false;

    private ActivityResultLauncher<String> imagePickerLauncher;
    private ActivityResultLauncher<Intent> galleryIntentLauncher;
    private GlobalVariables globalVariables;
    /**
     * A fresh AccountState until the first LiveData emission replaces it.
     */
    private AccountState state = new AccountState();
    ReportViewModel viewModel;
    /**
     * Keeps loadFees to one call per activity instance, even though the LiveData can emit again on
     * later user changes.
     */
    private boolean feesRequested = false;
    /**
     * Written by ApiResponseHandler on a "00" reply and read on each camera result.
     */
    boolean feesLoaded = false;
    /**
     * These seven strings start empty and are copied as they are into the confirmation intent. A
     * gallery match found before the fees arrive sends them empty.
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
        // Edge-to-edge is enabled before super.onCreate and only on API 35 and up, the same
        // version gate as the inset listener at the end of onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }

        super.onCreate(s);
        // overrideActivityTransition exists from API 34. Below that, openConfirmation uses
        // overridePendingTransition instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.stay, R.anim.slide_out_right);
        }

        setContentView(R.layout.activity_scan_qris);
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        viewModel.getUserLiveData().observe(this, userData -> {
            this.state = userData;
            // The member id must be known before the account check can name it. The flag keeps
            // later emissions from sending the check again.
            if (!this.state.getMemberId().isEmpty()&&this.feesRequested==false) {
                this.loadFees();
                this.feesRequested=true;
            }
        });
        Window window = this.getWindow();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The cast holds only when the application object is a GlobalVariables; otherwise it
        // throws ClassCastException.
        globalVariables = (GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);

        toolbar.setNavigationOnClickListener(v -> {
            globalVariables.setFromHome(true);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        });
        // Activity-result launchers must be registered before the activity reaches STARTED, which
        // is why both are created here and not in the click handler.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) scanImageUri(uri);
        });
        // The fallback ACTION_PICK result carries the chosen image as the data URI of the returned
        // intent.
        galleryIntentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Uri uri = result.getData().getData();
                if (uri != null) scanImageUri(uri);
            }
        });
        bindViews();
        // Created before checkCameraPermission because that path can reach startCamera, which
        // hands this executor to the analyzer. One thread means frames are analysed one at a time.
        executor = Executors.newSingleThreadExecutor();
        checkCameraPermission();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final ConstraintLayout mainLayout = findViewById(R.id.layoututama);
            if (mainLayout != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false);
                // In landscape, both sides take the larger side inset. Example: left 0, right 48
                // pads 48 on each side, so the preview stays centred. Portrait pads only the
                // bottom. Returning CONSUMED keeps child views from applying the same insets
                // again.
                ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
                    boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    if (isLand) {
                        int horizontalPadding = Math.max(bars.left, bars.right);
                        v.setPadding(horizontalPadding, 0, horizontalPadding, bars.bottom);
                        toolbar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    } else {
                        v.setPadding(0, 0, 0, bars.bottom);
                        toolbar.setPadding(0, 0, 0, 0);
                    }
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }

    private void loadFees() {
            // The reply goes to ApiResponseHandler, which fills the fee fields below.
            AccountRequest.checkAccount(this, this.state.getMemberId(), new ApiResponseHandler(this));
    }

    private void bindViews() {
        previewView  = findViewById(R.id.previewView);
        flashButton  = findViewById(R.id.btnFlash);
        galleryButton = findViewById(R.id.btnGallery);
        progressBar  = findViewById(R.id.progressBar);

        flashButton.setOnClickListener(v -> {
            // With no bound camera, the flag and icon still flip but the torch is not touched.
            flashOn = !flashOn;
            if (camera != null) camera.getCameraControl().enableTorch(flashOn);
            flashButton.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        });

        galleryButton.setOnClickListener(v -> {
            // Clears the camera's found flag before the picker opens.
            qrisFound = false;
            try {
                // If no app handles GetContent, launch throws ActivityNotFoundException. The code
                // then tries ACTION_PICK on MediaStore images, and a toast is shown only when both
                // are missing.
                imagePickerLauncher.launch("image/*");
            } catch (android.content.ActivityNotFoundException e) {
                try {
                    Intent fallback = new Intent(Intent.ACTION_PICK);
                    fallback.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    galleryIntentLauncher.launch(fallback);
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
            // 1001 is the request code onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 1001);
        }
    }

    private void initCamera() {
        ListenableFuture<ProcessCameraProvider> future =
                ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so startCamera binds use cases on the main
        // thread as CameraX requires.
        future.addListener(() -> {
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
     * Also called from onResume, so each call builds a new preview, analyzer and scanner, and
     * closes the scanner before it.
     */
    private void startCamera() {
        // Stays null until initCamera's future completes, so an onResume before that does nothing.
        if (cameraProvider == null) return;

        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        if (scanner != null) scanner.close();
        scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(256)
                .build());

        // KEEP_ONLY_LATEST drops frames that arrive while one is still being decoded, so slow ML
        // Kit calls do not build a queue.
        ImageAnalysis analyzer = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        analyzer.setAnalyzer(executor, new QrisImageAnalyzer(this, scanner));

        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

        try {
            // unbindAll comes first so a rebind from onResume does not clash with the use cases
            // already bound. A failed bind is only printed, and camera keeps its previous value.
            cameraProvider.unbindAll();
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, analyzer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread. Every path must close imageProxy, because CameraX delivers no
     * further frames until the current one is closed.
     */
    private void analyzeFrame(BarcodeScanner scanner, ImageProxy imageProxy) {
        if (qrisFound) {
            imageProxy.close();
            return;
        }
        Image mediaImage = imageProxy.getImage();
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        // The rotation lets ML Kit read a sideways frame upright. The proxy is closed in the
        // complete listener, after success or failure, because mediaImage must stay valid until
        // process ends.
        scanner.process(InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees()))
                .addOnSuccessListener(barcodes -> {
                    // Camera results are only used once the fee settings have been received
                    if (!feesLoaded) return;
                    // Only the first barcode that matches is used; the rest of the list is
                    // skipped.
                    for (Barcode barcode : barcodes) {
                        String raw = barcode.getRawValue();
                        // QRIS payloads begin with the EMV payload format indicator "000201"
                        if (raw != null && raw.startsWith("000201")) {
                            qrisFound = true;
                            openConfirmation(raw);
                            return;
                        }
                    }
                })
                .addOnFailureListener(e -> { })
                .addOnCompleteListener(task -> imageProxy.close());
    }

    /** The frames QrisImageAnalyzer hands on from the camera. */
    public static void analyzeImage(ScanQrisActivity activity, BarcodeScanner scanner, ImageProxy image) {
        activity.analyzeFrame(scanner, image);
    }

    /**
     * Called from the launcher callbacks on the main thread. The progress bar stays visible until
     * a result or an error hides it.
     */
    private void scanImageUri(Uri uri) {
        progressBar.setVisibility(View.VISIBLE);
        InputImage image;
        try {
            // fromFilePath throws IOException when the URI cannot be read, for example if the
            // picked content is gone.
            image = InputImage.fromFilePath(this, uri);
        } catch (IOException e) {
            Log.e("exxx",e.toString());
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.gagalscanqris), Toast.LENGTH_SHORT).show();
            return;
        }

        // Each pick gets its own scanner, closed in the complete listener, so the camera's scanner
        // is never shared or closed here.
        BarcodeScanner galleryScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(256)
                        .build());
        galleryScanner.process(image)
                .addOnSuccessListener(barcodes -> {
                    // Unlike the camera path, these results are used without checking feesLoaded.
                    for (Barcode barcode : barcodes) {
                        String raw = barcode.getRawValue();
                        if (raw != null && raw.startsWith("000201")) {
                            qrisFound = true;
                            openConfirmation(raw);
                            return;
                        }
                    }
                    // Reached when no barcode starts with "000201". For example, a plain QR code
                    // that is not QRIS hides the progress bar and shows gallery_no_qris.
                    runOnUiThread(() -> { progressBar.setVisibility(View.GONE);
                        android.widget.Toast.makeText(ScanQrisActivity.this, getString(R.string.gallery_no_qris), android.widget.Toast.LENGTH_LONG).show(); });
                })
                .addOnFailureListener(e -> {
                    Log.e("exxx",e.toString());
                    runOnUiThread(() -> { progressBar.setVisibility(View.GONE);
                        Toast.makeText(ScanQrisActivity.this, getString(R.string.gagalscanqris), Toast.LENGTH_SHORT).show(); });
                })
                .addOnCompleteListener(task -> galleryScanner.close());
    }

    /** Opens KonfirmasiQrisActivity with the fields of a decoded QRIS text. */
    void openConfirmation(String rawQris) {
        // Posted to the UI thread so the method works from whichever thread calls it.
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
            // transaction_id is taken from QrisParser's shortHash of the parsed data, not from the
            // raw text.
            intent.putExtra("transaction_id", data.shortHash());
            intent.putExtra("minimal", this.minimal);
            intent.putExtra("jenisfee", this.jenisFee);
            intent.putExtra("nominalfee", this.nominalFee);
            intent.putExtra("persenfee", this.persenFee);
            intent.putExtra("jenisfee2", this.jenisFee2);
            intent.putExtra("nominalfee2", this.nominalFee2);
            intent.putExtra("persenfee2", this.persenFee2);
            startActivity(intent);

            // On versions before 34 the slide animation is set right after startActivity, the
            // older way to override a transition.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
        super.onRequestPermissionsResult(code, perms, results);
        if (code == 1001) {
            // An empty results array, which Android returns when the request is interrupted, is
            // treated as a denial.
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.ijinkameratitle))
                .setMessage(getString(R.string.pesan_izin_kamera))
                .setPositiveButton(getString(R.string.tombolijinkan), (d, w) -> checkCameraPermission())
                .setNegativeButton(getString(R.string.tomboltolak), (d, w) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the confirmation screen clears the match flag and hides the progress bar,
        // which openConfirmation left visible.
        qrisFound = false;
        progressBar.setVisibility(View.GONE);
        // Rebinding builds a new preview, analyzer and scanner for the resumed screen.
        if (cameraProvider != null) startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while paused. The provider is kept so onResume can bind again.
        if (cameraProvider != null) cameraProvider.unbindAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the frame thread and closes the camera scanner. Gallery scanners are already
        // closed after each scan.
        if (executor != null) executor.shutdown();
        if (scanner != null) scanner.close();
    }
}
