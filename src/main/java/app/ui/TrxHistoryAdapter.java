/*
 * Turns transaction records, each a HashMap, into list rows. A row shows destination, description,
 * time, balance, id, price and profit, and is colored by its status. A row whose idtrx is
 * "showmore" becomes a centered show-more entry instead.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class TrxHistoryAdapter extends BaseAdapter {


    private final ArrayList   items;
    /**
     * Held per instance, not shared as in the other list adapters.
     */
    private LayoutInflater inflater = null;
    /**
     * Used to resolve colors and the piutang string.
     */
    private final Activity activity;

    public TrxHistoryAdapter(Activity activity, ArrayList items) {

        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Return true if the row is odd
    boolean isOddRow(int pos) {
        // Tests the lowest bit: 7 is odd and 8 is even.
        return (pos & 1) != 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view;

        // A new row is inflated only when no recycled view is offered. A recycled view keeps its
        // colors, gravity and layout rules from its last row, and the later steps reset them.
        if(v == null){
            view = inflater.inflate(R.layout.listtrx_row, null);
        }else{
            view = v;
        }

        TextView notujuan = view.findViewById(R.id.notujuan), notujuan1 = view.findViewById(R.id.notujuancp),
        keterangan = view.findViewById(R.id.keterangan), waktu = view.findViewById(R.id.waktu);
        View rowlayout = view.findViewById(R.id.parentlist);
        TextView idtrx = view.findViewById(R.id.idtrx), saldo = view.findViewById(R.id.saldo),
        piutang = view.findViewById(R.id.statuspiutang), hargajual = view.findViewById(R.id.hargajual),
        keuntungan = view.findViewById(R.id.profit);

        HashMap<String, String> elements;

        elements = (HashMap<String, String>) items.get(position);

        String sts = elements.get("status");

        rowlayout.setPadding(rowlayout.getPaddingLeft(), rowlayout.getPaddingTop(),
        rowlayout.getPaddingRight(), rowlayout.getPaddingBottom());

        String notuj = elements.get("notujuan");
        // A null destination is passed to setText unchanged.
        if(notuj != null){
        // A destination longer than 22 characters is broken at every ".". For example,
        // "1234567890.1234567890.12" (24 characters) shows as the three lines "1234567890",
        // "1234567890" and "12".
        if(notuj.length() > 22){
           notuj = notuj.replace(".", "\n");
        }
        }
        notujuan.setText(notuj);

        notujuan1.setText(elements.get("notujuancp"));
        keterangan.setText(elements.get("keterangan"));
        // Drops a trailing ":" plus two digits, so "10:15:30" shows as "10:15". A null time
        // throws.
        waktu.setText(Objects.requireNonNull(elements.get("waktu")).replaceAll(":\\d{2}$", ""));
        saldo.setText(elements.get("saldo"));
        idtrx.setText(elements.get("idtrx"));

        // A price of "-" hides both price and profit, and any other value shows both. A null price
        // throws.
        if (Objects.requireNonNull(elements.get("hargajual")).equals("-")) {
            hargajual.setVisibility(View.GONE);
            keuntungan.setVisibility(View.GONE);
        } else {
            hargajual.setVisibility(View.VISIBLE);
            keuntungan.setVisibility(View.VISIBLE);
        }

        hargajual.setText(elements.get("hargajual"));

        keuntungan.setText(elements.get("keuntungan"));

        // The "showmore" row centers the destination text with the show-more color and background
        // and clears the debt marker. It returns before the status mapping.
        if("showmore".equals(elements.get("idtrx"))){

            notujuan.setGravity(Gravity.CENTER);
            notujuan.setGravity(Gravity.CENTER);
            notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            notujuan.setTypeface(null, Typeface.NORMAL);
            rowlayout.setBackgroundResource(R.drawable.bgshowmore);

            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)notujuan.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            notujuan.setLayoutParams(params);

            piutang.setText("");

            return view;

        }

        int ww;
        // Statuses "0" to "3" use the waiting background and the in-progress color. "20" uses the
        // alternating background and the success color, and adds the piutang marker when "piutang"
        // is "1". Any other status, and a null one, use the failure background and color.
        if(sts != null){
        if ("0".equals(sts)) {
            rowlayout.setBackgroundResource(R.drawable.menunggu);
            piutang.setText("");
            ww = ContextCompat.getColor(activity, R.color.warnatextstatusproses);
        } else if ("1".equals(sts)) {
            rowlayout.setBackgroundResource(R.drawable.menunggu);
            piutang.setText("");
            ww = ContextCompat.getColor(activity, R.color.warnatextstatusproses);
        } else if ("2".equals(sts)) {
            rowlayout.setBackgroundResource(R.drawable.menunggu);
            piutang.setText("");
            ww = ContextCompat.getColor(activity, R.color.warnatextstatusproses);
        } else if ("3".equals(sts)) {
            rowlayout.setBackgroundResource(R.drawable.menunggu);
            piutang.setText("");
            ww = ContextCompat.getColor(activity, R.color.warnatextstatusproses);
        }else if ("20".equals(sts)) {
            if (isOddRow(position)) {
                rowlayout.setBackgroundResource(R.drawable.bgrow2);
            } else {
                rowlayout.setBackgroundResource(R.drawable.bgrow);
            }
            if ("1".equals(elements.get("piutang"))) {
                // The marker is the piutang string in parentheses.
                piutang.setText("("+ activity.getString(R.string.piutang) +")");
            } else {
                piutang.setText("");
            }
            ww = ContextCompat.getColor(activity, R.color.warnatextstatussukses);
        } else {
            rowlayout.setBackgroundResource(R.drawable.gagal);
            piutang.setText("");
            ww = ContextCompat.getColor(activity, R.color.warnatextstatusgagal);
        }
        }else{
            rowlayout.setBackgroundResource(R.drawable.gagal);
            piutang.setText("");
            ww = ContextCompat.getColor(activity, R.color.warnatextstatusgagal);
        }

        // The status color goes only to the description. The destination gets the content color,
        // bold type and top-start gravity.
        keterangan.setTextColor(ww);
        notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
        notujuan.setTypeface(null, Typeface.BOLD);
        notujuan.setGravity(Gravity.START | Gravity.TOP);

        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)notujuan.getLayoutParams();
        // Removing the centering rules undoes what a "showmore" row may have left on this recycled
        // view.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        notujuan.setLayoutParams(lp);

        return view;
    }

}
