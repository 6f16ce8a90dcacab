/*
 * Drives JadwalTrxActivity under Robolectric against the StandInServer rule, whose JSON state
 * holds the jadwal list that the screen shows and edits. Each test builds the screen and waits for
 * the first page. It then acts through the list, the row PopupMenu, the form in activity.dialog
 * and chains of alerts. At the end it checks both the rendered rows and standIn.server.state. The
 * helpers carry the shared steps: press waits for a new alert and clicks it, choose fires a popup
 * entry directly, and stored reads one schedule back from the server state.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Scheduled transactions against the server stand-in, signed in as AG0001 (22 schedules). */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // commit() writes synchronously, so regID is in place before any activity below reads the
        // preferences. The stored user with session sesi-1 lets the screen start as AG0001 without
        // going through sign-in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("regID", "reg-1").commit();
        AppRepository.getInstance(RuntimeEnvironment.getApplication()).insertUser("AG0001", "agen1", "081200000001",
                "", "", "", "", "Agen Satu", "", "", "", "", "sesi-1", "", "");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh view with no convertView, so the text reflects the
        // adapter's current data even though the ListView is never laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Presses a button of the first alert shown after {@code before}, and returns that alert. */
    private static AlertDialog press(AlertDialog before, int which) throws InterruptedException {
        // Comparing against before keeps the wait from matching the alert that was already there.
        // isShowing keeps it from catching a dialog before it is shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.getButton(which).performClick();
        // Idling the main looper runs whatever the click posted, such as the next alert or a
        // reload, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // Returning the clicked alert lets callers chain presses: the next press waits for an
        // alert newer than this one.
        return shown;
    }

    /** Picks an entry of the row menu shown last. */
    private static void choose(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener of the menu the row last opened straight away, with the item looked
        // up by id, instead of clicking through the menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private JSONObject stored(String id) throws Exception {
        JSONArray all = standIn.server.state.getJSONArray("jadwal");
        // Linear scan by id that returns null when no schedule has it; the delete test relies on
        // this with assertNull.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    @Test
    public void listPagesAndSearchesByNumber() throws Exception {
        JadwalTrxActivity activity = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // 21 rows for 22 schedules: a first page of 20 plus a showmore row at index 20.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals("22 jadwal", ((TextView) activity.findViewById(R.id.hasilpencarian)).getText().toString());
        assertEquals("showmore", text(row(list, 20), R.id.idData));
        // Clicking the showmore row loads the rest, giving 22 rows with J001 last and no showmore
        // row left.
        list.performItemClick(row(list, 20), 20, 20);
        waitFor(() -> list.getAdapter().getCount() == 22);
        assertEquals("J001", text(row(list, 21), R.id.idData));

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("0999", true); // no schedule: the list empties
        waitFor(() -> list.getAdapter().getCount() == 0);
        search.setQuery("0012", true);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Telkomsel 5.000 ke 081300000012", text(row(list, 0), R.id.keterangan));
        assertEquals("1 jadwal untuk tujuan 0012", ((TextView) activity.findViewById(R.id.hasilpencarian)).getText().toString());
    }

    @Test
    public void productScreenReturnOpensTheFormAndSubmitAddsTheSchedule() throws Exception {
        Intent back = new Intent(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class).putExtra("id", "X10")
                .putExtra("tujuan", "081799999999").putExtra("namaproduk", "XL 10.000").putExtra("namaprovider", "XL")
                .putExtra("descnotujuan", "Nomor HP");
        // With these extras the screen opens its form in activity.dialog on start, prefilled with
        // the tujuan value.
        JadwalTrxActivity activity = Robolectric.buildActivity(JadwalTrxActivity.class, back).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        AlertDialog form = activity.dialog;
        assertEquals("081799999999", ((TextView) form.findViewById(R.id.nomordipilih)).getText().toString());

        form.findViewById(R.id.btnSubmit).performClick();
        // Waits for the first alert after the form, the confirmation, clicks OK and returns it, so
        // the next press finds the alert that follows.
        AlertDialog confirm = press(form, DialogInterface.BUTTON_POSITIVE); // "are you sure?"
        press(confirm, DialogInterface.BUTTON_POSITIVE); // "saved" -> list reloads
        // The count rising from 22 to 23 shows the reload after saving; the new schedule lands on
        // row 0 because rows run newest first.
        waitFor(() -> "23 jadwal".equals(((TextView) activity.findViewById(R.id.hasilpencarian)).getText().toString()));
        assertEquals("XL 10.000 ke 081799999999", text(row(list, 0), R.id.keterangan));
        JSONObject added = stored("J024");
        assertEquals("081799999999", added.getString("tujuan"));
        assertEquals("1", added.getString("jenis"));
    }

    @Test
    public void rowMenuDeactivatesAndDeletes() throws Exception {
        JadwalTrxActivity activity = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals("J022", text(row(list, 0), R.id.idData));

        list.performItemClick(row(list, 0), 0, 0);
        // Captured before choosing, so press waits for the alert raised by the menu entry and not
        // an earlier one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        choose(R.id.nonaktifkanjadwal);
        press(before, DialogInterface.BUTTON_POSITIVE);
        // The row reads Nonaktif only after the list reloads; the server keeps the change as
        // status 9.
        waitFor(() -> "Nonaktif".equals(text(row(list, 0), R.id.keterangan2)));
        assertEquals("9", stored("J022").getString("status"));

        list.performItemClick(row(list, 0), 0, 0);
        before = ShadowAlertDialog.getLatestAlertDialog();
        choose(R.id.hapusjadwal);
        AlertDialog confirm = press(before, DialogInterface.BUTTON_POSITIVE); // "are you sure?"
        press(confirm, DialogInterface.BUTTON_POSITIVE); // "deleted" -> list reloads
        // With J022 gone the count falls to 21 and J021 moves up to row 0.
        waitFor(() -> "21 jadwal".equals(((TextView) activity.findViewById(R.id.hasilpencarian)).getText().toString()));
        assertEquals("J021", text(row(list, 0), R.id.idData));
        assertNull(stored("J022"));
    }

    @Test
    public void editingKeepsANoonTimeAndSwitchingToRepeatingSendsWeekly() throws Exception {
        JadwalTrxActivity activity = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        list.performItemClick(row(list, 4), 4, 4); // J018, weekly at 12:30
        choose(R.id.editjadwal);
        assertEquals("12:30", ((TextView) activity.dialog.findViewById(R.id.jammingguan)).getText().toString());
        // J019 and then J020 are opened for editing without submitting, so activity.dialog read
        // afterwards is the J020 form.
        list.performItemClick(row(list, 3), 3, 3); // J019, monthly
        choose(R.id.editjadwal);
        list.performItemClick(row(list, 2), 2, 2); // J020, once
        choose(R.id.editjadwal);
        AlertDialog form = activity.dialog;
        // Switching the once schedule to radio_berulang and submitting through both alerts must
        // store frekuensi 2 for J020.
        form.findViewById(R.id.radio_berulang).performClick();
        form.findViewById(R.id.btnSubmit).performClick();
        AlertDialog confirm = press(form, DialogInterface.BUTTON_POSITIVE);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", stored("J020").getString("frekuensi"));
    }
}
