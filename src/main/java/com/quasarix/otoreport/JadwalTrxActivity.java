/*
 * Lists scheduled transactions page by page, searches them by destination, and opens a dialog to
 * add or edit a schedule that is then sent through RequestBuilder. The list loads once the
 * observed user has a member id. loadJadwal sends the request, JadwalLoadCallback passes the reply
 * to onResult, and onResult fills dataList and wires row taps to popup actions. The popup and the
 * dialog write shared fields such as mode, idJadwal, jenisJadwal, frekuensiValue, jamValue,
 * hariValue and tglValue, which submitJadwal reads. A bottom sheet holds the menu entries, and its
 * expanded state steers the back button and outside touches.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;

import base.BaseActivity;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.otoreport.karvppob.R;

import app.request.PaymentRequestBatch;
import app.request.RequestBuilder;
import app.ui.JsonCallback;
import app.ui.MenuDispatcher;
import app.ui.ReportViewModel;
import app.ui.ScheduleTrxAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own JsonCallback, reached through the callback field, and as the listener for both
 * spinners in the edit dialog.
 */
public class JadwalTrxActivity extends BaseActivity implements JsonCallback, AdapterView.OnItemSelectedListener {
    private android.widget.ListView listView;
    private android.widget.ArrayAdapter hariAdapter;
    private android.widget.ArrayAdapter tanggalAdapter;
    private java.text.SimpleDateFormat dateFormat;
    private java.text.SimpleDateFormat timeFormat;
    private java.text.SimpleDateFormat dateTimeFormat;
    private android.app.SearchableInfo searchableInfo;
    private com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheet;
    /**
     * The application object cast to GlobalVariables. The callbacks use it to set fromHome before
     * returning to MainActivity.
     */
    com.quasarix.otoreport.library.GlobalVariables globalVariables;
    private androidx.appcompat.widget.Toolbar toolbar;
    private android.view.Window window;
    private AccountState userData = new AccountState();
    /**
     * Makes the first list load or intent search run once, even though the user LiveData can emit
     * many times.
     */
    private boolean searchHandled = false;
    /**
     * Last submitted query. The search close button reloads the full list only when it is
     * non-empty.
     */
    private String searchText = "";
    private ScheduleTrxAdapter adapter;
    /**
     * Package-visible so the schedule callbacks can write user updates through it.
     */
    ReportViewModel viewModel;
    /**
     * Rows held as HashMap<String, String>. The list is replaced on a first page and appended to
     * on later ones, with a trailing "showmore" marker row while more rows remain.
     */
    private java.util.ArrayList dataList;
    /**
     * The "0110" value of the last reply. The next page is requested from it, and any value up to
     * 20 is treated as a first page.
     */
    private int pageOffset = 0;
    /**
     * The pageOffset at which the show-more marker was last removed.
     */
    private int lastShownCount = 0;
    /**
     * Set to "main" when the starting intent carried back=main; the back button then opens
     * MainActivity instead of finishing.
     */
    private String backTarget = "";
    /**
     * Set to this activity in onCreate; JadwalLoadCallback calls onResult through it.
     */
    JsonCallback callback = null;
    /**
     * Frequency labels whose positions 0 to 3 map to frekuensiValue "1" to "4".
     */
    private final java.util.ArrayList frekuensiOptions= new java.util.ArrayList<>();
    private FrequencyOptionAdapter frekuensiListAdapter;
    private MenuDispatcher menuHandler;
    /**
     * Dialog state read by submitJadwal. jenisJadwal "1" goes with radio_sekali and "2" with
     * radio_berulang. mode is "B" for a new schedule and "E" for an edit. hariValue and tglValue
     * are 1-based spinner positions.
     */
    private String jenisJadwal="1",tanggalValue="",frekuensiValue="2",jamValue="",hariValue="",tglValue="",mode="",idJadwal="";
    /**
     * Created once with the activity and moved only by the date picker. Default dates and weekdays
     * are read from it, not from the clock.
     */
    private java.util.Calendar calendar = java.util.Calendar.getInstance();
    /**
     * The open add or edit dialog. It is package-visible so the submit and delete callbacks can
     * dismiss it.
     */
    AlertDialog dialog;
    private android.app.DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Mirrors whether the bottom sheet is expanded. It is set from the sheet's state callback and
     * from the touch and back handlers.
     */
    private boolean sheetExpanded = false;
    private String userInfo="";

