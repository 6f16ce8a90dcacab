/*
 * Turns menu id strings from the main menu and the side menu into screen launches. The constructor
 * fills a HashMap from each id to a bound method of this class. runMappedAction looks an id up and
 * runs that method directly on the calling thread. The largest group of methods sends the same 23
 * string extras to one of four product screens; they differ in target class, "jenis", labels,
 * style flags and "flowmenu", and each forwards the instance's mode as "modejadwal". The other
 * methods open short-form screens, an in-app web view or an external URI, and both settings
 * entries may first require a biometric prompt or an app-lock password.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryInboxActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.NfcActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.RekapActivity;
import com.quasarix.otoreport.RekapPiutangActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.VerifikasiAkunActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.otoreport.karvppob.R;

import java.util.HashMap;
import java.util.Map;

/**
 * After construction an instance holds no state that changes. The activity, mode and table are
 * final, and no method writes to them, so dispatching the same id twice launches two identical
 * intents. Each action only starts an activity or shows a dialog and returns nothing, so callers
 * get no signal of which id matched or whether anything ran.
 */
public class MenuDispatcher {
    /**
     * Every action uses this as the Context for its explicit Intent and calls this object's
     * startActivity. The two settings guards also cast it to FragmentActivity, so with the
     * fingerprint preference on, ids 412983 and sidemenu405 need an activity of that type or the
     * cast throws ClassCastException.
     */
    private final Activity activity;

    private final AccountState helper;
    /**
     * Every purchase method forwards this unchanged as the "modejadwal" extra. It is read when an
     * action runs, not when the map is built. Short-form, web-view and external-URI entries do not
     * send it, so their screens never see the mode.
     */
    private final String mode;
    /**
     * createActionMap builds this once per instance, and afterwards only runMappedAction reads it.
     * A lookup therefore costs one string hash and compare, however many ids are registered.
     */
    private final Map<String, Runnable> actions;

    /**
     * Default-mode constructor. Screens opened through this instance receive "modejadwal" = "0",
     * exactly as if "0" had been passed to the three-argument constructor.
     */
    public MenuDispatcher(Activity activity, AccountState helper) {
        this.activity = activity;
        this.helper = helper;
        this.mode = "0";
        // The map is built after the other fields are assigned. Its method references capture this
        // and read activity and mode only when an action runs, so they always see the final field
        // values.
        this.actions = createActionMap();
    }

    /**
     * The mode is chosen by the caller and is not checked. A null is stored as is; Intent.putExtra
     * then carries a null String, and the receiver gets null back from
     * getStringExtra("modejadwal").
     */
    public MenuDispatcher(Activity activity, AccountState helper, String mode) {
        this.activity = activity;
        this.helper = helper;
        this.mode = mode;
        // Each instance builds its own table, so two dispatchers for the same activity hold
        // separate but equal maps that differ only in the mode their actions forward.
        this.actions = createActionMap();
    }

