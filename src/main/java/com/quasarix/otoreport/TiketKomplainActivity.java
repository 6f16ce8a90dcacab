/*
 * Shows the member's complaint tickets as a paged, searchable list and lets the user open a ticket
 * or file a new one. Loading waits for the account: onAccountChanged, driven by the view model's
 * user LiveData, starts the first load once a member id is known, either as a search from an
 * ACTION_SEARCH intent or as an unfiltered list. loadTickets sends the request with a ListCallback
 * that calls onResult to build or extend the list. submitTicket sends a new ticket with a
 * SubmitCallback, which reloads the list on success. lastQuery and the two filters carry the
 * current search across refresh, show-more and post-submit reloads.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseActivity;
import app.ui.ReportViewModel;
import app.ui.ComplaintListAdapter;
import app.ui.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.PaymentRequestBatch;
import app.request.TicketRequests;

public class TiketKomplainActivity extends BaseActivity implements JsonCallback {
    private ListView listView;
    private ComplaintListAdapter adapter;
    /**
     * Each row is a HashMap keyed iddata, notiket, idtiketcp, judul, isipesan, waktu, dibaca and
     * status. When more pages remain, one extra row whose iddata is "showmore" is appended.
     */
    private ArrayList items;
    /**
     * pageOffset is the offset read from key "0110" of the latest list reply. lastPageLimit is the
     * offset at which the "showmore" row was last removed since the first page loaded, so tapping
     * again at the same offset removes no further row.
     */
    private int pageOffset=0,lastPageLimit=0;
    /**
     * This is "main" only when the launching intent has the extra back set to "main". In that case
     * Back opens MainActivity instead of running the default back handling.
     */
    private String backTarget="";
    /**
     * globals and viewModel are package-private because ListCallback and SubmitCallback use them
     * directly.
     */
    GlobalVariables globals;
    private AccountState accountState = new AccountState();
    ReportViewModel viewModel;
    /**
     * Set once the first load or search has started for a known member, so later emissions of the
     * user LiveData do not start another load.
     */
    private boolean searchHandled = false;

    /**
     * Filled from a background thread in onCreate. onCreateOptionsMenu looks it up itself if it is
     * still null.
     */
    private SearchableInfo searchableInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Submit dismisses the dialog first, then sends the title and message as typed, with empty id
     * and ticket-number arguments.
     */
    private void showAddDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(com.otoreport.karvppob.R.layout.dialog_tiket_komplain_judul, null);
        view.findViewById(com.otoreport.karvppob.R.id.dialogtiketkomplain).setOnTouchListener((v,event) -> {
            if (dialog.getWindow() != null) {
                InputMethodManager inputManager =
                        (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = dialog.getWindow().getDecorView().getRootView();
                inputManager.hideSoftInputFromWindow(view1.getWindowToken(),0);
            }
            return false;
        });
        EditText setIsiPesan = view.findViewById(com.otoreport.karvppob.R.id.setisipesan);
        EditText setJudul = view.findViewById(com.otoreport.karvppob.R.id.setjudul);
        Button btnCancel = view.findViewById(com.otoreport.karvppob.R.id.btnCancel);
        Button btnSubmit = view.findViewById(com.otoreport.karvppob.R.id.btnSubmit);
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnSubmit.setOnClickListener(v -> {
            String judul = setJudul.getText().toString();
            String isipesan = setIsiPesan.getText().toString();
            dialog.dismiss();
            submitTicket("", "", judul, isipesan);
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Every loadTickets call records these values, and refresh, show-more and the reload after a
     * successful submit reuse them. They stay null until the first load.
     */
    String lastQuery,lastFilter1,lastFilter2;
    /**
     * Example: searchTickets("abc") calls loadTickets("0", "judul=abc", "", ""), so postData is
     * ["0", "judul=abc", "", ""] in that order. The reply then reaches onResult with the same
     * query and filters, ready for the next show-more request.
     */
    public void loadTickets(String page, String query, String filter1, String filter2) {
        lastQuery=query;
        lastFilter1=filter1;
        lastFilter2=filter2;
        ArrayList postData = new ArrayList();
        postData.add(page);
        postData.add(query);
        postData.add(filter1);
        postData.add(filter2);
        PaymentRequestBatch.sendBatchRequest(this, accountState.getMemberId(), "tktkomplain", postData,1, new ListCallback(this,query,filter1,filter2));
    }

    /**
     * The parameters arrive as id, ticket number, title, message, but sendTicketAction takes id,
     * title, message, ticket number, so the order changes here.
     */
    public void submitTicket(String id,String notiket,String judul,String pesan) {
        TicketRequests.sendTicketAction(this, accountState.getMemberId(), id, judul, pesan, notiket, new SubmitCallback(this));
    }

    /**
     * An empty query sends nothing. Otherwise the title search restarts from offset "0" with both
     * filters empty.
     */
    private void searchTickets(String query) {
        if (!query.isEmpty()) {
            loadTickets("0", "judul=" + query, "", "");
        }
    }
    /**
     * Called on every emission of the user LiveData observed in onCreate. Every call stores the
     * new state, but a load starts only on the first call that carries a non-empty member id,
     * after which searchHandled blocks the rest. For an ACTION_SEARCH intent with a null QUERY
     * extra, nothing is loaded, and searchHandled stays set.
     */
    public static void onAccountChanged(
            TiketKomplainActivity activity,
            Intent intent,
            AccountState newState) {

        activity.accountState = newState;

        if (!newState.getMemberId().isEmpty() && !activity.searchHandled) {

            activity.searchHandled = true;

            if (intent != null &&
                    Intent.ACTION_SEARCH.equals(intent.getAction())) {

                String query = intent.getStringExtra(SearchManager.QUERY);
                if (query != null) {
                    activity.searchTickets(query);
                }

            } else {
                Log.e("exxxx","call 1");
                activity.loadTickets("0", "", "", "");
            }
        }
    }
    JsonCallback responseListener=null;
    @Override
    public void onResult(JSONObject response, String query, String filter1, String filter2) {
        CipherHelper cipherHelper = new CipherHelper();
        int jumlahdata=0;
        try {
            // If "0101" or "1001" is missing, getString or getInt throws and control goes to the
            // catch. jumlahdata then stays 0, so no show-more row is added and the current rows
            // are only refreshed.
            if (new AppUtils().isValidJson(response.getString("0101"))&&response.getInt("1001")>0) {
                String countdata = response.getString("0111");
                String showdata = response.getString("1110");
                jumlahdata=response.getInt("1001");
                pageOffset = response.getInt("0110");
                // An offset of 20 or less counts as a first page. The old rows are dropped with a
                // fresh list and adapter, and lastPageLimit is cleared so that the first show-more
                // tap removes its row.
                if(pageOffset<=20){
                    items = new ArrayList<>();
                    adapter = new ComplaintListAdapter(TiketKomplainActivity.this, items);
                    lastPageLimit=0;
                }

                JSONArray responseArray = response.getJSONArray("0101");
                if (responseArray.length()>0) {
                    TextView tv = (TextView)TiketKomplainActivity.this.findViewById(com.otoreport.karvppob.R.id.hasilpencarian);
                    // The summary puts the "1110" value and the "0111" value, read as strings,
                    // between the menampilkan, dari and data texts.
                    tv.setText(getString(com.otoreport.karvppob.R.string.menampilkan)+" "+showdata+" "+ getString(com.otoreport.karvppob.R.string.dari) +" "+countdata+" "+ getString(com.otoreport.karvppob.R.string.data));
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject obj = responseArray.getJSONObject(i);
                        HashMap map = new HashMap();
                        map.put("iddata", obj.getString("id"));
                        map.put("notiket", obj.getString("idtiket"));
                        map.put("idtiketcp",obj.getString("idtiketcp"));
                        map.put("judul", obj.getString("judul"));
                        map.put("isipesan", obj.getString("pesan"));
                        map.put("waktu", obj.getString("tgldata"));
                        map.put("dibaca", obj.getString("dibaca"));
                        map.put("status", obj.getString("status"));
                        items.add(map);
                    }
                } else {
                    TextView tv = (TextView)TiketKomplainActivity.this.findViewById(com.otoreport.karvppob.R.id.hasilpencarian);
                    tv.setText(getString(com.otoreport.karvppob.R.string.nodata));
                }
            } else {
                // An invalid or empty reply clears the list and resets pageOffset, so the new
                // adapter is attached below, and jumlahdata stays 0, so no "showmore" row is added.
                items = new ArrayList<>();
                adapter = new ComplaintListAdapter(TiketKomplainActivity.this, items);
                pageOffset=0;
                TextView tv = (TextView)TiketKomplainActivity.this.findViewById(com.otoreport.karvppob.R.id.hasilpencarian);
                tv.setText(getString(com.otoreport.karvppob.R.string.nodata));
            }
        } catch (JSONException e) {
            Log.e("exxx","Gagal error",e);
        }
        // The row needs an offset above zero and below the "1001" count. The invalid-reply branch
        // sets the offset to 0, so it never adds one.
        if(pageOffset>0&&pageOffset<jumlahdata) {
            HashMap map = new HashMap();
            map.put("iddata", "showmore");
            map.put("notiket", getString(com.otoreport.karvppob.R.string.showmore));
            map.put("idtiketcp", "");
            map.put("judul", "");
            map.put("isipesan", "");
            map.put("waktu", "");
            map.put("dibaca", "");
            map.put("status", "");
            items.add(map);
        }

        adapter.notifyDataSetChanged();
        // The listener is replaced on every reply, so show-more reuses this reply's query and
        // filters.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            InputMethodManager inputManager =
                    (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            View view1 = getWindow().getDecorView().getRootView();
            inputManager.hideSoftInputFromWindow(view1.getWindowToken(),0);
            HashMap map = (HashMap) items.get(position);
            String kodedata = (String) map.get("iddata");
            String statustiket = (String) map.get("status");
            if ("showmore".equals(kodedata)) {
                // Requests the page starting at offset pageOffset, then removes the placeholder
                // row only once per offset.
                loadTickets(Integer.toString(pageOffset), query, filter1, filter2);
                if(lastPageLimit!=pageOffset) {
                    items.remove(position);
                }
                lastPageLimit=pageOffset;
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(getApplicationContext(), TiketKomplainDetailActivity.class);
                intent.putExtra("kodedata", kodedata);
                intent.putExtra("status", statustiket);
                startActivity(intent);
            }
        });
        // Only a first-page reply, or the invalid-reply branch with offset 0, attaches the
        // adapter. Later pages only notify the adapter that is already attached.
        if(pageOffset<=20)
            listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled only from API 35. The inset listener below uses the same
        // condition, and it also requires the layout to exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            EdgeToEdge.enable(this); // Enable Edge to Edge mode

        super.onCreate(savedInstanceState);
        setContentView(com.otoreport.karvppob.R.layout.activity_tiket_komplain);
        Window window = TiketKomplainActivity.this.getWindow();

        Toolbar toolbar = (Toolbar) findViewById(com.otoreport.karvppob.R.id.toolbar);
        setSupportActionBar(toolbar);

        // The searchable configuration is looked up off the main thread. The menu may be built
        // before this finishes, which is why onCreateOptionsMenu checks for null.
        new Thread(() -> {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchableInfo = searchManager.getSearchableInfo(getComponentName());
        }).start();

        // The application object is cast to GlobalVariables and told that this is the current
        // activity. onResume repeats this when the screen returns.
        globals = (GlobalVariables) getApplicationContext();
        globals.setCurrentActivity(this);

        // Setup the navigation icon and its click listener
        toolbar.setNavigationIcon(com.otoreport.karvppob.R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> {
            globals.setFromHome(true);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        });

        listView = (ListView) findViewById(com.otoreport.karvppob.R.id.list);
        LinearLayout layout = findViewById(com.otoreport.karvppob.R.id.layoututama);
        findViewById(com.otoreport.karvppob.R.id.layoutTiketKomplain).setOnTouchListener((v, event) -> {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view1 = TiketKomplainActivity.this.getWindow().getDecorView().getRootView();
            inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            return false;
        });

        // This list and adapter are placeholders until onResult runs. listView gets an adapter
        // only in onResult, so it is empty until the first reply arrives.
        items = new ArrayList<>();
        adapter = new ComplaintListAdapter(TiketKomplainActivity.this, items);
        lastPageLimit=0;

        Intent intent = getIntent();
        if(intent!=null&&intent.getStringExtra("back")!=null){
            if("main".equals(intent.getStringExtra("back"))){
                backTarget="main";
            }
        }
        if(intent!=null&& Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchHandled = false;
        }

        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);

        // The observer uses the intent read at creation, so a later first emission with a member
        // id still sees the original search action.
        viewModel.getUserLiveData().observe(this, newState -> onAccountChanged(this,intent,newState));
        // ListCallback calls responseListener.onResult without a null check.
        responseListener=this;
        // With backTarget "main", Back opens MainActivity and does not finish this activity.
        // Otherwise the callback disables itself for one dispatch so the default back handling
        // runs, then re-enables itself for the next press.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if("main".equals(backTarget)){
                    globals.setFromHome(true);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }else {
                    // untuk mematikan back button bawaan
                    setEnabled(false);

                    // untuk kemabali ke form sebelumnya
                    getOnBackPressedDispatcher().onBackPressed();

                    // untuk konitnyu back button bawaan
                    setEnabled(true);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && layout != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            // Example in landscape with a left inset of 0 and a right inset of 96: the layout and
            // the toolbar both get 96 on each side and no top or bottom padding. In portrait only
            // the bottom inset is applied, to the layout, and the toolbar padding is cleared.
            // Returning CONSUMED stops the insets from reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(layout, (v, insets) -> {

                Insets systemInsets =
                        insets.getInsets(
                                WindowInsetsCompat.Type.systemBars() |
                                        WindowInsetsCompat.Type.displayCutout()
                        );

                Configuration config = getResources().getConfiguration();

                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    int padding = Math.max(
                            systemInsets.left,
                            systemInsets.right
                    );

                    v.setPadding(padding, 0, padding, 0);
                    toolbar.setPadding(padding, 0, padding, 0);

                } else {

                    v.setPadding(
                            0,
                            0,
                            0,
                            systemInsets.bottom
                    );

                    toolbar.setPadding(0, 0, 0, 0);
                }

                return WindowInsetsCompat.CONSUMED;
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.otoreport.karvppob.R.menu.menutiketkomplain, menu);
        final MenuItem menuSearch = menu.findItem(com.otoreport.karvppob.R.id.search);
        SearchView searchsaya = (SearchView) menuSearch.getActionView();
        if (searchsaya != null) {
            searchsaya.setMaxWidth(Integer.MAX_VALUE);
            EditText hinted = searchsaya.findViewById(androidx.appcompat.R.id.search_src_text);
            hinted.setHintTextColor(ContextCompat.getColor(this, com.otoreport.karvppob.R.color.warnanamaaplikasi));
            hinted.setTextColor(ContextCompat.getColor(this, com.otoreport.karvppob.R.color.warnanamaaplikasi));
            hinted.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            ImageView closeButton = searchsaya.findViewById(androidx.appcompat.R.id.search_close_btn);
            // The close button clears both the text field and the query, then collapses the view.
            // The list is not reloaded here, so lastQuery keeps the last search.
            closeButton.setOnClickListener(v -> {
                EditText et = findViewById(androidx.appcompat.R.id.search_src_text);
                et.setText("");
                searchsaya.setQuery("", false);
                searchsaya.onActionViewCollapsed();
            });
            if (searchableInfo != null) {
                searchsaya.setSearchableInfo(searchableInfo);
            } else {
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                searchsaya.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
            searchsaya.setQueryHint(getString(com.otoreport.karvppob.R.string.search));
            searchsaya.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning true marks the submit as handled, so SearchView does not also
                    // launch a search intent. The search runs here through searchTickets.
                    if (query != null) {
                        searchTickets(query);
                    }
                    return true;
                }
            });
            searchsaya.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.otoreport.karvppob.R.id.refresh) {
            // Api.enableCancellable is called before the reload from offset "0" with the stored
            // search. Those values are null if nothing has loaded yet.
            Api.enableCancellable();
            loadTickets("0", lastQuery, lastFilter1, lastFilter2);
            return true;
        }
        if (item.getItemId() == com.otoreport.karvppob.R.id.tambahdata) {
            showAddDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Re-registers this activity in globals, so it points back here after the user returns
        // from another screen.
        TiketKomplainActivity.super.onResume();
        globals.setCurrentActivity(this);
    }
}
