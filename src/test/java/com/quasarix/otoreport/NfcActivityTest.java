/*
 * Reads an e-toll card over NFC and tops it up. StandInCard replaces IsoDep's transceive for every
 * test in the class through @Config, and the test delivers a mock Tag to NfcActivity through
 * ShadowNfcAdapter. After the read fills in the card number and balance, a top-up is sent. Its
 * record is then checked in the StandInServer state, along with the member's new saldo.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.otoreport.karvppob.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

/** e-toll top-up by NFC: a stand-in card is read, then topped up through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcActivityTest.StandInCard.class)
public class NfcActivityTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /** Stand-in for an e-toll card: number 6032984000001234, balance 25000. */
    @Implements(IsoDep.class)
    public static class StandInCard extends ShadowIsoDep {
        @Implementation
        protected byte[] transceive(byte[] apdu) {
            // Any command other than NfcActivity.READ_CARD gets a fixed two-byte reply.
            if (!Arrays.equals(apdu, NfcActivity.READ_CARD)) return new byte[]{0x6D, 0x00};
            // The fixed reply to READ_CARD is what the screen turns into the number and balance
            // checked in the test.
            return new byte[]{0x60, 0x32, (byte) 0x98, 0x40, 0x00, 0x00, 0x12, 0x34, 0, 0, 0x61, (byte) 0xA8, (byte) 0x90, 0};
        }
    }

    @Test
    public void readsTheCardAndTopsItUp() throws Exception {
        MainActivityTest.signIn("AG0001", "1234");
        // Hardware, system feature and the enabled flag are all set before getDefaultAdapter is
        // called and the screen is built, so the screen finds an adapter that is present and on.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(true);
        NfcActivity screen = Robolectric.buildActivity(NfcActivity.class, new Intent()
                .putExtra("title", "Top Up Saldo eToll").putExtra("jenis", "")).setup().get();

        // Tag.createMockTag is hidden, so it is called by reflection with a four-byte id, ISO_DEP
        // as the only technology and an empty extras bundle.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{1, 2, 3, 4}),
                ClassParameter.from(int[].class, new int[]{TagTechnology.ISO_DEP}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
        shadowOf(adapter).dispatchTagDiscovered(tag);
        // btnTopup becoming enabled marks the end of the card read.
        StandInServer.waitFor(() -> screen.findViewById(R.id.btnTopup).isEnabled());
        assertEquals("Nomor kartu: 6032984000001234", ((TextView) screen.findViewById(R.id.nomorkartu)).getText().toString());
        assertEquals("Saldo kartu: 25000", ((TextView) screen.findViewById(R.id.saldokartu)).getText().toString());

        ((EditText) screen.findViewById(R.id.nominaltopup)).setText("50000");
        screen.findViewById(R.id.btnTopup).performClick();
        StandInServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JSONObject topup = standIn.server.state.getJSONArray("etollTopups").getJSONObject(0);
        // The server record keeps the card number, the 50000 requested and the card's balance as
        // read, 25000.
        assertEquals("6032984000001234 50000 25000",
                topup.getString("kartu") + " " + topup.getLong("nominal") + " " + topup.getString("saldokartu"));
        // The member's saldo on the server is 100000 after the top-up.
        assertEquals(100000, standIn.server.user("AG0001").getLong("saldo"));
        assertEquals("Berhasil", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
