/*
 * Handles the reply to the account lookup that HapusAkunActivity.loadAccount sends. A reply with
 * desc hands the balance and profile fields to the activity's ViewModel, shows the description and
 * the button that opens the deletion form, and shows the member ID. Without desc, the reply is
 * checked as a three-part update message, then as a 04 sign-out message, and anything else,
 * including a null reply, gets an error dialog that leads back to MainActivity.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import org.json.JSONObject;

class ResponseCallback implements ApiCallback {

    /**
     * The activity whose viewModel, accountState, app field and views this callback reads and
     * changes.
     */
    private final HapusAkunActivity host;

    ResponseCallback(HapusAkunActivity host) {
        this.host = host;
    }

    @Override
    public void onError(String errorMessage) {
        Api.resetErrorReported();
        // Jalankan update UI di thread utama
        host.runOnUiThread(() -> {

            AppUtils.showDialog(host, host.getApplicationContext().getString(R.string.gagal), host.getApplicationContext().getString(R.string.nointernet), host.getApplicationContext().getString(R.string.ok), () -> {
                // Unlike the deletion callback, the OK button here triggers back navigation,
                // leaving the screen when the account cannot be loaded.
                host.getOnBackPressedDispatcher().onBackPressed();
            }, true);
        });
    }
    @Override
    public void onSuccess(JSONObject response) {
        try {
            CipherHelper chiper = new CipherHelper();
            // Only desc is checked here; the eleven fields passed to updateUserIfChanged are read
            // inside the task, not before this branch is chosen.
            if (response != null && !response.isNull("desc")) {
                // --- Update ViewModel menggunakan data baru ---
                new BackgroundTask().execute(() -> {
                    // The update is handed to BackgroundTask and its result callback does nothing;
                    // the description below is set without waiting for it.
                    host.viewModel.updateUserIfChanged(
                            response.getString("level"),
                            response.getString("saldo"),
                            response.getString("saldoewallet"),
                            response.getString("saldoewallet2"),
                            response.getString("saldoewallet3"),
                            response.getString("saldoewallet4"),
                            response.getString("saldoewallet5"),
                            response.getString("komisi"),
                            response.getString("poin"),
                            response.getString("nama"),
                            response.getString("flashnews")
                    );
                    return null;
                }, result -> {});

                // --- Tampilkan deskripsi ---
                String desc = response.getString("desc");
                // An empty description leaves the info text and the form button as they were, so
                // the form can only be reached after a non-empty desc.
                if (!desc.isEmpty()) {
                    TextView infoketerangan = host.findViewById(R.id.keterangan);
                    infoketerangan.setText(HapusAkunActivity.fromHtml(desc));
                    infoketerangan.setVisibility(View.VISIBLE);
                    host.findViewById(R.id.btnShowFormRequest).setVisibility(View.VISIBLE);
                }

                TextView infokodeagen = host.findViewById(R.id.infokodeagen);
                // Shows the member ID held by the activity when this reply is handled.
                infokodeagen.setText(host.accountState.getMemberId());


            } else if (response != null &&
                    !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {

                // --- Tampilkan dialog, tombolnya membuka Play Store ---
                String title = new String(chiper.decrypt(response.getString("0101"),""));
                String content = new String(chiper.decrypt(response.getString("0102"),""));
                String buttonText = new String(chiper.decrypt(response.getString("0103"),""));

                // Reached only when desc is absent; all three parts are decrypted before the
                // dialog is built.
                AppUtils.showDialog(host, title, content, buttonText, () -> {
                    // Buka halaman aplikasi di Play Store
                    final String appPackageName = host.getPackageName();
                    try {
                        // The market scheme opens the store app; if no activity handles it, the
                        // https details page is opened instead.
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

                // 0001 is not filtered earlier in this callback, so a value other than 04 reaches
                // here and nothing is shown.
                if ("04".equals(datarespon)) {
                    String title = new String(chiper.decrypt(response.getString("0101"),""));
                    String content = new String(chiper.decrypt(response.getString("0102"),""));
                    // Only the title and content are decrypted; the button uses the local ok
                    // string.
                    String buttonText = host.getApplicationContext().getString(R.string.ok);

                    AppUtils.showDialog(host, title, content, buttonText,() -> {
                        // Logout dan redirect ke halaman awal
                        Intent intent = new Intent(host.getApplicationContext(), MainActivity.class);
                        intent.putExtra("logout", true);
                        host.startActivity(intent);
                    },true);
                }
            } else {
                // --- Data respon tidak lengkap, arahkan ke MainActivity ---


                AppUtils.showDialog(host, host.getApplicationContext().getString(R.string.error), host.getApplicationContext().getString(R.string.nointernet), host.getApplicationContext().getString(R.string.kembali),  () -> {
                    // The kembali button sets the unlocked flag before starting MainActivity.
                    host.app.setUnlocked(true);
                    Intent intent = new Intent(host.getApplicationContext(), MainActivity.class);
                    host.startActivity(intent);
                },true);


            }

        } catch (Exception e) {
            // Any exception, such as a missing desc string or a decrypt failure, is logged and
            // nothing further is shown.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
