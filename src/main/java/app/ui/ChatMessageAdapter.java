/*
 * Builds chat rows for a ListView from a list of string maps, one map per row. For each position
 * getView takes a recycled row or inflates komplencso_row, fills three text views from the map,
 * then renders one of three looks: a centered "showmore" title, an outgoing bubble held to the
 * start edge, or an incoming bubble held to the end edge whose background and failure marker
 * follow the status. Since rows are recycled, each branch restores whatever visibility, background
 * or alignment another branch may have set.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatMessageAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Raw list used by reference; getView casts each element to HashMap<String, String>, so
     * anything else throws ClassCastException.
     */
    private final ArrayList items;
    private LayoutInflater inflater = null;

    public ChatMessageAdapter(Activity a, ArrayList d) {
        activity = a;
        items = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position as an Integer, not the map; row data comes from the list given
        // to the constructor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null) {
            // Only inflated when no recycled row is supplied; recycled rows keep their previous
            // row's state until the branches below reset it.
            vi = inflater.inflate(R.layout.komplencso_row, null);
        }

        TextView idpesan = vi.findViewById(R.id.idpesan);
        TextView infotgl = vi.findViewById(R.id.infotgl);
        TextView isipesan = vi.findViewById(R.id.isipesan);
        TextView title = vi.findViewById(R.id.title);
        LinearLayout contentBox = vi.findViewById(R.id.content);
        LinearLayout pesan = vi.findViewById(R.id.pesan);

        View viParent = vi.findViewById(R.id.parentlist);
        viParent.setPadding(viParent.getPaddingLeft(),viParent.getPaddingTop(),viParent.getPaddingRight(),viParent.getPaddingBottom());

        // Reads iddata, tgl, pesan, kode, jenis and status; a key that is absent returns null.
        HashMap<String, String> detailKomplen = (HashMap<String, String>) items.get(position);

        idpesan.setText(detailKomplen.get("iddata"));
        infotgl.setText(detailKomplen.get("tgl"));
        isipesan.setText(detailKomplen.get("pesan"));

        // iddata "showmore" turns the row into a centered title showing kode on its own
        // background, with the message box hidden.
        if("showmore".equals(detailKomplen.get("iddata"))) {
            // Cast requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            title.setGravity(Gravity.CENTER);
            title.setText(detailKomplen.get("kode"));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            title.setTypeface(null, Typeface.NORMAL);
            viParent.setBackgroundResource(R.drawable.bgshowmore);

            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            title.setLayoutParams(params);

            title.setVisibility(View.VISIBLE);
            contentBox.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.GONE);
            contentBox.setVisibility(View.VISIBLE);

            // Any row with jenis "outbox" hides the failure marker regardless of status and aligns
            // bubble, date and text to the start.
            if("outbox".equals(detailKomplen.get("jenis"))) {
                View layoutfailed = vi.findViewById(R.id.layoutfailed);
                layoutfailed.setVisibility(View.GONE);
                pesan.setBackgroundResource(R.drawable.out_message_bg);

                LinearLayout.LayoutParams paramSub = (LinearLayout.LayoutParams) pesan.getLayoutParams();
                paramSub.gravity = Gravity.START;
                pesan.setLayoutParams(paramSub);

                RelativeLayout.LayoutParams paramInfo = (RelativeLayout.LayoutParams) contentBox.getLayoutParams();
                // The opposite alignment rule is removed first; a recycled incoming row would
                // otherwise keep ALIGN_PARENT_RIGHT alongside the new left rule and span the
                // parent's width.
                paramInfo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                paramInfo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                contentBox.setLayoutParams(paramInfo);

                LinearLayout.LayoutParams paramInfoTgl = (LinearLayout.LayoutParams) infotgl.getLayoutParams();
                paramInfoTgl.gravity = Gravity.START;
                infotgl.setLayoutParams(paramInfoTgl);

                LinearLayout.LayoutParams paramIsipesan = (LinearLayout.LayoutParams) isipesan.getLayoutParams();
                paramIsipesan.gravity = Gravity.START;
                isipesan.setLayoutParams(paramIsipesan);
            } else {
                // Rows that are not "outbox" are incoming; status "9" picks failed_message_bg and
                // shows the marker. Example: jenis "inbox" with status "2" gets in_message_bg, no
                // marker and END alignment.
                if("9".equals(detailKomplen.get("status"))) {
                    pesan.setBackgroundResource(R.drawable.failed_message_bg);
                    View layoutfailed = vi.findViewById(R.id.layoutfailed);
                    layoutfailed.setVisibility(View.VISIBLE);
                } else {
                    pesan.setBackgroundResource(R.drawable.in_message_bg);
                    View layoutfailed = vi.findViewById(R.id.layoutfailed);
                    layoutfailed.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams paramSub = (LinearLayout.LayoutParams) pesan.getLayoutParams();
                paramSub.gravity = Gravity.END;
                pesan.setLayoutParams(paramSub);

                RelativeLayout.LayoutParams paramInfo = (RelativeLayout.LayoutParams) contentBox.getLayoutParams();
                paramInfo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                paramInfo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                contentBox.setLayoutParams(paramInfo);

                LinearLayout.LayoutParams paramInfoTgl = (LinearLayout.LayoutParams) infotgl.getLayoutParams();
                paramInfoTgl.gravity = Gravity.END;
                infotgl.setLayoutParams(paramInfoTgl);

                LinearLayout.LayoutParams paramIsipesan = (LinearLayout.LayoutParams) isipesan.getLayoutParams();
                paramIsipesan.gravity = Gravity.END;
                isipesan.setLayoutParams(paramIsipesan);
            }

            // Drops any bgshowmore left on a recycled row, so only "showmore" rows keep a parent
            // background.
            viParent.setBackgroundResource(0);


        }

        return vi;
    }

}
