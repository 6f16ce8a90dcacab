/*
 * Binds a list of String maps to rows of the listkomplain_row layout. getView reuses a recycled
 * row when it is given one, and fills the row's text fields from the map at that position. It then
 * styles the row one of two ways. A row whose "iddata" is "showmore" gets centered, plain text on
 * bgshowmore. Any other row gets a background and a colored, bracketed status label chosen from
 * "status" and "dibaca". Because rows are recycled, the second path takes off the centering rules
 * and resets the typeface and color that the first path sets.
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

public class ComplaintListAdapter extends BaseAdapter {

    private final android.app.Activity activity;
    /**
     * Each element must be a HashMap with String values; getView casts it and reads fixed keys,
     * and a missing key gives null.
     */
    private final ArrayList rows;
    private LayoutInflater inflater = null;

    public ComplaintListAdapter(android.app.Activity activity, ArrayList data) {
        this.activity = activity;
        rows = data;
        inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * True for odd positions: position 3 gives 3 & 1 = 1, so bgrow2; position 4 gives 0, so bgrow.
     */
    boolean isAlternate(int pos) { return (pos & 1) != 0; }

    public int getCount() { return rows.size(); }

    public Object getItem(int position) { return position; }

    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        View vi = convertView;

        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse; the steps below rewrite every
            // text field, so a reused row shows none of its old item's text.
            vi = inflater.inflate(R.layout.listkomplain_row, null);
        }
        TextView notiket   = vi.findViewById(R.id.notiket);
        TextView idtiketcp = vi.findViewById(R.id.idtiketcp);
        TextView judul     = vi.findViewById(R.id.judul);
        TextView isipesan  = vi.findViewById(R.id.isipesan);
        TextView waktu     = vi.findViewById(R.id.waktu);
        View parentlist    = vi.findViewById(R.id.parentlist);
        TextView kodedata  = vi.findViewById(R.id.iddata);
        TextView status    = vi.findViewById(R.id.belumdibaca);

        // Unchecked cast: an element that is not a HashMap throws ClassCastException here.
        HashMap<String, String> item = (HashMap<String, String>) rows.get(position);
        String statuscp = item.get("status");
        String dibacauser = item.get("dibaca");

        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(),
                parentlist.getPaddingRight(), parentlist.getPaddingBottom());

        notiket.setText(item.get("notiket"));
        idtiketcp.setText(item.get("idtiketcp"));
        judul.setText(item.get("judul"));
        isipesan.setText(item.get("isipesan"));
        waktu.setText(item.get("waktu"));
        kodedata.setText(item.get("iddata"));

        // Calling equals on the constant keeps a null "iddata" from throwing.
        if ("showmore".equals(item.get("iddata"))) {
            notiket.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            notiket.setGravity(Gravity.CENTER);
            notiket.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            notiket.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notiket.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            notiket.setLayoutParams(params);
            // Cleared because a recycled row may still show an earlier item's status label.
            status.setText("");
            return vi;
        }

        int statusColor = R.color.warnatextkonten;
        // Status codes map to resources: "0" to statusopen, "2" to statushold and "3" to
        // statusclosed. Any other non-null code shows statusdibalas, and it uses the menunggu
        // background and warnatextstatusgagal only when "dibaca" is "0". For example, status "1"
        // with dibaca "0" gets menunggu.
        if (statuscp != null) {
            // Set before the checks so that the "dibaca" branch below can replace it with
            // menunggu.
            parentlist.setBackgroundResource(isAlternate(position) ? R.drawable.bgrow2 : R.drawable.bgrow);
            if ("0".equals(statuscp)) {
                status.setText("(" + activity.getString(R.string.statusopen) + ")");
                statusColor = R.color.warnatextstatussukses;
            } else if ("2".equals(statuscp)) {
                status.setText("(" + activity.getString(R.string.statushold) + ")");
                statusColor = R.color.warnatextstatusproses;
            } else if ("3".equals(statuscp)) {
                status.setText("(" + activity.getString(R.string.statusclosed) + ")");
                statusColor = R.color.warnatextkonten;
            } else if ("0".equals(dibacauser)) {
                parentlist.setBackgroundResource(R.drawable.menunggu);
                status.setText("(" + activity.getString(R.string.statusdibalas) + ")");
                statusColor = R.color.warnatextstatusgagal;
            } else {
                status.setText("(" + activity.getString(R.string.statusdibalas) + ")");
                statusColor = R.color.warnatextkonten;
            }
        } else {
            // A row with no "status" value gets the gagal background, an empty label and the
            // default warnatextkonten color.
            parentlist.setBackgroundResource(R.drawable.gagal);
            status.setText("");
        }

        status.setTextColor(ContextCompat.getColor(activity, statusColor));
        notiket.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
        notiket.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notiket.getLayoutParams();
        // Passing 0 removes the centering rules that a showmore row may have left on this recycled
        // view.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        notiket.setLayoutParams(params);

        return vi;
    }
}
