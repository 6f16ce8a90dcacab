/*
 * Signs in as AG0001 through MainActivityTest.signIn, then opens list screens the way the app
 * does. MenuDispatcher runs a menu id, and the intent it starts is built into a PagedListActivity
 * subclass. Tests fill the screen's inputs, submit, and compare the screen's items rows against
 * the StandInServer state. The tests also edit that state directly to seed data. One test instead
 * checks that CategoryAdapter loads an image from the server's files map.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.setting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.CategoryAdapter;
import app.ui.MenuDispatcher;

/** Downlines and agent registration, sender numbers, histories: the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = MainActivityTest.signIn("AG0001", "1234");
    }

    /** Opens the menu id's screen as the app does and waits for its list. */
    @SuppressWarnings("unchecked")
    private <T extends PagedListActivity> T open(String menuId) throws Exception {
        // A fresh AccountState is passed. The started intent, not the menu id, decides which class
        // is built, so the caller's type T must match it or the assignment throws
        // ClassCastException.
        new MenuDispatcher(main, new AccountState()).runMappedAction(menuId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        T screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Non-empty hasilpencarian text is taken as the sign that the first load has been shown.
        StandInServer.waitFor(() -> screen.<TextView>findViewById(R.id.hasilpencarian).length() > 0);
        return screen;
    }

    private static List<String> column(PagedListActivity screen, String key) {
        List<String> values = new ArrayList<>();
        for (HashMap<String, String> row : screen.items) values.add(row.get(key));
        return values;
    }

    private void submit(PagedListActivity screen, String... inputs) throws Exception {
        int[] ids = {R.id.listinput1, R.id.listinput2, R.id.listinput3};
        // Inputs fill listinput1 to listinput3 in order; a fourth input would run past ids and
        // throw.
        for (int i = 0; i < inputs.length; i++) ((EditText) screen.findViewById(ids[i])).setText(inputs[i]);
        int before = screen.items.size();
        screen.findViewById(R.id.listkirim).performClick();
        // The wait ends only once the number of items differs, so each submit used here must
        // change the row count.
        StandInServer.waitFor(() -> screen.items.size() != before);
    }

    /** The state's users with this phone number. */
    private List<JSONObject> usersWithHp(String hp) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray users = standIn.server.state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (hp.equals(users.getJSONObject(i).optString("hp"))) found.add(users.getJSONObject(i));
        }
        return found;
    }

    @Test
    public void registeredAgentJoinsTheDownlinesAndATakenNumberIsRefused() throws Exception {
        DaftarkanAgenActivity register = open("2405");
        submit(register, "Agen Empat", "081299990000", "Bogor");
        // Status 20 on the newest row marks acceptance. The second try with the same number gets
        // 40 and creates no second user.
        assertEquals("20", register.items.get(0).get("status"));
        submit(register, "Agen Lima", "081299990000", "");
        assertEquals("40", register.items.get(0).get("status"));
        List<JSONObject> agents = usersWithHp("081299990000");
        assertEquals(1, agents.size());
        assertEquals("AG0001", agents.get(0).getString("upline"));

        ListDownlineActivity downlines = open("2408");
        // The new agent's id comes first, ahead of AG0003, and nothing else is listed.
        assertEquals(List.of(agents.get(0).getString("id"), "AG0003"), column(downlines, "kodereseller"));
        assertEquals("Agen Empat", downlines.items.get(0).get("nama"));
    }

    @Test
    public void senderNumberIsAddedThenDeleted() throws Exception {
        ListPengirim senders = open("2411");
        assertEquals(2, senders.items.size());
        submit(senders, "081288887777");
        // Found by value, since the test does not fix where the new number lands in the list.
        int added = column(senders, "pengirim").indexOf("081288887777");
        assertTrue(added >= 0);

        // A long press at that position asks for confirmation. OK deletes the number, bringing
        // both the screen and the server state back to two.
        senders.list.getOnItemLongClickListener().onItemLongClick(senders.list, null, added, added);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.waitFor(() -> senders.items.size() == 2);
        assertFalse(column(senders, "pengirim").contains("081288887777"));
        assertEquals(2, standIn.server.state.getJSONArray("senders").length());
    }

    @Test
    public void transactionHistoryPagesTheMembersTransactionsNewestFirst() throws Exception {
        JSONArray trx = standIn.server.state.optJSONArray("transactions");
        // Creates the array when the state has none, so the loop below can append to it.
        if (trx == null) standIn.server.state.put("transactions", trx = new JSONArray());
        int earlier = 0;
        // Counts AG0001's existing transactions so that the size of the full history can be
        // predicted.
        for (int i = 0; i < trx.length(); i++) if ("AG0001".equals(trx.getJSONObject(i).optString("member"))) earlier++;
        for (int i = 0; i <= 25; i++) { // as a purchase records them; N0 is another member's
            trx.put(new JSONObject().put("id", "N" + i).put("member", i == 0 ? "AG0002" : "AG0001").put("kode", "S5")
                    .put("produk", "Telkomsel 5.000").put("tujuan", "0813000000" + i).put("harga", 5800)
                    .put("status", "Sukses").put("tanggal", "2027-01-01 08:00:" + (10 + i)));
        }
        HistoryTrxActivity history = open("2418");
        // 21 rows are 20 transactions plus the showmore row. N25 has the latest tanggal, so it
        // leads, and Sukses is shown as status 20.
        assertEquals(21, history.items.size());
        assertEquals("N25", history.items.get(0).get("idtrx"));
        assertEquals("20", history.items.get(0).get("status"));
        assertEquals("showmore", history.items.get(20).get("idtrx"));

        // N1 to N25 belong to AG0001, giving 25 rows plus any earlier ones; with none earlier, the
        // second load ends at 25 rows.
        int all = 25 + earlier;
        history.list.performItemClick(null, 20, 20);
        StandInServer.waitFor(() -> history.items.size() == all);
        // N1, the oldest of the added rows, sits at index 24, and N0, owned by AG0002, never
        // appears.
        assertEquals("N1", history.items.get(24).get("idtrx"));
        assertFalse(column(history, "idtrx").contains("N0"));

        HistoryMutasiActivity commissions = open("2414");
        assertEquals(List.of("M0002"), column(commissions, "idmutasi"));
    }

    @Test
    public void aCategoryImageLoadsFromItsAddressAsWritten() throws Exception {
        // Serves a PNG under the category path; the row's gambar is the full address built from
        // setting.baseUrl.
        standIn.server.files.put("/images/Kategori/Pulsa.png", Files.readAllBytes(Paths.get("stubs/server/images/slider/banner1.png")));
        HashMap<String, String> row = new HashMap<>(Map.of("itemId", "1", "nama", "Pulsa", "keterangan", "",
                "baru", "", "gambar", setting.baseUrl + "images/Kategori/Pulsa.png"));
        ImageView image = new CategoryAdapter(main, new ArrayList<>(List.of(row))).getView(0, null, new FrameLayout(main))
                .findViewById(R.id.gambarprovider);
        StandInServer.waitFor(() -> image.getDrawable() != null);
        // the 600 x 240 picture at that address, fitted
        assertTrue(image.getDrawable().getIntrinsicWidth() > 2 * image.getDrawable().getIntrinsicHeight());
    }
}
