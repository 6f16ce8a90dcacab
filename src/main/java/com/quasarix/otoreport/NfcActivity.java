/*
 * The screen reads a card only while it is in front: reader mode is switched on in onResume and
 * off in onPause. Each card held to the phone is read on the NFC thread. The result is posted to
 * the UI thread and kept in cardNumber and cardBalance. topUp sends only the card held in those
 * fields, and a successful top-up clears them, so the card has to be read again before the next
 * top-up.
 */
package com.quasarix.otoreport;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.request.ReportSenderUuid;
import app.ui.ReportViewModel;
import base.BaseActivity;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;

import org.json.JSONObject;

import java.util.UUID;

/**
 * e-toll top-up by NFC (menu 499280; extras title and jenis). The card is read through IsoDep
 * with one ISO 7816 READ BINARY of its first 12 bytes: the card number (8 bytes, BCD, 16 digits)
 * and its balance (4 bytes, big-endian). The top-up goes to the server with
 * ReportSenderUuid.sendWithUuid: member, amount, card number and the balance read, under a new
 * "uuid". Writing the new balance back onto the card is not done here.
 */
public class NfcActivity extends BaseActivity {
    /**
     * The last byte asks for 12 bytes. A good reply is those 12 bytes followed by the two status
     * bytes 90 00, 14 bytes in all.
     */
    static final byte[] READ_CARD = {0x00, (byte) 0xB0, 0x00, 0x00, 0x0C};

    private NfcAdapter nfc;
    /**
     * An empty account is used until the first user arrives from the LiveData, so getMemberId() is
     * usable from the start.
     */
    private AccountState account = new AccountState();
    private ReportViewModel viewModel;
    /**
     * An empty string here means no card has been read; topUp refuses to send while this is empty.
     */
    private String cardNumber = "";
    private String cardBalance = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> finish());

        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        // This keeps the latest stored user, whose member id the top-up sends.
        viewModel.getUserLiveData().observe(this, user -> account = user);
        findViewById(R.id.btnTopup).setOnClickListener(v -> topUp());

        nfc = NfcAdapter.getDefaultAdapter(this);
        if (nfc == null) status(getString(R.string.nfctidakada));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an adapter, the missing-NFC status set in onCreate stays on screen.
        if (nfc == null) return;
        if (!nfc.isEnabled()) {
            status(getString(R.string.nfcmati));
            return;
        }
        // Reader mode hands tags to readCard instead of dispatching them as intents. Skipping the
        // NDEF check avoids reading the card's NDEF data before readCard runs.
        nfc.enableReaderMode(this, this::readCard, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reader mode is turned off whenever the screen leaves the front, so cards are read only
        // while it is visible.
        if (nfc != null) nfc.disableReaderMode(this);
    }

    private void status(String text) {
        ((TextView) findViewById(R.id.nfcstatus)).setText(text);
    }

    /** Runs on the NFC thread for each card held to the phone. */
    private void readCard(Tag tag) {
        // IsoDep.get gives null for a tag without that technology, which falls through to the
        // failed-read status.
        IsoDep card = IsoDep.get(tag);
        String number = null;
        long balance = 0;
        if (card != null) {
            try {
                card.connect();
                byte[] r = card.transceive(READ_CARD);
                // The reply must be exactly 12 data bytes plus the success status 90 00. Anything
                // else leaves number null.
                if (r != null && r.length == 14 && r[12] == (byte) 0x90 && r[13] == 0x00) {
                    StringBuilder digits = new StringBuilder();
                    // Each BCD byte prints as two hex digits, so a first byte of 0x60 and a second
                    // of 0x13 give "6013".
                    for (int i = 0; i < 8; i++) digits.append(String.format("%02x", r[i]));
                    // The four bytes form a big-endian unsigned value: 00 01 86 A0 gives 100000.
                    // Masking with 0xFF stops negative bytes from setting the high bits.
                    for (int i = 8; i < 12; i++) balance = (balance << 8) | (r[i] & 0xFF);
                    // Any nibble from A to F makes the pattern fail, so a non-BCD number is
                    // treated as unread.
                    if (digits.toString().matches("\\d{16}")) number = digits.toString();
                }
            } catch (Exception e) {
                // A failed connect or transceive is only logged. The number stays null, so the UI
                // shows the read as failed.
                Log.e("exxx", "Gagal error", e);
            } finally {
                try {
                    card.close();
                } catch (Exception ignored) {
                }
            }
        }
        // These final copies let the lambda capture the read values.
        String read = number;
        String saldo = String.valueOf(balance);
        runOnUiThread(() -> showCard(read, saldo, read == null ? R.string.nfcgagalbaca : R.string.nfckartuterbaca));
    }

    /** The card read (number null: none) and the status line. */
    private void showCard(String number, String saldo, int statusText) {
        // The balance is dropped together with the number, so a balance left from a rejected read
        // is never sent.
        cardNumber = number == null ? "" : number;
        cardBalance = number == null ? "" : saldo;
        status(getString(statusText));
        ((TextView) findViewById(R.id.nomorkartu)).setText(number == null ? "" : getString(R.string.nomorkartu, number));
        ((TextView) findViewById(R.id.saldokartu)).setText(number == null ? "" : getString(R.string.saldokartu, saldo));
        // The button is enabled only after a read that passed every check.
        findViewById(R.id.btnTopup).setEnabled(number != null);
    }

    private void topUp() {
        String nominal = ((EditText) findViewById(R.id.nominaltopup)).getText().toString().trim();
        // A dialog that needs only OK is shown when no card has been read or no amount is entered.
        if (cardNumber.isEmpty() || nominal.isEmpty()) {
            AppUtils.showDialog(this, getString(R.string.gagal), getString(R.string.semuawajibdiisi), getString(R.string.ok), () -> {
            }, true);
            return;
        }
        // commit() writes the new id before it returns, so it is stored before sendWithUuid is
        // called.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("uuid", UUID.randomUUID().toString()).commit();
        ReportSenderUuid.sendWithUuid(this, account.getMemberId(), nominal, cardNumber, cardBalance, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String message = new String(new CipherHelper().decrypt(response.getString("0101"), ""));
                    // "00" in 0001 marks success. Any other code shows the decrypted message as a
                    // failure without touching the card state.
                    boolean ok = "00".equals(response.optString("0001"));
                    if (ok) {
                        new BackgroundTask().execute(() -> {
                            viewModel.updateUserIfChanged(response.getString("level"), response.getString("saldo"),
                                    response.getString("saldoewallet"), response.getString("saldoewallet2"),
                                    response.getString("saldoewallet3"), response.getString("saldoewallet4"),
                                    response.getString("saldoewallet5"), response.getString("komisi"),
                                    response.getString("poin"), response.getString("nama"), response.getString("flashnews"));
                            return null;
                        }, result -> { });
                        // the card's balance has changed: the next top-up reads the card again
                        showCard(null, "", R.string.nfctempelkartu);
                    }
                    // The same dialog reports both outcomes; only its title changes with the
                    // result code.
                    AppUtils.showDialog(NfcActivity.this, getString(ok ? R.string.berhasil : R.string.gagal), message,
                            getString(R.string.ok), () -> {
                            }, true);
                } catch (Exception e) {
                    Log.e("exxx", "Gagal error", e);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Api.resetErrorReported();
                AppUtils.showDialog(NfcActivity.this, getString(R.string.gagal), getString(R.string.nointernet),
                        getString(R.string.ok), () -> {
                        }, true);
            }
        });
    }
}
