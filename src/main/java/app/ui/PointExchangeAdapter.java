/*
 * Binds String maps to rows of the listhistorytukarpoin_row layout, reusing a recycled row when
 * given one. A row whose "kodedata" is "showmore" gets centered, plain hadiah text on bgshowmore.
 * Any other row colors keterangan by its "selesai" code and picks a background. It also resets the
 * hadiah typeface, color and centering rules that the showmore path may have left on a reused
 * view.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PointExchangeAdapter extends BaseAdapter {

    private final android.app.Activity activity;
    private final ArrayList rows;
    /**
     * Static, so all instances share one inflater; each constructor replaces it with one taken
     * from its own activity.
     */
    private static LayoutInflater inflater = null;

    public PointExchangeAdapter(android.app.Activity activity, ArrayList data) {
        this.activity = activity;
        rows = data;
        inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    boolean isAlternate(int pos) { return (pos & 1) != 0; }

    public int getCount() { return rows.size(); }

    public Object getItem(int position) { return position; }

    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        View vi = convertView;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.listhistorytukarpoin_row, null);
        }
        TextView hadiah     = vi.findViewById(R.id.kodehadiah);
        TextView keterangan = vi.findViewById(R.id.keterangan);
        TextView waktu      = vi.findViewById(R.id.waktu);
        TextView kodedata   = vi.findViewById(R.id.kodedata);
        TextView jmlpoin    = vi.findViewById(R.id.jmlpoin);
        View parentlist     = vi.findViewById(R.id.parentlist);

        // Each element must be a HashMap with String values. The map keys do not always match the
        // views they fill: for example, "tgl_tukar" goes to waktu and "poin" to jmlpoin.
        HashMap<String, String> item = (HashMap<String, String>) rows.get(position);
        String selesai = item.get("selesai");

        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(),
                parentlist.getPaddingRight(), parentlist.getPaddingBottom());

        hadiah.setText(item.get("hadiah"));
        waktu.setText(item.get("tgl_tukar"));
        jmlpoin.setText(item.get("poin"));
        kodedata.setText(item.get("kodedata"));
        keterangan.setText(item.get("keterangan"));

        if ("showmore".equals(item.get("kodedata"))) {
            hadiah.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            hadiah.setGravity(Gravity.CENTER);
            hadiah.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            hadiah.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hadiah.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            hadiah.setLayoutParams(params);
            return vi;
        }

        int statusColor;
        // "0" gives the menunggu background and warnatextstatusproses, and "1" gives
        // warnatextstatussukses. Anything else, null included, gives warnatextstatusgagal.
        if ("0".equals(selesai)) {
            statusColor = R.color.warnatextstatusproses;
            parentlist.setBackgroundResource(R.drawable.menunggu);
        } else if ("1".equals(selesai)) {
            statusColor = R.color.warnatextstatussukses;
            // Resource id 0 removes the background: position 2 gets bgrow and position 3 gets
            // none.
            parentlist.setBackgroundResource(isAlternate(position) ? 0 : R.drawable.bgrow);
        } else {
            statusColor = R.color.warnatextstatusgagal;
            parentlist.setBackgroundResource(isAlternate(position) ? 0 : R.drawable.bgrow);
        }

        keterangan.setTextColor(ContextCompat.getColor(activity, statusColor));
        hadiah.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
        hadiah.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hadiah.getLayoutParams();
        // Zero removes the centering rules that a showmore row may have added to this reused view.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        hadiah.setLayoutParams(params);

        return vi;
    }
}
