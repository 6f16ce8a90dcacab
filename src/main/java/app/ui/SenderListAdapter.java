/*
 * Turns a list of HashMap rows into sender list items. Each item shows the sender text and a label
 * for its sender type, and rows alternate backgrounds.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class SenderListAdapter extends BaseAdapter {


    private final ArrayList   items;
    /**
     * Static, so every instance shares one inflater, and each new constructor call replaces it.
     */
    private static LayoutInflater inflater = null;

    public SenderListAdapter(Activity activity, ArrayList items) {
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Return true if the row is odd
    boolean isOddRow(int pos) {
        // Tests the lowest bit: position 3 is odd and 4 is even.
        return (pos & 1) != 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row map; getView reads the map from items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if(v == null){
            v = inflater.inflate(R.layout.listpengirim_row, null);
        }
        TextView pengirim = v.findViewById(R.id.pengirim), jenis = v.findViewById(R.id.jenis);
        View rowlayout = v.findViewById(R.id.parentlist);

        HashMap<String, String> elements = (HashMap<String, String>) items.get(position);
        String jns="-";

        // The padding is read before setBackgroundResource, because a background with its own
        // padding replaces the view's padding. The saved values are restored afterwards.
        int left = rowlayout.getPaddingLeft();
        int top = rowlayout.getPaddingTop();
        int right = rowlayout.getPaddingRight();
        int bottom = rowlayout.getPaddingBottom();


        // "S" gives SMS, "Y" gives YM, and "G" is decided by the sender text; any other type keeps
        // "-". For "G", a null sender throws.
        if("S".equals(elements.get("tipe_pengirim"))) {
            jns = "SMS";
        }else if("Y".equals(elements.get("tipe_pengirim"))) {
            jns = "YM";
        }else if("G".equals(elements.get("tipe_pengirim"))) {
            if (Objects.requireNonNull(elements.get("pengirim")).contains("@gmail.com")) {
                jns = "GTalk/Hangout";
            }else if(Objects.requireNonNull(elements.get("pengirim")).contains("facebook.com")) {
                jns = "Facebook";
            }else{
                jns = "Jabber";
            }
        }

        if(isOddRow(position)){
            rowlayout.setBackgroundResource(R.drawable.bgrow2);
        }else{
            rowlayout.setBackgroundResource(R.drawable.bgrow);
        }

        rowlayout.setPadding(left, top, right, bottom);

        pengirim.setText(elements.get("pengirim"));
        jenis.setText(jns);

        return v;
    }

}
