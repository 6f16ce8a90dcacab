package app.ui;

import android.util.Size;

import androidx.camera.core.f_2;
import androidx.camera.core.n_2;

import com.quasarix.otoreport.ScanQrisActivity;

import r8.a_2;

import v.g0_2;

/**
 * Passes each camera frame to ScanQrisActivity.analyzeImage, together with the activity and
 * callback given at construction.
 */
public final class QrisImageAnalyzer implements f_2.a_2 {

    public final ScanQrisActivity activity;
    public final a_2 callback;

    public QrisImageAnalyzer(ScanQrisActivity a, a_2 scanning) {
        activity = a;
        callback = scanning;
    }

    // Uses the interface's default target resolution.
    @Override
    public Size a() {
        return g0_2.a(this);
    }

    @Override
    public final void b(n_2 image) {
        ScanQrisActivity.analyzeImage(activity, callback, image);
    }
}
