/*
 * Turns the server's reply to the account-deletion request into a dialog on HapusAkunActivity.
 * HapusAkunActivity.submitRequest creates one instance per submission and passes it as the
 * callback to TextRequestSender.sendDetail. onSuccess checks the reply in a fixed order: a status
 * under 0001, then a three-part update message, then a two-part message that ends in sign-out.
 * Message texts arrive under 0101 to 0103 and are decrypted with CipherHelper before they are
 * shown.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONObject;

/**
 * Handles the deletion response. Whenever "0001" is present and not "04", the first branch handles
 * it, and only "00" and "01" lead to a dialog there; "04" with two messages signs out.
 */
class DeleteResponseCallback implements ApiCallback {

    /**
     * The activity that sent the request; dialogs are shown on it, its jumlah field is reset
     * through it, and MainActivity is started from it.
     */
    private final HapusAkunActivity host;

    DeleteResponseCallback(HapusAkunActivity host) {
        this.host = host;
    }

    @Override
    public void onError(String errorMessage) {
        // Api.resetErrorReported is called before the dialog is posted to the UI thread; the
        // dialog's OK action is empty, so the user stays on the form.
        Api.resetErrorReported();
        // Tampilkan dialog gagal di thread UI
        host.runOnUiThread(() -> {
            AppUtils.showDialog(host, host.getApplicationContext().getString(R.string.gagal), host.getApplicationContext().getString(R.string.nointernet), host.getApplicationContext().getString(R.string.ok),  () -> {
            }, true);

        });
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Unlike onError, this method does not switch to the UI thread, so the dialogs and the
        // setText on jumlah need it to be called on the main thread. A null response matches no
        // branch and nothing is shown.
        try {
            CipherHelper chiper = new CipherHelper();
            // A status of 04 skips this branch so it can reach the sign-out branch below; any
            // other present status stops here, and a status other than 00 or 01 shows nothing at
            // all.
            if (response != null && !response.isNull("0001") && !"04".equals(response.getString("0001"))) {
                // Ambil respon dari kunci 0001
                String respon = response.getString("0001");

                if ("00".equals(respon)) {
                    String Title = null;

                    // Ambil pesan sukses dari 0101 dan decode
                    try {
                        Title = response.getString("0101");
                        // If reading or decrypting throws, the error is logged and Title keeps its
                        // last value: null when 0101 is missing, or the undecrypted text when only
                        // decryption failed.
                        Title = new String(chiper.decrypt(Title,""));

                    } catch (Exception e) {
                        Log.e("exxx", "Gagal error", e);
                    }
                    String finalTitle = Title;
                    // The success dialog's OK button starts MainActivity with the logout extra set
                    // to true.
                    AppUtils.showDialog(host,host.getApplicationContext().getString(R.string.berhasil),HapusAkunActivity.fromHtml(finalTitle).toString(),host.getApplicationContext().getString(R.string.ok),() -> {

                        Intent intent = new Intent(host.getApplicationContext(), MainActivity.class);
                        intent.putExtra("logout", true);
                        host.startActivity(intent);
                    },true);


                } else if ("01".equals(respon)) {
                    // Tampilkan pesan gagal
                    String message = null;
                    // Ambil pesan dari 0101 dan decode
                    try {
                        message = response.getString("0101");
                        message = new String(chiper.decrypt(message,""));
                    } catch (Exception e) {
                        Log.e("exxx", "Gagal error", e);
                    }


                    String finalMessage = message;
                    // The failure dialog has an empty OK action, so the user stays on this screen
                    // with the form still open.
                    AppUtils.showDialog(host,host.getApplicationContext().getString(R.string.gagal), finalMessage, host.getApplicationContext().getString(R.string.ok), () -> {
                    }, true);

                    // After a refusal the jumlah field is set back to 0.
                    EditText jumlah = host.findViewById(R.id.jumlah);
                    jumlah.setText("0");
                }

            } else if (response != null &&
                    !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {

                // --- Tampilkan dialog, tombolnya membuka Play Store ---
                String title = new String(chiper.decrypt(response.getString("0101"),""));
                String content = new String(chiper.decrypt(response.getString("0102"),""));
                String buttonText = new String(chiper.decrypt(response.getString("0103"),""));

                // Reached only when 0001 is absent or is 04; a reply with all three parts takes
                // this branch even when 0001 is 04, so the sign-out branch below runs only when
                // 0103 is absent.
                AppUtils.showDialog(host, title, content, buttonText, () -> {
                    // Buka halaman aplikasi di Play Store
                    final String appPackageName = host.getPackageName();
                    try {
                        // The market scheme opens the store app; if no activity handles it, the
                        // same details page is opened through the https link instead.
                        host.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        host.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }, true);

            } else if (response != null &&
                    !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {

                // --- Kode 04: tampilkan dialog lalu logout ---
                String datarespon = response.getString("0001");

                // When this branch is reached with 0001 present, its value is 04, because every
                // other present value was taken by the first branch.
                if ("04".equals(datarespon)) {
                    String title = new String(chiper.decrypt(response.getString("0101"),""));
                    String content = new String(chiper.decrypt(response.getString("0102"),""));
                    // Only the title and content are decrypted; the button always uses the local
                    // ok string.
                    String buttonText = host.getApplicationContext().getString(R.string.ok);
                    AppUtils.showDialog(host, title, content, buttonText, () -> {
                        // Navigasi kembali ke MainActivity dengan flag logout
                        Intent intent = new Intent(host.getApplicationContext(), MainActivity.class);
                        intent.putExtra("logout", true);
                        host.startActivity(intent);
                    }, true);
                }



            }
        } catch (Exception e) {
            // Any exception outside the inner try blocks, such as a JSON type error or a decrypt
            // failure in the last two branches, is logged here and no dialog is shown.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
