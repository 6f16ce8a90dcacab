/*
 * Binds a list of string maps to the rows of a balance transfer history, one map per row. getView
 * reuses or inflates a row, copies the id and message, and splits the tanggal field into an
 * optional sender and a date. It then styles the status: a "showmore" entry shows its status text
 * centered on its own background, while other rows show a success or failure label based on their
 * status code. Success rows alternate backgrounds by row parity, and failures always use the
 * failure background.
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

public class TransferHistoryAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter overwrites it in its constructor, and getView uses whichever
     * inflater was set last.
     */
    private static LayoutInflater inflater = null;
    private final Activity activity;
    private final ArrayList items;

    public TransferHistoryAdapter(Activity context, ArrayList arrayList) {
        activity = context;
        items = arrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Tests the lowest bit, so positions 1, 3 and 5 count as odd, which picks the alternate
     * success background.
     */
    boolean isOddRow(int position) {
        return (position & 1) != 0;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the map stored there.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View view;
        // A reused row keeps the previous item's status styling, so both branches below set the
        // status color, typeface, centering rules and row background again.
        if (convertView == null)
            view = inflater.inflate(R.layout.transfersaldo_row, null);
        else
            view = convertView;

        TextView iddata = view.findViewById(R.id.iddata);
        TextView pesan = view.findViewById(R.id.pesan);
        TextView tanggal = view.findViewById(R.id.tanggal);
        TextView pengirim = view.findViewById(R.id.pengirim);
        TextView status = view.findViewById(R.id.status);
        View parentlist = view.findViewById(R.id.parentlist);
        parentlist.setPadding(parentlist.getPaddingLeft(),
                parentlist.getPaddingTop(),
                parentlist.getPaddingRight(),
                parentlist.getPaddingBottom());

        // Each element must be a HashMap with String values under iddata, pesan, tanggal and
        // status; casts are unchecked.
        HashMap result = (HashMap) items.get(pos);
        iddata.setText((CharSequence) result.get("iddata"));
        pesan.setText((CharSequence) result.get("pesan"));

        String statusTanggal = (String) result.get("tanggal");
        String nilaiTanggal = "";
        String nilaiPengirim = "";
        // Fails fast with NullPointerException when the map has no tanggal string, before the
        // split below.
        Objects.requireNonNull(statusTanggal);
        // Splits on a literal pipe: "sender | 10:15" gives sender and 10:15 after trimming, while
        // "10:15" alone hides the sender view; text after a second pipe is ignored.
        String[] arrStatusTanggal = statusTanggal.split("\\|");
        if (arrStatusTanggal.length > 1) {
            nilaiPengirim = arrStatusTanggal[0].trim();
            nilaiTanggal = arrStatusTanggal[1].trim();
            pengirim.setVisibility(View.VISIBLE);
        } else {
            pengirim.setVisibility(View.GONE);
            nilaiTanggal = arrStatusTanggal[0].trim();
        }
        tanggal.setText(nilaiTanggal);
        pengirim.setText(nilaiPengirim);

        // An entry whose iddata is "showmore" uses its status value as the displayed text instead
        // of a success or failure label.
        if ("showmore".equals(result.get("iddata"))) {
            // populate data nya
            status.setTextSize(17.0f);
            status.setText((CharSequence) result.get("status"));
            status.setGravity(Gravity.CENTER);
            status.setGravity(Gravity.CENTER);
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            status.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            status.setLayoutParams(layoutParams);
        } else {
            int warnatext;
            // Codes "20" and "21" count as success, and any other value, including null, shows as
            // failure; for example, status "21" at position 3 gets the success color on the
            // alternate background.
            if (("20".equals(result.get("status")) || ("21".equals(result.get("status"))))) {
                status.setText(R.string.berhasil);
                parentlist.setBackgroundResource(isOddRow(pos) ? R.drawable.bgrow2 : R.drawable.bgrow);
                warnatext = R.color.warnatextstatussukses;
            } else {
                status.setText(R.string.gagal);
                parentlist.setBackgroundResource(R.drawable.gagal);
                warnatext = R.color.warnatextstatusgagal;
            }
            status.setTextColor(ContextCompat.getColor(activity, warnatext));
            status.setTypeface(null, Typeface.BOLD);
            // addRule with 0 removes a rule, undoing the centering that a reused showmore row may
            // still carry.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            status.setLayoutParams(layoutParams);
        }

        return view;
    }
}
