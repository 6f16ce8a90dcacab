/*
 * Shows one complaint ticket as a chat thread and lets the user reply to it, reopen it or close
 * it. Once the view model supplies an account with a member id, loadDetail asks for the first
 * page. DetailCallback routes the answer to handleDetailResponse, which refreshes the account
 * balances in a BackgroundTask and hands good data to onResult through responseListener. onResult
 * rebuilds or prepends the chat rows, adds a "show more" row for paging and wires the list clicks.
 * Reply, reopen and close go through sendAction and ReplyCallback to handleReplyResponse, which
 * updates the title colour, the input panel and the two menu items. onResume and showAppLock ask
 * again for the fingerprint or password when the shared globals say the app is locked.
 */
package com.quasarix.otoreport;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import base.BaseActivity;
import app.ui.ReportViewModel;
import app.ui.JsonCallback;
import app.ui.ChatBubbleAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.TicketRequests;

/**
 * Acts as its own JsonCallback: onCreate stores this in responseListener, so detail responses loop
 * back into onResult.
 */
public class TiketKomplainDetailActivity extends BaseActivity implements JsonCallback {
    private ChatBubbleAdapter chatAdapter;
    /**
     * Rows shown by chatAdapter, each a map with the keys iddata, kode, tgl, pesan, jenis and
     * status. Index 0 is the top of the list, so older messages and the show-more row are inserted
     * at 0 and locally typed messages are appended at the end.
     */
    private ArrayList messages;
    private ListView listView;
    private GlobalVariables globals;
    private ReportViewModel viewModel;
    /**
     * Text of the last reply typed; sendAction sends it with every action, including reopen and
     * close.
     */
    private String pesankirim = "";
    /**
     * Ticket title without its status suffix, set in onCreate; its length marks where the coloured
     * status part of JudulSection begins.
     */
    private String titleTiket = "";
    private TextView JudulSection;
    private LinearLayout chat;
    /**
     * Set in onCreateOptionsMenu; items 1 (reopen) and 2 (close) are shown or hidden after an
     * action succeeds.
     */
    private Menu optionsMenu;
    /**
     * Main-thread handler for the delayed demo row; its pending callbacks are cleared when leaving
     * the screen and before another page is requested.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * pageOffset and pagelimit both hold the response's "0110" value. At 10 or less a response is
     * treated as the first page; above 10 as an older page being prepended.
     */
    private int pageOffset=0;
    private int pagelimit=0;
    /**
     * pagelimit as it was at the previous show-more tap; the tapped row is removed only when the
     * current limit differs from this one.
     */
    private int lastpagelimit;
    /**
     * Id of item 0 of the last first page shown, starting at "0"; onResult compares it with idchat
     * to tell whether a first-page response changed anything.
     */
    private String idchatsebelumnya = "0";
    /**
     * Id of item 0 of the latest first-page response; older pages leave it untouched.
     */
    private String idchat = "0";
    /**
     * Ticket code taken from the intent, sent with every detail and action request.
     */
    private String kodedata="";
    /**
     * Ticket status: "3" is handled as closed, "2" as on hold and anything else as open. It is set
     * from the intent and overwritten by the status field of each valid response.
     */
    private String status="";
    /**
     * Set to this activity at the end of onCreate; handleDetailResponse delivers good responses
     * through it.
     */
    private JsonCallback responseListener=null;
    private AccountState accountState = new AccountState();
    /**
     * Keeps the account observer from reloading the thread every time the account data changes.
     */
    private boolean isFirstDataLoaded = false;

    /**
     * Requests a page of the thread for the current member. awal is the offset as a string, "0"
     * for the first page, and dialog is passed through to the request; the answer arrives in
     * handleDetailResponse via DetailCallback.
     */
    public void loadDetail(String awal,String kodedata,boolean dialog) {
        TicketRequests.sendTicket(this, accountState.getMemberId(), kodedata, awal, dialog, new DetailCallback(this, kodedata));
    }

