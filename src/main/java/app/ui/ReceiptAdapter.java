/*
 * Drives a RecyclerView of receipt lines, each a string map with a left label under "setkiri" and
 * a right value under "setkanan". onCreateViewHolder inflates one row layout for every view type,
 * and onBindViewHolder casts the holder and routes through bindItem to ReceiptViewHolder.bind,
 * which lays the row out either as label, colon and value or as a single centered value.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReceiptAdapter extends RecyclerView.Adapter {

    private final ArrayList items;

    public ReceiptAdapter(ArrayList strukRecyclerData) {
        this.items = strukRecyclerData;
    }

    public void bindItem(ReceiptViewHolder holder, int position) {
        // Raw cast: each list element must be a HashMap<String, String>, or binding throws
        // ClassCastException.
        HashMap<String, String> detailStruk = (HashMap) items.get(position);
        holder.bind(detailStruk);
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup group, int position) {
        // Inflates against the parent to get its layout params but passes false, because
        // RecyclerView attaches the view itself.
        View vi = LayoutInflater.from(group.getContext()).inflate(R.layout.listpreviewstruk_row, group, false);
        return new ReceiptViewHolder(vi);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // TYPE CAST To YOUR HOLDER
        bindItem((ReceiptViewHolder) holder, position);
    }

    public static class ReceiptViewHolder extends RecyclerView.ViewHolder {

        private final TextView infokiri;
        private final TextView infokanan;
        private final TextView titikdua;

        public ReceiptViewHolder(View view) {
            super(view);
            infokiri = view.findViewById(R.id.infokiri);
            infokanan = view.findViewById(R.id.infokanan);
            titikdua = view.findViewById(R.id.titikdua);
        }

        public void bind(HashMap<String, String> detailStruk) {
            // A left value of "--" marks a full-width line: the label and colon hide and the value
            // centers. Both branches set visibility and alignment, so a recycled holder drops its
            // previous row's layout.
            if("--".equals(detailStruk.get("setkiri"))) {
                infokiri.setVisibility(View.GONE);
                titikdua.setVisibility(View.GONE);
                infokanan.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                titikdua.setVisibility(View.VISIBLE);
                infokiri.setVisibility(View.VISIBLE);
                infokanan.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }

            infokiri.setText(detailStruk.get("setkiri"));
            infokanan.setText(detailStruk.get("setkanan"));
        }

    }

}
