/*
 * Tests QRIS payment through Robolectric: a QRIS text built here is handed to the scanner, and the
 * confirmation screen it starts is built from that intent. The merchant, amount, fee and total
 * fields are checked against the fee settings in the StubServer's state. Paying goes through the
 * confirmation question, and the tests then read the server's balance and transactions. Each test
 * runs with a local user AG0001 and a registration id in preferences, and waits for the fee
 * request before scanning.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppRepository;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** QRIS: scan result -> confirmation with merchant and fee -> pay against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrisActivityTest {
    /**
     * A new server for each test, so balances and fee settings changed by one test start over in
     * the next.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Gives the app a local agent AG0001 and a registration id in preferences before any screen
     * starts.
     */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("regID", "reg-1").commit();
        AppRepository.getInstance(app).insertUser("AG0001", "AG0001", "081200000001",
                "", "", "", "", "Agen Satu", "", "", "", "", "", "", "");
    }

    /**
     * Builds one tag-length-value field with a two-digit decimal length: tlv("58", "ID") gives
     * "5802ID". Lengths must stay below 100 for the two digits to hold them.
     */
    private static String tlv(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    /**
     * Assembles a QRIS text from nested fields. Field 26 nests its own tlv pairs, and field 54 is
     * left out when amount is null, which the tests use for a code whose amount is typed. The
     * trailing 6304ABCD is appended as it stands.
     */
    private static String qris(String pointOfInitiation, String amount) {
        return tlv("00", "01") + tlv("01", pointOfInitiation)
                + tlv("26", tlv("00", "ID.CO.BCA.WWW") + tlv("01", "936000140000012345"))
                + tlv("53", "360") + (amount == null ? "" : tlv("54", amount))
                + tlv("58", "ID") + tlv("59", "TOKO MAJU JAYA") + tlv("60", "JAKARTA") + "6304ABCD";
    }

    /** The scanner once the fees have come, handed the decoded text; then the confirmation it opens. */
    private KonfirmasiQrisActivity scan(String text) throws Exception {
        // Every call builds a fresh scanner, so one test can scan several codes.
        ScanQrisActivity scan = Robolectric.buildActivity(ScanQrisActivity.class).setup().get();
        // Polls the main looper until the fee request has been answered.
        waitFor(() -> scan.feesLoaded);
        scan.openConfirmation(text);
        // Runs the posted work so that the confirmation's start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).clearNextStartedActivities(); // the camera permission request
        // The confirmation is built from the recorded intent, carrying whatever the scanner
        // parsed.
        return Robolectric.buildActivity(KonfirmasiQrisActivity.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        // Reads any TextView by id, including the amount EditText, since EditText extends
        // TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Pay and say yes to the question. */
    private static void pay(KonfirmasiQrisActivity confirm) {
        confirm.findViewById(R.id.btnBayar).performClick();
        // The latest alert dialog is the payment question; its positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastMessage() {
        // String.valueOf turns a missing message into "null", so waitFor can poll this before any
        // message exists without a NullPointerException.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void dynamicQrisShowsMerchantAndFeeAndPayingDebitsTheBalance() throws Exception {
        // Point of initiation "12" with an amount: the amount comes from the code and is not
        // typed.
        KonfirmasiQrisActivity confirm = scan(qris("12", "50000"));
        assertEquals("Toko Maju Jaya", text(confirm, R.id.tvMerchantName));
        assertEquals("Rp 50.000", text(confirm, R.id.tvAmount));
        // below the minimal 100000: the second fee set, a flat 1500
        assertEquals("1.500", text(confirm, R.id.nilaiFee));
        // 51500 is the 50000 amount plus the flat 1500 fee, with dots grouping the thousands.
        assertEquals("51.500", text(confirm, R.id.nilaiTotalBayar));

        pay(confirm);
        Intent[] started = new Intent[1];
        // The array keeps the intent caught inside the lambda, since a lambda only captures
        // effectively final locals.
        waitFor(() -> (started[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        Intent result = started[0];
        assertEquals(TransaksiProsesActivity.class.getName(), result.getComponent().getClassName());
        // The server debits the whole total, amount plus fee: 150000 - 51500 leaves 98500.
        assertEquals(150000 - 51500, standIn.server.user("AG0001").getLong("saldo"));
        // Exactly one transaction is recorded for the payment.
        assertEquals(1, standIn.server.state.getJSONArray("transactions").length());
        TransaksiProsesActivity shown = Robolectric.buildActivity(TransaksiProsesActivity.class, result).setup().get();
        assertTrue(text(shown, R.id.prosesketerangan).contains("Toko Maju Jaya"));
        // The process screen shows the total unformatted, without thousands dots.
        assertEquals("Harga: 51500", text(shown, R.id.prosesharga));
    }

    @Test
    public void typedAmountOverTheBalanceIsRefusedWithTheReasonAfterTheAppLock() throws Exception {
        // No amount in the code, so the confirmation takes a typed one.
        KonfirmasiQrisActivity confirm = scan(qris("11", null));
        ((TextInputEditText) confirm.findViewById(R.id.etAmount)).setText("200000");
        // The typed digits are regrouped with dots as they are entered.
        assertEquals("200.000", text(confirm, R.id.etAmount));
        // from the minimal up: the first fee set, 0.7 %
        assertEquals(": 1.400", text(confirm, R.id.nilaiFee));
        // 0.7% of 200000 is 1400, so the total is 201400, over the 150000 balance.
        assertEquals(": 201.400", text(confirm, R.id.nilaiTotalBayar));

        // the app lock is on: paying asks for its password first
        PreferenceManager.getDefaultSharedPreferences(confirm).edit().putBoolean("gunakanapplock", true)
                .putString("setpassword", "1234").commit();
        pay(confirm);
        // The latest alert is now the app lock's password prompt, not the payment question.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.password)).setText("1234");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal comes from the server, so the test polls until its message shows.
        waitFor(() -> lastMessage().equals("Saldo tidak cukup"));
        assertEquals("Saldo tidak cukup", lastMessage());
        // The balance stays at 150000: a refused payment debits nothing.
        assertEquals(150000, standIn.server.user("AG0001").getLong("saldo"));
    }

    @Test
    public void percentageFeesAreExactForDecimalPercentsAndLargeAmounts() throws Exception {
        // Changes the fee settings in the server state before any scan fetches them; with
        // jenisfee2 set to "1", the second set is applied as a percentage, as the 121 below shows.
        standIn.server.state.getJSONObject("qris_fees").put("persenfee", "0.3").put("jenisfee2", "1").put("persenfee2", "1.1");
        // 0.3 % of 100.000 is 300 exactly, not rounded up past it
        KonfirmasiQrisActivity confirm = scan(qris("12", "100000"));
        assertEquals(": 300", text(confirm, R.id.nilaiFee));
        assertEquals(": 100.300", text(confirm, R.id.nilaiTotalBayar));
        // 0.3 % of 20.000.001 is 60.000,003, rounded up to 60.001; the total keeps its last unit
        confirm = scan(qris("12", "20000001"));
        assertEquals(": 60.001", text(confirm, R.id.nilaiFee));
        // The total is 20000001 + 60001 = 20060002.
        assertEquals(": 20.060.002", text(confirm, R.id.nilaiTotalBayar));
        // below the minimal the second set's 1.1 % of 11.000 is 121, for a dynamic code and a typed amount
        confirm = scan(qris("12", "11000"));
        // 11000 is below the minimal, so the second set applies.
        assertEquals("Rp 11.000", text(confirm, R.id.tvAmount));
        assertEquals("121", text(confirm, R.id.nilaiFee));
        assertEquals("11.121", text(confirm, R.id.nilaiTotalBayar));
        // The same 1.1% must result whether the amount comes from the code or is typed.
        confirm = scan(qris("11", null));
        ((TextInputEditText) confirm.findViewById(R.id.etAmount)).setText("11000");
        assertEquals("121", text(confirm, R.id.nilaiFee));
        assertEquals("11.121", text(confirm, R.id.nilaiTotalBayar));
    }

    @Test
    public void withTheCameraAllowedTheScannerOpensAndAGalleryPictureGoesToMlKit() throws Exception {
        // With the camera permission granted up front, the scanner starts the camera instead of
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanQrisActivity scan = Robolectric.buildActivity(ScanQrisActivity.class).setup().get();
        // CameraX starts and the screen makes its ML Kit scanner; with no camera here, binding fails into its catch
        StandInServer.waitFor(() -> ProcessCameraProvider.getInstance(scan).isDone());
        // Runs the callbacks posted once the provider future completes.
        shadowOf(Looper.getMainLooper()).idle();

        // A blank 40x40 PNG is enough, because its decoding never finishes here.
        File picture = new File(scan.getCacheDir(), "qris.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.btnGallery).performClick();
        // The gallery button starts a pick for a result, which the test answers with the file's
        // URI.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // ML Kit takes the picture; its decoder is native code this JVM can't load, so the scan stays under way
        assertEquals(View.VISIBLE, scan.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void theFeesRequestOfAnAccountThatIsGoneSignsOut() throws Exception {
        // Drops the first server user, which leaves the fee request of AG0001 without an account,
        // as the sign-in message below shows.
        standIn.server.state.getJSONArray("users").remove(0);
        ScanQrisActivity scan = Robolectric.buildActivity(ScanQrisActivity.class).setup().get();
        // The fee request starts as the screen is set up, and its refusal is shown as an alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Silakan masuk lagi", lastMessage());
        shadowOf(scan).clearNextStartedActivities(); // the camera permission request
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the alert starts a screen with the logout extra set.
        assertTrue(shadowOf(scan).getNextStartedActivity().getBooleanExtra("logout", false));
    }
}
