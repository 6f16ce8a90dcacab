/*
 * Tests receipt, verification and push flows through Robolectric with the StubServer rule. A
 * receipt loaded from a server transaction is printed over a shadowed Bluetooth socket, and the
 * exact bytes are compared. BluetoothPrinter is also driven directly through a write failure and a
 * connect failure. Image helpers are checked for sizes, and a verification selfie goes through the
 * camera screen to the server. Push messages are followed to spoken text, to a notification and
 * its tap, and to an alert offered on a subscribed screen.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.notifikasi.AlertEvent;
import com.quasarix.otoreport.notifikasi.AlertNotifier;
import com.quasarix.otoreport.notifikasi.EventBus;
import com.quasarix.otoreport.notifikasi.NotificationReceiverActivity;
import com.quasarix.otoreport.notifikasi.PushMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import btprint.BitmapUtils;
import btprint.BluetoothPrinter;

/** Receipts and their print job, account verification photos, push messages. */
@RunWith(RobolectricTestRunner.class)
public class StrukJobsTest {
    /**
     * A fresh server for each test, so seeded transactions and verification records don't leak
     * between tests.
     */
    @Rule
    public StandInServer standIn = new StandInServer();
    /**
     * The Robolectric application, used for preferences, permissions and system services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A registration id in preferences and a local user AG0001, as for a signed-in agent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("regID", "reg-1").commit();
        AppRepository.getInstance(app).insertUser("AG0001", "AG0001", "081200000001", "", "", "", "", "Agen Satu",
                "", "", "", "", "", "", "");
    }

    @Test
    public void receiptOfTransactionShowsAndPrintsAsEscPos() throws Exception {
        // The extra sentence printed at the end of the receipt comes from this preference.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("kalimattambahan", "Terima kasih").commit();
        // Both Bluetooth permissions are granted, so neither scanning nor connecting asks first.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        // One bonded device, so the printer choice list below holds only it, at position 0.
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));

        // The receipt is fetched by kode; harga is a string here and still prints as Rp 10.700.
        standIn.server.state.getJSONArray("transactions").put(new JSONObject().put("kode", "TRX1001").put("member", "AG0001")
                .put("tanggal", "2026-12-15 09:12:40").put("produk", "Telkomsel 10.000").put("tujuan", "081234567890")
                .put("harga", "10700").put("status", "Sukses").put("sn", "0412345678901234"));
        // StrukTransaksi is the receipt screen class, used here through its StrukActivity type.
        StrukActivity screen = Robolectric.buildActivity(StrukTransaksi.class,
                new Intent(app, StrukTransaksi.class).putExtra("kodedata", "TRX1001")).setup().get();
        View print = screen.findViewById(R.id.btncetak);
        // The print button turns visible once the receipt has loaded.
        waitFor(() -> print.getVisibility() == View.VISIBLE);
        RecyclerView list = screen.findViewById(R.id.liststruk);
        // The list is measured and laid out explicitly so that its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        // The fifth row is the destination, with its label on the left and its value on the right.
        View tujuan = list.getChildAt(4);
        assertEquals("Tujuan", ((TextView) tujuan.findViewById(R.id.infokiri)).getText().toString());
        assertEquals("081234567890", ((TextView) tujuan.findViewById(R.id.infokanan)).getText().toString());

        print.performClick();
        ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking the only bonded printer starts the print job.
        printers.performItemClick(null, 0, 0);
        // The toast confirms that the job finished, so every byte has been sent by then.
        waitFor(() -> screen.getString(R.string.struk_tercetak).equals(ShadowToast.getTextOfLatestToast()));
        // The bytes the printer received are read back from the shadow socket's sink.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);

        // The expected stream is built in send order: a header with the store name, the title, one
        // block per detail line each with its own control prefix, the extra sentence and a closing
        // sequence.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new byte[]{0x1B, 0x40, 0x1B, 0x61, 0x01});
        expected.write("KARV PPOB\n".getBytes());
        expected.write(new byte[]{0x1B, 0x61, 0x01});
        expected.write("STRUK PEMBELIAN\n".getBytes());
        for (String line : new String[]{"Tanggal : 2026-12-15 09:12:40", "ID Transaksi : TRX1001", "Produk : Telkomsel 10.000",
                "Tujuan : 081234567890", "SN : 0412345678901234", "Harga : Rp 10.700", "Status : Sukses"}) {
            expected.write(new byte[]{0x1B, 0x61, 0x00});
            // Each detail line is label, " : " and value, ended by a newline.
            expected.write((line + "\n").getBytes());
        }
        expected.write(new byte[]{0x1B, 0x61, 0x01});
        expected.write("Terima kasih\n\n".getBytes());
        expected.write(new byte[]{0x1D, 0x56, 0x42, 0x00});
        // Compared as strings so that a mismatch shows readable text.
        assertEquals(new String(expected.toByteArray()), new String(sent));
    }

    @Test
    public void failedPrintClosesTheSocketAndAFailedConnectionIsNotRetriedOnResume() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // The socket for this address, so its streams can be rigged before printing.
        BluetoothSocket socket = bluetooth.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID());
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Driven directly, without a receipt screen.
        BluetoothPrinter printer = new BluetoothPrinter(screen);
        // A thread-safe list, since the callbacks may come from another thread.
        CopyOnWriteArrayList<String> told = new CopyOnWriteArrayList<>();
        BluetoothPrinter.PrintCallback callback = new BluetoothPrinter.PrintCallback() {
            @Override public void onDeviceConnected(String deviceName, String deviceAddress) { told.add("connecting"); }
            @Override public void onSuccess() { told.add("printed"); }
            @Override public void onError(String error) { told.add("error"); }
        };
        // A job with a single line is enough to reach the write.
        BluetoothPrinter.PrintJob job = new BluetoothPrinter.PrintJob();
        job.text = "#!left!#Tujuan : 081234567890\n";
        // the printer goes out of range in the middle of the job
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            // Every write fails, as if the printer left mid-job.
            @Override public void write(byte[] b, int off, int len) throws IOException { throw new IOException("printer out of range"); }
        });
        // The target is the device name and the address joined by a newline.
        printer.print("Printer\n00:11:22:33:44:55", "", "", job, callback);
        // The failing write must reach onError and leave the socket closed.
        waitFor(() -> told.contains("error") && !socket.isConnected());

        // a connection that fails is told once, and not tried again when the screen resumes
        shadowOf(socket).setConnectException(new IOException("printer out of range"));
        // The same job again, now with the connection itself failing.
        printer.print("Printer\n00:11:22:33:44:55", "", "", job, callback);
        waitFor(() -> screen.getString(R.string.gagalkonekblutut).equals(ShadowToast.getTextOfLatestToast()));
        // resume() must not retry the failed connection.
        printer.resume();
        // The first job reports connecting and error, and the second only connecting, with its
        // failure shown as a toast; resume adds nothing.
        assertEquals(List.of("connecting", "error", "connecting"), told);
    }

    /**
     * Native graphics, so bitmaps are really scaled, compressed and decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receiptImagesKeepTheirShapeComeFromContentLinksAndLongCodesFit() throws Exception {
        // Scaling a 200x100 image gives 370x185: the width stops at 370 although 500 was asked
        // for, and the height keeps the 2:1 shape.
        Bitmap scaled = BitmapUtils.scaleBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 500, "");
        assertEquals(370, scaled.getWidth());
        assertEquals(185, scaled.getHeight());

        // The image is written into app storage so that FileProvider can give it a content link.
        File picked = new File(app.getExternalFilesDir(null), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The link is a content URI under the app's provider authority, so the helper is tested on
        // content links rather than plain paths.
        String link = FileProvider.getUriForFile(app, "com.otoreport.karvppob", picked).toString();
        // A 40-pixel image comes back 212 wide: its own 40 plus half of the 344 left over on a
        // 384-pixel line.
        assertEquals(40 + (384 - 40) / 2, BitmapUtils.loadImage(app, link, "").getWidth());

        // Code 128 of 30 letters is 375 pixels wide, more than the 350 it is laid out for: it still fits 384
        assertEquals(384, BitmapUtils.createBitmap("barcode", "ABCDEFGHIJKLMNOPQRSTUVWXYZABCD", "").getWidth());
    }

    @Test
    public void verificationPhotoReachesTheServer() throws Exception {
        // The camera feature and permission let the verification screen start its camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VerifikasiAkunActivity screen = Robolectric.buildActivity(VerifikasiAkunActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.listverifikasi);
        // The six verification rows arrive from the server before the selfie row can be used.
        waitFor(() -> rows.getAdapter().getCount() == 6);
        // Row 4 is the selfie row; its view is made through the adapter, not taken from the list.
        View selfieRow = rows.getAdapter().getView(4, null, rows);
        selfieRow.findViewById(R.id.btnAmbilFotoSelfie).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The camera screen is told which photo it takes.
        assertEquals("selfie", camera.getStringExtra("casefoto"));

        // Camera2Activity is built from that intent and used through its CameraActivity type.
        CameraActivity shot = Robolectric.buildActivity(Camera2Activity.class, camera).setup().get();
        // The test writes the file that a capture would leave, where the camera screen looks for
        // selfie.jpg.
        File photo = new File(shot.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "selfie.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the capture request with OK makes the screen upload the file.
        shadowOf(shot).receiveResult(shadowOf(shot).getNextStartedActivity(), Activity.RESULT_OK, null);
        JSONObject record = standIn.server.state.getJSONObject("verifications").getJSONObject("AG0001");
        // The server marks the selfie as sent once the upload arrives.
        waitFor(() -> record.optString("selfie").startsWith("Terkirim"));
    }

    @Test
    public void soundboxSpeaksAPaymentPushWithTheExtraSentence() {
        // The soundbox is on and an extra sentence is set.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("fitursoundbox", true)
                .putString("kalimattambahan", "Terima kasih").commit();
        // setupService runs onCreate, so the service is ready to take messages.
        PushMessagingService push = Robolectric.setupService(PushMessagingService.class);
        push.onMessageReceived(new RemoteMessage.Builder("AG0001@fcm.googleapis.com")
                .setData(Map.of("act", "alert", "title", "QRIS", "message", "Pembayaran Rp 10.000 berhasil")).build());
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine is reported ready by hand, after which the queued text is spoken.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The payment message and the extra sentence are joined with a space.
        assertEquals("Pembayaran Rp 10.000 berhasil Terima kasih", speech.getLastSpokenText());
    }

    @Test
    public void pushStoresRegIdAndItsTapOpensMainWithTheAlert() throws Exception {
        PushMessagingService push = Robolectric.setupService(PushMessagingService.class);
        // A new token is saved as regID.
        push.onNewToken("token-9");
        assertEquals("token-9", PreferenceManager.getDefaultSharedPreferences(app).getString("regID", ""));

        push.onMessageReceived(new RemoteMessage.Builder("AG0001@fcm.googleapis.com")
                .setData(Map.of("act", "alert", "title", "Info", "message", "Transaksi sukses", "idtrx", "TRX1001")).build());
        // The alert push posts a notification with id 0.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // The tap intent inside the pending intent is what the receiver is built from.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NotificationReceiverActivity receiver = Robolectric.buildActivity(NotificationReceiverActivity.class, tap).setup().get();
        Intent main = shadowOf(receiver).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("alert", main.getStringExtra("act"));
        assertEquals("Info", main.getStringExtra("title"));
        assertEquals("Transaksi sukses", main.getStringExtra("message"));
        // The receiver forwards to the main screen and finishes itself.
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void alertTappedWhileSubscribedOffersTheReceipt() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity open = screen.get();
        // The subscriber shows the alert on the open screen whenever an AlertEvent is posted.
        EventBus.subscribe(open, AlertEvent.class, event -> AlertNotifier.showAlert(open, (AlertEvent) event));
        Intent tap = new Intent(app, NotificationReceiverActivity.class).putExtra("act", "alert")
                .putExtra("title", "Info").putExtra("message", "Transaksi sukses").putExtra("idtrx", "TRX1001");
        // With a subscriber present, the receiver hands the tap to it.
        Robolectric.buildActivity(NotificationReceiverActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The alert's negative button is the receipt offer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent receipt = shadowOf(open).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), receipt.getComponent().getClassName());
        // The receipt opens for the transaction id carried by the push.
        assertEquals("TRX1001", receipt.getStringExtra("kodedata"));
        screen.destroy(); // unsubscribes
    }
}
