/*
 * Turns transfer records, each a HashMap, into list rows. A row shows the id, the message, a date
 * field that may also carry a sender, and a success or failure status. A row whose iddata is
 * "showmore" is drawn as a centered show-more entry instead.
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

public class TransferBalanceAdapter extends BaseAdapter {


    private final ArrayList   items;
    /**
     * Static, so every instance shares one inflater, and each new adapter replaces it.
     */
    private static LayoutInflater inflater = null;
    /**
     * Kept for resolving colors in getView.
     */
    private final Activity activity;

    public TransferBalanceAdapter(Activity activity, ArrayList items) {

        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Return true if the row is odd
    boolean isOddRow(int pos) {
        // A set lowest bit means odd: 5 is odd and 6 is even.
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

        if(v == null){
            // A recycled row keeps the text size, colors, typeface and layout rules from its last
            // use, which is why both row kinds below set them again.
            v = inflater.inflate(R.layout.transfersaldo_row, null);
        }
        TextView notujuan = v.findViewById(R.id.iddata), keterangan = v.findViewById(R.id.pesan), tanggal = v.findViewById(R.id.tanggal),
        pengirim = v.findViewById(R.id.pengirim), ket = v.findViewById(R.id.status);
        View rowlayout = v.findViewById(R.id.parentlist);

        int left = rowlayout.getPaddingLeft();
        int top = rowlayout.getPaddingTop();
        int right = rowlayout.getPaddingRight();
        int bottom = rowlayout.getPaddingBottom();

        rowlayout.setPadding(left, top, right, bottom);

        HashMap<String, String> elements = (HashMap<String, String>) items.get(position);

        notujuan.setText(elements.get("iddata"));
        keterangan.setText(elements.get("pesan"));

        // tanggal may carry two parts split by "|". For "A | 12:00", "A" goes to the pengirim
        // field and "12:00" to the tanggal field. Without a "|", the whole trimmed text goes to
        // tanggal and pengirim is hidden. A null tanggal throws.
        String[] tgl = Objects.requireNonNull(elements.get("tanggal")).split("\\|");
        String tgl1="";

        // Only the first two parts are used, so "A|B|C" shows A as the sender and B as the date.
        if(tgl.length > 1){
            tgl1 = tgl[0].trim();
            String tglp = tgl[1].trim();
            pengirim.setVisibility(View.VISIBLE);

            tanggal.setText(tglp);
            pengirim.setText(tgl1);
        }else{
            pengirim.setVisibility(View.GONE);

            tgl1 = tgl[0].trim();

            tanggal.setText(tgl1);
            pengirim.setText("");
        }

        // The "showmore" row shows its status value as plain centered text with the show-more
        // color and background. It returns early, skipping the status mapping.
        if("showmore".equals(elements.get("iddata"))){

        ket.setTextSize(17);
        ket.setText(elements.get("status"));
        ket.setGravity(Gravity.CENTER);

            ket.setGravity(Gravity.CENTER);
            ket.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            ket.setTypeface(null, Typeface.NORMAL);
            rowlayout.setBackgroundResource(R.drawable.bgshowmore);

            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)ket.getLayoutParams();
            // These centering rules stay on the view's params when it is recycled, so normal rows
            // must remove them again.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            ket.setLayoutParams(params);

            return v;

        }

        String sts = elements.get("status");
        int warna_text;
            // Only "20" and "21" count as success and get the alternating background. Any other
            // status, null included, shows the failure string on the failure background.
            if ("20".equals(sts) || "21".equals(sts)) {
                ket.setText(R.string.berhasil);
                if (isOddRow(position)) {
                    rowlayout.setBackgroundResource(R.drawable.bgrow2);
                } else {
                    rowlayout.setBackgroundResource(R.drawable.bgrow);
                }
                warna_text = R.color.warnatextstatussukses;
              } else {
                rowlayout.setBackgroundResource(R.drawable.gagal);
                ket.setText(R.string.gagal);
                warna_text = R.color.warnatextstatusgagal;
            }

        ket.setTextColor(ContextCompat.getColor(activity, warna_text));
                ket.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)ket.getLayoutParams();
        // A value of 0 removes the rule, undoing the centering a "showmore" row may have left on
        // this recycled view.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        ket.setLayoutParams(lp);

        return v;
    }

}
