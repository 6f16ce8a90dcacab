/*
 * Fills list rows from HashMaps carrying "kodereseller", "nama", "saldo", "upline", "markup",
 * "downline", "keterangan" and "status" entries. Each row's text views are set first, then a
 * status color is picked. Finally the row is switched between a normal three-section layout and a
 * single "showmore" text. Both branches set the visibility of the "kiri", "tengah" and "kanan"
 * sections and of the showmore view, so a recycled view ends up correct for either kind of row.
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

public class DownlineAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList items;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor call.
     */
    private static LayoutInflater inflater = null;

    public DownlineAdapter(Activity activity, ArrayList a) {
        this.activity = activity;
        this.items = a;
        this.inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position rather than the map entry.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Odd positions select the second background; for example, position 3 gives true.
     */
    boolean isAlternateRow(int position) {
        return (position & 1) != 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses the recycled row when one is given; every text field is overwritten below.
        if (v == null)
            v = this.inflater.inflate(R.layout.listdownline_row, null);
        View selectedView = v.findViewById(R.id.parentlist);
        TextView kodereseller = v.findViewById(R.id.kodereseller);
        TextView showmore = v.findViewById(R.id.showmore);
        TextView nama = v.findViewById(R.id.nama);
        TextView saldo = v.findViewById(R.id.saldo);
        TextView status = v.findViewById(R.id.status);
        TextView upline = v.findViewById(R.id.upline);
        TextView markup = v.findViewById(R.id.markup);
        TextView downline = v.findViewById(R.id.downline);
        TextView iddata = v.findViewById(R.id.iddata);

        selectedView.setPadding(selectedView.getPaddingLeft(), selectedView.getPaddingTop(), selectedView.getPaddingRight(), selectedView.getPaddingBottom());
        HashMap item = (HashMap) this.items.get(position);
        // Every text view is filled for every row, marker or not, so none keeps text from a
        // recycled row.
        kodereseller.setText((CharSequence) item.get("kodereseller"));
        kodereseller.setText((CharSequence) item.get("kodereseller"));
        // The showmore view also shows the "kodereseller" value, so a marker row's label comes
        // from that key.
        showmore.setText((CharSequence) item.get("kodereseller"));
        iddata.setText((CharSequence) item.get("iddata"));
        nama.setText((CharSequence) item.get("nama"));
        saldo.setText((CharSequence) item.get("saldo"));
        upline.setText((CharSequence) item.get("upline"));
        markup.setText((CharSequence) item.get("markup"));
        downline.setText((CharSequence) item.get("downline"));
        // The status text comes from "keterangan", while its color is picked below from the
        // separate "status" code.
        status.setText((CharSequence) item.get("keterangan"));

        // Only "1" gets the success color; any other code, or a missing one, gets the failure
        // color.
        if("1".equals(item.get("status"))) {
            status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatussukses));
        } else {
            status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatusgagal));
        }

        // For the marker row, all three sections are hidden so that only the centered showmore
        // text stays visible.
        if ("showmore".equals(item.get("iddata"))) {

            RelativeLayout kiri = v.findViewById(R.id.kiri);
            kiri.setVisibility(View.GONE);

            RelativeLayout tengah = v.findViewById(R.id.tengah);
            tengah.setVisibility(View.GONE);

            RelativeLayout kanan = v.findViewById(R.id.kanan);
            kanan.setVisibility(View.GONE);

            showmore.setVisibility(View.VISIBLE);
            showmore.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            showmore.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            showmore.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            showmore.setTypeface(null, Typeface.NORMAL);

            // Marker rows get their own background and skip the alternating one.
            selectedView.setBackgroundResource(R.drawable.bgshowmore);

            return v;
        } else {

            if (true == isAlternateRow(position)) {
                selectedView.setBackgroundResource(R.drawable.bgrow2);
            } else {
                selectedView.setBackgroundResource(R.drawable.bgrow);
            }
            // Re-shows the sections that a previous marker row may have hidden on this recycled
            // view.
            RelativeLayout kiri = v.findViewById(R.id.kiri);
            kiri.setVisibility(View.VISIBLE);

            RelativeLayout tengah = v.findViewById(R.id.tengah);
            tengah.setVisibility(View.VISIBLE);

            RelativeLayout kanan = v.findViewById(R.id.kanan);
            kanan.setVisibility(View.VISIBLE);

            // Hides the marker text again when a recycled marker view is reused for a normal row.
            showmore.setVisibility(View.GONE);

            kodereseller.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextkonten));
            kodereseller.setTypeface(null, Typeface.BOLD);

            // The cast needs kodereseller's parent to be a RelativeLayout. Passing 0 as the
            // subject removes any centering rules on it.
            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) kodereseller.getLayoutParams();
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            kodereseller.setLayoutParams(rp1);

            return v;
        }
    }
}
