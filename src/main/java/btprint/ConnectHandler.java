/*
 * Runs on the main looper and finishes the connection attempts that BluetoothPrinter.run reports
 * with message 0. A failed connection shows a toast. A job marked tooLarge shows a toast and
 * closes the socket. Both cases clear printing; otherwise a new thread prints and reports through
 * the callback.
 */
package btprint;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.otoreport.karvppob.R;

import java.io.IOException;

class ConnectHandler extends Handler {

    final BluetoothPrinter printer;

    ConnectHandler(BluetoothPrinter printer, Looper looper) {
        super(looper);
        this.printer = printer;
    }

    @Override
    public void handleMessage(Message msg) {
        printer.dismissDialog();

        if (!printer.connected) {
            printer.activity.runOnUiThread(() ->
                    Toast.makeText(printer.activity, printer.activity.getString(R.string.gagalkonekblutut), Toast.LENGTH_SHORT).show());
            printer.printing = false;
            return;
        }

        if (printer.job.tooLarge) {
            printer.activity.runOnUiThread(() ->
                    Toast.makeText(
                            printer.activity,
                            printer.activity.getString("notfound".equals(printer.job.errorCode) ? R.string.gambarnotfound : R.string.gambarterlalubesar),
                            Toast.LENGTH_LONG).show());
            try { printer.socket.close(); } catch (IOException ignored) {}
            printer.printing = false;
            return;
        }


        // A printMode equal to the modealternatif string selects printImage; any other value,
        // including null, selects printText. When printImage returns false it has already reported
        // the error, so onSuccess is skipped, but finally still closes the socket and clears
        // printing.
        new Thread(() -> {
            try {
                if (printer.printMode != null && printer.activity.getString(R.string.modealternatif).equals(printer.printMode)) {
                    if (!printer.printImage()) return;
                } else {
                    printer.printText();
                }

                if (printer.callback != null) printer.callback.onSuccess();

            } catch (Exception e) {
                Log.e("exxx", "Print gagal", e);
                if (printer.callback != null) printer.callback.onError(e.getMessage());
            } finally {
                try { printer.socket.close(); } catch (IOException ignored) {}
                printer.printing = false;
            }
        }).start();

    }
}