    /**
     * A null result, or one lacking "0001" or "saldo", shows a failure dialog whose button returns
     * to MainActivity. Otherwise the balances go to the view model in a BackgroundTask, and the
     * JSON is passed to onResult on the UI thread.
     */
    final void handleDetailResponse(JSONObject jo, String mykodedata) {
        try {
            if (jo == null || jo.isNull("0001") || jo.isNull("saldo")) {
                CipherHelper cipherHelper = new CipherHelper();
                final String message;
                // With no "0101" text the generic no-connection message is used; otherwise the
                // server's "0101" text is decrypted with CipherHelper.
                if (jo == null || jo.isNull("0101")) {
                    message = getApplicationContext().getString(com.otoreport.karvppob.R.string.nointernet);
                } else {
                    message = new String(cipherHelper.decrypt(jo.getString("0101"), ""));
                }
                this.runOnUiThread(() ->
                    AppUtils.showDialog(TiketKomplainDetailActivity.this, getApplicationContext().getString(com.otoreport.karvppob.R.string.gagal), message, getApplicationContext().getString(com.otoreport.karvppob.R.string.kembali),() -> {
                        // Sets the shared unlocked flag before starting MainActivity, as the other
                        // exits in this class do.
                        globals.setUnlocked(true);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    },true)
                );
            } else {
                (new BackgroundTask<Object, Object>()).execute(() -> {
                    // The eleven account fields are read inside the task, so this method carries
                    // on to onResult without waiting for them.
                    viewModel.updateUserIfChanged(
                            jo.getString("level"),
                            jo.getString("saldo"),
                            jo.getString("saldoewallet"),
                            jo.getString("saldoewallet2"),
                            jo.getString("saldoewallet3"),
                            jo.getString("saldoewallet4"),
                            jo.getString("saldoewallet5"),
                            jo.getString("komisi"),
                            jo.getString("poin"),
                            jo.getString("nama"),
                            jo.getString("flashnews")
                    );
                    return null;
                }, output -> {
                });
                // Posted to the UI thread because onResult changes views and the adapter.
                this.runOnUiThread(() -> responseListener.onResult(jo, mykodedata, "",""));
            }
        } catch (JSONException e) {
            Log.e("exxx","Gagal error",e);
        } catch (Exception e) {
            Log.e("exxx","error exception",e);
        }
    }

