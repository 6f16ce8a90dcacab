/*
 * Binds a list of message maps to chat-style rows. Each row is a HashMap read by the keys iddata,
 * tgl, pesan, kode, jenis and status. getView turns a row whose iddata is "showmore" into a
 * centred title bar. Any other row becomes a message bubble, aligned left for "outbox" and right
 * for anything else, with status "9" shown on a failed background. Because row views are recycled,
 * each kind of row resets the visibility and background that the other kind sets.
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

public class InboxAdapter extends BaseAdapter {

    private final Activity	activity;
    /**
     * Raw list whose elements must be HashMaps; getView casts them without checking, so any other
     * element throws ClassCastException.
     */
    private final ArrayList	items;

    /**
     * Static, so all adapters share it and the most recent constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    public InboxAdapter(Activity a, ArrayList b) {
        activity 	= a;
        items 		= b;


        inflater 	= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map, so code that needs the row data must keep its
        // own reference to the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        View vw = vi;

        // Inflated with a null parent, so the row root's layout attributes are not applied against
        // the list. Recycled views skip this line and keep whatever state the last bind left.
        if(vi==null) vw = inflater.inflate(R.layout.listinbox_row, null);

        TextView idpesan				= vw.findViewById(R.id.idpesan);
        TextView waktu				= vw.findViewById(R.id.infotgl);
        TextView isi				= vw.findViewById(R.id.isipesan);
        TextView title				= vw.findViewById(R.id.title);
        LinearLayout cont				= vw.findViewById(R.id.content);
        LinearLayout pesan				= vw.findViewById(R.id.pesan);
        View layoutparent				= vw.findViewById(R.id.parentlist);
        layoutparent.setPadding(layoutparent.getPaddingLeft(), layoutparent.getPaddingTop(), layoutparent.getPaddingRight(), layoutparent.getPaddingBottom());

        // A missing key gives null, which setText shows as empty text; a value that is not a
        // CharSequence throws ClassCastException.
        HashMap map = (HashMap) items.get(position);

        idpesan.setText((CharSequence) map.get("iddata"));
        waktu.setText((CharSequence) map.get("tgl"));
        isi.setText((CharSequence) map.get("pesan"));
        // The showmore row returns early, so it never touches layoutfailed or the bubble params;
        // its title shows the kode value.
        if("showmore".equals(map.get("iddata"))){
            title.setGravity(Gravity.CENTER);
            title.setText((CharSequence) map.get("kode"));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            title.setTypeface(null, Typeface.NORMAL);
            layoutparent.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams paramstitle=(RelativeLayout.LayoutParams)title.getLayoutParams();
            paramstitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramstitle.addRule(RelativeLayout.CENTER_VERTICAL);
            title.setLayoutParams(paramstitle);
            title.setVisibility(View.VISIBLE);
            cont.setVisibility(View.GONE);
            return vw;
        }
        // Undoes the showmore state in case this view was last used for a showmore row.
        title.setVisibility(View.GONE);
        cont.setVisibility(View.VISIBLE);

        if ("outbox".equals(map.get("jenis"))) {
            vw.findViewById(R.id.layoutfailed).setVisibility(View.GONE);
            pesan.setBackgroundResource(R.drawable.out_message_bg);

            LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)pesan.getLayoutParams();
            params2.gravity=Gravity.START;
            pesan.setLayoutParams(params2);

            RelativeLayout.LayoutParams paramscontent=(RelativeLayout.LayoutParams)cont.getLayoutParams();
            // Passing 0 removes the right-alignment rule a recycled incoming row may carry;
            // without it the content would be pinned to both sides.
            paramscontent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);

            paramscontent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cont.setLayoutParams(paramscontent);
            LinearLayout.LayoutParams waktuparams=(LinearLayout.LayoutParams)waktu.getLayoutParams();
            waktuparams.gravity=Gravity.START;
            waktu.setLayoutParams(waktuparams);
            LinearLayout.LayoutParams paramsisi=(LinearLayout.LayoutParams)isi.getLayoutParams();
            paramsisi.gravity=Gravity.START;
            isi.setLayoutParams(paramsisi);
            // Outbox text gets the wider dp15 inset on the left and dp10 on the right; the
            // incoming branch mirrors this.
            isi.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dp15), activity.getResources().getDimensionPixelSize(R.dimen.dp5), activity.getResources().getDimensionPixelSize(R.dimen.dp10), activity.getResources().getDimensionPixelSize(R.dimen.dp5));
        }else{
            // Only status "9" shows the failed background and the layoutfailed view; outbox rows
            // always hide layoutfailed.
            if ("9".equals(map.get("status"))) {
                pesan.setBackgroundResource(R.drawable.failed_message_bg);
                vw.findViewById(R.id.layoutfailed).setVisibility(View.VISIBLE);
            }else{
                pesan.setBackgroundResource(R.drawable.in_message_bg);
                vw.findViewById(R.id.layoutfailed).setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)pesan.getLayoutParams();
            params2.gravity=Gravity.END;
            pesan.setLayoutParams(params2);

            RelativeLayout.LayoutParams paramscontent=(RelativeLayout.LayoutParams)cont.getLayoutParams();
            paramscontent.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);

            paramscontent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cont.setLayoutParams(paramscontent);
            LinearLayout.LayoutParams waktuparams=(LinearLayout.LayoutParams)waktu.getLayoutParams();
            waktuparams.gravity=Gravity.END;
            waktu.setLayoutParams(waktuparams);
            LinearLayout.LayoutParams paramsisi=(LinearLayout.LayoutParams)isi.getLayoutParams();
            paramsisi.gravity=Gravity.END;
            isi.setLayoutParams(paramsisi);
            isi.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dp10), activity.getResources().getDimensionPixelSize(R.dimen.dp5), activity.getResources().getDimensionPixelSize(R.dimen.dp15), activity.getResources().getDimensionPixelSize(R.dimen.dp5));
        }
        // Clears the bgshowmore background that a recycled showmore view may still carry.
        layoutparent.setBackgroundResource(0);

        return vw;
    }

}
