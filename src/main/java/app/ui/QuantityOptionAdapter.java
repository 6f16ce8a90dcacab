/*
 * Supplies quantity option cells from a list of string maps and highlights at most one selected
 * position. getView fills each cell with the map's nominal and itemId text. It then chooses the
 * selected or normal color and background by comparing the cell's position with selectedPosition,
 * which callers change through setSelectedPosition.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QuantityOptionAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private final Activity activity;
    private final ArrayList items;
    /**
     * Starts at 100, which matches no cell while the list has at most 100 items; with 101 or more,
     * the cell at position 100 shows as selected.
     */
    private int selectedPosition = 100;

    public QuantityOptionAdapter(Activity context, ArrayList arrayList) {
        activity = context;
        items = arrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the index; the caller must refresh the view, for example with
     * notifyDataSetChanged, before the highlight moves.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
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

    public View getView(int pos, View convertView, ViewGroup parent) {
        View view;

        // Both branches below set the text color and background, so a reused cell never keeps the
        // highlight from its earlier position.
        view = convertView != null ? convertView : inflater.inflate(R.layout.tombolopsiqty, null);

        TextView tvNominal = view.findViewById(R.id.nominal);
        TextView tvBuyerSkuCode = view.findViewById(R.id.iddata);
        View parentlist = view.findViewById(R.id.parentlist);

        // Each element must be a HashMap whose nominal and itemId values are CharSequences; any
        // other type throws ClassCastException.
        HashMap result = (HashMap) items.get(pos);
        tvNominal.setText((CharSequence) result.get("nominal"));
        tvBuyerSkuCode.setText((CharSequence) result.get("itemId"));

        if (selectedPosition == pos) {
            tvNominal.setTextColor(ContextCompat.getColor(activity, R.color.selecttextopsitombol));
            parentlist.setBackgroundResource(R.drawable.bgselecttombolqty);
        } else {
            tvNominal.setTextColor(ContextCompat.getColor(activity, R.color.textopsitombol));
            parentlist.setBackgroundResource(R.drawable.bgtombolqty);
        }
        return view;
    }
}
