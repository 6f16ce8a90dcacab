package com.quasarix.otoreport;

import static com.quasarix.otoreport.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.tabs.TabLayout;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AccountState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.ui.MasaAktifSheetFragment;
import app.ui.MenuDispatcher;
import app.ui.QuotaBottomSheetFragment;
import app.ui.ReportViewModel;

/** Buying, paying, bills and the price list, against the server stand-in with AG0001 signed in. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    /**
     * A bare AppCompatActivity serves as the Context for intents and preferences, as the owner for
     * ViewModelProvider, and as the activity that MenuDispatcher starts screens from.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("regID", "reg-1").commit();
        // ReportViewModel is obtained through a provider bound to host rather than constructed
        // directly; createUser stores AG0001 as the local user.
        new ViewModelProvider(host).get(ReportViewModel.class)
                .createUser("AG0001", "budi", "0812", "", "", "", "", "Agen Satu", "", "", "", "", "", "", "");
    }

    /** The intent of the activity the given one starts next; waits for it. */
    private static Intent next(Activity from) throws InterruptedException {
        // getNextStartedActivity removes the intent from the shadow's queue, so this one-slot
        // array keeps it; once it is found, the short-circuit stops a later poll from popping a
        // second intent.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Taps the row whose name is given once the list has loaded. */
    private static void tapRow(Activity screen, String name) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listdata);
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are HashMaps matched on their exact nama value; the first match is clicked
            // through the ListView shadow, which also runs the item click listener.
            if (name.equals(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("nama"))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        // Reaching here means the loaded list has no row with that name.
        throw new AssertionError("no row " + name);
    }

    private static void confirm() {
        // Idling first lets the dialog that was just requested show; idling after the click runs
        // the work the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long saldo() throws Exception {
        return standIn.server.user("AG0001").getLong("saldo");
    }

    @Test
    public void tileToCategoryProductNumberPayShowsTheResultAndDebitsTheBalance() throws Exception {
        // runMappedAction with 277091 starts the category screen from host; next then hands that
        // intent to the PilihKategoriActivity built on the following line.
        new MenuDispatcher(host, new AccountState()).runMappedAction("277091");
        PilihKategoriActivity kategori = Robolectric.buildActivity(PilihKategoriActivity.class, next(host)).setup().get();
        tapRow(kategori, "Telkomsel");
        PilihProdukActivity produk = Robolectric.buildActivity(PilihProdukActivity.class, next(kategori)).setup().get();
        tapRow(produk, "Telkomsel 10.000");
        IsiPulsaGo2 form = Robolectric.buildActivity(IsiPulsaGo2.class, next(produk)).setup().get();
        ((EditText) form.findViewById(R.id.inputtujuan)).setText("081234567890");
        form.findViewById(R.id.btnlanjut).performClick();
        PilihMetodeBayar bayar = Robolectric.buildActivity(PilihMetodeBayar.class, next(form)).setup().get();
        TextView footer = bayar.findViewById(R.id.textfooter1);
        // The footer turning visible shows that the payment screen has loaded its data, so the
        // total can be read.
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        // The 10.000 product costs 10.700 in total, so a successful payment leaves 150000 - 10700
        // = 139300.
        assertEquals("10.700", ((TextView) bayar.findViewById(R.id.totalbayar)).getText().toString());
        bayar.findViewById(R.id.btnSubmitBayar).performClick();
        confirm();

        // The result screen's intent carries the product name and destination through from the
        // earlier screens.
        Intent result = next(bayar);
        assertEquals(TransaksiProsesActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Telkomsel 10.000", result.getStringExtra("produk"));
        assertEquals("081234567890", result.getStringExtra("tujuan"));
        assertEquals(150000 - 10700, saldo());
    }

    /** Taps pay on the payment screen and confirms; returns the dialog that follows. */
    private AlertDialog pay(PilihMetodeBayar bayar) throws InterruptedException {
        // The first dialog is the payment question; it is recorded so that, after confirming, the
        // wait can tell it apart from any dialog that follows.
        bayar.findViewById(R.id.btnSubmitBayar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        confirm();
        // The wait ends on a new dialog or a queued activity start; peek leaves the intent queued
        // for a later next, and if no new dialog came, the question dialog itself is returned.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked || shadowOf(bayar).peekNextStartedActivity() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private PilihMetodeBayar paymentScreen(String kode, String qty) {
        // Builds the payment screen directly, with a product code, a fixed destination and a
        // quantity, and skips the screens before it.
        Intent intent = new Intent(host, PilihMetodeBayar.class).putExtra("kodeproduk", kode)
                .putExtra("tujuan", "081234567890").putExtra("qty", qty);
        return Robolectric.buildActivity(PilihMetodeBayar.class, intent).setup().get();
    }

    @Test
    public void aPaymentAboveTheBalanceIsRefusedWithTheReason() throws Exception {
        // 20 of S10 cost more than the 150000 balance, so the payment is refused and nothing is
        // debited.
        AlertDialog refused = pay(paymentScreen("S10", "20"));
        assertEquals("Saldo tidak cukup untuk transaksi ini", shadowOf(refused).getMessage().toString());
        assertEquals(150000, saldo());
    }

    @Test
    public void aRepeatWithinMinutesIsPaidOnlyAfterTheWarningIsConfirmed() throws Exception {
        PilihMetodeBayar first = paymentScreen("S5", "1");
        pay(first);
        // next consumes the first payment's result screen, leaving 150000 - 5800 = 144200 and an
        // empty queue for the repeat.
        next(first);
        PilihMetodeBayar again = paymentScreen("S5", "1");
        // The identical repeat yields a warning instead of paying, so the balance still shows one
        // debit until confirm; after that it is 150000 - 2 * 5800 = 138400.
        AlertDialog warning = pay(again);
        assertTrue(shadowOf(warning).getMessage().toString().contains("sudah dilakukan"));
        assertEquals(150000 - 5800, saldo());
        confirm();
        assertEquals(TransaksiProsesActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals(150000 - 2 * 5800, saldo());
    }

    @Test
    public void withTheAppLockOnThePaymentWaitsForThePassword() throws Exception {
        // The app lock is switched on with password 1234 before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putBoolean("gunakanapplock", true)
                .putString("setpassword", "1234").commit();
        PilihMetodeBayar bayar = paymentScreen("S5", "1");
        bayar.findViewById(R.id.btnSubmitBayar).performClick();
        // This confirm answers the payment question; the dialog that follows is the password
        // prompt, and nothing is debited until it too is confirmed.
        confirm();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.password)).setText("1234");
        assertEquals(150000, saldo());
        confirm();
        assertEquals(TransaksiProsesActivity.class.getName(), next(bayar).getComponent().getClassName());
        assertEquals(150000 - 5800, saldo());
    }

    @Test
    public void aBillIsCheckedThenPaid() throws Exception {
        // A bill-type product with a minimum destination length of 2; the same screen first checks
        // the bill and then pays it.
        Intent intent = new Intent(host, IsiPulsaGo2.class).putExtra("kodeproduk", "PLNPASCA").putExtra("jenisproduk", "bill")
                .putExtra("namaproduk", "PLN Pascabayar").putExtra("mintujuan", "2");
        IsiPulsaGo2 form = Robolectric.buildActivity(IsiPulsaGo2.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.inputtujuan)).setText("532100000001");
        // For a bill, continuing shows the bill in infotagihan on this screen instead of starting
        // the next one.
        form.findViewById(R.id.btnlanjut).performClick();
        TextView bill = form.findViewById(R.id.infotagihan);
        waitFor(() -> bill.getVisibility() == View.VISIBLE);
        assertTrue(bill.getText().toString().contains("Pelanggan Satu"));
        assertTrue(bill.getText().toString().contains("Total: Rp 127.500"));
        form.findViewById(R.id.btnbayartagihan).performClick();
        confirm();

        Intent result = next(form);
        assertEquals(TransaksiProsesActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("532100000001", result.getStringExtra("tujuan"));
        // Paying the 127500 bill leaves 150000 - 127500 = 22500.
        assertEquals(150000 - 127500, saldo());
    }

    @Test
    public void thePriceListShowsTheCatalogue() throws Exception {
        PriceListActivity list = Robolectric.buildActivity(PriceListActivity.class,
                new Intent(host, PriceListActivity.class).putExtra("title", "Daftar Harga").putExtra("jenis", "")).setup().get();
        ListView rows = list.findViewById(R.id.listdata);
        int catalogue = standIn.server.state.getJSONArray("products").length();
        waitFor(() -> rows.getAdapter().getCount() == catalogue);
        // Each row's keterangan joins the provider, product code, formatted price and
        // availability.
        assertEquals("Telkomsel - S5 - Rp 5.800 - Tersedia", ((HashMap<?, ?>) rows.getAdapter().getItem(0)).get("keterangan"));
    }

    @Test
    public void theNumberPicksTheProviderAndTheFilterSheetNarrowsTheProducts() throws Exception {
        Intent intent = new Intent(host, IsiPulsaActivity.class).putExtra("jenis", "PREPAID").putExtra("flowmenu", "5")
                .putExtra("subkategori", "0").putExtra("descnotujuan", "Nomor");
        IsiPulsaActivity screen = Robolectric.buildActivity(IsiPulsaActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.inputtujuan)).setText("08181234567");
        ListView list = screen.findViewById(R.id.listdata);
        waitFor(() -> list.getAdapter().getCount() == 2); // XL 5.000 and XL 10.000
        screen.findViewById(R.id.btnfilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter sheet is found by its fragment tag after idling lets it attach.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("filter");
        ((RadioGroup) sheet.requireDialog().findViewById(R.id.radioGroup)).check(R.id.rb2); // price under 10.000
        sheet.requireDialog().findViewById(R.id.btnTerapkan).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("XL 5.000", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("nama"));
    }

    @Test
    public void anEwalletPaymentAddsItsFeeAndDebitsTheEwallet() throws Exception {
        standIn.server.user("AG0001").put("saldoewallet", 20000);
        // fiturewallet "1" turns on the e-wallet slots on the payment screen.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("fiturewallet", "1").commit();
        PilihMetodeBayar bayar = paymentScreen("S5", "1");
        View wallet = bayar.findViewById(R.id.saldoewallet1);
        waitFor(() -> wallet.getVisibility() == View.VISIBLE);
        assertEquals("Dompet Satu", ((TextView) bayar.findViewById(R.id.namaewallet1)).getText().toString());
        wallet.performClick();
        // Choosing the wallet shows its 1.000 fee; paying takes 20000 - 5800 - 1000 = 13200 from
        // the wallet and leaves the main balance at 150000.
        assertEquals("1.000", ((TextView) bayar.findViewById(R.id.biayaadmin)).getText().toString());
        pay(bayar);
        assertEquals(TransaksiProsesActivity.class.getName(), next(bayar).getComponent().getClassName());
        assertEquals(20000 - 5800 - 1000, standIn.server.user("AG0001").getLong("saldoewallet"));
        assertEquals(150000, saldo());
    }

    @Test
    public void theThirdToFifthEwalletsShowTheirOwnFee() throws Exception {
        JSONArray wallets = standIn.server.state.getJSONArray("ewallets");
        for (int n = 3; n <= 5; n++) {
            // Each copy is made through a JSON string round trip, so editing it leaves wallet 0
            // unchanged; admin is the string n + "50", giving 350, 450 and 550 for wallets 3 to 5.
            wallets.put(new JSONObject(wallets.getJSONObject(0).toString()).put("kode_ewallet", "EW" + n).put("admin", n + "50"));
        }
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("fiturewallet", "1").commit();
        PilihMetodeBayar bayar = paymentScreen("S5", "1");
        // Slots 3 to 5 line up with i = 0 to 2, so the expected fee is (i + 3) + "50".
        int[] slots = {R.id.saldoewallet3, R.id.saldoewallet4, R.id.saldoewallet5};
        for (int i = 0; i < 3; i++) {
            View wallet = bayar.findViewById(slots[i]);
            waitFor(() -> wallet.getVisibility() == View.VISIBLE);
            wallet.performClick();
            assertEquals((i + 3) + "50", ((TextView) bayar.findViewById(R.id.biayaadmin)).getText().toString());
        }
    }

    @Test
    public void theDataTileFiltersItsPackagesByQuotaInGbAndByDaysActive() throws Exception {
        // The action mapped to 2390 starts IsiPulsaActivity from host with the data packages.
        new MenuDispatcher(host, new AccountState()).runMappedAction("2390");
        IsiPulsaActivity screen = Robolectric.buildActivity(IsiPulsaActivity.class, next(host)).setup().get();
        ((EditText) screen.findViewById(R.id.inputtujuan)).setText("081234567890");
        ListView list = screen.findViewById(R.id.listdata);
        waitFor(() -> list.getAdapter().getCount() == 3); // Telkomsel Data 500 MB, 1.5 GB and 10 GB
        filter(screen, 1, R.id.rb2); // quota under 1 GB
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Telkomsel Data 500 MB", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("nama"));
        filter(screen, 1, R.id.rb3); // 1 - 5 GB
        // The count was already 1 after the previous filter, so waiting on the count alone could
        // pass before this filter applied; waiting on the new first name shows the new result has
        // arrived.
        waitFor(() -> "Telkomsel Data 1.5 GB".equals(((HashMap<?, ?>) list.getAdapter().getItem(0)).get("nama")));
        assertEquals(1, list.getAdapter().getCount());
        filter(screen, 2, R.id.rb4); // active 8 - 30 days
        waitFor(() -> "Telkomsel Data 10 GB".equals(((HashMap<?, ?>) list.getAdapter().getItem(0)).get("nama")));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Opens the filter sheet, turns to its quota (1) or active days (2) tab, checks the option and applies it. */
    private static void filter(PilihProdukActivity screen, int tab, int option) {
        // The IsiPulsaActivity passed in the test must be a PilihProdukActivity for this call to
        // compile.
        screen.findViewById(R.id.btnfilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("filter");
        ((TabLayout) sheet.requireDialog().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is found among the sheet's child fragments by exact class:
        // QuotaBottomSheetFragment for tab 1, MasaAktifSheetFragment otherwise; get throws if that
        // page was not created.
        View page = sheet.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == (tab == 1 ? QuotaBottomSheetFragment.class : MasaAktifSheetFragment.class))
                .findFirst().get().requireView();
        ((RadioGroup) page.findViewById(R.id.radioGroup)).check(option);
        // The apply button is the one on the chosen page, and idling runs the filtering it posts.
        page.findViewById(R.id.btnTerapkan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void anEwalletPaidThroughItsWebPagePaysFromThatEwallet() throws Exception {
        // saldoewallet2 holds the second wallet's amount, the one paid through a web page.
        standIn.server.user("AG0001").put("saldoewallet2", 20000);
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("fiturewallet", "1").commit();
        PilihMetodeBayar bayar = paymentScreen("S5", "1");
        View wallet = bayar.findViewById(R.id.saldoewallet2);
        waitFor(() -> wallet.getVisibility() == View.VISIBLE);
        assertEquals("Dompet Web", ((TextView) bayar.findViewById(R.id.namaewallet2)).getText().toString());
        wallet.performClick();
        bayar.findViewById(R.id.btnSubmitBayar).performClick();
        confirm();
        // Paying with this wallet starts WebViewActivity instead of the result screen.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next(bayar)).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Pembayaran berhasil") && shown.contains("Telkomsel 5.000 ke 081234567890"));
        // The web wallet's fee is 500: 20000 - 5800 - 500 = 13700, and the main balance is
        // untouched.
        assertEquals(20000 - 5800 - 500, standIn.server.user("AG0001").getLong("saldoewallet2"));
        assertEquals(150000, saldo());
    }

    /** The web view's engine here: a form given to post goes to its address as a browser sends it, and the answer is shown. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        @Implementation
        protected void postUrl(String url, byte[] form) throws IOException {
            HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput is needed before getOutputStream, which sends the request as a POST.
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            post.getOutputStream().write(form);
            // Reading the input stream completes the request; the page shown is exactly the
            // server's answer.
            loadDataWithBaseURL(url, new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8), "text/html", "utf-8", null);
        }
    }
}
