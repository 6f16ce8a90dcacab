/*
 * Exercises the complaint-ticket list and chat screens under Robolectric against the StandInServer
 * rule, whose shared JSON state holds the tickets and their messages. Each test signs in a member
 * in setUp, opens a screen, then polls with waitFor until an adapter count or the server state
 * reaches the expected value, because the screens load their data asynchronously. openList and row
 * read the list adapter directly. ticket reads the server's ticket array under the state lock, the
 * same lock the tests hold while seeding extra tickets or messages before opening a screen.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Complaint tickets against the server stand-in: list and search, a new ticket, reply then close,
 * a search after the second page, a chat refreshed.
 */
@RunWith(RobolectricTestRunner.class)
public class TiketKomplainTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Runs before each test, so the member is in the repository before any screen is built.
     */
    @Before
    public void setUp() throws Exception {
        // the signed-in member, as sign-in stores it
        AppRepository.getInstance(RuntimeEnvironment.getApplication())
                .insertUser("AG0001", "AG0001", "081200000001", "", "", "", "", "Agen Satu", "", "", "", "", "", "", "");
    }

    /**
     * setup() drives the activity through create, start and resume. The adapter can still be null
     * before the first answer arrives, so the null check comes before the count check.
     */
    private static TiketKomplainActivity openList(int rows) throws InterruptedException {
        TiketKomplainActivity list = Robolectric.buildActivity(TiketKomplainActivity.class).setup().get();
        ListView view = list.findViewById(R.id.list);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return list;
    }

    /** The text a list row shows in one of its views. */
    private static String row(TiketKomplainActivity list, int position, int id) {
        ListView view = list.findViewById(R.id.list);
        // Passing a null convertView makes the adapter inflate and bind a fresh row, so the text
        // comes from binding rather than from a recycled view.
        return ((TextView) view.getAdapter().getView(position, null, view).findViewById(id)).getText().toString();
    }

    private JSONObject ticket(int index) {
        // Locks the same object that the seeding blocks lock, so a read never interleaves with a
        // change. The index is the position in the server array, so ticket(2) is the third stored
        // ticket.
        synchronized (standIn.server.state) {
            return standIn.server.state.optJSONArray("tickets").optJSONObject(index);
        }
    }

    @Test
    public void listShowsTheMembersTicketsAndSearchFindsByTitle() throws Exception {
        TiketKomplainActivity list = openList(3);
        // The summary shows the visible count and the total count.
        assertEquals("Menampilkan 3 dari 3 data", ((TextView) list.findViewById(R.id.hasilpencarian)).getText().toString());
        // The highest ticket number is in row 0, so the newest ticket is listed first.
        assertEquals("TK0003", row(list, 0, R.id.notiket));

        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // Passing true submits the query, which starts a server search. Only one title contains
        // the word.
        search.setQuery("pulsa", true);
        ListView view = list.findViewById(R.id.list);
        waitFor(() -> view.getAdapter().getCount() == 1);
        assertEquals("Transaksi pulsa gagal", row(list, 0, R.id.judul));
    }

    @Test
    public void newTicketIsStoredAndListedFirst() throws Exception {
        TiketKomplainActivity list = openList(3);
        shadowOf(list).clickMenuItem(R.id.tambahdata);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.setjudul)).setText("Struk tidak tercetak");
        ((EditText) form.findViewById(R.id.setisipesan)).setText("Printer tidak mau mencetak struk.");
        form.findViewById(R.id.btnSubmit).performClick();
        // Waits until a dialog other than the form appears; its positive button confirms the
        // submission.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != form);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView view = list.findViewById(R.id.list);
        // The three earlier rows plus the new ticket.
        waitFor(() -> view.getAdapter().getCount() == 4);

        assertEquals("Struk tidak tercetak", row(list, 0, R.id.judul));
        assertEquals("Printer tidak mau mencetak struk.", ticket(4).getJSONArray("messages").getJSONObject(0).getString("pesan"));
    }

    @Test
    public void replyIsSentAndCloseHidesTheChat() throws Exception {
        // Opens the chat of ticket id "3", the entry at index 2 of the server array.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TiketKomplainDetailActivity.class)
                .putExtra("kodedata", "3").putExtra("status", "0");
        TiketKomplainDetailActivity chat = Robolectric.buildActivity(TiketKomplainDetailActivity.class, open).setup().get();
        ListView bubbles = chat.findViewById(R.id.list);
        waitFor(() -> bubbles.getAdapter() != null && bubbles.getAdapter().getCount() == 1);

        ((EditText) chat.findViewById(R.id.textchat)).setText("Nomor baru 081299990000");
        chat.findViewById(R.id.btnChat).performClick();
        // The bubble is counted right away, before the server answers, so no wait precedes this
        // check. The stored message is polled afterwards.
        assertEquals(2, bubbles.getAdapter().getCount());
        waitFor(() -> ticket(2).optJSONArray("messages").length() == 2);
        assertEquals("Nomor baru 081299990000", ticket(2).getJSONArray("messages").getJSONObject(1).getString("pesan"));

        // Menu item 2 closes the ticket. The server then holds status "3", and the reply panel is
        // hidden.
        shadowOf(chat).clickMenuItem(2);
        View panel = chat.findViewById(R.id.chat);
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertEquals("3", ticket(2).getString("status"));
        assertTrue(((TextView) chat.findViewById(R.id.JudulSection)).getText().toString().endsWith("(Closed)"));
    }

    @Test
    public void appLockIsAskedOnOpeningAChatAndCancelLeavesTheApp() {
        // The lock is switched on before the screen is built, so the screen asks for the password
        // while it is being created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gunakanapplock", true).putString("setpassword", "4321").commit();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TiketKomplainDetailActivity.class).putExtra("kodedata", "3");
        TiketKomplainDetailActivity chat = Robolectric.buildActivity(TiketKomplainDetailActivity.class, open).setup().get();
        // Cancels the lock dialog. Idling the main looper runs the posted work that starts
        // MainActivity with "keluar" set and finishes the chat.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("keluar", false));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aSearchWithoutResultsAfterTheSecondPageEmptiesTheList() throws Exception {
        synchronized (standIn.server.state) {
            JSONArray tickets = standIn.server.state.getJSONArray("tickets");
            // Adds 20 copies of the third ticket with ids 5 to 24, for 23 tickets in all. The
            // first page shows 20 rows plus a show-more row, which is 21. Clicking that row loads
            // the remaining 3, which makes 23.
            for (int i = 5; i <= 24; i++) {
                tickets.put(new JSONObject(tickets.getJSONObject(2).toString()).put("id", "" + i).put("idtiket", "TK00" + i));
            }
        }
        TiketKomplainActivity list = openList(21);
        ListView view = list.findViewById(R.id.list);
        view.performItemClick(view.getAdapter().getView(20, null, view), 20, 20); // show more
        waitFor(() -> view.getAdapter().getCount() == 23);

        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("tidak ada", true);
        // A search with no match must empty the list even after paging has moved past the first
        // page.
        waitFor(() -> view.getAdapter().getCount() == 0);
    }

    @Test
    public void refreshingAnUnchangedChatAddsNoSecondShowMoreRow() throws Exception {
        synchronized (standIn.server.state) {
            JSONArray messages = ticket(2).getJSONArray("messages");
            // Ten copies plus the original give 11 messages. The first page shows ten of them plus
            // a show-more row, which is the 11 awaited below.
            for (int i = 0; i < 10; i++) {
                messages.put(new JSONObject(messages.getJSONObject(0).toString()).put("id", "" + (100 + i)));
            }
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TiketKomplainDetailActivity.class)
                .putExtra("kodedata", "3").putExtra("status", "0");
        TiketKomplainDetailActivity chat = Robolectric.buildActivity(TiketKomplainDetailActivity.class, open).setup().get();
        ListView bubbles = chat.findViewById(R.id.list);
        waitFor(() -> bubbles.getAdapter() != null && bubbles.getAdapter().getCount() == 11); // ten and "show more"

        shadowOf(chat).clickMenuItem(R.id.refresh);
        // The refresh shows a loading dialog. Once it closes, the unchanged chat must still have
        // exactly one show-more row.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(11, bubbles.getAdapter().getCount());
    }
}
