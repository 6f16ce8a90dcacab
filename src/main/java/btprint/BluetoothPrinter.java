/*
 * Connects to a Bluetooth printer over an RFCOMM socket and sends it one job, either as tagged
 * ESC/POS text or as a rasterised image. print stores the job and returns early for a permission
 * request, a missing adapter or a disabled one. Otherwise connect resolves the device, shows a
 * dialog and starts run on a new thread. run opens the socket and sends message 0 to a
 * ConnectHandler on the main looper, which picks printImage or printText. Several threads share
 * the socket, connected, printing, job and callback fields: the caller, the connect thread, the
 * main thread and the print thread.
 */
package btprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.ReceiptRaster;
import com.otoreport.karvppob.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

public class BluetoothPrinter implements Runnable {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    final Activity activity;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    /**
     * Created in run. The print methods, disconnect, the connect timeout and ConnectHandler all
     * close it, so it can be closed several times; each close ignores IOException.
     */
    BluetoothSocket socket;
    private AlertDialog progressDialog ;
    /**
     * Set by the connect thread before message 0 is sent. ConnectHandler and the 5-second timeout
     * read it to tell success from failure.
     */
    boolean connected = false;
    /**
     * True from print() until ConnectHandler finishes or gives up; resume() reconnects only while
     * it is set.
     */
    boolean printing = false;
    private final Handler handler = new ConnectHandler(this, Looper.getMainLooper());

    private String macAddress, paperType;
    String printMode;
    PrintJob job;
    PrintCallback callback;


    /**
     * text, logoBytes, footerBytes, footerText and alignMode feed printText, and imageFile feeds
     * printImage. tooLarge makes ConnectHandler abort after connecting, and an errorCode of
     * "notfound" picks its message.
     */
    public static class PrintJob {
        public String text;
        public byte[] logoBytes;
        public byte[] footerBytes;
        public boolean tooLarge = false;
        public File imageFile;
        public String footerText, errorCode = "";
        public String label, alignMode;
    }

    /**
     * onDeviceConnected fires from connect() before the socket is opened. onSuccess and most
     * onError calls run on the print thread, not the UI thread.
     */
    public interface PrintCallback {
        void onDeviceConnected(String deviceName, String deviceAddress);
        void onSuccess();
        void onError(String error);
    }

    public BluetoothPrinter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Posts to the UI thread because the connect and print threads call it. It does nothing when
     * no dialog exists or the dialog is hidden.
     */
    final void dismissDialog(){
        activity.runOnUiThread( () -> {
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        });
    }