    /**
     * Keys are menu ids exactly as runMappedAction receives them. A second put with an existing key
     * silently replaces the first, so every id must appear only once. Side-menu ids carry the
     * "sidemenu" prefix, so they cannot clash with the plain numeric ids of the main menu.
     * Insertion order has no effect on lookup.
     */
    private Map<String, Runnable> createActionMap() {
        // The map is filled completely here before the constructor returns, and no code in this
        // class writes to it after that.
        Map<String, Runnable> map = new HashMap<>();
        // Ids are matched as exact strings by String.equals inside HashMap.get. "02389" or "2389 "
        // would not find this entry, and neither would the number 2389 turned into text with a
        // leading sign or padding.
        map.put("2389", this::openRegularPulsa);
        map.put("236384", this::openTransferPulsa);
        map.put("2390", this::openInstantDataPackage);
        map.put("13034", this::openDataPackageManual);
        map.put("2391", this::openCallSmsPackage);
        map.put("2393", this::openElectricityToken);
        map.put("286821", this::openTelkomselPackages);
        map.put("277091", this::openFlashSale);
        map.put("385153", this::openTelkomselOmni);
        map.put("244530", this::openXlAxisOffers);
        map.put("398863", this::openTriPackages);
        map.put("356116", this::openIndosatPromo);
        map.put("236037", this::openByuTopUp);
        map.put("412127", this::openOrbitPackages);
        map.put("470157", this::openEdcSite);
        map.put("239241", this::openTelkomselVoucherActivation);
        map.put("244528", this::openAxlVoucherActivation);
        map.put("13044", this::openAxisVoucherActivation);
        map.put("120087", this::openThreeVoucherActivation);
        map.put("45910", this::openIndosatVoucherActivation);
        map.put("274062", this::openSmartfrenVoucherActivation);
        map.put("242251", this::openInternetVoucherStatus);
        map.put("239236", this::openActivePeriodExtension);
        map.put("2392", this::openElectricityBill);
        map.put("2395", this::openPdamBill);
        map.put("2396", this::openBpjsBill);
        map.put("5720", this::openFinanceBill);
        map.put("2394", this::openIndiHomeBill);
        map.put("532249", this::openBiznetBill);
        map.put("279282", this::openIconnectBill);
        map.put("532397", this::openMyRepublicBill);
        map.put("532398", this::openOxygenBill);
        map.put("266723", this::openXlHomeBill);
        map.put("278948", this::openCbnFiberBill);
        map.put("14398", this::openPbb);
        map.put("58162", this::openGasBill);
        map.put("5722", this::openTelevisionBill);
        map.put("58164", this::openSimCardBill);
        map.put("2399", this::openGopayTopUp);
        map.put("2400", this::openGrabTopUp);
        map.put("281882", this::openMaximTopUp);
        map.put("5778", this::openDanaTopUp);
        map.put("5919", this::openLinkAjaTopUp);
        map.put("5780", this::openOvoTopUp);
        map.put("50581", this::openShopeePayTopUp);
        map.put("5776", this::openShopeePartnerTopUp);
        map.put("5729", this::openBukalapakTopUp);
        map.put("279249", this::openSakukuTopUp);
        map.put("279250", this::openISakuTopUp);
        map.put("412954", this::openAstraPayTopUp);
        map.put("412955", this::openInDriveTopUp);
        map.put("5779", this::openCinemaTopUp);
        map.put("412956", this::openEtollTopUp);
        map.put("499280", this::openNfcEtollTopUp);
        map.put("437588", this::openKasproTopUp);
        map.put("467127", this::openSemolisTopUp);
        map.put("6366", this::openTvSubscription);
        map.put("6369", this::openMerchantVoucher);
        map.put("7884", this::openWifiIdVoucher);
        map.put("268465", this::openEntertainmentVoucher);
        map.put("13026", this::openTravel);
        map.put("2403", this::openDepositTicket);
        map.put("276312", this::openIndomaretCoinTopUp);
        map.put("121260", this::openAlfaCoinTopUp);
        map.put("261493", this::openQrSite);
        map.put("2401", this::openAccountInfo);
        // 2411 and sidemenu404 both open ListPengirim but pass different "title" values. Their
        // methods are separate, so changing one does not change the other.
        map.put("2411", this::openParallelList);
        map.put("2416", this::openPriceList);
        map.put("2409", this::openBankWithdrawal);
        // 412983 and sidemenu405 point at two separate methods with identical bodies. The
        // fingerprint and app-lock checks therefore exist twice and have to be kept in step by
        // hand.
        map.put("412983", this::openSettingsGuarded);
        map.put("276004", this::openTukarKomisi);
        // 276005 and sidemenu4376 both open VerifikasiAkunActivity. Their "title" values differ in
        // wording and in case.
        map.put("276005", this::openAccountVerification);
        map.put("2407", this::openReceiptPrint);
        // 276006 and sidemenu409 are wired to two separate methods that open the same external URI
        // with ACTION_VIEW.
        map.put("276006", this::openAgenSite);
        map.put("533869", this::openAgentWebPanel);
        // 2405 and sidemenu403 build identical intents: same class, same title, same "jenis". 2404
        // and sidemenu402 pair up the same way.
        map.put("2405", this::openAgentRegistration);
        map.put("2408", this::openDownlineList);
        map.put("2412", this::openDownlineTransactions);
        map.put("2404", this::openCoinTransfer);
        // 2410 maps to a no-op. Dropping the entry would look the same to the user, because
        // runMappedAction ignores ids with no action.
        map.put("2410", this::emptyMenuAction);
        map.put("229760", this::openLinkTree);
        map.put("276471", this::openSupportChat);
        map.put("2406", this::openMessenger);
        map.put("2418", this::openTransactionHistory);
        map.put("2419", this::openTopUpHistory);
        map.put("2414", this::openCommissionHistory);
        map.put("2413", this::openTransferHistory);
        map.put("289903", this::openRekapPiutang);
        map.put("526009", this::openRekapTransaksi);
        // sidemenu401 is a no-op like 2410. runMappedAction still finds it, so the lookup succeeds
        // and an empty method runs.
        map.put("sidemenu401", this::emptySideMenuAction);
        map.put("sidemenu403", this::openAgentRegistrationMenu);
        map.put("sidemenu402", this::openCoinTransferMenu);
        map.put("sidemenu404", this::openRegisteredNumbers);
        map.put("sidemenu4376", this::openAccountVerificationMenu);
        map.put("sidemenu409", this::openAgenSiteMenu);
        map.put("sidemenu405", this::openSettingsGuardedMenu);
        map.put("sidemenu406", this::openSettings2);
        map.put("sidemenu28335", this::openPrivacyPolicy);
        // sidemenu407 and sidemenu408 both start MainActivity but build different intents. One is
        // a plain intent with "logout" = true; the other is a task-restart intent with "keluar" =
        // true plus extra flags.
        map.put("sidemenu407", this::logout);
        map.put("sidemenu408", this::exitApp);
        // No code in this class writes to the returned map after this point, so the set of ids is
        // fixed for the instance's lifetime.
        return map;
    }

