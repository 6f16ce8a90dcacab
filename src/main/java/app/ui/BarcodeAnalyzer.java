package app.ui;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.quasarix.otoreport.LiveBarcodeScanningActivity;

/**
 * Passes the frames from the camera on to the scanning activity.
 */

public final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {

    /**
     * The same activity instance gets every frame.
     */
    public final LiveBarcodeScanningActivity activity;

    public BarcodeAnalyzer(LiveBarcodeScanningActivity context) {
        activity = context;
    }

    @Override
    public final void analyze(ImageProxy image){
        // analyze never closes the ImageProxy itself. CameraX sends no further frames until that
        // proxy is closed.
        LiveBarcodeScanningActivity.processImage(activity,image);
    }

}
