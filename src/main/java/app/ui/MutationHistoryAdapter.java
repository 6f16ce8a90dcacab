/*
 * Binds a list of string maps to the rows of a mutation history list, one map per row. getView
 * reuses or inflates a row and copies the id, amount, description, date and balance strings into
 * it. It then styles the row: a "showmore" entry gets a centered amount on its own background,
 * while other rows are colored by their type code, with backgrounds alternating by row parity. The
 * adapter keeps the caller's list and reads it on every call, so changes to that list appear once
 * the list view refreshes.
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

public class MutationHistoryAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter overwrites it in its constructor, and getView uses whichever
     * inflater was set last.
     */
    private static LayoutInflater inflater = null;
    private final Activity activity;
    /**
     * Each element must be a HashMap with String values under idmutasi, jumlah, keterangan,
     * tanggal, saldo, jenis and piutang; getView casts without checking, and a missing tanggal
     * throws NullPointerException.
     */
    private final ArrayList items;

    public MutationHistoryAdapter(Activity context, ArrayList arrayList) {
        activity = context;
        items = arrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Tests the lowest bit, so positions 1, 3 and 5 count as odd; used to alternate row
     * backgrounds.
     */
    boolean isOddRow(int position) {
        return (position & 1) != 0;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the map at that position, so callers who want row data must
     * read the list they passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View view;

        // A reused row keeps the gravity, color, typeface, centering rules and background its last
        // item gave it, so both branches below set all of these again.
        view = convertView != null ? convertView : inflater.inflate(R.layout.listmutasi_row, null);

        TextView idmutasi = view.findViewById(R.id.idmutasi);
        TextView jumlah = view.findViewById(R.id.jumlah);
        TextView keterangan = view.findViewById(R.id.keterangan);
        TextView tanggal = view.findViewById(R.id.tanggal);
        TextView saldo = view.findViewById(R.id.saldo);
        TextView statuspiutang = view.findViewById(R.id.statuspiutang);
        View parentlist = view.findViewById(R.id.parentlist);

        HashMap result = (HashMap) items.get(pos);
        idmutasi.setText((CharSequence) result.get("idmutasi"));
        jumlah.setText((CharSequence) result.get("jumlah"));
        keterangan.setText((CharSequence) result.get("keterangan"));
        // Drops the seconds from a trailing time: a value ending in 10:15:30 is shown ending in
        // 10:15, and a value without two colon groups at the end is left unchanged.
        tanggal.setText(((String) result.get("tanggal")).replaceAll("(:\\d{2}):\\d{2}$", "$1"));
        saldo.setText((CharSequence) result.get("saldo"));
        String key = (String) result.get("jenis");
        String piutang = (String) result.get("piutang");
        parentlist.setPadding(parentlist.getPaddingLeft(),
                parentlist.getPaddingTop(),
                parentlist.getPaddingRight(),
                parentlist.getPaddingBottom());

        // An entry whose idmutasi is "showmore" is drawn as a single centered amount with its own
        // background and no debt label; its other fields are still copied above, so it still needs
        // a tanggal string.
        if ("showmore".equals(result.get("idmutasi"))) {
            // populate data nya
            jumlah.setGravity(Gravity.CENTER);
            jumlah.setGravity(Gravity.CENTER);
            jumlah.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            jumlah.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);
            // Expects jumlah to sit in a RelativeLayout; the other branch clears these centering
            // rules, which matters because rows are reused.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jumlah.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            jumlah.setLayoutParams(layoutParams);
            statuspiutang.setText("");
        } else {
            int warnaText;
            String teksStatusPiutang = "(" + activity.getString(R.string.piutang) + ")";
            jumlah.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            jumlah.setTypeface(null, Typeface.BOLD);
            jumlah.setGravity(Gravity.START | Gravity.TOP);
            // Type code G gets the failure background and color, T the success color, and any
            // other code, including null, the in-process color; the last two alternate backgrounds
            // by row parity.
            if ("G".equals(key)) {
                parentlist.setBackgroundResource(R.drawable.gagal);
                warnaText = R.color.warnatextstatusgagal;
            } else if ("T".equals(key)) {
                parentlist.setBackgroundResource(isOddRow(pos) ? R.drawable.bgrow2 : R.drawable.bgrow);
                warnaText = R.color.warnatextstatussukses;
            } else {
                parentlist.setBackgroundResource(isOddRow(pos) ? R.drawable.bgrow2 : R.drawable.bgrow);
                warnaText = R.color.warnatextstatusproses;
            }

            // The debt label appears only when both jenis and piutang are "1"; such a row takes
            // the in-process color chosen above.
            if ("1".equals(key) && "1".equals(piutang)) {
                statuspiutang.setText(teksStatusPiutang); // tanda bahwa saldo ini adalah piutang
            } else {
                statuspiutang.setText("");
            }

            keterangan.setTextColor(ContextCompat.getColor(activity, warnaText));
            // addRule with 0 removes a rule, undoing the centering that a reused showmore row may
            // still carry.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jumlah.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            jumlah.setLayoutParams(layoutParams);
        }
        return view;
    }
}