    /**
     * Handles the result of a reply, "reopen" or "tutup" action. action is the action string
     * passed to sendAction.
     */
    final void handleReplyResponse(JSONObject jo, String action) {
        try {
            CipherHelper cipherHelper = new CipherHelper();
            // A result holding both "0001" and "saldo" is a normal answer. Balances are refreshed,
            // then "0001" of "00" applies the action's UI change and "01" reports a failure.
            if (jo != null && !jo.isNull("0001") && !jo.isNull("saldo")) {
                    (new BackgroundTask<Object, Object>()).execute(() -> {
                            viewModel.updateUserIfChanged(
                                    jo.getString("level"),
                                    jo.getString("saldo"),
                                    jo.getString("saldoewallet"),
                                    jo.getString("saldoewallet2"),
                                    jo.getString("saldoewallet3"),
                                    jo.getString("saldoewallet4"),
                                    jo.getString("saldoewallet5"),
                                    jo.getString("komisi"),
                                    jo.getString("poin"),
                                    jo.getString("nama"),
                                    jo.getString("flashnews")
                            );
                        return null;
                        }, output -> {
                    });
                String flagkode = jo.getString("0001");
                if ("00".equals(flagkode)) {
                    if ("reopen".equals(action)) {
                        chat.setVisibility(View.VISIBLE);
                        // The coloured span starts at the title length plus 2, just past " (", and
                        // ends one before the closing ")". Example: title "Ticket #7" (9 chars)
                        // and status "Open" give "Ticket #7 (Open)" (16 chars), so the span is 11
                        // to 15, the word Open.
                        int awal = titleTiket.length();
                        String susunan = titleTiket + " (" + getApplicationContext().getString(com.otoreport.karvppob.R.string.statusopen) + ")";
                        int akhir = susunan.length();
                        Spannable spanRange = new SpannableString(susunan);
                        ForegroundColorSpan fontWarna = new ForegroundColorSpan(getResources().getColor(com.otoreport.karvppob.R.color.warnatextstatussukses));
                        spanRange.setSpan(fontWarna, awal + 2, akhir - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanRange.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.NORMAL), awal + 2, akhir - 1, 0);
                        JudulSection.setText(spanRange);
                        // Reopened: hide item 1 (reopen) and show item 2 (close). The close branch
                        // below does the opposite, matching onCreateOptionsMenu.
                        optionsMenu.findItem(1).setVisible(false);
                        optionsMenu.findItem(2).setVisible(true);
                    } else if ("tutup".equals(action)) {
                        // Closing hides the input panel, so no more replies can be typed.
                        chat.setVisibility(View.GONE);
                        int awal = titleTiket.length();
                        String susunan = titleTiket + " (" + getApplicationContext().getString(com.otoreport.karvppob.R.string.statusclosed) + ")";
                        int akhir = susunan.length();
                        Spannable spanRange = new SpannableString(susunan);
                        ForegroundColorSpan fontWarna = new ForegroundColorSpan(getResources().getColor(com.otoreport.karvppob.R.color.warnatextkonten));
                        spanRange.setSpan(fontWarna, awal + 2, akhir - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanRange.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.NORMAL), awal + 2, akhir - 1, 0);
                        JudulSection.setText(spanRange);
                        optionsMenu.findItem(1).setVisible(true);
                        optionsMenu.findItem(2).setVisible(false);
                    }
                }
                // Failure shows a plain dialog, unless "0002" is "demo" and "0102" is present. In
                // that case, after 2000 ms the input is cleared and "0102" is appended as an
                // outbox row.
                if("01".equals(flagkode)) {
                    try {
                        final String pesan2;
                        if (jo.isNull("0101")) {
                            pesan2=getApplicationContext().getString(com.otoreport.karvppob.R.string.nointernet);
                        } else {
                            pesan2 = new String(cipherHelper.decrypt(jo.getString("0101"), ""));
                        }
                        if (jo.isNull("0002") || jo.isNull("0102") || !"demo".equals(jo.getString("0002"))) {
                            this.runOnUiThread(() -> AppUtils.showDialog(TiketKomplainDetailActivity.this, getApplicationContext().getString(com.otoreport.karvppob.R.string.gagal), pesan2, getApplicationContext().getString(com.otoreport.karvppob.R.string.ok), () -> {
                            }, true));
                        } else {
                            try {
                                String pesanisi = jo.getString("0102");
                                handler.postDelayed(() -> {
                                    HashMap<String, String> pesanchat = new HashMap<>();
                                    ((EditText) findViewById(com.otoreport.karvppob.R.id.textchat)).setText("");
                                    // The delayed row uses the fixed id "1" and the barusaja text
                                    // as its date; the adapter is set again before notifying so
                                    // the list shows the new row.
                                    pesanchat.put("iddata", "1");
                                    pesanchat.put("kode", "1");
                                    pesanchat.put("tgl", TiketKomplainDetailActivity.this.getApplicationContext().getString(com.otoreport.karvppob.R.string.barusaja));
                                    pesanchat.put("pesan", pesanisi);
                                    pesanchat.put("jenis", "outbox");
                                    pesanchat.put("status", "0");
                                    messages.add(messages.size(), pesanchat);
                                    listView.setAdapter(chatAdapter);
                                    chatAdapter.notifyDataSetChanged();
                                }, 2000);
                            } catch (JSONException e) {
                                Log.e("exxx", "error exception", e);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("exxx", "Gagal error", e);
                    }
                }
            } else if (jo != null && !jo.isNull("0101") && !jo.isNull("0102") && !jo.isNull("0103")) {
                // server-provided dialog whose button opens this app's store page
                String judul = new String(cipherHelper.decrypt(jo.getString("0101"), ""));
                String pesan = new String(cipherHelper.decrypt(jo.getString("0102"), ""));
                String tombol = new String(cipherHelper.decrypt(jo.getString("0103"), ""));
                // The button first tries the store app's market: link and falls back to the web
                // store page when no activity can handle that link.
                this.runOnUiThread(() -> AppUtils.showDialog(TiketKomplainDetailActivity.this, judul, pesan, tombol, () -> {
                    String packageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }, true));
            } else if (jo != null && !jo.isNull("0001") && !jo.isNull("0101") && !jo.isNull("0102")) {
                if ("04".equals(jo.getString("0001"))) {
                    String judul = new String(cipherHelper.decrypt(jo.getString("0101"), ""));
                    String pesan = new String(cipherHelper.decrypt(jo.getString("0102"), ""));
                    this.runOnUiThread(() -> AppUtils.showDialog(TiketKomplainDetailActivity.this, judul, pesan, getApplicationContext().getString(com.otoreport.karvppob.R.string.ok), () -> {
                        Intent logoutintent = new Intent(getApplicationContext(), MainActivity.class);
                        logoutintent.putExtra("logout", true);
                        startActivity(logoutintent);
                    }, true));
                }
            } else {
                // Anything else, including a null result, ends in a failure dialog with the
                // decrypted "0101" text or the no-connection message.
                final String pesan2;
                if (jo == null || jo.isNull("0101")) {
                    pesan2=getApplicationContext().getString(com.otoreport.karvppob.R.string.nointernet);
                } else {
                    pesan2 = new String(cipherHelper.decrypt(jo.getString("0101"), ""));
                }
                this.runOnUiThread(() -> AppUtils.showDialog(TiketKomplainDetailActivity.this, getApplicationContext().getString(com.otoreport.karvppob.R.string.gagal), pesan2, getApplicationContext().getString(com.otoreport.karvppob.R.string.ok),() -> {}, true));
            }
        } catch (Exception e) {
            Log.e("exxx","Gagal error",e);
        }
    }
    /**
     * Sends an action for this ticket along with the last typed reply text. ts is both the
     * request's action and what ReplyCallback hands back to handleReplyResponse.
     */
    private void sendAction(String ts) {
        TicketRequests.sendTicketAction(this, accountState.getMemberId(), kodedata, "", pesankirim, ts, new ReplyCallback(this, ts));
    }
    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String strHtml) {
        Spanned result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            result = Html.fromHtml(strHtml,Html.FROM_HTML_MODE_LEGACY);
        }else{
            result = Html.fromHtml(strHtml);
        }
        return result;
    }
    @Override
    public void onResult(JSONObject jo, String mykodedata,String aksi, String str) {
        String mjumlah="";
        try {
              if (new AppUtils().isValidJson(jo.getString("0101")) && !jo.isNull("judul")) {
                  String judul = jo.getString("judul");
                  status=jo.getString("status");
                  pageOffset=jo.getInt("0110");
                  pagelimit=jo.getInt("0110");
                  // If parsing fails before this, mjumlah stays empty and the show-more test below
                  // rests on the id comparison alone.
                  mjumlah=jo.getString("1101");
                  JSONArray items = jo.getJSONArray("0101");
                  if (items.length() > 0) {
                      for (int i = 0; i < items.length(); i++) {
                          JSONObject object = items.getJSONObject(i);
                          HashMap<String, String> pesanchat = new HashMap<>();
                          if (pageOffset <= 10) {
                              // Only a first page updates idchat, from its item 0.
                              if (i == 0) {
                                  idchat=object.getString("id");
                              }
                          }
                          // A first page with a new item-0 id starts a fresh list and adapter,
                          // dropping older pages and any locally added rows.
                          if (i==0 && pageOffset<=10 && !idchatsebelumnya.equals(idchat)) {
                              messages = new ArrayList();
                              chatAdapter = new ChatBubbleAdapter(this, messages);
                          }
                          // The same item-0 id on a first page means nothing changed, so every
                          // item is skipped; rows of older pages are always added.
                          if (idchatsebelumnya.equals(idchat) && pageOffset<=10) {
                              // skip...
                          } else {
                              pesanchat.put("iddata", object.getString("id"));
                              pesanchat.put("kode", "#" + object.getString("id"));
                              pesanchat.put("tgl", object.getString("tgldata"));
                              pesanchat.put("pesan", object.getString("pesan"));
                              pesanchat.put("jenis", object.getString("jenis"));
                              pesanchat.put("status", object.getString("status"));
                              // Inserting at 0 reverses the server order: items A, B, C become C,
                              // B, A above any rows already there.
                              messages.add(0, pesanchat);
                          }
                      }
                  }
                  // The title is HTML, shown only when it is not empty.
                  if (!judul.isEmpty()) {
                        TextView myjudul = findViewById(com.otoreport.karvppob.R.id.judulkomplain);
                      myjudul.setText(toSpanned(judul));
                      myjudul.setVisibility(View.VISIBLE);
                  }
              }
        } catch (JSONException e) {
            Log.e("exxx","Gagal error",e);
        }
        listView = findViewById(com.otoreport.karvppob.R.id.list);
        // Runs before idchatsebelumnya is updated below, so a new first page of more than 9 items
        // always gets the "show more" row on top, and an unchanged first page, which added
        // nothing, gets none.
        if (pageOffset>9 && (!idchatsebelumnya.equals(idchat) || (pageOffset>10 && !"0".equals(mjumlah) && !mjumlah.isEmpty()))) {
            // Example: an older page with offset 20 and "1101" of "5" gets a new show-more row;
            // with "1101" of "0" it gets none, which ends the paging.
            HashMap<String, String> itemreport = new HashMap<>();
            itemreport.put("iddata", "showmore");
            itemreport.put("kode", getString(com.otoreport.karvppob.R.string.showmore));
            itemreport.put("tgl", "");
            itemreport.put("pesan", "");
            itemreport.put("jenis", "");
            itemreport.put("status", "");
            messages.add(0, itemreport);
        }
        // A long press copies the row's isipesan text to the clipboard and confirms with a toast.
        listView.setOnItemLongClickListener((parent, view, position, id) ->{
            TextView isiPesanView=view.findViewById(com.otoreport.karvppob.R.id.isipesan);
            String pesan = isiPesanView.getText().toString();
            ClipboardManager clipboard=(ClipboardManager)TiketKomplainDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("dikopi",pesan));
            Toast.makeText(getApplicationContext(),getApplicationContext().getString(com.otoreport.karvppob.R.string.dikopi2),Toast.LENGTH_SHORT).show();
            return true;
        });
        // Only the show-more row reacts to a tap. Pending delayed rows are cancelled, the page at
        // offset pagelimit is requested, and the row is removed unless the same limit was tapped
        // before.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TextView idPesanView=view.findViewById(com.otoreport.karvppob.R.id.idpesan);
            String idPesan=idPesanView.getText().toString();
            if ("showmore".equals(idPesan)) {
                handler.removeCallbacksAndMessages(null);
                loadDetail(Integer.toString(pagelimit),kodedata,true);
                // Example: the first tap with pagelimit 10 and lastpagelimit 0 removes the row. A
                // second tap before a new page arrives sees 10 again and leaves it in place.
                if (lastpagelimit!=pagelimit) {
                    messages.remove(position);
                }
                lastpagelimit = pagelimit;
                chatAdapter.notifyDataSetChanged();
            }
        });
        // A first page re-binds and scrolls to the last row only when its id changed, and records
        // that id. An older page always re-binds and sets the selection to row 10 instead of the
        // end.
        if (pageOffset<=10) {
            if (!idchatsebelumnya.equals(idchat)) {
                idchatsebelumnya = idchat;
                chatAdapter.notifyDataSetChanged();
                listView.setAdapter(chatAdapter);
                listView.setSelection((listView.getAdapter().getCount()) - 1);
            }
        } else {
            chatAdapter.notifyDataSetChanged();
            listView.setAdapter(chatAdapter);
            listView.setSelection(10);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(com.otoreport.karvppob.R.layout.activity_tiket_komplain_detail);
        Window window=getWindow();
        final Toolbar toolbar = findViewById(com.otoreport.karvppob.R.id.toolbar);
        TiketKomplainDetailActivity.this.setSupportActionBar(toolbar);
        // The application object must be a GlobalVariables; it holds the shared unlocked flag used
        // by every exit and by onResume.
        globals=(GlobalVariables)TiketKomplainDetailActivity.this.getApplicationContext();
        globals.register(TiketKomplainDetailActivity.this);
        toolbar.setNavigationIcon(com.otoreport.karvppob.R.mipmap.ic_home_white);
        // The home icon goes to MainActivity after setting the unlocked flag and dropping any
        // pending delayed row.
        toolbar.setNavigationOnClickListener(view -> {
                globals.setUnlocked(true);
                handler.removeCallbacksAndMessages(null);
                Intent mainintent = new Intent(TiketKomplainDetailActivity.this.getApplicationContext(), MainActivity.class);
                startActivity(mainintent);
        });
        Intent intent=this.getIntent();
        // Objects.toString turns a missing extra into "", so kodedata and status are never null.
        kodedata= Objects.toString(intent.getStringExtra("kodedata"), "");
        status= Objects.toString(intent.getStringExtra("status"),"");
        JudulSection = findViewById(com.otoreport.karvppob.R.id.JudulSection);
        // awal is the length of the title and " #code", the index where " (" begins. It is shared
        // by all three status branches, with the same span arithmetic as in handleReplyResponse.
        int awal=(getApplicationContext().getString(com.otoreport.karvppob.R.string.judultiketkomplain)+" #"+kodedata).length();
        String susunan=getApplicationContext().getString(com.otoreport.karvppob.R.string.judultiketkomplain)+" #"+kodedata+ " ("+getApplicationContext().getString(com.otoreport.karvppob.R.string.statusopen)+")";
        titleTiket=getApplicationContext().getString(com.otoreport.karvppob.R.string.judultiketkomplain)+" #"+kodedata;
        // akhir matches the open-status text; the closed and on-hold branches recompute it for
        // their own suffix.
        int akhir=susunan.length();
        if ("3".equals(status)) { // status closed
            susunan=getApplicationContext().getString(com.otoreport.karvppob.R.string.judultiketkomplain)+" #"+kodedata+ " ("+getApplicationContext().getString(com.otoreport.karvppob.R.string.statusclosed)+")";
            akhir=susunan.length();
            Spannable spanRange = new SpannableString(susunan);
            ForegroundColorSpan fontWarna = new ForegroundColorSpan(getResources().getColor(com.otoreport.karvppob.R.color.warnatextkonten));
            spanRange.setSpan(fontWarna, awal + 2, akhir - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanRange.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.NORMAL), awal + 2, akhir - 1, 0);
            JudulSection.setText(spanRange);
        } else if ("2".equals(status)) { // status on hold...
            susunan=getApplicationContext().getString(com.otoreport.karvppob.R.string.judultiketkomplain)+" #"+kodedata+ " ("+getApplicationContext().getString(com.otoreport.karvppob.R.string.statushold)+")";
            akhir=susunan.length();
            Spannable spanRange = new SpannableString(susunan);
            ForegroundColorSpan fontWarna = new ForegroundColorSpan(getResources().getColor(com.otoreport.karvppob.R.color.warnatextstatusproses));
            spanRange.setSpan(fontWarna, awal + 2, akhir - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanRange.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.NORMAL), awal + 2, akhir - 1, 0);
            JudulSection.setText(spanRange);
        } else {
            // Default case: any status other than "2" or "3" is shown as open.
            Spannable spanRange = new SpannableString(susunan);
            ForegroundColorSpan fontWarna = new ForegroundColorSpan(getResources().getColor(com.otoreport.karvppob.R.color.warnatextstatussukses));
            spanRange.setSpan(fontWarna, awal + 2, akhir - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanRange.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.NORMAL), awal + 2, akhir - 1, 0);
            JudulSection.setText(spanRange);
        }
        // Initial empty list and adapter; onResult replaces both when a first page brings a new
        // id.
        messages = new ArrayList();
        chatAdapter=new ChatBubbleAdapter(this,messages);
        chat = findViewById(com.otoreport.karvppob.R.id.chat);
        final Button btnChat = findViewById(com.otoreport.karvppob.R.id.btnChat);
        if ("3".equals(status)) { // status closed
            chat.setVisibility(View.GONE);
        }
        // The typed text appears at once as an inbox row with id "0" and is then sent as a reply.
        // An empty input only shows a toast.
        btnChat.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view2 = getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
            EditText chatInput = ((EditText) findViewById(com.otoreport.karvppob.R.id.textchat));
            String pesanstr = chatInput.getText().toString();
            if(!pesanstr.isEmpty()) {
                // Stored because sendAction reads the reply text from this field, not from the
                // input.
                pesankirim=pesanstr;
                HashMap<String, String> pesanchat = new HashMap<>();
                ((EditText) findViewById(com.otoreport.karvppob.R.id.textchat)).setText("");
                pesanchat.put("iddata", "0");
                pesanchat.put("kode", "0");
                pesanchat.put("tgl", getApplicationContext().getString(com.otoreport.karvppob.R.string.barusaja));
                pesanchat.put("pesan", pesanstr);
                pesanchat.put("jenis", "inbox");
                pesanchat.put("status", "0");
                messages.add(messages.size(), pesanchat);
                // listView is assigned further down in onCreate, before any click can arrive.
                listView.setAdapter(chatAdapter);
                chatAdapter.notifyDataSetChanged();
                sendAction("reply");
            } else {
                Toast.makeText(getApplicationContext(),com.otoreport.karvppob.R.string.semuawajibdiisi,Toast.LENGTH_SHORT).show();
            }
        });
        listView = findViewById(com.otoreport.karvppob.R.id.list);
        // Touching the layout or the list hides the keyboard. Returning false lets the touch carry
        // on to scrolling and item clicks.
        findViewById(com.otoreport.karvppob.R.id.layoutTiketKomplainDetail).setOnTouchListener((view, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view2 = getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
            return false;
        });
        listView.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view2 = getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
            return false;
        });
        // Zero, so the first show-more tap with any non-zero limit removes its row.
        lastpagelimit=0;
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        // Called on each account update. The first update with a non-empty member id loads page
        // "0"; later ones only refresh accountState.
        viewModel.getUserLiveData().observe(this, account -> {
            accountState = account;
            if (!accountState.getMemberId().isEmpty() && !isFirstDataLoaded) {
                loadDetail("0",kodedata,true);
                isFirstDataLoaded = true;
            }
        });
        responseListener=TiketKomplainDetailActivity.this;
        // It disables itself while re-dispatching back, so the dispatcher passes to the next
        // handler instead of calling this one again. It then sets the unlocked flag, drops pending
        // rows and finishes.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                TiketKomplainDetailActivity.this.getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
                globals.setUnlocked(true);
                handler.removeCallbacksAndMessages(null);
                TiketKomplainDetailActivity.this.finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            RelativeLayout rootView = findViewById(com.otoreport.karvppob.R.id.layoututama);
            if (rootView != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false);
                // Only on API 35 and up, where edge-to-edge was enabled at the top of onCreate, is
                // the root view padded from the system-bar and cutout insets.
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                    Insets systemInsets =
                            insets.getInsets(
                                    WindowInsetsCompat.Type.systemBars() |
                                            WindowInsetsCompat.Type.displayCutout()
                            );
                            // Handle orientation
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Landscape: apply horizontal padding from left/right
                        int horizontalInset = Math.max(systemInsets.left, systemInsets.right);
                        // The larger side inset is applied to both sides, so the content stays
                        // centred past a cutout on either edge.
                        v.setPadding(horizontalInset, 0, horizontalInset, 0);
                        toolbar.setPadding(horizontalInset, 0, horizontalInset, 0);
                        ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) chat.getLayoutParams();
                            mlp2.topMargin = 0;
                            mlp2.leftMargin = 0;
                            mlp2.bottomMargin = 0;
                            mlp2.rightMargin = 0;
                        chat.setLayoutParams(mlp2);
                    } else {
                        // Portrait: no padding, bottom inset becomes the chat panel's bottom margin
                        v.setPadding(0, 0, 0, 0);
                        toolbar.setPadding(0, 0, 0, 0);
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) chat.getLayoutParams();
                            mlp.topMargin = 0;
                            mlp.leftMargin = 0;
                            mlp.bottomMargin = systemInsets.bottom; // set bottom space
                            mlp.rightMargin = 0;
                        chat.setLayoutParams(mlp);
                    }
                    // Returning CONSUMED stops the insets from reaching child views, so only the
                    // padding and margins set here apply.
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu=menu;
        getMenuInflater().inflate(com.otoreport.karvppob.R.menu.menudetailtiketkomplain, menu);
        menu.add(com.otoreport.karvppob.R.id.grupmenu, 1, 0, getApplicationContext().getString(com.otoreport.karvppob.R.string.bukakembalitiket));
        menu.add(com.otoreport.karvppob.R.id.grupmenu, 2, 0, getApplicationContext().getString(com.otoreport.karvppob.R.string.tutuptiketkomplain));
        if (!status.isEmpty() && "3".equals(status)) { // closed
            menu.findItem(2).setVisible(false);
        } else {
            menu.findItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==com.otoreport.karvppob.R.id.refresh) {
            Api.enableCancellable();
            loadDetail("0",kodedata,true);
            return true;
        }
        if(item.getItemId()==1) {
            sendAction("reopen");
            return true;
        }
        if(item.getItemId()==2) {
            sendAction("tutup");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(!globals.isUnlocked()) {
            globals.setUnlocked(true);
            SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean useAppLock=prefs.getBoolean("gunakanapplock",false);
            boolean useFingerprint=prefs.getBoolean("gunakanfingerprint",false);
            String savedPassword=prefs.getString("setpassword",null);
            if(useFingerprint) {
                AppUtils.showBiometricPrompt(this, () -> {
                }, () -> TiketKomplainDetailActivity.this.getOnBackPressedDispatcher().onBackPressed());
            } else if (useAppLock && (savedPassword!=null && !savedPassword.isEmpty())) {
                showAppLock();
            }
        }
        globals.register(this);
    }

    /**
     * Of the password prompt's callbacks, the first does nothing and the second shows this prompt
     * again. The third marks the app locked, restarts MainActivity as a new task with the keluar
     * extra, and finishes this screen.
     */
    public void showAppLock() {
        AppUtils.showPasswordPrompt(this, () -> {}, this::showAppLock,() -> {
            globals.setUnlocked(false);
            Intent intent = Intent.makeRestartActivityTask(new Intent(getApplicationContext(), MainActivity.class).getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("keluar",true);
            TiketKomplainDetailActivity.this.startActivity(intent);
            finish();
        });
    }

}
