/*
 * Lets the user pick how to pay for one order, either the app's own balance (option "0") or one of
 * up to five e-wallet slots ("1" to "5"), then confirm and pay. onCreate reads the order from
 * Intent extras, shows the product name and price, wires every option row to selectPaymentMethod
 * and observes the view model's user, filling the balance rows only once configLoaded is true.
 * parseEwalletList stores a config reply in the view model and in the per-slot fields, and
 * selectPaymentMethod copies the chosen slot into selectedKodeEwallet, metodeTrx and projectTrx.
 * proceedPayment reads those three to either send the payment directly or open WebViewActivity.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.base.BaseActivity;
import app.request.FlaggedRequest;
import app.request.FormRequestSender;
import app.request.SecureRequest;
import app.ui.MenuDispatcher;
import app.ui.ReportViewModel;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.EwalletConfig;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.WrapperDrawable;
import com.quasarix.otoreport.network.Api;
import com.otoreport.karvppob.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both AdapterView.OnItemSelectedListener callbacks are empty; every option is chosen through
 * click listeners, and the state lives in the fields below, which the user observer, the config
 * parser, selectPaymentMethod and the payment path all read and write.
 */
public class PilihMetodeBayar extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Assigned in onCreate before loadConfig runs and before any click can fire; submitPayment,
     * loadSaldo and checkPaymentAvailability read the member id through it, so calling them before
     * that assignment would throw a NullPointerException.
     */
    ReportViewModel viewModel;
    /**
     * Given the AccountState held in saldoData when onCreate builds it; the observer later points
     * saldoData at new objects, which does not change the reference already passed here.
     */
    MenuDispatcher menuDispatcher;

    GlobalVariables globalVariables;
    /**
     * Order details copied from Intent extras in onCreate; a missing extra becomes "" rather than
     * null, so the later equals and isEmpty calls on these fields cannot throw.
     */
    private String kodeProduk="";
    private String tujuan="";
    private String endUser="";
    private String jenis="";
    private String qty="";
    private String hargaJualExtra="";
    /**
     * The chosen slot's transaction method and project, set by selectPaymentMethod and cleared to
     * "" for the app balance. proceedPayment submits directly when metodeTrx is "" or "0" and
     * otherwise opens WebViewActivity with projectTrx as its target.
     */
    private String metodeTrx="";
    private String projectTrx="";
    /**
     * Product price as digits only: onCreate strips ".", "," and "-" and turns "" into "0", so
     * "12.500" is stored as "12500". It stays "" when no price was found, until an e-wallet option
     * or showAdminFee replaces it with "0" before Long.parseLong.
     */
    private String hargaJual = "";
    /**
     * Replaced on every user emission from the view model; the payment paths read its member id,
     * so before the first emission they see the empty AccountState created here.
     */
    private AccountState saldoData = new AccountState();

    private TextView namaSaldoAppView;
    private TextView textSisaSaldoAplikasiView;
    private TextView sisaSaldoAplikasiView;
    private TextView namaEwallet1View;
    private TextView textSisaSaldoEwallet1View;
    private TextView sisaSaldoEwallet1View;
    private TextView namaEwallet2View;
    private TextView textSisaSaldoEwallet2View;
    private TextView sisaSaldoEwallet2View;
    private TextView namaEwallet3View;
    private TextView textSisaSaldoEwallet3View;
    private TextView sisaSaldoEwallet3View;
    private TextView namaEwallet4View;
    private TextView textSisaSaldoEwallet4View;
    private TextView sisaSaldoEwallet4View;
    private TextView namaEwallet5View;
    private TextView textSisaSaldoEwallet5View;
    private TextView sisaSaldoEwallet5View;
    private TextView biayaAdminView;
    private TextView totalBayarView;

    /**
     * Square, tinted copies of the eye icons built in onCreate; both stay null if either drawable
     * fails to load, and the hide-balance click listeners check for that before using them.
     */
    private WrapperDrawable eyeIcon;
    private WrapperDrawable eyeOffIcon;
    private String modeHide;

    /**
     * Gate for the user observer: balance rows are filled only while this is true. It turns true
     * when parseEwalletList accepts a config reply, or in onResume when the e-wallet feature is
     * off, since no config is needed then.
     */
    private boolean configLoaded = false;
    /**
     * "1" turns on the e-wallet rows in the observer and the balance request in onResume; any
     * other value, including the default "0", leaves the rows as the layout sets them.
     */
    private String fiturEwallet = "";
    /**
     * Read from key "1101" of an accepted config reply; while the e-wallet feature is on, "1"
     * shows the app-balance row and any other value hides it. It starts at "1", so the row shows
     * until a reply says otherwise.
     */
    private String flagEwallet = "1";

    String sudahGetConfig = "";
    String infoText1 = "";
    String infoText2="";
    String footerImageUrl="";
    String jenisAction = "";
    String linkWeb = "";
    /**
     * Per-slot values copied from the config reply by parseEwalletList, slot N from array index
     * N-1; a slot absent from a later reply keeps its earlier values here. selectPaymentMethod
     * copies slot N's code, method and project into the selected fields.
     */
    private String kodeEwallet1 = "";
    private String kodeEwallet2 = "";
    private String kodeEwallet3 = "";
    private String kodeEwallet4 = "";
    private String kodeEwallet5 = "";
    private String metodeTrxEwallet1="";
    private String metodeTrxEwallet2="";
    private String metodeTrxEwallet3="";
    private String metodeTrxEwallet4="";
    private String metodeTrxEwallet5="";
    private String projectTrxEwallet1="";
    private String projectTrxEwallet2="";
    private String projectTrxEwallet3="";
    private String projectTrxEwallet4="";
    private String projectTrxEwallet5="";

    private LinearLayout infoHargaLayout;
    private LinearLayout infoTotalBayarLayout;
    private AppCompatRadioButton opsiAppButton;
    private AppCompatRadioButton opsiEwallet1Button;
    private AppCompatRadioButton opsiEwallet2Button;
    private AppCompatRadioButton opsiEwallet3Button;
    private AppCompatRadioButton opsiEwallet4Button;
    private AppCompatRadioButton opsiEwallet5Button;

    /**
     * Admin fee per slot as display text, which may contain ".", "," or "-"; written both by
     * parseEwalletList and by the observer from the saved e-wallet config, so whichever runs later
     * wins. These are stripped to digits before being added to the price.
     */
    private String adminEwallet1 = "";
    private String adminEwallet2 = "";
    private String adminEwallet3 = "";
    private String adminEwallet4 = "";
    private String adminEwallet5 = "";
    private LinearLayout saldoAppLayout;
    private LinearLayout saldoEwallet1Layout;
    private LinearLayout saldoEwallet2Layout;
    private LinearLayout saldoEwallet3Layout;
    private LinearLayout saldoEwallet4Layout;
    private LinearLayout saldoEwallet5Layout;

    /**
     * "0" for the app balance, "1" to "5" for a slot; starts at "0" and is reset to "0" by
     * onCreate and by the refresh menu item. parseEwalletList compares against it to decide
     * whether a slot's new fee must be redrawn.
     */
    private String selectedMethod = "0";
    /**
     * Sent with the direct payment and passed to WebViewActivity; "" while the app balance is
     * chosen.
     */
    private String selectedKodeEwallet = "";
    TextView textFooter1View;
    TextView textFooter2View;
    ImageView imageFooterView;
    /**
     * Builds styled text from HTML, using the flagged fromHtml on API 24 and later and the older
     * one-argument form below that, where the flag does not exist.
     */
    public static Spanned toSpanned(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(str);
        }
    }


    /**
     * Sends the order with the chosen slot's code, hargaJualExtra and the given pin through
     * SecureRequest; proceedPayment passes "0" as the pin when the chosen method needs no web
     * flow. The reply goes to PaymentResponseCallback.
     */
    final void submitPayment(String pin) {
        SecureRequest.postRequestWithUuid(this, viewModel.getUser().getMemberId(), kodeProduk, tujuan, qty, endUser, hargaJualExtra, selectedKodeEwallet, pin, new PaymentResponseCallback(this));
    }

    /**
     * Requests the member's balance for this product; forceRefresh is true from the refresh menu
     * item and false from onResume, and the same flag is handed to ConditionalErrorCallback.
     */
    private void loadSaldo(boolean forceRefresh) {
        SecureRequest.postRequest(this, forceRefresh, viewModel.getUser().getMemberId(), kodeProduk,new ConditionalErrorCallback(this, forceRefresh));
    }

    /**
     * Requests the payment-method config with jenis, kodeProduk and "7"; the reply goes to
     * PaymentMethodInfoCallback.
     */
    private void loadConfig() {
        FormRequestSender.send(this,jenis, kodeProduk,"7",new PaymentMethodInfoCallback(this));
    }


    /**
     * Makes one option the current one: it copies that option's code, method and project into the
     * selected fields, gives its name, label and balance texts the selecttextopsitombol colour and
     * its row the bgselecttombolqty background, resets the other five rows to the default colour
     * and background, and checks only its radio button. It then shows the admin fee and the total.
     * A value outside "0" to "5" only updates selectedMethod and leaves everything else as it was.
     */
    private void selectPaymentMethod(String selectedMethod) {
        this.selectedMethod=selectedMethod;
        // The app balance has no admin fee, so the fee reads "0" and the total is the price alone;
        // the three selected fields are cleared so proceedPayment takes the direct-submit path.
        if ("0".equals(selectedMethod)){
            selectedKodeEwallet="";
            metodeTrx="";
            projectTrx="";
            namaSaldoAppView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            namaEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            textSisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            sisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));

            saldoAppLayout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgselecttombolqty);
            saldoEwallet1Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet2Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet3Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet4Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet5Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);

            opsiAppButton.setChecked(true);
            opsiEwallet1Button.setChecked(false);
            opsiEwallet2Button.setChecked(false);
            opsiEwallet3Button.setChecked(false);
            opsiEwallet4Button.setChecked(false);
            opsiEwallet5Button.setChecked(false);
            // The fee shows the literal "0", while the total goes through formatNumber like every
            // other total on this screen.
            biayaAdminView.setText("0");
            totalBayarView.setText(AppUtils.formatNumber(hargaJual));
        } else if ("1".equals(selectedMethod)){
            selectedKodeEwallet=kodeEwallet1;
            metodeTrx=metodeTrxEwallet1;
            projectTrx=projectTrxEwallet1;
            namaSaldoAppView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            namaEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            textSisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            sisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));

            saldoAppLayout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet1Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgselecttombolqty);
            saldoEwallet2Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet3Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet4Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet5Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);

            opsiAppButton.setChecked(false);
            opsiEwallet1Button.setChecked(true);
            opsiEwallet2Button.setChecked(false);
            opsiEwallet3Button.setChecked(false);
            opsiEwallet4Button.setChecked(false);
            opsiEwallet5Button.setChecked(false);
            biayaAdminView.setText(adminEwallet1);
            // The fee text is reduced to digits before parsing, so admin "1.500" with hargaJual
            // "15000" gives 15000 + 1500 = 16500, passed to formatNumber as "16500". Because "-"
            // is dropped, "-1.000" adds 1000. A fee that is empty or still not a whole number
            // after stripping makes Long.parseLong throw NumberFormatException, which nothing in
            // this method catches.
            String admin1String = adminEwallet1.replace(".", "");
            admin1String = admin1String.replace(",", "");
            admin1String = admin1String.replace("-", "");
            // An empty price is stored back as "0", so it stays "0" for every later call,
            // including the app-balance branch.
            if (hargaJual.isEmpty()){
                hargaJual="0";
            }
            totalBayarView.setText(AppUtils.formatNumber(String.valueOf(Long.parseLong(hargaJual)+Long.parseLong(admin1String))));
        }else if ("2".equals(selectedMethod)){
            selectedKodeEwallet=kodeEwallet2;
            metodeTrx=metodeTrxEwallet2;
            projectTrx=projectTrxEwallet2;
            namaSaldoAppView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            namaEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            textSisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            sisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));

            saldoAppLayout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet1Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet2Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgselecttombolqty);
            saldoEwallet3Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet4Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet5Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);

            opsiAppButton.setChecked(false);
            opsiEwallet1Button.setChecked(false);
            opsiEwallet2Button.setChecked(true);
            opsiEwallet3Button.setChecked(false);
            opsiEwallet4Button.setChecked(false);
            opsiEwallet5Button.setChecked(false);
            biayaAdminView.setText(adminEwallet2);
            String admin2String = adminEwallet2.replace(".", "");
            admin2String = admin2String.replace(",", "");
            admin2String = admin2String.replace("-", "");
            if (hargaJual.isEmpty()){
                hargaJual="0";
            }
            totalBayarView.setText(AppUtils.formatNumber(String.valueOf(Long.parseLong(hargaJual)+Long.parseLong(admin2String))));
        }else if ("3".equals(selectedMethod)){
            selectedKodeEwallet=kodeEwallet3;
            metodeTrx=metodeTrxEwallet3;
            projectTrx=projectTrxEwallet3;
            namaSaldoAppView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            namaEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            textSisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            sisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));

            saldoAppLayout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet1Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet2Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet3Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgselecttombolqty);
            saldoEwallet4Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet5Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);

            opsiAppButton.setChecked(false);
            opsiEwallet1Button.setChecked(false);
            opsiEwallet2Button.setChecked(false);
            opsiEwallet3Button.setChecked(true);
            opsiEwallet4Button.setChecked(false);
            opsiEwallet5Button.setChecked(false);
            biayaAdminView.setText(adminEwallet3);
            String admin3String = adminEwallet3.replace(".", "");
            admin3String = admin3String.replace(",", "");
            admin3String = admin3String.replace("-", "");
            if (hargaJual.isEmpty()){
                hargaJual="0";
            }
            totalBayarView.setText(AppUtils.formatNumber(String.valueOf(Long.parseLong(hargaJual)+Long.parseLong(admin3String))));
        }
        else if ("4".equals(selectedMethod)){
            selectedKodeEwallet=kodeEwallet4;
            metodeTrx=metodeTrxEwallet4;
            projectTrx=projectTrxEwallet4;
            namaSaldoAppView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            namaEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            textSisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            sisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));

            saldoAppLayout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet1Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet2Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet3Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet4Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgselecttombolqty);
            saldoEwallet5Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);

            opsiAppButton.setChecked(false);
            opsiEwallet1Button.setChecked(false);
            opsiEwallet2Button.setChecked(false);
            opsiEwallet3Button.setChecked(false);
            opsiEwallet4Button.setChecked(true);
            opsiEwallet5Button.setChecked(false);
            biayaAdminView.setText(adminEwallet4);
            String admin4String = adminEwallet4.replace(".", "");
            admin4String = admin4String.replace(",", "");
            admin4String = admin4String.replace("-", "");
            if (hargaJual.isEmpty()){
                hargaJual="0";
            }
            totalBayarView.setText(AppUtils.formatNumber(String.valueOf(Long.parseLong(hargaJual)+Long.parseLong(admin4String))));
        }
        else if ("5".equals(selectedMethod)){
            selectedKodeEwallet=kodeEwallet5;
            metodeTrx=metodeTrxEwallet5;
            projectTrx=projectTrxEwallet5;
            namaSaldoAppView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            namaEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            textSisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            textSisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));
            sisaSaldoAplikasiView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet1View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet2View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet3View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet4View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.textopsitombol));
            sisaSaldoEwallet5View.setTextColor(ContextCompat.getColor(getApplicationContext(), com.otoreport.karvppob.R.color.selecttextopsitombol));

            saldoAppLayout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet1Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet2Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet3Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet4Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgtombolqty);
            saldoEwallet5Layout.setBackgroundResource(com.otoreport.karvppob.R.drawable.bgselecttombolqty);

            opsiAppButton.setChecked(false);
            opsiEwallet1Button.setChecked(false);
            opsiEwallet2Button.setChecked(false);
            opsiEwallet3Button.setChecked(false);
            opsiEwallet4Button.setChecked(false);
            opsiEwallet5Button.setChecked(true);
            biayaAdminView.setText(adminEwallet5);
            String admin5String = adminEwallet5.replace(".", "");
            admin5String = admin5String.replace(",", "");
            admin5String = admin5String.replace("-", "");
            if (hargaJual.isEmpty()){
                hargaJual="0";
            }
            totalBayarView.setText(AppUtils.formatNumber(String.valueOf(Long.parseLong(hargaJual)+Long.parseLong(admin5String))));
        }

    }
    /**
     * Does nothing; options are chosen through the click listeners set in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge display is turned on only from API 35, and before super.onCreate so the
        // window is set up before any content is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);

        }
        // setContentView comes right after super.onCreate, and every findViewById below depends on
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_metode_bayar);
        getWindow();

        // The toolbar becomes the action bar, so the up arrow and the refresh menu item appear on
        // it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The application context is cast to GlobalVariables, so the app's Application class must
        // be that type or this throws ClassCastException; onResume registers this activity with it
        // again on every resume.
        globalVariables=(GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(PilihMetodeBayar.this);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow acts like the system back action.
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // Preference strings default to "0", so the e-wallet and hide-balance features stay off
        // unless set to "1".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        fiturEwallet = preferences.getString("fiturewallet", "0");
        final String fiturHideSaldo = preferences.getString("fiturhidesaldo", "0");
        modeHide = preferences.getString("modehide", "0");

        // Every extra goes through Objects.toString with "" as fallback, so none of these fields
        // is null even when the caller left the extra out.
        Intent saldoIntent = getIntent();
        kodeProduk = Objects.toString(saldoIntent.getStringExtra("kodeproduk"), "");
        tujuan = Objects.toString(saldoIntent.getStringExtra("tujuan"), "");
        endUser = Objects.toString(saldoIntent.getStringExtra("enduser"), "");
        jenis = Objects.toString(saldoIntent.getStringExtra("jenis"), "");
        qty = Objects.toString(saldoIntent.getStringExtra("qty"), "");
        String hargaBulk = Objects.toString(saldoIntent.getStringExtra("hargabulk"), "");
        sudahGetConfig = Objects.toString(saldoIntent.getStringExtra("sudahgetconfig"), "");
        infoText1 = Objects.toString(saldoIntent.getStringExtra("text1"), "");
        infoText2 = Objects.toString(saldoIntent.getStringExtra("text2"), "");
        footerImageUrl = Objects.toString(saldoIntent.getStringExtra("gambarfooter"), "");
        jenisAction = Objects.toString(saldoIntent.getStringExtra("jenisaction"), "");
        linkWeb = Objects.toString(saldoIntent.getStringExtra("linkweb"), "");
        hargaJualExtra = Objects.toString(saldoIntent.getStringExtra("hargajual"), "");

        // The drawables are mutated before tinting so the tint applies to these copies and not to
        // other users of the same resources; both are then wrapped and sized to a dp15 square.
        Drawable eye = ResourcesCompat.getDrawable(getResources(), com.otoreport.karvppob.R.drawable.visible, null);
        Drawable eyeOff = ResourcesCompat.getDrawable(getResources(), com.otoreport.karvppob.R.drawable.visible_off, null);

        if (eye != null && eyeOff != null){
            DrawableCompat.setTint(eye.mutate(), getResources().getColor(com.otoreport.karvppob.R.color.textopsitombol));
            DrawableCompat.setTint(eyeOff.mutate(), getResources().getColor(com.otoreport.karvppob.R.color.textopsitombol));

            eyeIcon = new WrapperDrawable(eye);
            eyeOffIcon = new WrapperDrawable(eyeOff);

            // resize agar sesuai TextView
            eyeIcon.setBounds(0, 0,
                    getResources().getDimensionPixelSize(com.otoreport.karvppob.R.dimen.dp15),
                    getResources().getDimensionPixelSize(com.otoreport.karvppob.R.dimen.dp15));
            eyeOffIcon.setBounds(0, 0,
                    getResources().getDimensionPixelSize(com.otoreport.karvppob.R.dimen.dp15),
                    getResources().getDimensionPixelSize(com.otoreport.karvppob.R.dimen.dp15));
        }

        // Every view that selectPaymentMethod touches is found here, before its first call further
        // down; calling it earlier would hit null view fields.
        saldoAppLayout=findViewById(R.id.saldoapp);
        saldoEwallet1Layout=findViewById(R.id.saldoewallet1);
        saldoEwallet2Layout=findViewById(R.id.saldoewallet2);
        saldoEwallet3Layout=findViewById(R.id.saldoewallet3);
        saldoEwallet4Layout=findViewById(R.id.saldoewallet4);
        saldoEwallet5Layout=findViewById(R.id.saldoewallet5);

        namaSaldoAppView=findViewById(R.id.namasaldoapp);
        textSisaSaldoAplikasiView=findViewById(R.id.textsisasaldoaplikasi);
        sisaSaldoAplikasiView=findViewById(R.id.sisasaldoaplikasi);
        namaEwallet1View=findViewById(R.id.namaewallet1);
        textSisaSaldoEwallet1View=findViewById(R.id.textsisasaldoewallet1);
        sisaSaldoEwallet1View=findViewById(R.id.sisasaldoewallet1);
        namaEwallet2View=findViewById(R.id.namaewallet2);
        textSisaSaldoEwallet2View=findViewById(R.id.textsisasaldoewallet2);
        sisaSaldoEwallet2View=findViewById(R.id.sisasaldoewallet2);
        namaEwallet3View=findViewById(R.id.namaewallet3);
        textSisaSaldoEwallet3View=findViewById(R.id.textsisasaldoewallet3);
        sisaSaldoEwallet3View=findViewById(R.id.sisasaldoewallet3);
        namaEwallet4View=findViewById(R.id.namaewallet4);
        textSisaSaldoEwallet4View=findViewById(R.id.textsisasaldoewallet4);
        sisaSaldoEwallet4View=findViewById(R.id.sisasaldoewallet4);
        namaEwallet5View=findViewById(R.id.namaewallet5);
        textSisaSaldoEwallet5View=findViewById(R.id.textsisasaldoewallet5);
        sisaSaldoEwallet5View=findViewById(R.id.sisasaldoewallet5);

        opsiAppButton=findViewById(R.id.opsiApp);
        opsiEwallet1Button=findViewById(R.id.opsiEwallet1);
        opsiEwallet2Button=findViewById(R.id.opsiEwallet2);
        opsiEwallet3Button=findViewById(R.id.opsiEwallet3);
        opsiEwallet4Button=findViewById(R.id.opsiEwallet4);
        opsiEwallet5Button=findViewById(R.id.opsiEwallet5);

        saldoAppLayout=findViewById(R.id.saldoapp);

        // The fee and total views are kept as fields because selectPaymentMethod and showAdminFee
        // rewrite them later, while the name and price views are set only in this method.
        TextView namaProduk = findViewById(R.id.namaproduk);
        TextView hargaProdukView = findViewById(R.id.hargaproduk);
        biayaAdminView = findViewById(R.id.biayaadmin);
        totalBayarView = findViewById(R.id.totalbayar);

        infoHargaLayout=findViewById(R.id.infoharga);
        infoTotalBayarLayout=findViewById(R.id.infototalbayar);

        // With a bulk price, the product name still comes from the output list but the price comes
        // from hargabulk; the value "x" hides the price and total blocks instead of showing a
        // price.
        if (hargaBulk != null && !hargaBulk.isEmpty()) {
            // hasExtra alone does not guarantee a string value, and requireNonNull throws if
            // getStringExtra returns null for this key.
            if (saldoIntent.hasExtra("output") && !Objects.requireNonNull(saldoIntent.getStringExtra("output")).isEmpty()) {
                try {
                    JSONObject outputData = new JSONObject(saldoIntent.getStringExtra("output"));
                    // Looks in the "0101" array for the first item whose "kode" equals kodeProduk
                    // and stops there; if none matches, the name keeps the layout's text. A
                    // JSONException from a malformed list or a missing key is logged and the
                    // screen carries on.
                    JSONArray produkData1 = outputData.getJSONArray("0101");
                    if (produkData1.length() > 0){
                        for (int i = 0; i < produkData1.length(); i++) {
                            JSONObject objekproduk = produkData1.getJSONObject(i);
                            Map<String,String> produkArray = new HashMap<>();

                            if (kodeProduk.equals(objekproduk.getString("kode"))){
                                namaProduk.setText(objekproduk.getString("nama"));
                                break;
                            }
                        }
                    }
                }  catch (JSONException e){
                    Log.e("exxx", "Gagal error", e);
                }
            }
            if ("x".equals(hargaBulk)){
                infoHargaLayout.setVisibility(View.GONE);
                infoTotalBayarLayout.setVisibility(View.GONE);
            } else {
                // The shown price keeps its formatting while hargaJual is cut to digits, so
                // "12.500" is displayed as is and stored as "12500".
                hargaProdukView.setText(hargaBulk);
                hargaJual=hargaBulk;
                hargaJual = hargaJual.replace(".", "");
                hargaJual = hargaJual.replace(",", "");
                hargaJual = hargaJual.replace("-", "");
                if (hargaJual.isEmpty()){
                    hargaJual="0";
                }
                infoHargaLayout.setVisibility(View.VISIBLE);
                infoTotalBayarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a bulk price, name and price both come from the matching list item, and the
            // price and total blocks are made visible only when an item matches.
            if (saldoIntent.hasExtra("output") && !Objects.requireNonNull(saldoIntent.getStringExtra("output")).isEmpty()) {
                try {
                    JSONObject outputData = new JSONObject(saldoIntent.getStringExtra("output"));
                    JSONArray produkData1 = outputData.getJSONArray("0101");
                    if (produkData1.length() > 0) {
                        for (int i = 0; i < produkData1.length(); i++) {
                            JSONObject objekproduk = produkData1.getJSONObject(i);
                            Map<String, String> produkArray = new HashMap<>();

                            if (kodeProduk.equals(objekproduk.getString("kode"))) {
                                namaProduk.setText(objekproduk.getString("nama"));
                                // Same stripping as the bulk path: a "harga_jual" of "20,000" is
                                // stored as "20000", and an empty result becomes "0".
                                hargaJual=objekproduk.getString("harga_jual");
                                hargaProdukView.setText(objekproduk.getString("harga_jual"));
                                hargaJual = hargaJual.replace(".", "");
                                hargaJual = hargaJual.replace(",", "");
                                hargaJual = hargaJual.replace("-", "");
                                if (hargaJual.isEmpty()){
                                    hargaJual="0";
                                }
                                infoHargaLayout.setVisibility(View.VISIBLE);
                                infoTotalBayarLayout.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                } catch (JSONException e){
                    Log.e("exxx", "Gagal error", e);
                }
            }
        }

        // Radio tint follows the checked state: unchecked buttons take textopsitombol and the
        // checked one takes selecttextopsitombol, the same two colours selectPaymentMethod uses
        // for the option texts.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] { android.R.attr.state_checked }   // checked
        };
        int[] colors = new int[] {
                ContextCompat.getColor(getApplicationContext(), R.color.textopsitombol),
                ContextCompat.getColor(getApplicationContext(), R.color.selecttextopsitombol)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // Terapkan ke semua RadioButton
        CompoundButtonCompat.setButtonTintList(opsiAppButton, colorStateList);
        CompoundButtonCompat.setButtonTintList(opsiEwallet1Button, colorStateList);
        CompoundButtonCompat.setButtonTintList(opsiEwallet2Button, colorStateList);
        CompoundButtonCompat.setButtonTintList(opsiEwallet3Button, colorStateList);
        CompoundButtonCompat.setButtonTintList(opsiEwallet4Button, colorStateList);
        CompoundButtonCompat.setButtonTintList(opsiEwallet5Button, colorStateList);

        // Selecting the app balance before any listener is attached sets the starting highlight,
        // fee and total, and leaves the selected fields empty, so paying without a tap uses the
        // app balance.
        selectPaymentMethod("0");
        // Both the row and its radio button call the same method, so tapping either selects the
        // option.
        saldoAppLayout.setOnClickListener(v -> {
            selectPaymentMethod("0");
        });
        opsiAppButton.setOnClickListener(v -> {
            selectPaymentMethod("0");
        });
        saldoEwallet1Layout.setOnClickListener(v -> {
            selectPaymentMethod("1");
        });
        opsiEwallet1Button.setOnClickListener(v -> {
            selectPaymentMethod("1");
        });
        saldoEwallet2Layout.setOnClickListener(v -> {
            selectPaymentMethod("2");
        });
        opsiEwallet2Button.setOnClickListener(v -> {
            selectPaymentMethod("2");
        });
        saldoEwallet3Layout.setOnClickListener(v -> {
            selectPaymentMethod("3");
        });
        opsiEwallet3Button.setOnClickListener(v -> {
            selectPaymentMethod("3");
        });
        saldoEwallet4Layout.setOnClickListener(v -> {
            selectPaymentMethod("4");
        });
        opsiEwallet4Button.setOnClickListener(v -> {
            selectPaymentMethod("4");
        });
        saldoEwallet5Layout.setOnClickListener(v -> {
            selectPaymentMethod("5");
        });
        opsiEwallet5Button.setOnClickListener(v -> {
            selectPaymentMethod("5");
        });

        // The view model is scoped to this activity, so it outlives configuration changes; it is
        // created before loadConfig and before the pay button can be used.
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        // Hiding is enabled only when the "fiturhidesaldo" preference is exactly "1".
        viewModel.setHideSaldoEnabled("1".equals(fiturHideSaldo));
        // Runs on each user emission while the activity is started, storing the new AccountState
        // first. Rows are filled only after the config gate opens and when the member id is not
        // empty; otherwise nothing on screen changes.
        viewModel.getUserLiveData().observe(this, user -> {
            saldoData = user;
            if (configLoaded && !saldoData.getMemberId().isEmpty()) {
                sisaSaldoAplikasiView.setText(saldoData.getSaldo());
                // With hiding enabled, a balance equal to "******" gets the eye-off icon and any
                // other text gets the eye icon.
                if (saldoData.isHideSaldoEnabled()) {
                    if (!("******".equals(saldoData.getSaldo()))){
                        sisaSaldoAplikasiView.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null); // skrang nunjukin eye
                        sisaSaldoAplikasiView.setCompoundDrawablePadding(20);
                    } else {
                        sisaSaldoAplikasiView.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null); // skrang nunjukin eyeoff
                        sisaSaldoAplikasiView.setCompoundDrawablePadding(20);
                    }

                    // The listener captures this emission's user, clears the pending user in the
                    // view model and redraws the text and icon from that captured value; the next
                    // emission replaces the listener with one bound to the new user.
                    sisaSaldoAplikasiView.setOnClickListener(view -> {
                        viewModel.clearUserPending();
                        sisaSaldoAplikasiView.setText(user.getSaldo());

                        // Amanin null sebelum dipakai
                        if (eyeIcon != null && eyeOffIcon != null) {
                            if (!("******".equals(user.getSaldo()))) {
                                sisaSaldoAplikasiView.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                                sisaSaldoAplikasiView.setCompoundDrawablePadding(20);
                            } else {
                                sisaSaldoAplikasiView.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null);
                                sisaSaldoAplikasiView.setCompoundDrawablePadding(20);
                            }
                        }
                    });

                } else {
                    sisaSaldoAplikasiView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // Slot names and fees come from the e-wallet config saved by saveEwalletList,
                // while balances come from the emitted user; each slot row is shown only when its
                // code is not empty and hidden otherwise.
                EwalletConfig accountEdits = viewModel.getEdits();

                // The e-wallet rows and the app-balance row's visibility are touched only when the
                // feature is on; with it off they keep the layout's visibility.
                if ("1".equals(fiturEwallet)){

                    if ("1".equals(flagEwallet)) {
                        saldoAppLayout.setVisibility(View.VISIBLE);
                    } else {
                        saldoAppLayout.setVisibility(View.GONE);
                    }

                    if (!accountEdits.getKodeEwallet1().isEmpty()) {
                        namaEwallet1View.setText(accountEdits.getNamaEwallet1());
                        // The balance text comes from the emitted user, so with hiding enabled it
                        // may read "******".
                        sisaSaldoEwallet1View.setText(saldoData.getSaldoEwallet1());
                        // Overwrites any fee parseEwalletList set with the saved config's value;
                        // the slot blocks below do the same for their own fee fields.
                        adminEwallet1 = accountEdits.getAdminEwallet1();
                        if (saldoData.isHideSaldoEnabled()) {
                            if (!("******".equals(saldoData.getSaldoEwallet1()))){
                                sisaSaldoEwallet1View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null); // skrang nunjukin eye
                                sisaSaldoEwallet1View.setCompoundDrawablePadding(20);
                            } else {
                                sisaSaldoEwallet1View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null); // skrang nunjukin eyeoff
                                sisaSaldoEwallet1View.setCompoundDrawablePadding(20);
                            }

                            sisaSaldoEwallet1View.setOnClickListener(view -> {
                                viewModel.clearUserPending();
                                sisaSaldoEwallet1View.setText(user.getSaldoEwallet1());

                                // Amanin null sebelum dipakai
                                if (eyeIcon != null && eyeOffIcon != null) {
                                    if (!("******".equals(user.getSaldoEwallet1()))) {
                                        sisaSaldoEwallet1View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                                        sisaSaldoEwallet1View.setCompoundDrawablePadding(20);
                                    } else {
                                        sisaSaldoEwallet1View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null);
                                        sisaSaldoEwallet1View.setCompoundDrawablePadding(20);
                                    }
                                }
                            });

                        } else {
                            sisaSaldoEwallet1View.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        saldoEwallet1Layout.setVisibility(View.VISIBLE);
                    } else {
                        saldoEwallet1Layout.setVisibility(View.GONE);
                    }

                    // Slots 2 to 5 repeat slot 1's steps with their own views, getters and fee
                    // field.
                    if (!accountEdits.getKodeEwallet2().isEmpty()){

                        namaEwallet2View.setText(accountEdits.getNamaEwallet2());
                        sisaSaldoEwallet2View.setText(saldoData.getSaldoEwallet2());
                        adminEwallet2=accountEdits.getAdminEwallet2();
                        if (saldoData.isHideSaldoEnabled()) {
                            if (!("******".equals(saldoData.getSaldoEwallet2()))){
                                sisaSaldoEwallet2View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null); // skrang nunjukin eye
                                sisaSaldoEwallet2View.setCompoundDrawablePadding(20);
                            } else {
                                sisaSaldoEwallet2View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null); // skrang nunjukin eyeoff
                                sisaSaldoEwallet2View.setCompoundDrawablePadding(20);
                            }

                            sisaSaldoEwallet2View.setOnClickListener(view -> {
                                viewModel.clearUserPending();
                                sisaSaldoEwallet2View.setText(user.getSaldoEwallet2());

                                // Amanin null sebelum dipakai
                                if (eyeIcon != null && eyeOffIcon != null) {
                                    if (!("******".equals(user.getSaldoEwallet2()))) {
                                        sisaSaldoEwallet2View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                                        sisaSaldoEwallet2View.setCompoundDrawablePadding(20);
                                    } else {
                                        sisaSaldoEwallet2View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null);
                                        sisaSaldoEwallet2View.setCompoundDrawablePadding(20);
                                    }
                                }
                            });

                        } else {
                            sisaSaldoEwallet2View.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        saldoEwallet2Layout.setVisibility(View.VISIBLE);
                    } else {
                        saldoEwallet2Layout.setVisibility(View.GONE);
                    }

                    if (!accountEdits.getKodeEwallet3().isEmpty()){

                        namaEwallet3View.setText(accountEdits.getNamaEwallet3());
                        sisaSaldoEwallet3View.setText(saldoData.getSaldoEwallet3());
                        adminEwallet3=accountEdits.getAdminEwallet3();
                        if (saldoData.isHideSaldoEnabled()) {
                            if (!("******".equals(saldoData.getSaldoEwallet3()))){
                                sisaSaldoEwallet3View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null); // skrang nunjukin eye
                                sisaSaldoEwallet3View.setCompoundDrawablePadding(20);
                            } else {
                                sisaSaldoEwallet3View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null); // skrang nunjukin eyeoff
                                sisaSaldoEwallet3View.setCompoundDrawablePadding(20);
                            }

                            sisaSaldoEwallet3View.setOnClickListener(view -> {
                                viewModel.clearUserPending();
                                sisaSaldoEwallet3View.setText(user.getSaldoEwallet3());

                                // Amanin null sebelum dipakai
                                if (eyeIcon != null && eyeOffIcon != null) {
                                    if (!("******".equals(user.getSaldoEwallet3()))) {
                                        sisaSaldoEwallet3View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                                        sisaSaldoEwallet3View.setCompoundDrawablePadding(20);
                                    } else {
                                        sisaSaldoEwallet3View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null);
                                        sisaSaldoEwallet3View.setCompoundDrawablePadding(20);
                                    }
                                }
                            });

                        } else {
                            sisaSaldoEwallet3View.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        saldoEwallet3Layout.setVisibility(View.VISIBLE);
                    } else {
                        saldoEwallet3Layout.setVisibility(View.GONE);
                    }

                    if (!accountEdits.getKodeEwallet4().isEmpty()){

                        namaEwallet4View.setText(accountEdits.getNamaEwallet4());
                        sisaSaldoEwallet4View.setText(saldoData.getSaldoEwallet4());
                        adminEwallet4=accountEdits.getAdminEwallet4();
                        if (saldoData.isHideSaldoEnabled()) {
                            if (!("******".equals(saldoData.getSaldoEwallet4()))){
                                sisaSaldoEwallet4View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null); // skrang nunjukin eye
                                sisaSaldoEwallet4View.setCompoundDrawablePadding(20);
                            } else {
                                sisaSaldoEwallet4View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null); // skrang nunjukin eyeoff
                                sisaSaldoEwallet4View.setCompoundDrawablePadding(20);
                            }

                            sisaSaldoEwallet4View.setOnClickListener(view -> {
                                viewModel.clearUserPending();
                                sisaSaldoEwallet4View.setText(user.getSaldoEwallet4());

                                // Amanin null sebelum dipakai
                                if (eyeIcon != null && eyeOffIcon != null) {
                                    if (!("******".equals(user.getSaldoEwallet4()))) {
                                        sisaSaldoEwallet4View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                                        sisaSaldoEwallet4View.setCompoundDrawablePadding(20);
                                    } else {
                                        sisaSaldoEwallet4View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null);
                                        sisaSaldoEwallet4View.setCompoundDrawablePadding(20);
                                    }
                                }
                            });

                        } else {
                            sisaSaldoEwallet4View.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        saldoEwallet4Layout.setVisibility(View.VISIBLE);
                    } else {
                        saldoEwallet4Layout.setVisibility(View.GONE);
                    }

                    if (!accountEdits.getKodeEwallet5().isEmpty()){

                        namaEwallet5View.setText(accountEdits.getNamaEwallet5());
                        sisaSaldoEwallet5View.setText(saldoData.getSaldoEwallet5());
                        adminEwallet5=accountEdits.getAdminEwallet5();
                        if (saldoData.isHideSaldoEnabled()) {
                            if (!("******".equals(saldoData.getSaldoEwallet5()))){
                                sisaSaldoEwallet5View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null); // skrang nunjukin eye
                                sisaSaldoEwallet5View.setCompoundDrawablePadding(20);
                            } else {
                                sisaSaldoEwallet5View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null); // skrang nunjukin eyeoff
                                sisaSaldoEwallet5View.setCompoundDrawablePadding(20);
                            }

                            sisaSaldoEwallet5View.setOnClickListener(view -> {
                                viewModel.clearUserPending();
                                sisaSaldoEwallet5View.setText(user.getSaldoEwallet5());

                                // Amanin null sebelum dipakai
                                if (eyeIcon != null && eyeOffIcon != null) {
                                    if (!("******".equals(user.getSaldoEwallet5()))) {
                                        sisaSaldoEwallet5View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeIcon, null);
                                        sisaSaldoEwallet5View.setCompoundDrawablePadding(20);
                                    } else {
                                        sisaSaldoEwallet5View.setCompoundDrawablesWithIntrinsicBounds(null, null, eyeOffIcon, null);
                                        sisaSaldoEwallet5View.setCompoundDrawablePadding(20);
                                    }
                                }
                            });

                        } else {
                            sisaSaldoEwallet5View.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        saldoEwallet5Layout.setVisibility(View.VISIBLE);
                    } else {
                        saldoEwallet5Layout.setVisibility(View.GONE);
                    }

                }
            }
        });

        // LiveData notifies observers only once the activity is started, so at this point
        // saldoData still holds the initial AccountState that is handed over here.
        menuDispatcher = new MenuDispatcher(this, saldoData);

        textFooter1View = findViewById(R.id.textfooter1);
        textFooter2View = findViewById(R.id.textfooter2);
        imageFooterView = findViewById(R.id.imagefooter);
        // Runs on every onCreate, after viewModel exists, since the config reply is saved into it.
        loadConfig();


        Button btnBayar = findViewById(R.id.btnSubmitBayar);

        // Tapping pay asks for confirmation first; on "yes", fingerprint takes precedence over the
        // app lock, the app lock applies only when a non-empty password is saved, and otherwise
        // payment proceeds with no check. Choosing "no" does nothing.
        btnBayar.setOnClickListener(v -> {
            AppUtils.showConfirmDialog(this,
                    getApplicationContext().getString(R.string.konfirmasi),
                    getApplicationContext().getString(R.string.andayakin),
                    getApplicationContext().getString(R.string.ya),
                    () -> {
                        // The lock settings are read when the user confirms, not in onCreate, so
                        // changes made while this screen is open take effect on the next tap.
                        boolean useAppLock = preferences.getBoolean("gunakanapplock", false);
                        boolean useFingerprint = preferences.getBoolean("gunakanfingerprint", false);
                        String savedPassword = preferences.getString("setpassword", null);

                        if (useFingerprint) {
                            // After a successful biometric check, submitTransaction runs on a
                            // BackgroundTask with the member id, the target and jenis, and
                            // proceedPayment is called straight away without waiting for that
                            // task; the task's result callback and the failure callback are empty.
                            AppUtils.showBiometricPrompt(this, () -> {
                                new BackgroundTask().execute(() -> {
                                    String pin1 = saldoData.getMemberId();
                                    viewModel.submitTransaction(pin1, tujuan, jenis);
                                    return null;
                                }, result -> {
                                });
                                proceedPayment();
                            }, () -> {
                            });
                        } else if (useAppLock && savedPassword != null && !savedPassword.isEmpty()) {
                            authenticateAndPay();
                        } else {
                            proceedPayment();
                        }
                    },
                    getApplicationContext().getString(R.string.tidak),
                    () -> {
                    });

        });

    }

    /**
     * Routes the payment by the chosen method: an empty or "0" metodeTrx sends it directly with
     * pin "0". Any other method opens WebViewActivity with projectTrx as target, "modekhusus" "5"
     * and the order fields; when hargaJualExtra holds a non-zero value, the launch is handed to
     * checkPaymentAvailability as its onSuccess runnable instead of running at once.
     */
    private void proceedPayment() {
        if (metodeTrx.isEmpty() || "0".equals(metodeTrx)){
            submitPayment("0");
        } else {
            if (hargaJualExtra.isEmpty() || hargaJualExtra.equals("0")){
                Intent inputIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                Objects.requireNonNull(projectTrx);
                inputIntent.putExtra("target", projectTrx);
                inputIntent.putExtra("modekhusus","5");
                inputIntent.putExtra("kodeewallet",selectedKodeEwallet);
                inputIntent.putExtra("kodeproduk", kodeProduk);
                inputIntent.putExtra("tujuan", tujuan);
                inputIntent.putExtra("qty",qty);
                inputIntent.putExtra("enduser",endUser);
                startActivity(inputIntent);
            } else {
                checkPaymentAvailability(() -> {
                    Intent inputIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                    Objects.requireNonNull(projectTrx);
                    inputIntent.putExtra("target", projectTrx);
                    inputIntent.putExtra("modekhusus","5");
                    inputIntent.putExtra("kodeewallet",selectedKodeEwallet);
                    inputIntent.putExtra("kodeproduk", kodeProduk);
                    inputIntent.putExtra("tujuan", tujuan);
                    inputIntent.putExtra("qty",qty);
                    inputIntent.putExtra("enduser",endUser);
                    startActivity(inputIntent);
                });
            }
        }
    }

    /**
     * Posts the member id, kodeProduk, tujuan and hargaJualExtra through FlaggedRequest, passing
     * onSuccess to RunOnSuccessCallback.
     */
    final void checkPaymentAvailability(Runnable onSuccess) {
        FlaggedRequest.postSimpleRequest(this, viewModel.getUser().getMemberId(), kodeProduk, tujuan, hargaJualExtra, new RunOnSuccessCallback(this, onSuccess));
    }

    /**
     * Reads the config reply (G0001 E1001) into viewModel: up to five e-wallet slots under "0101",
     * then the extra keys. MainActivity fills the home tab's e-wallet panel with it too. Says
     * whether the reply was accepted; any exception after that is logged, and slots read before it
     * stay saved.
     */
    static boolean saveEwalletList(ReportViewModel viewModel, JSONObject mainData) {
        try {
            // Parsing continues only when all four keys are present and non-null and "0001" holds
            // exactly "00". JSONObject.isNull is true for a missing key as well as a null one. On
            // any other reply nothing is saved.
            if (mainData == null || mainData.isNull("0001") || mainData.isNull("0101") || mainData.isNull("0111")|| mainData.isNull("0011") || !"00".equals(mainData.getString("0001"))) {
                return false;
            }
            // An empty array saves and clears nothing, so slots saved earlier stay. For a shorter
            // array, JSONArray.isNull is true past the end, so with two items slots 1 and 2 are
            // saved and slots 3 to 5 cleared.
            JSONArray myArray = mainData.getJSONArray("0101");
            if (myArray.length() > 0) {
                int i = 0;
                if (!myArray.isNull(i)) {
                    // getJSONObject throws if the item is not an object and getString if any of
                    // the ten keys is missing; the catch then skips every later slot, the extras
                    // and refreshUser.
                    JSONObject arrayitem = myArray.getJSONObject(i);
                    // Each slot is saved through its own view-model method: index 0 saveEwallet1,
                    // 1 saveEwallet2, 2 saveEwallet3, 3 saveEwallet4, 4 saveEwallet5. It is cleared
                    // through the matching method in its else branch.
                    viewModel.saveEwallet1(
                            arrayitem.getString("kode_ewallet"),
                            arrayitem.getString("nama"),
                            arrayitem.getString("saldo"),
                            arrayitem.getString("admin"),
                            arrayitem.getString("jenisgambar"),
                            arrayitem.getString("icon"),
                            arrayitem.getString("jenisaction"),
                            arrayitem.getString("link"),
                            arrayitem.getString("metodetrx"),
                            arrayitem.getString("projecttrx")
                    );
                } else {
                    viewModel.clearEwallet1();
                }

                i = 1;
                if (!myArray.isNull(i)) {
                    JSONObject arrayitem = myArray.getJSONObject(i);
                    viewModel.saveEwallet2(
                            arrayitem.getString("kode_ewallet"),
                            arrayitem.getString("nama"),
                            arrayitem.getString("saldo"),
                            arrayitem.getString("admin"),
                            arrayitem.getString("jenisgambar"),
                            arrayitem.getString("icon"),
                            arrayitem.getString("jenisaction"),
                            arrayitem.getString("link"),
                            arrayitem.getString("metodetrx"),
                            arrayitem.getString("projecttrx")
                    );
                } else {
                    viewModel.clearEwallet2();
                }

                i = 2;
                if (!myArray.isNull(i)) {
                    JSONObject arrayitem = myArray.getJSONObject(i);
                    viewModel.saveEwallet3(
                            arrayitem.getString("kode_ewallet"),
                            arrayitem.getString("nama"),
                            arrayitem.getString("saldo"),
                            arrayitem.getString("admin"),
                            arrayitem.getString("jenisgambar"),
                            arrayitem.getString("icon"),
                            arrayitem.getString("jenisaction"),
                            arrayitem.getString("link"),
                            arrayitem.getString("metodetrx"),
                            arrayitem.getString("projecttrx")
                    );
                } else {
                    viewModel.clearEwallet3();
                }

                i = 3;
                if (!myArray.isNull(i)) {
                    JSONObject arrayitem = myArray.getJSONObject(i);
                    viewModel.saveEwallet4(
                            arrayitem.getString("kode_ewallet"),
                            arrayitem.getString("nama"),
                            arrayitem.getString("saldo"),
                            arrayitem.getString("admin"),
                            arrayitem.getString("jenisgambar"),
                            arrayitem.getString("icon"),
                            arrayitem.getString("jenisaction"),
                            arrayitem.getString("link"),
                            arrayitem.getString("metodetrx"),
                            arrayitem.getString("projecttrx")
                    );
                } else {
                    viewModel.clearEwallet4();
                }

                i = 4;
                if (!myArray.isNull(i)) {
                    JSONObject arrayitem = myArray.getJSONObject(i);
                    viewModel.saveEwallet5(
                            arrayitem.getString("kode_ewallet"),
                            arrayitem.getString("nama"),
                            arrayitem.getString("saldo"),
                            arrayitem.getString("admin"),
                            arrayitem.getString("jenisgambar"),
                            arrayitem.getString("icon"),
                            arrayitem.getString("jenisaction"),
                            arrayitem.getString("link"),
                            arrayitem.getString("metodetrx"),
                            arrayitem.getString("projecttrx")
                    );
                } else {
                    viewModel.clearEwallet5();
                }
            }

            // The keys "0110" and "1011" are not checked by the guard at the top. If one is
            // missing, getString throws and the catch ends parsing here, before refreshUser.
            viewModel.saveEditExtras(
                    mainData.getString("0110"),
                    mainData.getString("0111"),
                    mainData.getString("0011"),
                    mainData.getString("1011")
            );
            // Reached only when every slot and extra above was read without an exception.
            viewModel.refreshUser();
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
        return true;
    }

    /**
     * The config reply on this screen: saveEwalletList, then each slot's admin fee, code and
     * transaction fields, and the flag "1101". Any exception is logged.
     */
    final void parseEwalletList(JSONObject mainData) {
        // On a refused reply configLoaded keeps its value. An accepted one sets it even when a
        // field throws partway through, so the observer fills the rows from whatever was saved.
        if (!saveEwalletList(viewModel, mainData)) {
            return;
        }
        configLoaded = true;
        try {
            // The array is read again from the same reply; slots missing here keep their previous
            // field values, unlike the view model, where saveEwalletList clears them.
            JSONArray myArray = mainData.getJSONArray("0101");
            if (!myArray.isNull(0)) {
                JSONObject arrayitem = myArray.getJSONObject(0);
                adminEwallet1=arrayitem.getString("admin");
                kodeEwallet1=arrayitem.getString("kode_ewallet");
                metodeTrxEwallet1=arrayitem.getString("metodetrx");
                projectTrxEwallet1=arrayitem.getString("projecttrx");
                // If this slot is the current option, its fee and the total are redrawn at once
                // from the newly read value; other options pick it up when next selected.
                if ("1".equals(selectedMethod)) {
                    showAdminFee(adminEwallet1);
                }
            }
            if (!myArray.isNull(1)) {
                JSONObject arrayitem = myArray.getJSONObject(1);
                adminEwallet2=arrayitem.getString("admin");
                kodeEwallet2=arrayitem.getString("kode_ewallet");
                metodeTrxEwallet2=arrayitem.getString("metodetrx");
                projectTrxEwallet2=arrayitem.getString("projecttrx");
                if ("2".equals(selectedMethod)) {
                    showAdminFee(adminEwallet2);
                }
            }
            if (!myArray.isNull(2)) {
                JSONObject arrayitem = myArray.getJSONObject(2);
                adminEwallet3=arrayitem.getString("admin");
                kodeEwallet3=arrayitem.getString("kode_ewallet");
                metodeTrxEwallet3=arrayitem.getString("metodetrx");
                projectTrxEwallet3=arrayitem.getString("projecttrx");
                if ("3".equals(selectedMethod)) {
                    showAdminFee(adminEwallet3);
                }
            }
            if (!myArray.isNull(3)) {
                JSONObject arrayitem = myArray.getJSONObject(3);
                adminEwallet4=arrayitem.getString("admin");
                kodeEwallet4=arrayitem.getString("kode_ewallet");
                metodeTrxEwallet4=arrayitem.getString("metodetrx");
                projectTrxEwallet4=arrayitem.getString("projecttrx");
                if ("4".equals(selectedMethod)) {
                    showAdminFee(adminEwallet4);
                }
            }
            if (!myArray.isNull(4)) {
                JSONObject arrayitem = myArray.getJSONObject(4);
                adminEwallet5=arrayitem.getString("admin");
                kodeEwallet5=arrayitem.getString("kode_ewallet");
                metodeTrxEwallet5=arrayitem.getString("metodetrx");
                projectTrxEwallet5=arrayitem.getString("projecttrx");
                if ("5".equals(selectedMethod)) {
                    showAdminFee(adminEwallet5);
                }
            }
            // "1101" is not checked by the guard; if it is missing, getString throws and
            // flagEwallet keeps its value.
            flagEwallet = mainData.getString("1101");
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
    }

    /** Shows an e-wallet slot's admin fee and the total with it. */
    private void showAdminFee(String admin) {
        // Same sum as selectPaymentMethod: admin "2.500" with hargaJual "10000" gives 2500 +
        // 10000, shown as formatNumber("12500"). An empty price becomes "0" first; a fee that is
        // not a whole number after stripping throws NumberFormatException, which the catch in
        // parseEwalletList logs.
        biayaAdminView.setText(admin);
        String adminString = admin.replace(".","");
        adminString = adminString.replace(",","");
        adminString = adminString.replace("-","");
        if (hargaJual.isEmpty()){
            hargaJual="0";
        }
        totalBayarView.setText(AppUtils.formatNumber(String.valueOf(Long.parseLong(hargaJual)+Long.parseLong(adminString))));
    }

    /**
     * Shows the password prompt; on success it does what the biometric path does, starting
     * submitTransaction in the background and calling proceedPayment without waiting. The second
     * callback calls this method again, reopening the prompt, and the third is empty.
     */
    public void authenticateAndPay() {
        AppUtils.showPasswordPrompt(this, () -> {
            new BackgroundTask().execute(() -> {
                String stringPin = saldoData.getMemberId();
                viewModel.submitTransaction(stringPin, tujuan, jenis);
                return null;
            }, result -> {
            });
            proceedPayment();
        }, this::authenticateAndPay, () -> {
        });
    }

    /**
     * Returning true lets the inflated refresh item show on the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.otoreport.karvppob.R.menu.menurefresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.otoreport.karvppob.R.id.refresh) {
            // The refresh item enables cancellation on Api, reloads the balance with forceRefresh
            // true and resets the choice to the app balance, so the fee and total go back to the
            // price alone. Any other item goes to the base class.
            Api.enableCancellable();
            loadSaldo(true);
            selectPaymentMethod("0");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app active and this activity current on every resume, which covers coming back
        // from WebViewActivity as well as the first show.
        if (!globalVariables.isActive()) {
            globalVariables.setActive(Boolean.TRUE);
        }
        globalVariables.setCurrentActivity(PilihMetodeBayar.this);

        // With e-wallets on, the balance is requested each time the screen resumes, including
        // right after onCreate; with them off the config gate opens at once, so the observer fills
        // the app-balance row without waiting for a config reply.
        if ("1".equals(fiturEwallet)) {
            loadSaldo(false);
        } else {
            configLoaded = true;
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
