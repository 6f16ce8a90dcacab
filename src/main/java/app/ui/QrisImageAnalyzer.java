package app.ui;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.quasarix.otoreport.ScanQrisActivity;

import com.google.mlkit.vision.barcode.BarcodeScanner;

/**
 * Passes each camera frame to ScanQrisActivity.analyzeImage, together with the activity and
 * scanner given at construction.
 */
public final class QrisImageAnalyzer implements ImageAnalysis.Analyzer {

    public final ScanQrisActivity activity;
    public final BarcodeScanner scanner;

    public QrisImageAnalyzer(ScanQrisActivity a, BarcodeScanner scanning) {
        activity = a;
        scanner = scanning;
    }

    @Override
    public final void analyze(ImageProxy image) {
        ScanQrisActivity.analyzeImage(activity, scanner, image);
    }
}
