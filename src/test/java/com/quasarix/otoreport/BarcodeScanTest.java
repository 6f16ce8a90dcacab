/*
 * Checks how IsiPulsaGo2 treats the prompt text passed as descnotujuan. A barcode prompt shows the
 * scan button, whose click starts LiveBarcodeScanningActivity for a result, and the EXTRA_BARCODE
 * value in that result is written into the destination field. One test hands the result straight
 * back, another builds the scanner with camera permission granted and expects it to finish with a
 * failure toast, and a phone-number prompt keeps the button hidden.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.otoreport.karvppob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A barcode prompt on the number screen offers the camera scanner; its value fills the number. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {

    private static IsiPulsaGo2 form(String prompt) {
        // The prompt is the only extra set, and the screen is built through resume, so the
        // button's visibility is read after the layout is ready.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IsiPulsaGo2.class).putExtra("descnotujuan", prompt);
        return Robolectric.buildActivity(IsiPulsaGo2.class, intent).setup().get();
    }

    @Test
    public void theScannedBarcodeFillsTheNumber() {
        IsiPulsaGo2 form = form("Nomor Barcode Voucher :");
        View scan = form.findViewById(R.id.btnscanbarcode);
        assertEquals(View.VISIBLE, scan.getVisibility());
        scan.performClick();
        // The scanner is only started for a result here, not built, so the test stays on the form
        // and can deliver the result itself.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(LiveBarcodeScanningActivity.class.getName(), started.getComponent().getClassName());
        // ML Kit cannot decode under Robolectric: the scanner's answer is handed back as it returns it
        shadowOf(form).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(LiveBarcodeScanningActivity.EXTRA_BARCODE, "8991234567890"));
        assertEquals("8991234567890", ((EditText) form.findViewById(R.id.inputtujuan)).getText().toString());
    }

    @Test
    public void withTheCameraAllowedTheScannerOpensAndWithoutACameraSaysSo() throws Exception {
        // The permission is granted first so that the scanner gets past its permission step and
        // tries the camera; the test expects opening it to fail under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IsiPulsaGo2 form = form("Nomor Barcode Voucher :");
        form.findViewById(R.id.btnscanbarcode).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        LiveBarcodeScanningActivity scanner = Robolectric.buildActivity(LiveBarcodeScanningActivity.class, started).setup().get();
        // The scanner closes itself after the failure, so the wait ends on isFinishing and the
        // toast is checked only then.
        StandInServer.waitFor(scanner::isFinishing);
        assertEquals("Gagal membuka kamera", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneNumberPromptHasNoScanner() {
        assertEquals(View.GONE, form("Nomor Tujuan:").findViewById(R.id.btnscanbarcode).getVisibility());
    }
}