    /**
     * Template for the purchase entries: it writes 23 string extras and starts IsiPulsaActivity.
     * Every other purchase method repeats the same keys in the same order, with mostly equal
     * values, so a key renamed in one copy would no longer match the others.
     */
    private void openRegularPulsa() { // 2389
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        // "jenis" is the main per-entry value; here it is "PREPAID". Entry 236384 sends "PRES" to
        // the same screen with otherwise near-identical extras.
        intent.putExtra("jenis", "PREPAID");
        // Titles and labels are Java string literals, not resource ids. They are therefore the
        // same in every locale, and editing them means editing each method.
        intent.putExtra("title", "Pembelian Produk Pulsa Reguler");
        intent.putExtra("descnotujuan", "Silakan isi nomor HP pembeli :");
        // Three style flags share one scheme: "styleinput", "styleinputenduser" and
        // "styleinputqty". Each is "0" or "1" throughout this class, and this entry sends "0" for
        // all three.
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        // The text contains an HTML <br>, which becomes a line break only if the receiving screen
        // renders it as HTML. Several copies have a plain space in this place instead.
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        // The three voucher labels are written by every purchase method with the same text,
        // whichever screen the intent targets.
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        // Every numeric-looking extra is put as a String. A receiver must read it with
        // getStringExtra; getIntExtra on these keys finds a String rather than an int and returns
        // its default value.
        intent.putExtra("flowmenu", "5");
        // "subkategori" is "0" in every purchase entry, including the two that open
        // SubKategoriActivity.
        intent.putExtra("subkategori", "0");
        // The bound pairs "mintujuan"/"maxtujuan", "minenduser"/"maxenduser" and
        // "minpjgqty"/"maxpjgqty" carry the same six values in every purchase method here, so no
        // entry sets limits of its own.
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        // This is the only extra taken from instance state; every other value in the method is a
        // literal.
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same screen and extras as 2389, except for "jenis", the title and the end-user text, which
     * has a space where 2389 has <br>.
     */
    private void openTransferPulsa() { // 236384
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "PRES");
        intent.putExtra("title", "Pembelian Produk Pulsa Transfer");
        intent.putExtra("descnotujuan", "Silakan isi nomor HP pembeli :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same extras as 2389 apart from "jenis" "INTERNET" and the title. The title contains a
     * literal " | " that is sent as ordinary text.
     */
    private void openInstantDataPackage() { // 2390
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "INTERNET");
        intent.putExtra("title", "Pembelian Paket Data Internet | Langsung Aktif");
        intent.putExtra("descnotujuan", "Silakan isi nomor HP pembeli :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Pairs with 2390. Both open IsiPulsaActivity with flowmenu "5"; they differ in "jenis"
     * ("VINTERNET" versus "INTERNET"), the title and the destination label.
     */
    private void openDataPackageManual() { // 13034
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "VINTERNET");
        intent.putExtra("title", "Pembelian Paket Data Internet | Input Manual");
        // The double space in this label is kept, because extras are sent exactly as written.
        intent.putExtra("descnotujuan", "Nomor Hp  :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * The title carries the HTML entity &amp;. It shows as a plain ampersand only if the receiver
     * renders the title as HTML; otherwise the five characters appear literally.
     */
    private void openCallSmsPackage() { // 2391
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        // The "jenis" value contains a hyphen. It is sent as is, so the hyphen is part of the
        // value the screen receives.
        intent.putExtra("jenis", "SMS-TELP");
        intent.putExtra("title", "Pembelian Paket Nelpon &amp; SMS");
        intent.putExtra("descnotujuan", "Silakan isi nomor HP pembeli :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * The destination prompt asks for an ID rather than a phone number. Even so, this entry sends
     * the same bounds and style flag "0" as the phone-number entries; nothing here sets limits
     * specific to that ID.
     */
    private void openElectricityToken() { // 2393
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "TOKEN");
        intent.putExtra("title", "Pembelian Token Listrik Prabayar");
        intent.putExtra("descnotujuan", "Masukan ID PLN :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * First entry routed to PilihKategoriActivity instead of IsiPulsaActivity. Its flowmenu "3" is
     * shared only with 412956, and this class passes the value through without reading it.
     */
    private void openTelkomselPackages() { // 286821
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "DIGI");
        intent.putExtra("title", "Pembelian Paket Terbaik Dari Telkomsel");
        intent.putExtra("descnotujuan", "Silakan isi nomor HP pembeli :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "3");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * "jenis" here is mixed case. Values in this class use upper, lower and camel case, each is
     * sent exactly as written, so changing its case changes the value the screen receives.
     */
    private void openFlashSale() { // 277091
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "FlashSale");
        intent.putExtra("title", "Dapatkan Harga Terbaik, Di Menu Ini.!!");
        intent.putExtra("descnotujuan", "Silakan isi nomor HP pembeli :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Opens SubKategoriActivity, the only target in this class that also gets "grupkategori". Only
     * this entry and 13026 go there, and both send flowmenu "6".
     */
    private void openTelkomselOmni() { // 385153
        Intent intent = new Intent(activity, SubKategoriActivity.class);
        // Here "grupkategori" and "jenis" carry the same string; in 13026 the two differ in case.
        intent.putExtra("grupkategori", "OMNI");
        intent.putExtra("jenis", "OMNI");
        intent.putExtra("title", "Telkomsel Omni");
        intent.putExtra("descnotujuan", "Nomor Tujuan:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "6");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "1". The entries 398863, 356116 and 236037 below follow the
     * same pattern and differ only in "jenis", the title and the destination label.
     */
    private void openXlAxisOffers() { // 244530
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "caxis");
        intent.putExtra("title", "Penawaran Terbaik Dari XL dan Axis");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same shape as 244530: IsiPulsaActivity, flowmenu "1", all style flags "0".
     */
    private void openTriPackages() { // 398863
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "TRIS");
        intent.putExtra("title", "Paket Spesial Dari TRI");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same shape as 244530, with its own lower-case "jenis" and its own title.
     */
    private void openIndosatPromo() { // 356116
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "chot");
        intent.putExtra("title", "Promo Paling Hot Dari Indosat");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same shape as 244530, differing in "jenis", title and destination label.
     */
    private void openByuTopUp() { // 236037
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "cbyu");
        intent.putExtra("title", "Cuan spesial buat U dari by.U");
        intent.putExtra("descnotujuan", "Nomor by.U :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Unlike 244530 through 236037, this entry sends flowmenu "5", the value used by 2389, while
     * still targeting IsiPulsaActivity.
     */
    private void openOrbitPackages() { // 412127
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "orbit");
        intent.putExtra("title", "Pilihan paket data bervariasi Orbit");
        intent.putExtra("descnotujuan", "Masukkan Nomor Orbit :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Intent.ACTION_VIEW opens the URL in
     * whatever installed app handles it, not inside this app. If no app can handle the URI,
     * startActivity throws ActivityNotFoundException, and nothing here catches it.
     */
    private void openEdcSite() { // 470157
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse only wraps the string and performs no validation, so a typo in the address is
        // not detected here.
        intent.setData(Uri.parse("https://terminal.shop.example"));
        // No package or component is set, so Android may show a chooser when more than one
        // installed app handles the URI.
        activity.startActivity(intent);
    }

    /**
     * PilihKategoriActivity with flowmenu "4". This value is shared by all six voucher-activation
     * entries: 239241, 244528, 13044, 120087, 45910 and 274062.
     */
    private void openTelkomselVoucherActivation() { // 239241
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "ATSEL");
        // The double space in this title is sent as is. The other five activation entries carry
        // the same spacing.
        intent.putExtra("title", "Aktivasi  Voucher Kosong Telkomsel");
        intent.putExtra("descnotujuan", "Nomor Barcode Voucher :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan masukkan nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Sends the same title as 13044 below. The two entries differ in "jenis", the destination
     * label, the end-user text and styleinput, which is "0" here and "1" there.
     */
    private void openAxlVoucherActivation() { // 244528
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "axl");
        intent.putExtra("title", "Aktivasi  Voucher Kosong Axis");
        intent.putExtra("descnotujuan", "Nomor Bardcode :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * One of six entries that set styleinput to "1", together with 2395, 5720, 58164, 6366 and
     * 268465. Every other purchase entry sends "0".
     */
    private void openAxisVoucherActivation() { // 13044
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "AAXIS");
        intent.putExtra("title", "Aktivasi  Voucher Kosong Axis");
        intent.putExtra("descnotujuan", "Nomor Barcode :");
        // Set to "1" here, while 244528, which sends the same title, sends "0".
        intent.putExtra("styleinput", "1");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same target and flowmenu as 239241, but the end-user text here carries <br>, as in 13044 and
     * 45910.
     */
    private void openThreeVoucherActivation() { // 120087
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "ATHREE");
        intent.putExtra("title", "Aktivasi  Voucher Kosong Three");
        intent.putExtra("descnotujuan", "Nomor Barcode :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same target, flowmenu and style flags as 120087, with its own "jenis" and title.
     */
    private void openIndosatVoucherActivation() { // 45910
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "AINDOSAT");
        intent.putExtra("title", "Aktivasi  Voucher Kosong Indosat");
        intent.putExtra("descnotujuan", "Nomor Barcode :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Closely mirrors 239241: same target, flowmenu "4", the same barcode label wording and the
     * same end-user text without <br>.
     */
    private void openSmartfrenVoucherActivation() { // 274062
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "ASMA");
        intent.putExtra("title", "Aktivasi  Voucher Kosong Smartfren");
        intent.putExtra("descnotujuan", "Nomor Barcode Voucher :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan masukkan nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * The only entry that opens PilihProdukActivity and the only one with flowmenu "2". It also
     * puts a destination label where the other entries put the buyer-number label.
     */
    private void openInternetVoucherStatus() { // 242251
        Intent intent = new Intent(activity, PilihProdukActivity.class);
        intent.putExtra("jenis", "svoucher");
        intent.putExtra("title", "Cek Status Voucher Internet");
        intent.putExtra("descnotujuan", "Nomor Seri Barcode :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor Tujuan:");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "2");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "5", the same routing as 2389.
     */
    private void openActivePeriodExtension() { // 239236
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "maktif");
        intent.putExtra("title", "Perpanjang Masa Aktif Simcard");
        intent.putExtra("descnotujuan", "Nomor Tujuan:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Counterpart of 2393, with a similar ID prompt. This one goes to PilihKategoriActivity with
     * flowmenu "4", while 2393 goes to IsiPulsaActivity with "5".
     */
    private void openElectricityBill() { // 2392
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "PLNPOSTPAID");
        intent.putExtra("title", "Tagihan PLN");
        intent.putExtra("descnotujuan", "Masukkan ID PLN :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Sends the generic "jenis" "POSTPAID" and styleinput "1". The bills 2392, 2395, 2396, 5720,
     * 14398, 58162, 5722 and 58164 all go to PilihKategoriActivity with flowmenu "4".
     */
    private void openPdamBill() { // 2395
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "POSTPAID");
        intent.putExtra("title", "PDAM");
        intent.putExtra("descnotujuan", "Nomor Tujuan:");
        intent.putExtra("styleinput", "1");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same target and flowmenu as 2395, but with styleinput "0".
     */
    private void openBpjsBill() { // 2396
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "BPJSPOSTPAID");
        intent.putExtra("title", "BPJS");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * styleinput "1", as in 2395 and 58164.
     */
    private void openFinanceBill() { // 5720
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "FINANCEPOSTPAID");
        intent.putExtra("title", "Tagihan Finance");
        intent.putExtra("descnotujuan", "Nomor Kontrak Finance :");
        intent.putExtra("styleinput", "1");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * First of a run of bill entries (2394, 532249, 279282, 532397, 532398, 266723, 278948) that
     * go to IsiPulsaActivity with flowmenu "1", unlike the bills above, which use
     * PilihKategoriActivity and "4".
     */
    private void openIndiHomeBill() { // 2394
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "TELKOMPOSTPAID");
        intent.putExtra("title", "Tagihan IndiHome");
        intent.putExtra("descnotujuan", "Nomor Pelanggan IndiHome :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same shape as 2394. Its end-user text has a space where 2394 has <br>.
     */
    private void openBiznetBill() { // 532249
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "BIZNETPOSTPAID");
        intent.putExtra("title", "Tagihan Biznet");
        intent.putExtra("descnotujuan", "Nomor Pelanggan Biznet:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same shape as 532249, differing in "jenis", title and label.
     */
    private void openIconnectBill() { // 279282
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "PPOBICONNECT");
        intent.putExtra("title", "Tagihan Iconnect");
        intent.putExtra("descnotujuan", "Nomor Pelanggan Iconnect :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same routing as 2394; only the text values and "jenis" are its own.
     */
    private void openMyRepublicBill() { // 532397
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "MYREPUBLICPOSTPAID");
        intent.putExtra("title", "Tagihan MyRepublic");
        intent.putExtra("descnotujuan", "Nomor Pelanggan MyRepublic:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same routing as 2394. The label starts with a lower-case word, unlike its neighbours, and is
     * sent exactly as written.
     */
    private void openOxygenBill() { // 532398
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "OXYGENPOSTPAID");
        intent.putExtra("title", "Tagihan Oxygen");
        intent.putExtra("descnotujuan", "Nomor pelanggan Oxygen:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same target, flowmenu and flags as 2394. Here "jenis" puts the postpaid word first, so a
     * prefix match on the neighbours' values would not match this one.
     */
    private void openXlHomeBill() { // 266723
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "POSTPAIDXLHOME");
        intent.putExtra("title", "XL Home");
        intent.putExtra("descnotujuan", "Nomor Pelanggan XL Home :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Last of the 2394 group. Its "jenis" is lower case, while the rest of the group is upper
     * case.
     */
    private void openCbnFiberBill() { // 278948
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "cbn");
        intent.putExtra("title", "Bayar Tagihan CBN Fiber");
        intent.putExtra("descnotujuan", "ID Pelanggan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Back to PilihKategoriActivity with flowmenu "4", which the bill entries 14398, 58162, 5722
     * and 58164 all use.
     */
    private void openPbb() { // 14398
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "PBB");
        intent.putExtra("title", "Pajak Bumi Dan Bangunan");
        intent.putExtra("descnotujuan", "Nomor Objek Pajak :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same routing and flags as 14398.
     */
    private void openGasBill() { // 58162
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "GAS");
        intent.putExtra("title", "Tagihan Gas");
        intent.putExtra("descnotujuan", "Nomor Pelanggan Gas :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same routing as 14398. "jenis" ends with the same postpaid suffix used by several bill
     * entries above.
     */
    private void openTelevisionBill() { // 5722
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "ENTERTAINMENTPOSTPAID");
        intent.putExtra("title", "Tagihan Televisi");
        intent.putExtra("descnotujuan", "Nomor Pelanggan Televisi :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Sets styleinput "1", like 2395 and 5720, even though its prompt asks for a phone number.
     */
    private void openSimCardBill() { // 58164
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "SIMPOS");
        intent.putExtra("title", "Tagihan Sim Card Pascabayar");
        intent.putExtra("descnotujuan", "Nomor Hp Pascabayar :");
        intent.putExtra("styleinput", "1");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Top-up entries split by target. 2399, 2400, 281882, 5780 and 50581 use PilihKategoriActivity
     * with flowmenu "4". 5778 and 5779 use IsiPulsaActivity with "5". 5919, 5776, 5729, 279249,
     * 279250, 412954 and 412955 use IsiPulsaActivity with "1".
     */
    private void openGopayTopUp() { // 2399
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "GOJEKEMONEY");
        intent.putExtra("title", "Top Up Gopay");
        intent.putExtra("descnotujuan", "Nomor Gopay :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same target and values as 2399, apart from "jenis", title and label.
     */
    private void openGrabTopUp() { // 2400
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "GRABEMONEY");
        intent.putExtra("title", "Top Up Grab");
        intent.putExtra("descnotujuan", "Nomor Grab :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same routing as 2399. Its label asks for a driver ID instead of a phone number, but the same
     * bounds are sent.
     */
    private void openMaximTopUp() { // 281882
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "MAXIM");
        intent.putExtra("title", "Top Up Saldo Maxim Driver");
        intent.putExtra("descnotujuan", "Nomor ID Driver :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "5", matching 5779 rather than the other top-ups.
     */
    private void openDanaTopUp() { // 5778
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "DANAEMONEY");
        intent.putExtra("title", "Top Up DANA");
        intent.putExtra("descnotujuan", "Nomor DANA :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "1", the routing it shares with 5776 through 412955.
     */
    private void openLinkAjaTopUp() { // 5919
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "TCASHEMONEY");
        intent.putExtra("title", "Top Up LinkAja");
        intent.putExtra("descnotujuan", "Nomor LinkAja :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * PilihKategoriActivity with flowmenu "4", as in 2399.
     */
    private void openOvoTopUp() { // 5780
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "OVOEMONEY");
        intent.putExtra("title", "Top Up OVO");
        intent.putExtra("descnotujuan", "Nomor OVO :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same target, flowmenu and flags as 5780.
     */
    private void openShopeePayTopUp() { // 50581
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "SHOPEEPAY");
        intent.putExtra("title", "Top Up ShopeePay");
        intent.putExtra("descnotujuan", "Nomor ShopeePay :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "1". "jenis" is mixed case and must be kept exactly as
     * written.
     */
    private void openShopeePartnerTopUp() { // 5776
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "Misop");
        intent.putExtra("title", "Top Up Mitra Shopee");
        intent.putExtra("descnotujuan", "Nomor Mitra Shopee :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same target, flowmenu and flags as 5776; only text values differ.
     */
    private void openBukalapakTopUp() { // 5729
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "BUKA");
        intent.putExtra("title", "Top Up Bukalapak");
        intent.putExtra("descnotujuan", "Nomor Bukalapak :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * First of four adjacent entries (279249, 279250, 412954, 412955) whose "jenis" is lower case
     * and whose label is the generic "Nomor Tujuan :". Routing is as in 5776.
     */
    private void openSakukuTopUp() { // 279249
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "sakuku");
        intent.putExtra("title", "Top Up Sakuku");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Second of the four lower-case entries, identical to 279249 except for "jenis" and title.
     */
    private void openISakuTopUp() { // 279250
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "isaku");
        intent.putExtra("title", "Top Up I.Saku");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Third of the four lower-case entries.
     */
    private void openAstraPayTopUp() { // 412954
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "astrapay");
        intent.putExtra("title", "Top Up AstraPay");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Last of the four lower-case entries that begin at 279249.
     */
    private void openInDriveTopUp() { // 412955
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "indrive");
        intent.putExtra("title", "Top Up Saldo inDrive");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "5", like 5778.
     */
    private void openCinemaTopUp() { // 5779
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "TIXEMONEY");
        intent.putExtra("title", "Top Up Cinema");
        intent.putExtra("descnotujuan", "Nomor Tujuan :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * PilihKategoriActivity with flowmenu "3", a value otherwise used only by 286821.
     */
    private void openEtollTopUp() { // 412956
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "etoll");
        intent.putExtra("title", "Top Up Saldo e-Toll / e-Money");
        intent.putExtra("descnotujuan", "Nomor e-toll :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "3");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Short-form intent with only "title" and "jenis". None of the purchase extras are sent,
     * "modejadwal" included, so this dispatcher's mode never reaches NfcActivity.
     */
    private void openNfcEtollTopUp() { // 499280
        Intent intent = new Intent(activity, NfcActivity.class);
        intent.putExtra("title", "Top Up Saldo eToll");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "5", the same as 5778 and 5779.
     */
    private void openKasproTopUp() { // 437588
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "Kaspro");
        intent.putExtra("title", "Top Up Kaspro");
        intent.putExtra("descnotujuan", "Nomor Kaspro:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "5");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * PilihKategoriActivity with flowmenu "4", the routing used by most of the bill entries.
     */
    private void openSemolisTopUp() { // 467127
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "SEMOLIS");
        intent.putExtra("title", "Top Up Semolis");
        intent.putExtra("descnotujuan", "Nomor Tujuan:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * The only entry that sets all three style flags to "1". Every other purchase entry sends "0"
     * for "styleinputenduser" and "styleinputqty".
     */
    private void openTvSubscription() { // 6366
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "VOUCHERTV");
        intent.putExtra("title", "Langganan Saluran Televisi");
        intent.putExtra("descnotujuan", "Nomor ID Pelanggan :");
        intent.putExtra("styleinput", "1");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        // This is the only place where "styleinputenduser" is "1".
        intent.putExtra("styleinputenduser", "1");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        // Likewise, the only place where "styleinputqty" is "1".
        intent.putExtra("styleinputqty", "1");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * PilihKategoriActivity with flowmenu "4". Its destination label asks for a phone number.
     */
    private void openMerchantVoucher() { // 6369
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "VOUCHERMAKAN");
        intent.putExtra("title", "Voucher Belanja Di Merchant");
        intent.putExtra("descnotujuan", "Nomor HP :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * IsiPulsaActivity with flowmenu "1", like 244530 and the 2394 bill group.
     */
    private void openWifiIdVoucher() { // 7884
        Intent intent = new Intent(activity, IsiPulsaActivity.class);
        intent.putExtra("jenis", "WIFIID");
        intent.putExtra("title", "Voucher Wifi Id");
        intent.putExtra("descnotujuan", "Nomor Hp :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "1");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * styleinput "1" with an ID label; one of the six entries that set that flag.
     */
    private void openEntertainmentVoucher() { // 268465
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "GAMES");
        intent.putExtra("title", "Voucher Hiburan");
        intent.putExtra("descnotujuan", "Id Game :");
        intent.putExtra("styleinput", "1");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Second SubKategoriActivity entry, with flowmenu "6" like 385153. "grupkategori" is upper
     * case while "jenis" is capitalised, so the two keys carry different strings.
     */
    private void openTravel() { // 13026
        Intent intent = new Intent(activity, SubKategoriActivity.class);
        intent.putExtra("grupkategori", "TRAVEL");
        intent.putExtra("jenis", "Travel");
        intent.putExtra("title", "Travel");
        intent.putExtra("descnotujuan", "Nomor Tujuan:");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "6");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Short-form intent. Here "BANK" is sent as the "title", whereas 2409 sends the same word as
     * "jenis".
     */
    private void openDepositTicket() { // 2403
        Intent intent = new Intent(activity, TiketDepositActivity.class);
        intent.putExtra("title", "BANK");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * PilihKategoriActivity with flowmenu "4". 121260 below follows the same pattern with its own
     * "jenis" and title.
     */
    private void openIndomaretCoinTopUp() { // 276312
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "MCIndomaret");
        intent.putExtra("title", "Penambahan Koin Via Indomaret");
        intent.putExtra("descnotujuan", "Nomor HP :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Same shape as 276312. Its "jenis" is the capitalised word "Merchant", sent as written.
     */
    private void openAlfaCoinTopUp() { // 121260
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "Merchant");
        intent.putExtra("title", "Tambah Koin Alfa Group");
        intent.putExtra("descnotujuan", "Nomor HP :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    /**
     * Opens the address inside the app through WebViewActivity instead of ACTION_VIEW, so no
     * external handler is involved. It passes "target" and "modekhusus" "1", the same mode as
     * sidemenu28335; 533869 sends "3".
     */
    private void openQrSite() { // 261493
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("target", "https://scan.partner.example");
        intent.putExtra("modekhusus", "1");
        activity.startActivity(intent);
    }

    /**
     * Short-form screens like this one get only "title" and "jenis", never the purchase extras or
     * "modejadwal".
     */
    private void openAccountInfo() { // 2401
        Intent intent = new Intent(activity, CekSaldoActivity.class);
        intent.putExtra("title", "Informasi Akun");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * ListPengirim also serves sidemenu404, which sends a different title.
     */
    private void openParallelList() { // 2411
        Intent intent = new Intent(activity, ListPengirim.class);
        intent.putExtra("title", "Daftar Paralel");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Short-form intent, built the same way as 2401.
     */
    private void openPriceList() { // 2416
        Intent intent = new Intent(activity, PriceListActivity.class);
        intent.putExtra("title", "Daftar Harga");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Withdrawal entry built on the purchase template: PilihKategoriActivity, flowmenu "4", with
     * "BANK" as "jenis".
     */
    private void openBankWithdrawal() { // 2409
        Intent intent = new Intent(activity, PilihKategoriActivity.class);
        intent.putExtra("jenis", "BANK");
        intent.putExtra("title", "Penarikan Saldo Ke Akun Bank Mitra");
        intent.putExtra("descnotujuan", "Nomor Rekening :");
        intent.putExtra("styleinput", "0");
        intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
        intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        intent.putExtra("styleinputenduser", "0");
        intent.putExtra("titleqty", "Tentukan Jumlah");
        intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        intent.putExtra("styleinputqty", "0");
        intent.putExtra("textvcrawal", "Voucher Awal");
        intent.putExtra("textjmlvcr", "Jumlah Voucher");
        intent.putExtra("textvcrakhir", "Voucher Akhir");
        intent.putExtra("flowmenu", "4");
        intent.putExtra("subkategori", "0");
        intent.putExtra("mintujuan", "2");
        intent.putExtra("maxtujuan", "0");
        intent.putExtra("minenduser", "2");
        intent.putExtra("maxenduser", "0");
        intent.putExtra("minpjgqty", "1");
        intent.putExtra("maxpjgqty", "0");
        intent.putExtra("tujuan", "");
        intent.putExtra("modejadwal", mode);
        activity.startActivity(intent);
    }

    // Settings are guarded by fingerprint or app-lock password when enabled
    private void openSettingsGuarded() { // 412983
        // Preferences are read on every call rather than cached in a field. A change to the
        // fingerprint or app-lock settings therefore takes effect on the next tap without
        // rebuilding the dispatcher.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean useFingerprint = preferences.getBoolean("gunakanfingerprint", false);
        boolean useAppLock = preferences.getBoolean("gunakanapplock", false);
        // The default is null, so a password that was never saved reads as null. The check below
        // treats null and empty alike.
        String password = preferences.getString("setpassword", null);
        // Fingerprint takes precedence. With it on, the app-lock flag and password are not
        // consulted at all, even when both are set.
        if (useFingerprint) {
            // The cast throws ClassCastException before any prompt if the held activity is not a
            // FragmentActivity. The first runnable opens SettingsActivity; the second restarts the
            // app's task.
            AppUtils.showBiometricPrompt((FragmentActivity) activity, () -> {
                Intent intent1 = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent1);
            }, () -> {
                // makeRestartActivityTask returns an ACTION_MAIN launcher intent for MainActivity
                // with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK. addFlags ORs the extra
                // flags in, so the clear-task flag stays set and the task restarts with
                // MainActivity at its root.
                Intent intent1 = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With NO_HISTORY, this MainActivity instance does not stay in the back stack once
                // the user navigates away from it.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Marks this launch with "keluar" = true. The same extra is set by sidemenu408 and
                // by both cancel paths of the password dialog.
                intent1.putExtra("keluar", true);
                activity.startActivity(intent1);
                // On this path the calling activity is also finished, after the restart intent has
                // been sent.
                activity.finish();
            });
            // Without this return, execution would continue to the checks below and could open
            // SettingsActivity or the password dialog at once, alongside the prompt.
            return;
        }
        // App lock needs both the flag and a non-empty saved password. With the flag on but no
        // password saved, this test fails and settings open directly below.
        if (useAppLock && password != null && !password.isEmpty()) {
            // The dialog re-reads the password itself when the user confirms, so the value read
            // above is used only for this test.
            showAppLockPassword();
            return;
        }
        // Reached only when fingerprint is off and app lock is either off or has no saved
        // password.
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Short-form intent carrying only "title" and "jenis".
     */
    private void openTukarKomisi() { // 276004
        Intent intent = new Intent(activity, TukarKomisiActivity.class);
        intent.putExtra("title", "Tukar Komisi");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * The title here is a lower-case single word. sidemenu4376 opens the same screen with a
     * two-word capitalised title.
     */
    private void openAccountVerification() { // 276005
        Intent intent = new Intent(activity, VerifikasiAkunActivity.class);
        intent.putExtra("title", "verifikasi");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Short-form intent for StrukActivity.
     */
    private void openReceiptPrint() { // 2407
        Intent intent = new Intent(activity, StrukActivity.class);
        intent.putExtra("title", "Cetak Struk");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Same URI as sidemenu409, opened with ACTION_VIEW over the http scheme. The app that claims
     * the URI decides how it is shown.
     */
    private void openAgenSite() { // 276006
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://panel.shop.example"));
        activity.startActivity(intent);
    }

    /**
     * In-app web view with "modekhusus" "3", the only entry using that value; 261493 and
     * sidemenu28335 send "1".
     */
    private void openAgentWebPanel() { // 533869
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("target", "https://panel2.shop.example");
        intent.putExtra("modekhusus", "3");
        activity.startActivity(intent);
    }

    /**
     * sidemenu403 builds an identical intent in its own method.
     */
    private void openAgentRegistration() { // 2405
        Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
        intent.putExtra("title", "Daftarkan Agen");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Short-form intent for ListDownlineActivity.
     */
    private void openDownlineList() { // 2408
        Intent intent = new Intent(activity, ListDownlineActivity.class);
        intent.putExtra("title", "List Downline");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Built the same way as 2408; only the target class and the title differ.
     */
    private void openDownlineTransactions() { // 2412
        Intent intent = new Intent(activity, TransaksiDownlineActivity.class);
        intent.putExtra("title", "Jml Transaksi Downline");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * sidemenu402 builds the same intent in its own method.
     */
    private void openCoinTransfer() { // 2404
        Intent intent = new Intent(activity, TransferSaldoActivity.class);
        intent.putExtra("title", "Transfer Koin");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    private void emptyMenuAction() { // 2410
        // Menu entry without an action
    }

    /**
     * Same ACTION_VIEW pattern as 470157, so it leaves the app and fails the same way when no
     * installed app handles the URI.
     */
    private void openLinkTree() { // 229760
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://linktr.ee/shoplinks"));
        activity.startActivity(intent);
    }

    /**
     * Also ACTION_VIEW; the chat opens in whichever installed app claims the URI.
     */
    private void openSupportChat() { // 276471
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://t.me/SupportDesk"));
        activity.startActivity(intent);
    }

    /**
     * Opens HistoryInboxActivity as a short-form screen with the literal title "Messenger".
     */
    private void openMessenger() { // 2406
        Intent intent = new Intent(activity, HistoryInboxActivity.class);
        intent.putExtra("title", "Messenger");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Transaction history. Together with the next three entries, the four history ids use only two
     * activities.
     */
    private void openTransactionHistory() { // 2418
        Intent intent = new Intent(activity, HistoryTrxActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * HistoryMutasiActivity serves 2419, 2414 and 2413. Only "jenis" ("tambahsaldo",
     * "tukarkomisi", "transfersaldo") tells the three apart.
     */
    private void openTopUpHistory() { // 2419
        Intent intent = new Intent(activity, HistoryMutasiActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("jenis", "tambahsaldo");
        activity.startActivity(intent);
    }

    /**
     * Same activity as 2419, selected by "jenis" "tukarkomisi".
     */
    private void openCommissionHistory() { // 2414
        Intent intent = new Intent(activity, HistoryMutasiActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("jenis", "tukarkomisi");
        activity.startActivity(intent);
    }

    /**
     * Same activity as 2419, selected by "jenis" "transfersaldo".
     */
    private void openTransferHistory() { // 2413
        Intent intent = new Intent(activity, HistoryMutasiActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("jenis", "transfersaldo");
        activity.startActivity(intent);
    }

    /**
     * Short-form summary screen; 526009 opens RekapActivity the same way.
     */
    private void openRekapPiutang() { // 289903
        Intent intent = new Intent(activity, RekapPiutangActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    private void openRekapTransaksi() { // 526009
        Intent intent = new Intent(activity, RekapActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    private void emptySideMenuAction() { // sidemenu401
        // Side menu entry without an action
    }

    /**
     * Builds the same intent as 2405.
     */
    private void openAgentRegistrationMenu() { // sidemenu403
        Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
        intent.putExtra("title", "Daftarkan Agen");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Builds the same intent as 2404.
     */
    private void openCoinTransferMenu() { // sidemenu402
        Intent intent = new Intent(activity, TransferSaldoActivity.class);
        intent.putExtra("title", "Transfer Koin");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Same activity as 2411, with the title "Nomor Terdaftar" instead.
     */
    private void openRegisteredNumbers() { // sidemenu404
        Intent intent = new Intent(activity, ListPengirim.class);
        intent.putExtra("title", "Nomor Terdaftar");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Same activity as 276005, with a different title.
     */
    private void openAccountVerificationMenu() { // sidemenu4376
        Intent intent = new Intent(activity, VerifikasiAkunActivity.class);
        intent.putExtra("title", "Verifikasi Akun");
        intent.putExtra("jenis", "");
        activity.startActivity(intent);
    }

    /**
     * Same URI and scheme as 276006.
     */
    private void openAgenSiteMenu() { // sidemenu409
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://panel.shop.example"));
        activity.startActivity(intent);
    }

    // Settings are guarded by fingerprint or app-lock password when enabled
    private void openSettingsGuardedMenu() { // sidemenu405
        // Line-for-line copy of the 412983 handler. It is a separate method, so any change to the
        // guard must be repeated here to keep the main and side menus consistent.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean useFingerprint = preferences.getBoolean("gunakanfingerprint", false);
        boolean useAppLock = preferences.getBoolean("gunakanapplock", false);
        String password = preferences.getString("setpassword", null);
        // As in the main-menu copy, the fingerprint flag decides first and the app-lock settings
        // are ignored while it is on.
        if (useFingerprint) {
            AppUtils.showBiometricPrompt((FragmentActivity) activity, () -> {
                Intent intent1 = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent1);
            }, () -> {
                Intent intent1 = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent1.putExtra("keluar", true);
                activity.startActivity(intent1);
                // As in the main-menu copy, finish() runs only on this second-runnable path, not
                // in exitApp or in the password dialog's exit paths.
                activity.finish();
            });
            return;
        }
        // App lock with no saved password falls through to the direct launch below, as in the
        // main-menu copy.
        if (useAppLock && password != null && !password.isEmpty()) {
            showAppLockPassword();
            return;
        }
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens Settings2Activity directly, with no extras and no guard, unlike sidemenu405.
     */
    private void openSettings2() { // sidemenu406
        Intent intent = new Intent(activity, Settings2Activity.class);
        activity.startActivity(intent);
    }

    /**
     * In-app web view with "modekhusus" "1", the same mode as 261493.
     */
    private void openPrivacyPolicy() { // sidemenu28335
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("target", "https://store.vendor.example/privacypolicy.php");
        intent.putExtra("modekhusus", "1");
        activity.startActivity(intent);
    }

    /**
     * Starts MainActivity with "logout" = true and no extra flags, unlike the exit paths, which
     * restart the whole task.
     */
    private void logout() { // sidemenu407
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("logout", true);
        activity.startActivity(intent);
    }

    /**
     * Builds the same task-restart intent as the guard's second runnable, with "keluar" = true,
     * but calls no finish(). The clear-task flag clears MainActivity's task, which includes the
     * current activity when both share a task.
     */
    private void exitApp() { // sidemenu408
        Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("keluar", true);
        activity.startActivity(intent);
    }

    /**
     * Public entry point. An empty id, or an id with no table entry, returns without effect, so
     * ids without an action never throw here. A null id throws NullPointerException at isEmpty.
     * Example: "2389" starts IsiPulsaActivity; "9999" or "" does nothing.
     */
    public void runMappedAction(String menuId) {
        // isEmpty rejects only "". A blank id such as " " still reaches the lookup, finds no entry
        // and does nothing.
        if (!menuId.isEmpty()) {
            // HashMap.get returns null for an absent key. No null values are stored, so null here
            // can only mean the id is unknown.
            Runnable runnable = actions.get(menuId);
            if (runnable != null) {
                // The action runs synchronously on the calling thread. Any exception it throws,
                // such as ActivityNotFoundException from an ACTION_VIEW entry, propagates to the
                // caller.
                runnable.run();
            }
        }
    }

    // Asks for the app-lock password; a wrong entry offers retry or exits to the main screen
    public void showAppLockPassword() {
        // The view is inflated with a null parent, so the layout parameters of its root element
        // are ignored and the dialog lays the view out itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.applockpassword, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // Looked up in the inflated view rather than in the activity, because this field exists
        // only inside the dialog layout.
        EditText passwordInput = view.findViewById(R.id.password);
        // The dialog is not cancelable, so back presses and outside taps do not close it; the user
        // must press one of the two buttons.
        builder.setCancelable(false).setPositiveButton(activity.getString(R.string.masuk), (dialog, which) -> {
            String entered = passwordInput.getText().toString();
            // The password is re-read when the button is pressed rather than passed in from
            // openSettingsGuarded, so the comparison uses whatever value is stored at that moment.
            String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("setpassword", null);
            // Exact, case-sensitive comparison with no trimming: with "1234" saved, "1234 " fails.
            // A missing or empty saved password always leads to the error path.
            if (saved != null && !saved.isEmpty() && entered.equals(saved)) {
                // AlertDialog dismisses itself after a button click in any case; this call closes
                // the dialog before SettingsActivity starts.
                dialog.dismiss();
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
                // Returning here skips the error dialog built below.
                return;
            }
            String message = activity.getString(R.string.passwordsalah);
            // The error dialog keeps the default cancelable setting. Back or an outside tap closes
            // it without running either button and leaves the user on the current screen.
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity);
            errorBuilder.setTitle("Error");
            errorBuilder.setMessage(message);
            // The positive button is labelled "Cancel" and exits through a task restart with
            // "keluar" = true. Retry is the negative button below.
            errorBuilder.setPositiveButton("Cancel", (errorDialog, errorWhich) -> {
                errorDialog.dismiss();
                Intent intent1 = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent1.putExtra("keluar", true);
                activity.startActivity(intent1);
            });
            // Retry calls this method again, which builds a new dialog with an empty field; the
            // button click has already dismissed the error dialog.
            errorBuilder.setNegativeButton(activity.getString(R.string.ulangi), (errorDialog, errorWhich) -> showAppLockPassword());
            errorBuilder.create().show();
        }).setNegativeButton("Cancel", (dialog, which) -> {
            // Cancelling the password prompt itself takes the same task-restart exit as cancelling
            // the error dialog.
            dialog.dismiss();
            Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("keluar", true);
            activity.startActivity(intent);
        });
        // show returns immediately; the outcome is handled only in the button callbacks above.
        builder.create().show();
    }
}
