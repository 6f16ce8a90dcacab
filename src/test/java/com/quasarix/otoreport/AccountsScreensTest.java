package com.quasarix.otoreport;

import static com.quasarix.otoreport.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.ReportViewModel;

/** The account screens, signed in as AG0001, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsScreensTest {
    /**
     * Besides serving the screens, the rule exposes its server, which user reads to check stored
     * balances and points after each action.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so the regID preference is stored before the user is
        // created and before any screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("regID", "reg-1").commit();
        // createUser stores AG0001 as the local user; the empty strings fill fields that these
        // tests do not check.
        new ReportViewModel(RuntimeEnvironment.getApplication())
                .createUser("AG0001", "agen1", "0812", "", "", "", "", "Agen Satu", "", "", "", "", "", "", "");
    }

    /**
     * Builds the screen through its create, start and resume steps, and returns only once
     * accountState carries a member id, so later steps act on a screen that already knows its
     * account.
     */
    private static <T extends AccountsActivity> T open(Class<T> screen) throws InterruptedException {
        T a = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> !a.accountState.getMemberId().isEmpty());
        return a;
    }

    /** The list once it holds count rows. */
    private static ListView rows(AccountsActivity a, int id, int count) throws InterruptedException {
        ListView list = a.findViewById(id);
        // The count must match exactly: a list that is still loading, or one that has extra rows,
        // keeps the wait going.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        // Inflates the row afresh through the adapter with no recycled view, so the text read is
        // what the adapter binds for that position, whatever is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends the form with this amount and closes the answer's dialog, checking its title and message. */
    private static void send(AccountsActivity a, String amount, int title, String message) throws InterruptedException {
        ((EditText) a.findViewById(R.id.setjumlah)).setText(amount);
        a.findViewById(R.id.btnkirimakun).performClick();
        closeDialog(title, message);
    }

    /** Waits for the answer's dialog, checks its title and closes it with its button. */
    private static void closeDialog(int title, String message) throws InterruptedException {
        // Both the type and isShowing are checked, because the latest dialog may be an earlier one
        // that was already dismissed, or one that is not an alert.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title must equal the resource string exactly, while the message only has to contain
        // the expected text; the full message becomes the failure text.
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString(), shadowOf(d).getMessage().toString().contains(message));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs whatever the click posted to the main looper, such as
        // reloading lists, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject user(String id) throws Exception {
        return standIn.server.user(id);
    }

    @Test
    public void receivablesRecapShowsTheDownlinesAndTheirTotal() throws Exception {
        RekapPiutangActivity a = open(RekapPiutangActivity.class);
        ListView list = rows(a, R.id.listakun, 2);
        assertEquals("AG0101 - Toko Makmur", rowText(list, 0, android.R.id.text1));
        assertEquals("3 trx, Rp 32.500", rowText(list, 0, android.R.id.text2));
        // The first row holds 32.500 of the 43.200 total, so if the total is a sum, the second
        // downline accounts for 10.700.
        assertEquals("Total piutang: Rp 43.200", ((TextView) a.findViewById(R.id.infoakun)).getText().toString());
    }

    @Test
    public void accountInfoShowsTheUsersData() throws Exception {
        CekSaldoActivity a = open(CekSaldoActivity.class);
        // Positions 0, 4 and 7 are the ID, balance and status rows; joining them with bars lets
        // one assertion report all three at once.
        ListView list = rows(a, R.id.listakun, 8);
        // ID, name, phone, level, balance, commission, points, status
        assertEquals("AG0001|Rp 150.000|Aktif", rowText(list, 0, R.id.infokanan) + "|"
                + rowText(list, 4, R.id.infokanan) + "|" + rowText(list, 7, R.id.infokanan));
    }

    @Test
    public void aNewDepositTicketAppearsInTheList() throws Exception {
        TiketDepositActivity a = open(TiketDepositActivity.class);
        ListView list = rows(a, R.id.listakun, 1);
        // 5000 is below the 10.000 minimum, so this send must fail and add no row; only the 50000
        // send creates ticket TD0002.
        send(a, "5000", R.string.gagal, "Minimal deposit Rp 10.000");
        send(a, "50000", R.string.berhasil, "TD0002");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The new ticket sits at position 0, so the newest ticket comes first; its listed amount
        // of 50.101 is not the 50000 that was typed.
        assertEquals("TD0002", rowText(list, 0, R.id.nomortiket));
        assertEquals("Rp 50.101", rowText(list, 0, R.id.jumlah));
        assertEquals("Open", rowText(list, 0, R.id.status));
    }

    @Test
    public void aTransferMovesTheBalanceAndShowsInTheHistory() throws Exception {
        TransferSaldoActivity a = open(TransferSaldoActivity.class);
        ((EditText) a.findViewById(R.id.settujuan)).setText("AG0002");
        // 200000 is more than AG0001's 150000, so this send must fail; the destination typed above
        // stays in place for the second send.
        send(a, "200000", R.string.gagal, "Saldo tidak cukup");
        send(a, "10000", R.string.berhasil, "Agen Dua");
        // The sender goes from 150000 to 150000 - 10000 = 140000; the receiver's expected 510000
        // means AG0002 starts at 500000.
        assertEquals(140000, user("AG0001").getLong("saldo"));
        assertEquals(510000, user("AG0002").getLong("saldo"));
        ListView list = rows(a, R.id.listakun, 1);
        assertEquals("Transfer ke AG0002 Rp 10.000", rowText(list, 0, R.id.pesan));
        assertEquals(a.getString(R.string.berhasil), rowText(list, 0, R.id.status));
        // The server change alone is not enough: this waits until the screen's own accountState
        // has also picked up the 140000 balance.
        waitFor(() -> "140000".equals(a.accountState.getSaldoRaw()));
    }

    @Test
    public void exchangingCommissionCreditsTheBalance() throws Exception {
        TukarKomisiActivity a = open(TukarKomisiActivity.class);
        TextView info = a.findViewById(R.id.infoakun);
        // The commission starts at 2.500; exchanging 2000 should leave 500.
        waitFor(() -> info.getText().toString().startsWith("Komisi Anda Rp 2.500"));
        send(a, "2000", R.string.berhasil, "Rp 2.000");
        // 150000 + 2000 = 152000; the 500 commission left over is why the later request for 1000
        // must fail.
        assertEquals(152000, user("AG0001").getLong("saldo"));
        waitFor(() -> info.getText().toString().startsWith("Komisi Anda Rp 500"));
        send(a, "1000", R.string.gagal, "Komisi tidak cukup");
    }

    @Test
    public void exchangingPointsForAPrizeDebitsThePoints() throws Exception {
        TukarPoinActivity a = open(TukarPoinActivity.class);
        ListView prizes = rows(a, R.id.listakun, 2);
        // performItemClick with a null view and id 0 picks the first prize; idling lets its
        // confirmation dialog show.
        prizes.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Two dialogs follow in order: the question, whose positive button confirms the exchange,
        // and then the result.
        closeDialog(R.string.tukarpoin, "Tukar 5 poin dengan Payung?");
        closeDialog(R.string.berhasil, "Payung");
        // 5 points remain after a prize that costs 5, so AG0001 starts with 10.
        assertEquals(5, user("AG0001").getLong("poin"));
        ListView history = rows(a, R.id.listakun2, 1);
        assertEquals("Payung", rowText(history, 0, R.id.kodehadiah));
        waitFor(() -> ((TextView) a.findViewById(R.id.infoakun)).getText().toString().startsWith("Poin Anda: 5."));
    }
}
