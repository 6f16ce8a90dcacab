/*
 * Builds list rows from HashMaps carrying "jenisjadwal", "pesancp", "keterangan", "waktujadwal",
 * "iddata" and "status" entries. Text fields are filled first. Next, the "status" code picks the
 * label and color of keterangan2. Then the row is styled either as a centered "showmore" marker or
 * as a normal alternating row. The two branches set opposite gravity, typeface, color and
 * RelativeLayout centering on jenisjadwal, so a recycled view is fully restyled.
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

public class ScheduleTrxAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;

    public ScheduleTrxAdapter(Activity a, ArrayList b) {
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
        if (v == null) {
            v = this.inflater.inflate(R.layout.listjadwaltrx_row, null);
        }
        View selectedView = v.findViewById(R.id.parentlist);
        TextView jenisjadwal = v.findViewById(R.id.jenisjadwal);
        TextView pesan = v.findViewById(R.id.pesancp);
        TextView keterangan = v.findViewById(R.id.keterangan);
        TextView keterangan2 = v.findViewById(R.id.keterangan2);
        TextView waktu = v.findViewById(R.id.waktujadwal);
        TextView idData = v.findViewById(R.id.idData);

        // Throws ClassCastException if the list holds anything other than HashMap elements.
        HashMap item = (HashMap) items.get(position);

        selectedView.setPadding(selectedView.getPaddingLeft(), selectedView.getPaddingTop(), selectedView.getPaddingRight(), selectedView.getPaddingBottom());

        jenisjadwal.setText((CharSequence) item.get("jenisjadwal"));
        pesan.setText((CharSequence) item.get("pesancp"));
        keterangan.setText((CharSequence) item.get("keterangan"));
        waktu.setText((CharSequence) item.get("waktujadwal"));
        idData.setText((CharSequence) item.get("iddata"));


        // Codes map to string resources as follows: "1" gives jadwalselesai, "8" gives
        // transaksidibatalkan, "9" gives jadwalnonaktif and "" gives empty text. Any other value,
        // including a missing key, gives jadwalaktif in the success color.
        if ("1".equals(item.get("status"))) {
            keterangan2.setText(activity.getString(R.string.jadwalselesai));
            keterangan2.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextkonten));
        } else if ("8".equals(item.get("status"))) {
            keterangan2.setText(activity.getString(R.string.transaksidibatalkan));
            keterangan2.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatusgagal));
        } else if ("9".equals(item.get("status"))) {
            keterangan2.setText(activity.getString(R.string.jadwalnonaktif));
            keterangan2.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatusgagal));
        }else if ("".equals(item.get("status"))) {
            // Clears the text so a recycled row does not keep a previous label.
            keterangan2.setText("");
            keterangan2.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatusgagal));
        } else {
            keterangan2.setText(activity.getString(R.string.jadwalaktif));
            keterangan2.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatussukses));
        }



        // Marker rows are detected by "iddata"; the status label above has already been set for
        // them as well.
        if ("showmore".equals(item.get("iddata"))) {


            jenisjadwal.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            jenisjadwal.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            jenisjadwal.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            jenisjadwal.setTypeface(null, Typeface.NORMAL);

            selectedView.setBackgroundResource(R.drawable.bgshowmore);

            // The cast requires jenisjadwal's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) jenisjadwal.getLayoutParams();


            // The normal branch removes these centering rules; otherwise a recycled marker view
            // would keep jenisjadwal centered.
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL);

            jenisjadwal.setLayoutParams(rp1);

            return v;
        } else {


            // Odd positions use bgrow2 and even positions use bgrow.
            if (true == isAlternateRow(position)) {
                selectedView.setBackgroundResource(R.drawable.bgrow2);
            } else {
                selectedView.setBackgroundResource(R.drawable.bgrow);
            }


            jenisjadwal.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextkonten));
            jenisjadwal.setTypeface(null, Typeface.BOLD);
            // Undoes the centered gravity that a marker row sets on this view.
            jenisjadwal.setGravity(Gravity.START | Gravity.TOP);

            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) jenisjadwal.getLayoutParams();
            // Passing 0 as the subject removes the centering rules added in the marker branch.
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            jenisjadwal.setLayoutParams(rp1);

            return v;
        }
    }

}