    // ESC/POS commands
    static final byte[] INIT = {0x1B, 0x40};
    /**
     * writeTag writes these for its tags. printText also writes ALIGN_CENTER for the logo and
     * footers, and both print methods send CUT only when autocut is on.
     */
    static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};
    static final byte[] BOLD_OFF = {0x1B, 0x45, 0x00};
    static final byte[] SIZE_DOUBLE = {0x1D, 0x21, 0x11};
    static final byte[] SIZE_QUAD = {0x1D, 0x21, 0x33};
    static final byte[] SIZE_NORMAL = {0x1D, 0x21, 0x00};
    static final byte[] UNDERLINE_ON = {0x1B, 0x2D, 0x01};
    static final byte[] UNDERLINE_OFF = {0x1B, 0x2D, 0x00};
    static final byte[] CUT = {0x1D, 0x56, 0x42, 0x00};

    /** Returns whether the image was printed; a failure has been passed to the callback. */
    final boolean printImage() {
        // The preference defaults to the aktif string, so the cut is sent unless the setting holds
        // some other value.
        String autocut = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("fiturautocut"
                        , activity.getString(R.string.aktif));

        if (job.imageFile == null || !job.imageFile.exists()) {
            try { socket.close(); } catch (IOException e){}
            if (callback != null) callback.onError( activity.getString(R.string.gambarnotfound));
            return false;
        }

        try {
            Uri uri;
            // From Android N the file is read through a FileProvider content Uri; earlier versions
            // use a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, "com.otoreport.karvppob", job.imageFile);
            } else {
                uri = Uri.fromFile(job.imageFile);
            }

            Bitmap original = null;

            try {
                ContentResolver resolver = activity.getContentResolver();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    original = MediaStore.Images.Media.getBitmap(resolver, uri);
                } else {
                    ImageDecoder.Source source = ImageDecoder.createSource(resolver, uri);
                    original = ImageDecoder.decodeBitmap(source);
                }

                // A null result becomes an IOException, so it takes the same path as a decoding
                // error: log, close the socket and report gagalcetakstruk.
                if (original == null) {
                    throw new IOException("Bitmap kosong / tidak terbaca");
                }
            } catch (Exception e) {
                Log.e("exxx", "Gagal decode gambar struk untuk print", e);
                try { socket.close(); } catch (IOException x) {}
                if (callback != null)
                    callback.onError(activity.getString(R.string.gagalcetakstruk));
                return false;
            }

            // scaleBitmap subtracts its margin, so 500 yields a 370-pixel image and 690 yields
            // 510.
            Bitmap bmp = BitmapUtils.scaleBitmap(original, "".equals(paperType) ? 500 : 690, paperType);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            // transparent pixels would print as black, so they become white
            for (int x = 0; x < bmp.getWidth(); x++) {
                for (int y = 0; y < bmp.getHeight(); y++) {
                    if (bmp.getPixel(x, y) == Color.TRANSPARENT) {
                        bmp.setPixel(x, y, Color.WHITE);
                    }
                }
            }

            // requireNonNull throws NullPointerException when toRows gives null. That exception is
            // not caught here, so it reaches ConnectHandler's catch.
            byte[] printerData = ReceiptRaster.toBytes(Objects.requireNonNull(ReceiptRaster.toRows(bmp)));

            OutputStream os = socket.getOutputStream();
            os.write(INIT);

            if (printerData != null) {
                os.write(printerData);
            }

            os.write("\n\n".getBytes());
            if (autocut.equals(activity.getString(R.string.aktif))) {
                os.write(CUT);
            }

            // The socket closes only after a 3-second pause, so each image job holds the print
            // thread for at least that long.
            Thread.sleep(3000);
            os.flush();
            socket.close();
            return true;

        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before its superclass IOException, so it reports
            // gagalcetakstruk instead of the exception text.
            if (callback != null) callback.onError(activity.getString(R.string.gagalcetakstruk));
        } catch (IOException | InterruptedException e) {
            if (callback != null) callback.onError(e.getMessage());
        }
        return false;
    }


    /**
     * Exceptions propagate to ConnectHandler, which logs them and reports them through the
     * callback.
     */
    final void printText() throws IOException, InterruptedException{

        String autocut = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("fiturautocut"
                        , activity.getString(R.string.aktif));

        OutputStream os = socket.getOutputStream();

        // When dense is true, writeLines trims every line. It starts true only when the top logo
        // prints, and any alignment tag resets it.
        boolean dense = false;

        os.write(INIT);
        // The top logo prints only in "normal" align mode. No other alignment is written after it
        // before the body.
        if ("normal".equals(job.alignMode) && job.logoBytes != null) {
            os.write("\n".getBytes());
            os.write(ALIGN_CENTER);
            os.write(job.logoBytes);
            os.write("\n".getBytes());
            dense = true;
        }

        // segments are separated by "#!", each one either plain text or "tag!#content"
        for (String part : job.text.split("#!")) {
            if (part == null || part.isEmpty()) continue;
            String[] kv = part.split("!#");
            if (kv.length > 1) {
                String tag = kv[0];
                String content = kv[1];
                dense = writeTag(os, tag, dense);
                // A content of one space marks a part that carries only a tag.
                if (!" ".equals(content)) {
                    writeLines(os, content, dense);
                }
            } else {
                writeLines(os, part, dense);
            }
        }

        if (job.footerBytes != null) {
            os.write(ALIGN_CENTER);
            os.write(job.footerBytes);
            os.write("\n\n".getBytes());
        }

        if (job.footerText != null && !job.footerText.isEmpty()) {
            String footer = job.footerText.replace("\r", "");
            os.write(ALIGN_CENTER);
            // getBytes uses the platform default charset, UTF-8 on Android, so non-ASCII footer
            // text is sent as multi-byte sequences.
            os.write(footer.getBytes());
        }
        os.write("\n\n".getBytes());
        if (autocut.equals(activity.getString(R.string.aktif))) {
            os.write(CUT);
        }

        Thread.sleep(3000);
        os.flush();
        socket.close();
    }


    /**
     * Stores the dialog in progressDialog for dismissDialog. The dialog is shown only if the
     * activity is neither finishing nor destroyed by the time the UI thread runs this.
     */
    private void showConnectingDialog(String deviceName, String deviceAddress) {
        activity.runOnUiThread(() -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            progressDialog = builder.create();
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_download, null);
            progressDialog.setView(view);

            TextView titlename = view.findViewById(R.id.texttitle);
            TextView bodyname = view.findViewById(R.id.textbody);
            titlename.setText(activity.getString(R.string.connecting));
            bodyname.setText(deviceName + "\n" + deviceAddress);

            if (!activity.isFinishing() && !activity.isDestroyed()) {
                progressDialog.show();
            }
        });
    }

    /**
     * Needs at least 17 characters and keeps only the last 17, the length of a colon-separated
     * MAC, so any text before the address is ignored. Without BLUETOOTH_CONNECT on Android 12+, it
     * reports "permission" and leaves printing set, so resume() can retry.
     */
    private void connect() {
        if (macAddress == null || macAddress.length() < 17) return;
        String macCode = macAddress.substring(macAddress.length() - 17);

        // Check BLUETOOTH_CONNECT permission (Android 12+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onError("permission");
            }
            return;
        }

        device = adapter.getRemoteDevice(macCode);
        showConnectingDialog(device.getName(), device.getAddress());
        if (callback != null) callback.onDeviceConnected(device.getName(), device.getAddress());

        new Thread(this).start();
    }

    /**
     * Removes carriage returns. In dense mode the content is trimmed, split on line feeds, and
     * each line is trimmed and given one line feed, so "  A \n B " becomes "A\nB\n". Otherwise it
     * is written unchanged.
     */
    private void writeLines(OutputStream os, String content, boolean dense) throws IOException {
        String cleaned = content.replace("\r", "");
        if (dense) {
            for (String line : cleaned.trim().split("\n")) {
                os.write((line.trim() + "\n").getBytes());
            }
        } else {
            os.write(cleaned.getBytes());
        }
    }

    // returns whether the following lines are written trimmed; alignment tags reset it
    private boolean writeTag(OutputStream os, String tag, boolean d) throws IOException {
        // Unknown tags write nothing and keep d. "logo" writes logoBytes inline without changing
        // alignment. "cdobel" and "cquad" both write SIZE_NORMAL.
        switch (tag) {
            case "logo":
                byte[] logoData =  job.logoBytes;
                if (logoData != null) {
                    os.write(logoData);
                }
                return d;
            case "center":
                os.write(ALIGN_CENTER);
                return false;
            case "left":
                os.write(ALIGN_LEFT);
                return false;
            case "right":
                os.write(ALIGN_RIGHT);
                return false;
            case "bold":
                os.write(BOLD_ON);
                return d;
            case "dobel":
                os.write(SIZE_DOUBLE);
                return d;
            case "quad":
                os.write(SIZE_QUAD);
                return d;
            case "uline":
                os.write(UNDERLINE_ON);
                return d;
            case "cbold":
                os.write(BOLD_OFF);
                return d;
            case "cdobel":
                os.write(SIZE_NORMAL);
                return d;
            case "cquad":
                os.write(SIZE_NORMAL);
                return d;
            case "culine":
                os.write(UNDERLINE_OFF);
                return d;
        }
        return d;
    }


    /**
     * Below Android 12 this returns true. From 12 on, it returns true only when both permissions
     * are granted; otherwise it requests both under code 1002 and returns false without waiting
     * for the answer.
     */
    public boolean checkBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean connectGranted = ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
            boolean scanGranted = ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED;

            if (!connectGranted || !scanGranted) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_SCAN"
                },1002);

                return false;
            }
        }
        return true;
    }


    /**
     * On Android 12+, cancelDiscovery runs only with BLUETOOTH_CONNECT granted. connected and
     * printing are left unchanged.
     */
    public void disconnect() {
        if (socket != null) {
            try { socket.close(); } catch (IOException ignored) {}
        }
        if (adapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    adapter.cancelDiscovery();
                }
            } else {
                adapter.cancelDiscovery();
            }
        }
    }

    /**
     * Reconnects with the stored settings while a job is pending and the adapter was found, for
     * example after print() returned to ask for Bluetooth to be enabled.
     */
    public void resume() {
        // adapter is still null when print() stopped for the permission request
        if (printing && adapter != null) connect();
    }

    /**
     * Runs on the thread that connect() starts. All three outcomes handled here send message 0,
     * and ConnectHandler decides by connected alone.
     */
    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                connected = false;
                dismissDialog();
                handler.sendEmptyMessage(0);
                return;
            }
        }

        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);

            // After 5000 ms on the main looper, if connected is still false, closing the socket
            // makes the blocking connect() below throw IOException. The catch then handles it as a
            // failure.
            activity.runOnUiThread(() -> {
                Handler timeoutHandler = new Handler(Looper.getMainLooper());
                timeoutHandler.postDelayed(() -> {
                    if (!connected) {
                        try { socket.close(); dismissDialog(); }
                        catch (IOException e) { }
                    }
                }, 5000); // 5 detik
            });

            socket.connect();
            connected = true;
            dismissDialog();
            handler.sendEmptyMessage(0);

        } catch (IOException e) {
            connected = false;
            dismissDialog();
            handler.sendEmptyMessage(0);
            Log.e("exxx", "Koneksi gagal", e);
            try { if (socket != null) socket.close(); } catch (IOException ignored) {}
        }
    }


    /**
     * printing is set before any check, so a permission request, a missing adapter or a disabled
     * adapter leaves the job pending. After Bluetooth is enabled (request 1001), resume() can
     * reconnect with the stored values.
     */
    public void print(String macAddress, String paperType,
                      String printMode, PrintJob job, PrintCallback callback) {
        this.macAddress = macAddress;
        this.paperType = paperType;
        this.printMode = printMode;
        this.job = job;
        this.callback = callback;
        printing = true;

        // Cek izin Bluetooth
        if (checkBluetoothPermissions() == false) return;

        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(activity, activity.getString(R.string.nobluetooth), Toast.LENGTH_LONG).show();
            return;
        }

        if (!adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 1001);
            return;
        }

        connect();
    }
}
