/*
 * Binds each frequency label to a button row from tombolopsifrekuensi and marks as selected the
 * row whose position equals selectedPosition. Taps are reported with the row's current adapter
 * position, its label and the tapped view. The owner decides the selection: it calls
 * setSelectedPosition and must then refresh the adapter, because the setter alone rebinds nothing.
 */
package com.quasarix.otoreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;

import java.util.List;

/**
 * The repeat-frequency options of the schedule dialog, one button each in a horizontal list.
 * The selected position is highlighted; 100 (past the last option) highlights none.
 */
class FrequencyOptionAdapter extends RecyclerView.Adapter<FrequencyOptionAdapter.Holder> {

    interface OnOptionClick {
        void onClick(int position, String label, View view);
    }

    private final List<String> options;
    private final OnOptionClick onClick;
    /**
     * 100 selects nothing as long as there are fewer than 101 options.
     */
    private int selectedPosition = 100;

    FrequencyOptionAdapter(List<String> options, OnOptionClick onClick) {
        this.options = options;
        this.onClick = onClick;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tombolopsifrekuensi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String label = options.get(position);
        holder.label.setText(label);
        holder.label.setSelected(position == selectedPosition);
        // The position is read at tap time rather than captured at bind, so it stays right if rows
        // move; the label is the one that was bound.
        holder.itemView.setOnClickListener(v -> onClick.onClick(holder.getBindingAdapterPosition(), label, v));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.nominal);
        }
    }
}
