/*
 * Feeds a list widget with rows built from a list of HashMaps, filling one row layout's text views
 * from each map's "idinbox", "pesan", "tanggal" and "status" entries. The "tanggal" value is split
 * on a pipe so that one string can carry both a "pengirim" part and a "tanggal" part. A row whose
 * "idinbox" is "showmore" is drawn as a centered marker row with its own background. Every other
 * row shows a success or failure label chosen from the "status" code. Rows are recycled, so each
 * branch resets the styling and layout rules that the other branch changes.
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

public class AgentRegistrationAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Raw list whose elements are cast to HashMap in getView, so any other element type fails
     * there with ClassCastException.
     */
    private final ArrayList items;
    private LayoutInflater inflater = null;

    public AgentRegistrationAdapter(Activity a, ArrayList b) {
        this.activity = a;
        this.items = b;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the map, so callers that need row data must
        // index the list they passed in.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * True for odd positions: 0 and 2 give false, 1 and 3 give true. The result picks between the
     * two alternating row backgrounds.
     */
    boolean isAlternateRow(int position) {
        return (position & 1) != 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when there is no recycled row to reuse. A recycled view keeps the styling
        // of its previous row, so every branch below sets each property it depends on.
        if (v == null) {
            v = this.inflater.inflate(R.layout.daftarkanagen_row, null);
        }
        TextView idinbox = v.findViewById(R.id.idinbox);
        TextView pesan = v.findViewById(R.id.pesan);
        TextView tanggal = v.findViewById(R.id.tanggal);
        TextView pengirim = v.findViewById(R.id.pengirim);
        TextView status = v.findViewById(R.id.status);
        View selectedView = v.findViewById(R.id.parentlist);

        selectedView.setPadding(selectedView.getPaddingLeft(), selectedView.getPaddingTop(), selectedView.getPaddingRight(), selectedView.getPaddingBottom());
        HashMap item = (HashMap) this.items.get(position);
        idinbox.setText((CharSequence) item.get("idinbox"));
        pesan.setText((CharSequence) item.get("pesan"));

        String tanggalAsli = (String) item.get("tanggal");
        // A missing "tanggal" entry throws NullPointerException here, before the split.
        Objects.requireNonNull(tanggalAsli);
        // split takes a regex, so the pipe is escaped. For example, "X | 12:00" gives ["X ", "
        // 12:00"], which yields pengirim "X" and tanggal "12:00". "12:00" with no pipe gives a
        // single part, and any parts beyond the second are ignored.
        String[] parts = tanggalAsli.split("\\|");


        String nilaiTanggal = "";
        String nilaiPengirim = "";
        if (parts.length > 1) {
            nilaiPengirim = parts[0].trim();
            nilaiTanggal = parts[1].trim();
            pengirim.setVisibility(View.VISIBLE);
        } else {
            // With a single part the pengirim view is hidden and is given the empty string, so no
            // stale text from a recycled row remains.
            pengirim.setVisibility(View.GONE);
            nilaiTanggal = parts[0].trim();
        }

        tanggal.setText(nilaiTanggal);
        pengirim.setText(nilaiPengirim);

        // Calling equals on the literal means a null "idinbox" falls through to the normal branch
        // instead of throwing.
        if ("showmore".equals(item.get("idinbox"))) {


            status.setTextSize(17);
            status.setText((CharSequence) ((HashMap) item).get("status"));
            status.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            status.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            status.setTypeface(null, Typeface.NORMAL);

            selectedView.setBackgroundResource(R.drawable.bgshowmore);


            // The cast requires the status view's parent in the row layout to be a RelativeLayout.
            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) status.getLayoutParams();


            // These centering rules are cleared in the normal branch, because the same view may
            // later be recycled for a normal row.
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL);

            status.setLayoutParams(rp1);

            return v;
        } else {
            // Only the codes "20" and "21" count as success. Any other value, including null,
            // shows the failure label and background, and failure rows do not alternate
            // backgrounds.
            if ("20".equals(item.get("status")) || "21".equals(item.get("status"))) {
                status.setText(R.string.berhasil);
                status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatussukses));

                if (true == isAlternateRow(position)) {
                    selectedView.setBackgroundResource(R.drawable.bgrow2);
                } else {
                    selectedView.setBackgroundResource(R.drawable.bgrow);
                }
            } else {
                status.setText(R.string.gagal);
                status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatusgagal));
                selectedView.setBackgroundResource(R.drawable.gagal);
            }

            // Restores the bold size-14 text that the marker branch overrides with normal size-17
            // text.
            status.setTypeface(null, Typeface.BOLD);
            status.setTextSize(14);

            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) status.getLayoutParams();
            // Passing 0 as the subject removes the rule, which undoes the centering set for marker
            // rows.
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            status.setLayoutParams(rp1);

            return v;
        }
    }

}