    /**
     * Product and destination details of the schedule in the dialog. They are filled from the
     * intent or from the tapped row, and sent on submit.
     */
    private String kodeProduk="",tujuanNomor="",endUserNumber="",qtyValue="",descNomor="",titleNoEndUser="",titleQty="";

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Edge-to-edge is enabled explicitly only from API 35 upward, and before super.onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            androidx.activity.EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_transaksi);
        window = getWindow();
        toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Looks up the searchable configuration off the main thread. onCreateOptionsMenu does a
        // direct lookup when this has not finished yet.
        new Thread(() -> {
            android.app.SearchManager searchManager = (android.app.SearchManager) getSystemService(android.content.Context.SEARCH_SERVICE);
            searchableInfo = searchManager.getSearchableInfo(getComponentName());
        }).start();
        // Registered as the current activity here, and again in onResume.
        globalVariables = (com.quasarix.otoreport.library.GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // The home icon always goes to MainActivity with fromHome set, whatever backTarget holds.
        toolbar.setNavigationOnClickListener(v -> {
            globalVariables.setFromHome(Boolean.TRUE);
            Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(homeIntent);
        });
        listView = (android.widget.ListView) findViewById(R.id.list);

        Intent intent = getIntent();
        if(intent.getStringExtra("back")!=null && "main".equals(intent.getStringExtra("back"))) {
            backTarget = "main";
        }

        if (android.content.Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchHandled = false;
        }
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(ReportViewModel.class);
        // Every emission replaces userData, but only the first one with a non-empty member id
        // starts a request. An ACTION_SEARCH intent runs its query, and any other intent loads
        // offset 0 without filters. The request needs the member id, which is why it waits for
        // this observer.
        viewModel.getUserLiveData().observe(this, given -> {
            userData = (AccountState) given;
            if(!userData.getMemberId().isEmpty()) {

                userInfo = userData.getLevel();

                if (!searchHandled) {
                    searchHandled = true;
                    if (android.content.Intent.ACTION_SEARCH.equals(intent.getAction())) {
                        String query = intent.getStringExtra(android.app.SearchManager.QUERY);
                        if (query != null) {
                            searchJadwal(query);
                        }
                    } else {
                        loadJadwal("0", "", "", "");
                    }
                }
            }
        });

        // Receives the userData held at this point, before the observer has replaced it.
        menuHandler = new MenuDispatcher(this, userData, "1");
        java.util.ArrayList<com.quasarix.otoreport.library.MenuEntry> menuEntries = new ArrayList<>();
        // Each menu row is wired to menuHandler.runMappedAction with its code, and is collected
        // with that code for the visibility pass below.
        android.widget.LinearLayout menu2389 = (android.widget.LinearLayout) findViewById(R.id.menu2389); menu2389.setOnClickListener(v -> menuHandler.runMappedAction("2389")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2389", "", menu2389));
        android.widget.LinearLayout menu236384 = (android.widget.LinearLayout) findViewById(R.id.menu236384); menu236384.setOnClickListener(v -> menuHandler.runMappedAction("236384")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("236384", "", menu236384));
        android.widget.LinearLayout menu2390 = (android.widget.LinearLayout) findViewById(R.id.menu2390); menu2390.setOnClickListener(v -> menuHandler.runMappedAction("2390")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2390", "", menu2390));
        android.widget.LinearLayout menu13034 = (android.widget.LinearLayout) findViewById(R.id.menu13034); menu13034.setOnClickListener(v -> menuHandler.runMappedAction("13034")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("13034", "", menu13034));
        android.widget.LinearLayout menu2391 = (android.widget.LinearLayout) findViewById(R.id.menu2391); menu2391.setOnClickListener(v -> menuHandler.runMappedAction("2391")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2391", "", menu2391));
        android.widget.LinearLayout menu2393 = (android.widget.LinearLayout) findViewById(R.id.menu2393); menu2393.setOnClickListener(v -> menuHandler.runMappedAction("2393")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2393", "", menu2393));
        android.widget.LinearLayout menu286821 = (android.widget.LinearLayout) findViewById(R.id.menu286821); menu286821.setOnClickListener(v -> menuHandler.runMappedAction("286821")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("286821", "", menu286821));
        android.widget.LinearLayout menu277091 = (android.widget.LinearLayout) findViewById(R.id.menu277091); menu277091.setOnClickListener(v -> menuHandler.runMappedAction("277091")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("277091", "", menu277091));
        android.widget.LinearLayout menu385153 = (android.widget.LinearLayout) findViewById(R.id.menu385153); menu385153.setOnClickListener(v -> menuHandler.runMappedAction("385153")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("385153", "", menu385153));
        android.widget.LinearLayout menu244530 = (android.widget.LinearLayout) findViewById(R.id.menu244530); menu244530.setOnClickListener(v -> menuHandler.runMappedAction("244530")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("244530", "", menu244530));
        android.widget.LinearLayout menu398863 = (android.widget.LinearLayout) findViewById(R.id.menu398863); menu398863.setOnClickListener(v -> menuHandler.runMappedAction("398863")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("398863", "", menu398863));
        android.widget.LinearLayout menu356116 = (android.widget.LinearLayout) findViewById(R.id.menu356116); menu356116.setOnClickListener(v -> menuHandler.runMappedAction("356116")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("356116", "", menu356116));
        android.widget.LinearLayout menu236037 = (android.widget.LinearLayout) findViewById(R.id.menu236037); menu236037.setOnClickListener(v -> menuHandler.runMappedAction("236037")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("236037", "", menu236037));
        android.widget.LinearLayout menu412127 = (android.widget.LinearLayout) findViewById(R.id.menu412127); menu412127.setOnClickListener(v -> menuHandler.runMappedAction("412127")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("412127", "", menu412127));
        android.widget.LinearLayout menu239241 = (android.widget.LinearLayout) findViewById(R.id.menu239241); menu239241.setOnClickListener(v -> menuHandler.runMappedAction("239241")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("239241", "", menu239241));
        android.widget.LinearLayout menu244528 = (android.widget.LinearLayout) findViewById(R.id.menu244528); menu244528.setOnClickListener(v -> menuHandler.runMappedAction("244528")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("244528", "", menu244528));
        android.widget.LinearLayout menu13044 = (android.widget.LinearLayout) findViewById(R.id.menu13044); menu13044.setOnClickListener(v -> menuHandler.runMappedAction("13044")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("13044", "", menu13044));
        android.widget.LinearLayout menu120087 = (android.widget.LinearLayout) findViewById(R.id.menu120087); menu120087.setOnClickListener(v -> menuHandler.runMappedAction("120087")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("120087", "", menu120087));
        android.widget.LinearLayout menu45910 = (android.widget.LinearLayout) findViewById(R.id.menu45910); menu45910.setOnClickListener(v -> menuHandler.runMappedAction("45910")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("45910", "", menu45910));
        android.widget.LinearLayout menu274062 = (android.widget.LinearLayout) findViewById(R.id.menu274062); menu274062.setOnClickListener(v -> menuHandler.runMappedAction("274062")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("274062", "", menu274062));
        android.widget.LinearLayout menu242251 = (android.widget.LinearLayout) findViewById(R.id.menu242251); menu242251.setOnClickListener(v -> menuHandler.runMappedAction("242251")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("242251", "", menu242251));
        android.widget.LinearLayout menu239236 = (android.widget.LinearLayout) findViewById(R.id.menu239236); menu239236.setOnClickListener(v -> menuHandler.runMappedAction("239236")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("239236", "", menu239236));
        android.widget.LinearLayout menu2392 = (android.widget.LinearLayout) findViewById(R.id.menu2392); menu2392.setOnClickListener(v -> menuHandler.runMappedAction("2392")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2392", "", menu2392));
        android.widget.LinearLayout menu2395 = (android.widget.LinearLayout) findViewById(R.id.menu2395); menu2395.setOnClickListener(v -> menuHandler.runMappedAction("2395")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2395", "", menu2395));
        android.widget.LinearLayout menu2396 = (android.widget.LinearLayout) findViewById(R.id.menu2396); menu2396.setOnClickListener(v -> menuHandler.runMappedAction("2396")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2396", "", menu2396));
        android.widget.LinearLayout menu5720 = (android.widget.LinearLayout) findViewById(R.id.menu5720); menu5720.setOnClickListener(v -> menuHandler.runMappedAction("5720")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("5720", "", menu5720));
        android.widget.LinearLayout menu2394 = (android.widget.LinearLayout) findViewById(R.id.menu2394); menu2394.setOnClickListener(v -> menuHandler.runMappedAction("2394")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("2394", "", menu2394));
        android.widget.LinearLayout menu532249 = (android.widget.LinearLayout) findViewById(R.id.menu532249); menu532249.setOnClickListener(v -> menuHandler.runMappedAction("532249")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("532249", "", menu532249));
        android.widget.LinearLayout menu279282 = (android.widget.LinearLayout) findViewById(R.id.menu279282); menu279282.setOnClickListener(v -> menuHandler.runMappedAction("279282")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("279282", "", menu279282));
        android.widget.LinearLayout menu532397 = (android.widget.LinearLayout) findViewById(R.id.menu532397); menu532397.setOnClickListener(v -> menuHandler.runMappedAction("532397")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("532397", "", menu532397));
        android.widget.LinearLayout menu532398 = (android.widget.LinearLayout) findViewById(R.id.menu532398); menu532398.setOnClickListener(v -> menuHandler.runMappedAction("532398")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("532398", "", menu532398));
        android.widget.LinearLayout menu266723 = (android.widget.LinearLayout) findViewById(R.id.menu266723); menu266723.setOnClickListener(v -> menuHandler.runMappedAction("266723")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("266723", "", menu266723));
        android.widget.LinearLayout menu278948 = (android.widget.LinearLayout) findViewById(R.id.menu278948); menu278948.setOnClickListener(v -> menuHandler.runMappedAction("278948")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("278948", "", menu278948));
        android.widget.LinearLayout menu14398 = (android.widget.LinearLayout) findViewById(R.id.menu14398); menu14398.setOnClickListener(v -> menuHandler.runMappedAction("14398")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("14398", "", menu14398));
        android.widget.LinearLayout menu58162 = (android.widget.LinearLayout) findViewById(R.id.menu58162); menu58162.setOnClickListener(v -> menuHandler.runMappedAction("58162")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("58162", "", menu58162));
        android.widget.LinearLayout menu5722 = (android.widget.LinearLayout) findViewById(R.id.menu5722); menu5722.setOnClickListener(v -> menuHandler.runMappedAction("5722")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("5722", "", menu5722));
        android.widget.LinearLayout menu58164 = (android.widget.LinearLayout) findViewById(R.id.menu58164); menu58164.setOnClickListener(v -> menuHandler.runMappedAction("58164")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("58164", "", menu58164));
        android.widget.LinearLayout menu6366 = (android.widget.LinearLayout) findViewById(R.id.menu6366); menu6366.setOnClickListener(v -> menuHandler.runMappedAction("6366")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("6366", "", menu6366));
        android.widget.LinearLayout menu6369 = (android.widget.LinearLayout) findViewById(R.id.menu6369); menu6369.setOnClickListener(v -> menuHandler.runMappedAction("6369")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("6369", "", menu6369));
        android.widget.LinearLayout menu7884 = (android.widget.LinearLayout) findViewById(R.id.menu7884); menu7884.setOnClickListener(v -> menuHandler.runMappedAction("7884")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("7884", "", menu7884));
        android.widget.LinearLayout menu268465 = (android.widget.LinearLayout) findViewById(R.id.menu268465); menu268465.setOnClickListener(v -> menuHandler.runMappedAction("268465")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("268465", "", menu268465));
        android.widget.LinearLayout menu13026 = (android.widget.LinearLayout) findViewById(R.id.menu13026); menu13026.setOnClickListener(v -> menuHandler.runMappedAction("13026")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("13026", "", menu13026));
        android.widget.LinearLayout menu276312 = (android.widget.LinearLayout) findViewById(R.id.menu276312); menu276312.setOnClickListener(v -> menuHandler.runMappedAction("276312")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("276312", "", menu276312));
        android.widget.LinearLayout menu121260 = (android.widget.LinearLayout) findViewById(R.id.menu121260); menu121260.setOnClickListener(v -> menuHandler.runMappedAction("121260")); menuEntries.add(new com.quasarix.otoreport.library.MenuEntry("121260", "", menu121260));
        // An entry is hidden when AppUtils.contains matches its code against the user level
        // wrapped in pipes, and shown otherwise. The level is read from viewModel.getUser() once,
        // at creation.
        for(int i=0;i<menuEntries.size();i++) {
            com.quasarix.otoreport.library.MenuEntry menuEntry = menuEntries.get(i);
            if(AppUtils.contains(menuEntry.getCode(),"|"+viewModel.getUser().getLevel()+"|")) {
                menuEntry.getView().setVisibility(View.GONE);
            } else {
                menuEntry.getView().setVisibility(View.VISIBLE);
            }
        }

        // A touch on the main layout hides an expanded sheet and the keyboard. Returning false
        // lets the touch carry on to the views underneath.
        findViewById(R.id.layoutJadwalTrx).setOnTouchListener((v, event) -> {
            if(sheetExpanded) {
                bottomSheet.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN);
                sheetExpanded=false;
            }
            ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });
        android.view.View bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheetView);
        // The sheet starts hidden; the tambahdata menu item or bt_expand opens it.
        bottomSheet.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.addBottomSheetCallback(new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheetView, float slideOffset) {

            }

            @Override
            public void onStateChanged(View sheetView, int newState) {
                // An expanded sheet cannot be dragged, so it closes only through bt_expand, back
                // or an outside touch. Every other state makes it draggable again.
                if (newState == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setDraggable(false);
                    sheetExpanded=true;
                } else {
                    bottomSheet.setDraggable(true);
                    sheetExpanded=false;
                }
            }
        });
        findViewById(R.id.bt_expand).setOnClickListener(v -> {
            if(bottomSheet.getState()==com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN);
            } else {
                bottomSheet.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // A placeholder adapter; onResult builds a new one for the first page.
        dataList = new java.util.ArrayList();
        adapter = new ScheduleTrxAdapter(this, dataList);

        frekuensiOptions.add(getApplicationContext().getString(R.string.harian));
        frekuensiOptions.add(getApplicationContext().getString(R.string.mingguan));
        frekuensiOptions.add(getApplicationContext().getString(R.string.bulanan));
        // The fourth frequency option exists only when the language setting is "id", so the
        // frequency list then has four positions instead of three.
        if("id".equals(com.quasarix.otoreport.library.setting.language)) {
            frekuensiOptions.add(getApplicationContext().getString(R.string.per28hari));
        }

        java.util.List<String> hari = new ArrayList<String>();
        hari.add(getApplicationContext().getString(R.string.senin));
        hari.add(getApplicationContext().getString(R.string.selasa));
        hari.add(getApplicationContext().getString(R.string.rabu));
        hari.add(getApplicationContext().getString(R.string.kamis));
        hari.add(getApplicationContext().getString(R.string.jumat));
        hari.add(getApplicationContext().getString(R.string.sabtu));
        hari.add(getApplicationContext().getString(R.string.minggu));

        // Seven day labels starting with senin. onItemSelected stores position + 1, so this order
        // fixes the values 1 to 7 sent as hariValue.
        hariAdapter = new android.widget.ArrayAdapter(this, android.R.layout.simple_spinner_item, hari);
        hariAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Day-of-month choices stop at 28, so tglValue picked here is always between 1 and 28.
        java.util.List<String> tgl = new ArrayList<String>();
        tgl.add("   1 ");tgl.add("   2 ");tgl.add("   3 ");tgl.add("   4 ");tgl.add("   5 ");tgl.add("   6 ");tgl.add("   7 ");
        tgl.add("   8 ");tgl.add("   9 ");tgl.add("  10  ");tgl.add("  11  ");tgl.add("  12  ");tgl.add("  13  ");
        tgl.add("  14  ");tgl.add("  15  ");tgl.add("  16  ");tgl.add("  17  ");tgl.add("  18  ");tgl.add("  19  ");
        tgl.add("  20  ");tgl.add("  21  ");tgl.add("  22  ");tgl.add("  23  ");tgl.add("  24  ");tgl.add("  25  ");
        tgl.add("  26  ");tgl.add("  27  ");tgl.add("  28  ");
        tanggalAdapter = new android.widget.ArrayAdapter(this, android.R.layout.simple_spinner_item, tgl);
        tanggalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // dateFormat and timeFormat shape the text shown and sent. dateTimeFormat parses the
        // stored "tanggal" of a row being edited. All three use Locale.US, so month names and
        // digits do not follow the device locale.
        dateFormat = new java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.US);
        timeFormat = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US);
        dateTimeFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);

        lastShownCount = 0;

        // Must be set before any reply arrives, since JadwalLoadCallback calls onResult through
        // this field.
        callback = this;

        // A starting intent that already carries a picked product opens the add dialog at once.
        showPicked(intent);

        androidx.activity.OnBackPressedCallback backCallback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first hides an expanded sheet. Otherwise it goes to MainActivity when
                // backTarget is "main". In any other case it disables itself and repeats the back
                // press so the default handling runs, then re-enables itself for later presses.
                if(sheetExpanded) {
                    sheetExpanded=false;
                    bottomSheet.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    if("main".equals(backTarget)) {
                        globalVariables.setFromHome(Boolean.TRUE);
                        Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(homeIntent);
                    } else {
                        setEnabled(false);
                        JadwalTrxActivity.this.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    }
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        android.widget.LinearLayout layoutUtama = (android.widget.LinearLayout) findViewById(R.id.layoututama);

        if(layoutUtama != null) {
            // Only when layoututama exists does the window draw behind the system bars and the
            // listener below lay views out around the insets.
            androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);

            View rootView = bottomSheetView;

            android.widget.LinearLayout menumenu = (android.widget.LinearLayout) rootView.findViewById(R.id.kontenmenumenu);
            final android.util.DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // The cast truncates the density before multiplying, so a density of 2.75 gives 2 * 20
            // = 40 pixels.
            final int px_20 = (int) dm.density * 20;
            final int px_50 = (int) dm.density * 50;


            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(layoutUtama, (v, insets) -> {
                final androidx.core.graphics.Insets systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars() | androidx.core.view.WindowInsetsCompat.Type.displayCutout());
                final int deviceWidth = AppUtils.getScreenWidth(this);
                final int deviceHeight = AppUtils.getScreenHeight(this);

                if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {

                    // Landscape pads both sides by the larger of the left and right insets, so
                    // content stays centred and clear of a cutout on either side.
                    int landscape = Math.max(systemBars.left, systemBars.right);

                    v.setPadding(landscape, 0, landscape, 0);

                    toolbar.setPadding(landscape, 0, landscape, 0);

                    // The sheet's scroll area takes 7/11 of the screen height; with integer
                    // division a height of 1080 gives 7560 / 11 = 687.
                    int heightScroll = ((deviceHeight * 7) / 11);
                    rootView.findViewById(R.id.scroll).getLayoutParams().height = heightScroll;

                    rootView.setPadding(0, 0, 0, 0);
                    android.view.ViewGroup.MarginLayoutParams margingParam = (android.view.ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    margingParam.leftMargin = landscape;
                    margingParam.rightMargin = landscape;
                    rootView.setLayoutParams(margingParam);


                    // The menu is 5/9 of the screen width plus 20 pixels, and centred: a width of
                    // 2400 gives 12000 / 9 = 1333, plus 20, so 1353.
                    int lebar = ((deviceWidth * 5) / 9) + 20;
                    menumenu.getLayoutParams().width = lebar;
                    ((android.widget.FrameLayout.LayoutParams) menumenu.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;
                    menumenu.setPadding(0, 0, 0, px_50);

                } else {

                    v.setPadding(0, 0, 0, 0);
                    toolbar.setPadding(0, 0, 0, 0);

                    // In portrait the scroll area takes half the screen height and the menu spans
                    // the full width. Its bottom padding clears the bottom system bar plus px_20.
                    int heightScroll = deviceHeight / 2;
                    rootView.findViewById(R.id.scroll).getLayoutParams().height = heightScroll;

                    rootView.setPadding(0, 0, 0, 0);
                    android.view.ViewGroup.MarginLayoutParams margingParam = (android.view.ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    margingParam.leftMargin = 0;
                    margingParam.rightMargin = 0;
                    rootView.setLayoutParams(margingParam);

                    menumenu.getLayoutParams().width = deviceWidth;
                    ((android.widget.FrameLayout.LayoutParams) menumenu.getLayoutParams()).gravity = android.view.Gravity.START;
                    menumenu.setPadding(0, 0, 0, systemBars.bottom + px_20);
                }

                // Returning CONSUMED stops the insets from reaching child views, so only this
                // listener applies them.
                return androidx.core.view.WindowInsetsCompat.CONSUMED;
            });
        }

    }

    /**
     * Opens the add dialog for the product picked for a schedule, when the intent carries one
     * (IsiPulsaGo2 returns here with it).
     */
    private void showPicked(Intent intent) {
        // Missing extras become "", so the checks below and the dialog never see null.
        kodeProduk=Objects.toString(intent.getStringExtra("id"),"");
        String namaproduk=Objects.toString(intent.getStringExtra("namaproduk"),"");
        String namaprovider=Objects.toString(intent.getStringExtra("namaprovider"),"");
        tujuanNomor=Objects.toString(intent.getStringExtra("tujuan"),"");
        qtyValue=Objects.toString(intent.getStringExtra("qty"),"");
        endUserNumber=Objects.toString(intent.getStringExtra("enduser"),"");
        descNomor=Objects.toString(intent.getStringExtra("descnotujuan"),"");
        titleQty=Objects.toString(intent.getStringExtra("titleqty"),"");
        titleNoEndUser=Objects.toString(intent.getStringExtra("titlenoenduser"),"");

        // The dialog opens in two ways. Either the "output" JSON's "0101" array holds
        // an entry whose kode equals the "id" extra, or both the "id" and "tujuan" extras are
        // non-empty. Only the first matching entry is used.
        if(intent.hasExtra("output") && !"".equals(intent.getStringExtra("output"))) {
            try {
                // A parse failure or a missing key is only logged, and no dialog opens.
                org.json.JSONObject json = new org.json.JSONObject(intent.getStringExtra("output"));
                org.json.JSONArray jsonArrayNominal = json.getJSONArray("0101");
                if (jsonArrayNominal.length() > 0) {
                    for (int i = 0; i < jsonArrayNominal.length(); i++) {
                        org.json.JSONObject jsonObject = jsonArrayNominal.getJSONObject(i);

                        if(kodeProduk.equals(jsonObject.getString("kode"))) {
                            // The intent's own values for destination, quantity and titles are
                            // used, while the provider and product names come from "bnama" and
                            // "nama" of the matched entry. The empty jenis argument makes this a
                            // new schedule.
                            showJadwalDialog("", jsonObject.getString("kode"), jsonObject.getString("bnama"), jsonObject.getString("nama"), tujuanNomor, qtyValue, endUserNumber, descNomor, titleQty, titleNoEndUser, "", "", "", "", "");
                            break;
                        }

                    }
                }
            } catch (org.json.JSONException e) {
                android.util.Log.e("exxx", "Gagal error", e);
            }
        } else if(intent.hasExtra("id") && intent.hasExtra("tujuan") && !"".equals(intent.getStringExtra("id")) && !"".equals(intent.getStringExtra("tujuan"))) {

            showJadwalDialog("", kodeProduk, namaprovider, namaproduk, tujuanNomor, qtyValue, endUserNumber, descNomor, titleQty, titleNoEndUser, "", "", "", "", "");

        }
    }

    /**
     * The purchase screens return to this open list (CLEAR_TOP | SINGLE_TOP), closing the ones
     * above it: the sheet closes, the list reloads and the picked product opens the add dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the starting one.
        setIntent(intent);
        bottomSheet.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN);
        loadJadwal("0", "", "", "");
        showPicked(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id){
        // Both spinners share this listener and are told apart by id. Positions are 0-based, so
        // the stored value is position + 1. The spinner's first child view, which shows the
        // selection, is recoloured.
        Spinner spinner = (Spinner) parent;

        if (spinner.getId() == R.id.spinner){
            ((android.widget.TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            hariValue = String.valueOf(position + 1);
        } else if (spinner.getId() == R.id.spinnertgl) {
            ((android.widget.TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            tglValue = String.valueOf(position + 1);
        }
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> arg0){

    }

    /**
     * Sends the four values as a list with the "jdwl" batch request under the user's member id.
     * The last three are also kept in JadwalLoadCallback, so onResult and the show-more tap repeat
     * the same filter.
     */
    public void loadJadwal(String offset, String kataKunci, String status, String tipe) {

        ArrayList<String> listarray = new ArrayList<String>();
        listarray.add(offset);
        listarray.add(kataKunci);
        listarray.add(status);
        listarray.add(tipe);

        PaymentRequestBatch.sendBatchRequest(this, userData.getMemberId(), "jdwl", listarray, 1, new JadwalLoadCallback(this, kataKunci, status, tipe));

    }

    /**
     * Called on the main thread by JadwalLoadCallback. A reply counts as data only when "0101"
     * holds valid JSON and "1001" is above zero. Its rows are added to dataList, a marker row is
     * added when more remain, and the row click handlers are reattached on every call.
     */
    @Override
    public void onResult(org.json.JSONObject json, String kataKunci, String status, String tipe) {

        int jumlahdata = 0;
        try {
            AppUtils appUtils = new AppUtils();
            if(appUtils.isValidJson(json.getString("0101"))&& json.getInt("1001")>0) {

                // jumlahdata stays 0 unless this branch runs, so an empty reply never adds the
                // show-more marker.
                String hasilpencarian = json.getString("0111");
                jumlahdata = json.getInt("1001");
                // pageOffset is taken from the reply as it is, not computed here.
                pageOffset = json.getInt("0110");
                ((android.widget.TextView) findViewById(R.id.hasilpencarian)).setText(hasilpencarian);

                // A first page replaces the list; further pages are appended
                if(pageOffset<=20) {
                    dataList = new ArrayList<>();
                    adapter = new ScheduleTrxAdapter(this, dataList);
                    lastShownCount = 0;
                }

                // Each row key is read with getString, so a row missing any key throws. No more
                // rows are added after it, but the rows added before it stay, and the marker and
                // refresh below still run.
                org.json.JSONArray jsonArrayNominal = json.getJSONArray("0101");
                if (jsonArrayNominal.length() > 0) {

                    for (int i = 0; i < jsonArrayNominal.length(); i++) {
                        org.json.JSONObject jsonObject = jsonArrayNominal.getJSONObject(i);
                        HashMap<String, String> hmJadwal = new HashMap<>();
                        hmJadwal.put("iddata", jsonObject.getString("id"));
                        hmJadwal.put("kodereseller", jsonObject.getString("kode_reseller"));
                        hmJadwal.put("keterangan", jsonObject.getString("infotujuan"));
                        // "infotujuan" is stored under both "keterangan" and "pesancp".
                        hmJadwal.put("pesancp", jsonObject.getString("infotujuan"));
                        hmJadwal.put("jenisjadwal", jsonObject.getString("jenistxt"));
                        hmJadwal.put("waktujadwal", jsonObject.getString("infowaktu"));
                        hmJadwal.put("jenis", jsonObject.getString("jenis"));
                        hmJadwal.put("frekuensi", jsonObject.getString("frekuensi"));
                        hmJadwal.put("tanggal", jsonObject.getString("tanggal"));
                        hmJadwal.put("tgl", jsonObject.getString("tgl"));
                        hmJadwal.put("hari", jsonObject.getString("hari"));
                        hmJadwal.put("status", jsonObject.getString("status"));
                        hmJadwal.put("kodeproduk", jsonObject.getString("kodeproduk"));
                        hmJadwal.put("tujuan", jsonObject.getString("tujuan"));
                        hmJadwal.put("qty", jsonObject.getString("qty"));
                        hmJadwal.put("enduser", jsonObject.getString("enduser"));
                        hmJadwal.put("namaproduk", jsonObject.getString("namaproduk"));
                        hmJadwal.put("namaprovider", jsonObject.getString("namaprovider"));
                        hmJadwal.put("descnotujuan", jsonObject.getString("descnotujuan"));
                        hmJadwal.put("textnoenduser", jsonObject.getString("textnoenduser"));
                        hmJadwal.put("textqty", jsonObject.getString("textqty"));
                        dataList.add(hmJadwal);
                    }

                }

            } else {
                // With no data, the list and adapter are replaced with empty ones and pageOffset
                // is reset to 0. The new adapter is therefore set on the list below, and the
                // marker is skipped.
                dataList = new ArrayList<>();
                adapter = new ScheduleTrxAdapter(this, dataList);
                pageOffset = 0;
                ((android.widget.TextView) findViewById(R.id.hasilpencarian)).setText(getString(R.string.nodata));
            }
        } catch (org.json.JSONException e) {
            android.util.Log.e("exxx", "Gagal error", e);
        }

        // Adds a marker row with iddata "showmore" when pageOffset is above zero and below the
        // count. For example, 20 and 45 add it, while 20 and 20 do not. Every other key is set to
        // "", so the marker has the same keys as a normal row.
        if (pageOffset > 0 && pageOffset<jumlahdata) {
            HashMap<String, String> hmelementJadwal = new HashMap<>();
            hmelementJadwal.put("iddata", "showmore");
            hmelementJadwal.put("kodereseller", "");
            hmelementJadwal.put("keterangan", "");
            hmelementJadwal.put("keterangan2", "");
            hmelementJadwal.put("pesancp", "");
            hmelementJadwal.put("jenisjadwal", getString(R.string.showmore));
            hmelementJadwal.put("waktujadwal", "");
            hmelementJadwal.put("jenis", "");
            hmelementJadwal.put("frekuensi", "");
            hmelementJadwal.put("tanggal", "");
            hmelementJadwal.put("tgl", "");
            hmelementJadwal.put("hari", "");
            hmelementJadwal.put("status", "");
            hmelementJadwal.put("kodeproduk", "");
            hmelementJadwal.put("tujuan", "");
            hmelementJadwal.put("qty", "");
            hmelementJadwal.put("enduser", "");
            hmelementJadwal.put("namaproduk", "");
            hmelementJadwal.put("namaprovider", "");
            hmelementJadwal.put("descnotujuan", "");
            hmelementJadwal.put("textnoenduser", "");
            hmelementJadwal.put("textqty", "");
            dataList.add(hmelementJadwal);

        }

        // Refreshes whichever adapter is current. On later pages that is the adapter already set
        // on the list, which shares dataList.
        adapter.notifyDataSetChanged();

        // A long press copies the text of the row's pesancp view to the clipboard.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                String pesancopy = ((android.widget.TextView) view.findViewById(R.id.pesancp)).getText().toString();

                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("dikopi", pesancopy);
                clipboard.setPrimaryClip(clip);
                android.widget.Toast.makeText(getApplicationContext(), pesancopy + " " + getApplicationContext().getString(R.string.dikopi), android.widget.Toast.LENGTH_SHORT).show();

                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                // Holds the list as it was at the tap. The popup reads rows through this
                // reference, so a reload that replaces dataList before a menu item is chosen does
                // not change which list is read.
                final java.util.ArrayList dataList2 = dataList;
                String idData = ((android.widget.TextView) view.findViewById(R.id.idData)).getText().toString();
                HashMap<String, String> hmelementJadwal = (HashMap) dataList2.get(position);

                // The marker is recognised by the idData text of the tapped view rather than by
                // its map.
                if ("showmore".equals(idData)) {
                    // The next page starts at offset pageOffset.
                    loadJadwal(Integer.toString(pageOffset),kataKunci,status,tipe);
                    // The marker row is removed only once per offset since the first page loaded,
                    // and lastShownCount records that offset. For example, a first tap with
                    // pageOffset 20 removes it and stores 20.
                    if(lastShownCount != pageOffset) {
                        dataList.remove(position);
                    }
                    lastShownCount = pageOffset;
                    adapter.notifyDataSetChanged();

                } else {

                    // The popup menu depends on the row's "status": "9" and "1" each get their own
                    // menu, and any other value gets the default one.
                    final PopupMenu popup = new PopupMenu(getApplicationContext(), (android.widget.TextView) view.findViewById(R.id.waktujadwal));
                    if ("9".equals(hmelementJadwal.get("status"))) {
                        popup.getMenuInflater().inflate(R.menu.menujadwaltrxaktifkan, popup.getMenu());
                    } else if ("1".equals(hmelementJadwal.get("status"))) {
                        popup.getMenuInflater().inflate(R.menu.menujadwaltrxselesai, popup.getMenu());
                    } else {
                        popup.getMenuInflater().inflate(R.menu.menujadwaltrx, popup.getMenu());
                    }
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {

                            HashMap<String, String> hmelementJadwal2 = (HashMap) dataList2.get(position);

                            if (item.getItemId() == R.id.copypesan) {
                                String pesancopy2 = hmelementJadwal2.get("pesancp");
                                android.content.ClipboardManager clipboard2 = (android.content.ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                android.content.ClipData clip2 = android.content.ClipData.newPlainText("dikopi", pesancopy2);
                                clipboard2.setPrimaryClip(clip2);
                                android.widget.Toast.makeText(getApplicationContext(), pesancopy2 + " " + getApplicationContext().getString(R.string.dikopi2), android.widget.Toast.LENGTH_SHORT).show();
                            } else {

                                // Edit passes every stored field of the row, including "jenis", so
                                // showJadwalDialog opens in edit mode; a row with an empty "jenis"
                                // would open as a new schedule.
                                if (item.getItemId() == R.id.editjadwal) {

                                    String idData9 = hmelementJadwal2.get("iddata");
                                    String kodeProduk9 = hmelementJadwal2.get("kodeproduk");
                                    String namaProvider9 = hmelementJadwal2.get("namaprovider");
                                    String namaProduk9 = hmelementJadwal2.get("namaproduk");
                                    String tujuan9 = hmelementJadwal2.get("tujuan");
                                    String qty9 = hmelementJadwal2.get("qty");
                                    String enduser9 = hmelementJadwal2.get("enduser");
                                    String descnotujuan9 = hmelementJadwal2.get("descnotujuan");
                                    String textqty9 = hmelementJadwal2.get("textqty");
                                    String textnoenduser9 = hmelementJadwal2.get("textnoenduser");
                                    String jenisJadwal9 = hmelementJadwal2.get("jenis");

                                    showJadwalDialog(idData9, kodeProduk9, namaProvider9, namaProduk9, tujuan9, qty9, enduser9, descnotujuan9, textqty9, textnoenduser9, jenisJadwal9, hmelementJadwal2.get("frekuensi"), hmelementJadwal2.get("tanggal"), hmelementJadwal2.get("tgl"), hmelementJadwal2.get("hari"));

                                } else if (item.getItemId() == R.id.hapusjadwal) {

                                    // Delete asks for confirmation first, while activate and
                                    // deactivate below are sent at once. Each also stores the row
                                    // id in the shared idJadwal field.
                                    idJadwal = hmelementJadwal2.get("iddata");

                                    AppUtils.showConfirmDialog(JadwalTrxActivity.this,getApplicationContext().getString(R.string.konfirmasi), getApplicationContext().getString(R.string.andayakin), getApplicationContext().getString(R.string.ya), () -> {
                                            sendJadwalAction("D", idJadwal);
                                    }, getApplicationContext().getString(R.string.tidak), () -> {});


                                } else if (item.getItemId() == R.id.aktifkanjadwal) {

                                    idJadwal=hmelementJadwal2.get("iddata");
                                    sendJadwalAction("A", idJadwal);

                                } else if (item.getItemId() == R.id.nonaktifkanjadwal) {

                                    idJadwal=hmelementJadwal2.get("iddata");
                                    sendJadwalAction("N", idJadwal);

                                }
                            }
                            return true;
                        }
                    });
                }
            }
        });

        // Only a first page or an empty reply puts the newly built adapter on the list. For
        // example, a pageOffset of 40 keeps the adapter already attached.
        if(pageOffset<=20) {

            listView.setAdapter(adapter);

        }
    }


    /**
     * Sends the query as the keyword "tujuan=" followed by the text, from offset 0. An empty query
     * sends nothing and keeps the current list.
     */
    private void searchJadwal(String kataKunci) {
        if(!kataKunci.isEmpty()){

            loadJadwal("0", "tujuan="+kataKunci, "", "" );

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.searchjadwal, menu);
        final android.view.MenuItem searchViewItem = menu.findItem(R.id.search);
        final androidx.appcompat.widget.SearchView searchViewAndroidActionBar = (androidx.appcompat.widget.SearchView) searchViewItem.getActionView();
        if(searchViewAndroidActionBar != null) {
            // Lets the search field take the full toolbar width.
            searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);

            final EditText searchAutoComplete = (EditText) searchViewAndroidActionBar.findViewById(androidx.appcompat.R.id.search_src_text);
            searchAutoComplete.setHintTextColor(androidx.core.content.ContextCompat.getColor(JadwalTrxActivity.this, R.color.warnanamaaplikasi));
            searchAutoComplete.setTextColor(androidx.core.content.ContextCompat.getColor(JadwalTrxActivity.this, R.color.warnanamaaplikasi));

            searchAutoComplete.setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            final android.widget.ImageView closeButton = (android.widget.ImageView) searchViewAndroidActionBar.findViewById(androidx.appcompat.R.id.search_close_btn);
            // Clearing the search reloads the unfiltered list only when a query was submitted
            // before, then collapses the field.
            closeButton.setOnClickListener(v -> {
                ((EditText) findViewById(androidx.appcompat.R.id.search_src_text)).setText("");
                if(!searchText.isEmpty()){
                    loadJadwal("0", "", "", "" );
                }
                searchViewAndroidActionBar.setQuery("", false);
                searchViewAndroidActionBar.onActionViewCollapsed();
            });

            // Uses the info fetched on the background thread in onCreate if it has arrived, and
            // otherwise looks it up here.
            if (searchableInfo != null) {
                searchViewAndroidActionBar.setSearchableInfo(searchableInfo);
            } else {
                android.app.SearchManager searchManager = (android.app.SearchManager) getSystemService(android.content.Context.SEARCH_SERVICE);
                searchViewAndroidActionBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }

            searchViewAndroidActionBar.setQueryHint(getString(R.string.search));

            // Only a submitted query starts a search. Text changes return false, so the SearchView
            // keeps its default handling.
            searchViewAndroidActionBar.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (query != null) {
                        searchText = query;
                        searchJadwal(query);
                    }
                    return true;
                }
            });

            searchViewAndroidActionBar.setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // tambahdata opens the sheet. refresh calls Api.enableCancellable and then reloads the
        // first page without filters.
        if (item.getItemId() == R.id.tambahdata) {
            bottomSheet.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
            return true;
        } else if (item.getItemId() == R.id.refresh) {
            com.quasarix.otoreport.network.Api.enableCancellable();
            loadJadwal("0", "", "", "");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers on every return to the foreground, since onCreate runs only once per
        // instance.
        globalVariables.setCurrentActivity(this);
    }

    /**
     * Builds and shows the add or edit dialog, and copies its arguments into the shared fields
     * that submitJadwal sends. An empty jenisJadwal9 means a new schedule: mode "B", type "1" and
     * no id. Otherwise mode is "E" with the row's type and id. Empty frekuensi, tanggal, tgl and
     * hari fall back to defaults derived from calendar.
     */
    private void showJadwalDialog(String idData9, String kodeProduk9,String namaProvider9,String namaProduk9,String tujuan9,String qty9, String enduser9,String descnotujuan9,String textqty9,String textnoenduser9,String jenisJadwal9, String frekuensi, String tanggal, String tgl, String hari) {

        kodeProduk=kodeProduk9;
        tujuanNomor=tujuan9;
        qtyValue=qty9;
        endUserNumber=enduser9;
        descNomor=descnotujuan9;
        titleQty=textqty9;
        titleNoEndUser=textnoenduser9;

        if(jenisJadwal9.isEmpty()) {

            mode="B";
            jenisJadwal="1";
            idJadwal="";

        } else {

            mode="E";
            jenisJadwal=jenisJadwal9;
            idJadwal=idData9;

        }

        // Any earlier dialog is closed before the field is replaced, so only one stays open.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(JadwalTrxActivity.this).create();

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_jadwaltrxedit, null);

        android.widget.TextView operator = (android.widget.TextView) view.findViewById(R.id.operator);
        android.widget.TextView kodepkt = (android.widget.TextView) view.findViewById(R.id.kodeproduk);
        android.widget.TextView keteranganproduk = (android.widget.TextView) view.findViewById(R.id.keteranganproduk);
        android.widget.TextView judulLayar = (android.widget.TextView) view.findViewById(R.id.JudulSection);
        android.widget.TextView textmasukkannomor = (android.widget.TextView) view.findViewById(R.id.textmasukkannomor);
        android.widget.TextView nomordipilih = (android.widget.TextView) view.findViewById(R.id.nomordipilih);
        android.widget.TextView textqty = (android.widget.TextView) view.findViewById(R.id.textqty);
        android.widget.TextView jumlahqty = (android.widget.TextView) view.findViewById(R.id.jumlahqty);
        android.widget.TextView textenduser = (android.widget.TextView) view.findViewById(R.id.textenduser);
        android.widget.TextView nomorenduser = (android.widget.TextView) view.findViewById(R.id.nomorenduser);
        android.widget.LinearLayout tampilqty = (android.widget.LinearLayout) view.findViewById(R.id.tampilqty );
        android.widget.LinearLayout tampilenduser = (android.widget.LinearLayout) view.findViewById(R.id.tampilenduser );
        textmasukkannomor.setText(descNomor);
        nomordipilih.setText(tujuanNomor);

        // The quantity block is shown only for a non-empty quantity other than "0", and the
        // end-user block only for a non-empty number.
        if(!qtyValue.isEmpty() && !"0".equals(qtyValue)) {
            tampilqty.setVisibility(View.VISIBLE);
            textqty.setText(titleQty);
            jumlahqty.setText(qtyValue);
        } else {
            tampilqty.setVisibility(View.GONE);
        }

        if(!endUserNumber.isEmpty()) {
            tampilenduser.setVisibility(View.VISIBLE);
            textenduser.setText(titleNoEndUser);
            nomorenduser.setText(endUserNumber);
        } else {
            tampilenduser.setVisibility(View.GONE);
        }


        operator.setText(namaProvider9);
        kodepkt.setText(kodeProduk);
        keteranganproduk.setText(namaProduk9);

        android.widget.LinearLayout setsekali = (android.widget.LinearLayout) view.findViewById(R.id.setsekali);
        android.widget.LinearLayout setberulang = (android.widget.LinearLayout) view.findViewById(R.id.setberulang);
        android.widget.LinearLayout formsetharian = (android.widget.LinearLayout) view.findViewById(R.id.formsetharian);
        android.widget.LinearLayout formsetmingguan = (android.widget.LinearLayout) view.findViewById(R.id.formsetmingguan);
        android.widget.LinearLayout formsetbulanan = (android.widget.LinearLayout) view.findViewById(R.id.formsetbulanan);
        android.widget.TextView txtpilihbulanan = (android.widget.TextView) view.findViewById(R.id.txtpilihbulanan);


        androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) view.findViewById(R.id.recyclerView);
        // Tapping a frequency highlights it and shows its form. Position 0 shows formsetharian
        // with "1", 1 shows formsetmingguan with "2", 2 shows formsetbulanan with "3", and 3 shows
        // formsetbulanan with "4" and the per-28-day prompt.
        this.frekuensiListAdapter = new FrequencyOptionAdapter(frekuensiOptions, (position, label, itemView) -> {
            frekuensiListAdapter.setSelectedPosition(position);
            frekuensiListAdapter.notifyDataSetChanged();
            if(position==0) {
                frekuensiValue="1";
                formsetharian.setVisibility(android.view.View.VISIBLE);
                formsetmingguan.setVisibility(android.view.View.GONE);
                formsetbulanan.setVisibility(android.view.View.GONE);
            } else if(position==1) {
                frekuensiValue="2";
                formsetharian.setVisibility(android.view.View.GONE);
                formsetmingguan.setVisibility(android.view.View.VISIBLE);
                formsetbulanan.setVisibility(android.view.View.GONE);
            } else if(position==2) {
                frekuensiValue="3";
                formsetharian.setVisibility(android.view.View.GONE);
                formsetmingguan.setVisibility(android.view.View.GONE);
                formsetbulanan.setVisibility(android.view.View.VISIBLE);
                txtpilihbulanan.setText(getApplicationContext().getString(R.string.pilihfrekuensibulanan));
            } else if(position==3) {
                frekuensiValue="4";
                formsetharian.setVisibility(android.view.View.GONE);
                formsetmingguan.setVisibility(android.view.View.GONE);
                formsetbulanan.setVisibility(android.view.View.VISIBLE);
                txtpilihbulanan.setText(getApplicationContext().getString(R.string.pilihfrekuensiper28hari));
            }
        });

        if(hari.isEmpty()) {
            // Calendar counts from Sunday; the weekday list starts on Monday
            int day = calendar.get(java.util.Calendar.DAY_OF_WEEK);
            // Worked values: Monday is 2, giving 0 and then 1. Sunday is 1, giving -1, which
            // becomes 6 and then 7, the last entry.
            day = day - 2;
            if (day == -1) {
                day = 6;
            }
            day=day+1;
            hariValue=String.valueOf(day);
        } else {
            // A stored hari must parse to 1 to 7, since it becomes the spinner position minus one.
            hariValue = hari;
        }

        Spinner spinner = (Spinner)view.findViewById(R.id.spinner);
        Spinner spinnertgl = (Spinner)view.findViewById(R.id.spinnertgl);



        spinner.setAdapter(hariAdapter);
        spinner.setSelection(Integer.parseInt(hariValue) - 1);
        spinner.setOnItemSelectedListener(this);


        if(tgl.isEmpty()) {
            // Days 29 to 31 fall outside the 28-entry list and fall back to 1. For example, 30
            // gives 29, which is above 27, so 0 and then 1; 15 gives 14 and then 15.
            int dayMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            dayMonth = dayMonth-1;
            if(dayMonth>27) {
                dayMonth = 0;
            }
            dayMonth=dayMonth+1;
            tglValue=String.valueOf(dayMonth);
        } else {
            // A stored tgl must parse to 1 to 28 to select a valid position.
            tglValue=tgl;
        }

        spinnertgl.setAdapter(tanggalAdapter);
        spinnertgl.setSelection(Integer.parseInt(tglValue) - 1);
        spinnertgl.setOnItemSelectedListener(this);


        androidx.recyclerview.widget.LinearLayoutManager mLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(frekuensiListAdapter);

        android.widget.RadioGroup radioGroup = (android.widget.RadioGroup) view.findViewById(R.id.radio_jenisjadwal);
        android.widget.RadioButton radio_sekali = (android.widget.RadioButton) view.findViewById(R.id.radio_sekali);
        android.widget.RadioButton radio_berulang = (android.widget.RadioButton) view.findViewById(R.id.radio_berulang);

        // Type "1" hides the repeating options and selects position 100, which matches none of the
        // three or four frequency labels, so none is highlighted.
        if("1".equals(jenisJadwal)) {
            radio_sekali.setChecked(true);
            radio_berulang.setChecked(false);

            setsekali.setVisibility(View.VISIBLE);
            setberulang.setVisibility(View.GONE);

            frekuensiListAdapter.setSelectedPosition(100);
            frekuensiListAdapter.notifyDataSetChanged();

            formsetharian.setVisibility(android.view.View.GONE);
            formsetmingguan.setVisibility(android.view.View.GONE);
            formsetbulanan.setVisibility(android.view.View.GONE);
        } else {
            radio_berulang.setChecked(true);
            radio_sekali.setChecked(false);
            setsekali.setVisibility(View.GONE);
            setberulang.setVisibility(View.VISIBLE);
            // A repeating schedule with no stored frequency defaults to position 1 with value "2".
            // A stored one is selected at its value minus one, so "1" to "4" map to positions 0 to
            // 3.
            if(frekuensi.isEmpty()) {
                frekuensiValue = "2";
                frekuensiListAdapter.setSelectedPosition(1);
                formsetharian.setVisibility(android.view.View.GONE);
                formsetmingguan.setVisibility(android.view.View.VISIBLE);
                formsetbulanan.setVisibility(android.view.View.GONE);
            } else {
                frekuensiValue=frekuensi;
                frekuensiListAdapter.setSelectedPosition(Integer.parseInt(frekuensi)-1);

                if("1".equals(frekuensi)) {
                    formsetharian.setVisibility(android.view.View.VISIBLE);
                    formsetmingguan.setVisibility(android.view.View.GONE);
                    formsetbulanan.setVisibility(android.view.View.GONE);
                }
                if("2".equals(frekuensi)) {
                    formsetharian.setVisibility(android.view.View.GONE);
                    formsetmingguan.setVisibility(android.view.View.VISIBLE);
                    formsetbulanan.setVisibility(android.view.View.GONE);
                }
                if("3".equals(frekuensi)) {
                    formsetharian.setVisibility(android.view.View.GONE);
                    formsetmingguan.setVisibility(android.view.View.GONE);
                    formsetbulanan.setVisibility(android.view.View.VISIBLE);
                }

            }
            frekuensiListAdapter.notifyDataSetChanged();
        }

        // Switching to repeating selects position 1 with frekuensiValue "2" and shows
        // formsetmingguan.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Choosing radio_sekali sets jenisJadwal "1", hides every frequency form and clears
            // the highlight with position 100. frekuensiValue keeps its last value, but it is not
            // checked for this type.
            if(checkedId == R.id.radio_sekali) {
                jenisJadwal="1";
                setsekali.setVisibility(View.VISIBLE);
                setberulang.setVisibility(View.GONE);

                frekuensiListAdapter.setSelectedPosition(100);
                frekuensiListAdapter.notifyDataSetChanged();

                formsetharian.setVisibility(android.view.View.GONE);
                formsetmingguan.setVisibility(android.view.View.GONE);
                formsetbulanan.setVisibility(android.view.View.GONE);
            } else {
                jenisJadwal="2";
                frekuensiValue="2";
                setsekali.setVisibility(View.GONE);
                setberulang.setVisibility(View.VISIBLE);

                frekuensiListAdapter.setSelectedPosition(1);
                frekuensiListAdapter.notifyDataSetChanged();

                formsetharian.setVisibility(android.view.View.GONE);
                formsetmingguan.setVisibility(android.view.View.VISIBLE);
                formsetbulanan.setVisibility(android.view.View.GONE);
            }
        });

        final android.widget.EditText tanggalInput = (android.widget.EditText) view.findViewById(R.id.tanggal);
        final android.widget.EditText jamInput = (android.widget.EditText) view.findViewById(R.id.jam);

        final android.widget.EditText jamHarianInput = (android.widget.EditText) view.findViewById(R.id.jamharian);
        final android.widget.EditText jamMingguanInput = (android.widget.EditText) view.findViewById(R.id.jammingguan);
        final android.widget.EditText jamBulananInput = (android.widget.EditText) view.findViewById(R.id.jambulanan);

        // A new schedule starts five minutes after the calendar's time. An edit parses the stored
        // "tanggal" with dateTimeFormat; on a parse failure, tanggalValue and jamValue keep what
        // the previous dialog left.
        if(tanggal.isEmpty()) {
            tanggalValue = dateFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
            jamValue = timeFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
        } else {
            java.util.Date now = null;
            try {
                now = dateTimeFormat.parse(tanggal);
            } catch (java.text.ParseException e) {
                android.util.Log.e("exxx", "error exception", e);
            }
            if(now!=null) {
                tanggalValue = dateFormat.format(now);
                jamValue = timeFormat.format(now);
            }
        }
        tanggalInput.setText(tanggalValue);
        jamInput.setText(jamValue);

        // The same time is prefilled in all four time fields.
        jamHarianInput.setText(jamValue);
        jamMingguanInput.setText(jamValue);
        jamBulananInput.setText(jamValue);


        // The picked date is stored in calendar as well, so the next picker opens on it and later
        // new-schedule defaults start from it.
        dateSetListener = (addview, year, month, day) -> {
            calendar.set(java.util.Calendar.YEAR, year);
            calendar.set(java.util.Calendar.MONTH, month);
            calendar.set(java.util.Calendar.DAY_OF_MONTH, day);

            String myFormat = "d MMM yyyy";
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(myFormat, java.util.Locale.US);
            tanggalInput.setText(tanggalValue = sdf.format(calendar.getTimeInMillis()));
        };

        tanggalInput.setOnClickListener(v -> {
            DatePickerDialog datepickerDialog = new DatePickerDialog(JadwalTrxActivity.this, dateSetListener, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH));
            // Days before today cannot be picked.
            datepickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
            datepickerDialog.show();
            ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // Each time field opens a 12-hour picker at its current text, split on ":" into hour and
        // minute. Every picker writes the same jamValue, so the time picked last is the one sent.
        // The result has no zero padding: 9 and 5 give "9:5", which still parses on the next tap.
        jamInput.setOnClickListener(v -> {
            String[] time = jamInput.getText().toString().split(":");
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            TimePickerDialog timePickerDialog = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute1) -> jamInput.setText(jamValue = hourOfDay + ":" + minute1), hour, minute, false);
            timePickerDialog.show();
            ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

        });

        jamHarianInput.setOnClickListener(v -> {
            String[] time = jamHarianInput.getText().toString().split(":");
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            TimePickerDialog timePickerDialog = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute1) -> jamHarianInput.setText(jamValue = hourOfDay + ":" + minute1), hour, minute, false);
            timePickerDialog.show();
            ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

        });

        jamMingguanInput.setOnClickListener(v -> {
            String[] time = jamMingguanInput.getText().toString().split(":");
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            TimePickerDialog timePickerDialog = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute1) -> jamMingguanInput.setText(jamValue = hourOfDay + ":" + minute1), hour, minute, false);
            timePickerDialog.show();
            ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

        });

        jamBulananInput.setOnClickListener(v -> {
            String[] time = jamBulananInput.getText().toString().split(":");
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            TimePickerDialog timePickerDialog = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute1) -> jamBulananInput.setText(jamValue = hourOfDay + ":" + minute1), hour, minute, false);
            timePickerDialog.show();
            ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

        });

        android.widget.Button btncancel = (android.widget.Button) view.findViewById(R.id.btnCancel);
        android.widget.Button btnSubmit = (android.widget.Button) view.findViewById(R.id.btnSubmit);

        // The title depends on idData9, while mode was chosen from jenisJadwal9.
        if(idData9.isEmpty()) {
            judulLayar.setText(R.string.tambahjadwal);
        } else {
            judulLayar.setText(R.string.editjadwal);
        }

        btncancel.setOnClickListener(v -> dialog.dismiss());

        // After confirmation, a schedule needs a type and either an id or a product code. Type "1"
        // also needs a date and a time; type "2" needs a frequency and a time. Otherwise a toast
        // asks for all fields and the dialog stays open.
        btnSubmit.setOnClickListener(v -> {
            AppUtils.showConfirmDialog(JadwalTrxActivity.this, getApplicationContext().getString(R.string.konfirmasi), getApplicationContext().getString(R.string.andayakin), getApplicationContext().getString(R.string.ya), () -> {

                if(!jenisJadwal.isEmpty() && (!idData9.isEmpty() || !kodeProduk.isEmpty())) {
                    if(("1".equals(jenisJadwal) && !tanggalValue.isEmpty() && !jamValue.isEmpty()) || ("2".equals(jenisJadwal) && !frekuensiValue.isEmpty() && !jamValue.isEmpty())) {

                        submitJadwal();

                    } else {
                        Toast toast = android.widget.Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.semuawajibdiisi), android.widget.Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.semuawajibdiisi), android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                }
            }, getApplicationContext().getString(R.string.tidak), () -> {});

        });
        dialog.setView(view);
        dialog.show();

    }


    /**
     * Sends the shared dialog fields in a fixed order, along with the session id.
     * JadwalSubmitCallback closes the dialog and reloads the list on success.
     */
    private void submitJadwal() {

        RequestBuilder.sendFull(JadwalTrxActivity.this, userData.getMemberId(), userData.getSessionId(), mode,idJadwal,jenisJadwal,kodeProduk,tujuanNomor,qtyValue,endUserNumber,descNomor,titleNoEndUser,titleQty,tanggalValue,frekuensiValue,jamValue,hariValue,tglValue, new JadwalSubmitCallback(this));

    }

    /**
     * Sends mode "D", "A" or "N" for one schedule. The callback keeps the letter, so that only "D"
     * closes the dialog after success.
     */
    private void sendJadwalAction(String mode, String idJadwal) {

        RequestBuilder.sendBasic(JadwalTrxActivity.this, userData.getMemberId(), userData.getSessionId(), mode,idJadwal, new JadwalActionCallback(this, mode));

    }

}
