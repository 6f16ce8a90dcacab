/*
 * Fills list rows from HashMaps carrying "iddata", "kode", "waktu", "status" and "jumlah" entries.
 * All text is set first. The row is then styled either as a centered "showmore" marker with its
 * own background, or as a normal alternating row whose status color and weight depend on the
 * "status" text. Both branches set color, typeface, gravity and RelativeLayout centering on the
 * kode view, so a recycled row loses the other branch's look.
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

public class TiketDepositAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;

    public TiketDepositAdapter(Activity a, ArrayList b) {
        this.activity = a;
        this.items = b;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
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

    boolean isAlternateRow(int position) {
        return (position & 1) != 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;


        // Inflates only when no recycled view is supplied; otherwise every field below overwrites
        // the old row's content.
        if (v == null) {
            v = inflater.inflate(R.layout.tiketdeposit_row, null);
        }

        View selectedView = v.findViewById(R.id.parentlist);
        selectedView.setPadding(selectedView.getPaddingLeft(), selectedView.getPaddingTop(), selectedView.getPaddingRight(), selectedView.getPaddingBottom());


        TextView iddata = v.findViewById(R.id.iddata);
        TextView kode = v.findViewById(R.id.nomortiket);
        TextView tanggal = v.findViewById(R.id.tanggal);


        TextView status = v.findViewById(R.id.status);
        TextView jumlah = v.findViewById(R.id.jumlah);

        HashMap item = (HashMap) items.get(position);
        iddata.setText((CharSequence) item.get("iddata"));
        kode.setText((CharSequence) item.get("kode"));
        // The tanggal view shows the "waktu" value, and the kode view, found by the id nomortiket,
        // shows "kode".
        tanggal.setText((CharSequence) item.get("waktu"));
        status.setText((CharSequence) item.get("status"));
        jumlah.setText((CharSequence) item.get("jumlah"));


        // Marker rows are detected by "iddata" and return early, skipping the status styling
        // below.
        if ("showmore".equals(item.get("iddata"))) {


            kode.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            kode.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            kode.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            kode.setTypeface(null, Typeface.NORMAL);

            selectedView.setBackgroundResource(R.drawable.bgshowmore);

            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) kode.getLayoutParams();


            // The normal branch removes these centering rules again, so a recycled marker view
            // does not stay centered.
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL);

            kode.setLayoutParams(rp1);

            return v;
        } else {



            // "Open" is shown bold in the success color and "Cancel" bold in the failure color.
            // Anything else is shown in normal weight and the content color. The comparison is
            // case-sensitive, so "open" falls through to the last case.
            if ("Open".equals(item.get("status"))) {
                status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatussukses));
                status.setTypeface(null, Typeface.BOLD);
            } else if ("Cancel".equals(item.get("status"))) {
                status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatusgagal));
                status.setTypeface(null, Typeface.BOLD);
            } else {
                status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextkonten));
                status.setTypeface(null, Typeface.NORMAL);
            }



            // Odd positions use bgrow2 and even positions use bgrow.
            if (true == isAlternateRow(position)) {
                selectedView.setBackgroundResource(R.drawable.bgrow2);
            } else {
                selectedView.setBackgroundResource(R.drawable.bgrow);
            }




            kode.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextkonten));
            kode.setTypeface(null, Typeface.BOLD);
            // Undoes the centered gravity that a marker row sets on kode.
            kode.setGravity(Gravity.START | Gravity.TOP);

            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) kode.getLayoutParams();
            // Passing 0 as the subject removes the rule instead of adding it.
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            kode.setLayoutParams(rp1);

            return v;
        }
    }

}
