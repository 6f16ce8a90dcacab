/*
 * Binds each map of the caller's list to a two-text row layout, with the left text in one column
 * and the right in the other. The constructor keeps the list itself, not a copy, so the caller
 * fills or clears it and then notifies the adapter. Clicks go to the one listener given at
 * construction.
 */
package com.quasarix.otoreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of a recap section: "setkiri" on the left, "setkanan" on the right. A tap hands the row's
 * map and position to the listener.
 */
public class RekapSectionAdapter extends RecyclerView.Adapter<RekapSectionAdapter.SectionViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(HashMap<String, String> item, int position);
    }

    private final Context context;
    private final List<HashMap<String, String>> items;
    private final OnItemClickListener listener;

    public RekapSectionAdapter(Context context, List<HashMap<String, String>> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout parameters apply while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rekap_section_row, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        HashMap<String, String> item = items.get(position);
        // A row without the key gives null, and TextView shows null text as empty.
        holder.left.setText(item.get("setkiri"));
        holder.right.setText(item.get("setkanan"));
        // The map is captured at bind time, but the position is read at tap time, so a row that
        // moved since binding reports where it is now; RecyclerView returns NO_POSITION (-1) while
        // a layout is pending.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds both TextViews found once per inflated row, so binding does not search the view tree
     * again.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView left;
        final TextView right;

        SectionViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.sectionkiri);
            right = itemView.findViewById(R.id.sectionkanan);
        }
    }
}
