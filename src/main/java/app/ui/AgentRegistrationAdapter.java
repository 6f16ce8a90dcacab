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

/**
 * Binds inbox rows to daftarkanagen_row. The footer row is keyed on "idinbox" equal to "showmore",
 * not on "iddata".
 */
public class AgentRegistrationAdapter extends BaseAdapter {

    private final Activity activity;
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
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    boolean isAlternateRow(int position) {
        return (position & 1) != 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = this.inflater.inflate(R.layout.daftarkanagen_row, null);
        }
        TextView tv_1 = (TextView) v.findViewById(R.id.idinbox);
        TextView tv_2 = (TextView) v.findViewById(R.id.pesan);
        TextView tv_3 = (TextView) v.findViewById(R.id.tanggal);
        TextView tv_5 = (TextView) v.findViewById(R.id.pengirim);
        TextView tv_4 = (TextView) v.findViewById(R.id.status);
        View selectedView = v.findViewById(R.id.parentlist);

        selectedView.setPadding(selectedView.getPaddingLeft(), selectedView.getPaddingTop(), selectedView.getPaddingRight(), selectedView.getPaddingBottom());
        HashMap item = (HashMap) this.items.get(position);
        tv_1.setText((CharSequence) item.get("idinbox"));
        tv_2.setText((CharSequence) item.get("pesan"));

        // "tanggal" must be present, or requireNonNull throws a NullPointerException.
        String tanggalAsli = (String) item.get("tanggal");
        Objects.requireNonNull(tanggalAsli);
        // split takes a regex, so the pipe is escaped. "abc | def" gives sender "abc" and date
        // "def". Any parts after the second are ignored.
        String[] partss = tanggalAsli.split("\\|");


        String bagian2Q = "";
        String bagian1Q = "";
        if (partss.length > 1) {
            bagian1Q = partss[0].trim();
            bagian2Q = partss[1].trim();
            tv_5.setVisibility(View.VISIBLE);
        } else {
            tv_5.setVisibility(View.GONE);
            bagian2Q = partss[0].trim();
        }

        tv_3.setText(bagian2Q);
        tv_5.setText(bagian1Q);

        // The footer shows the raw "status" value as its label at 17sp, centred through layout
        // rules.
        if ("showmore".equals(item.get("idinbox"))) {


            tv_4.setTextSize(17);
            tv_4.setText((CharSequence) ((HashMap) item).get("status"));
            tv_4.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            tv_4.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            tv_4.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            tv_4.setTypeface(null, Typeface.NORMAL);

            selectedView.setBackgroundResource(R.drawable.bgshowmore);


            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) tv_4.getLayoutParams();


            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL);

            tv_4.setLayoutParams(rp1);

            return v;
        } else {
            // Only "20" and "21" count as success. Any other status shows the failure text and the
            // gagal background, which replaces the alternating row background.
            if ("20".equals(item.get("status")) || "21".equals(item.get("status"))) {
                tv_4.setText(R.string.berhasil);
                tv_4.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatussukses));

                if (true == isAlternateRow(position)) {
                    selectedView.setBackgroundResource(R.drawable.bgrow2);
                } else {
                    selectedView.setBackgroundResource(R.drawable.bgrow);
                }
            } else {
                tv_4.setText(R.string.gagal);
                tv_4.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextstatusgagal));
                selectedView.setBackgroundResource(R.drawable.gagal);
            }

            tv_4.setTypeface(null, Typeface.BOLD);
            tv_4.setTextSize(14);

            // Clears the footer's centring rules because this view may be reused from a footer
            // row.
            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) tv_4.getLayoutParams();
            rp1.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            rp1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            tv_4.setLayoutParams(rp1);

            return v;
        }
    }

}
