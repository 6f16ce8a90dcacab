/*
 * Shows daily recap entries, each a DailyRecap with a date and profit text, in a RecyclerView with
 * striped rows. The adapter keeps its own copy of the list, filled by the constructor and refilled
 * by replaceItems. Later changes to the caller's list do not show until replaceItems is called.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.List;

import r3.DailyRecap;

public class RekapDailyAdapter extends RecyclerView.Adapter {

    private final List items = new ArrayList<>();

    public RekapDailyAdapter(List dailyItems) {

        if (dailyItems != null) {
            items.addAll(dailyItems);
        }
    }
    boolean isOddPosition(int position)
    {
        return (position & 0x01) != 0;
    }
    public void bindItem(DailyViewHolder holder, final int position) {
        // Entries must be DailyRecap objects; the raw list does not enforce this, so another type
        // fails here.
        DailyRecap item = (DailyRecap) items.get(position);
        TextView dateView = holder.dateView;
        TextView profitView = holder.profitView;
        int img;
        dateView.setText(item.getDate());
        profitView.setText(String.format(item.getProfit()));

        // Here odd positions get bgrow and even ones bgrow2.
        if(isOddPosition(position))
        {
            img=R.drawable.bgrow;

        }
        else
        {
            img=R.drawable.bgrow2;
        }
        holder.itemView.setBackgroundResource(img);
    }



    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rekap_item_daily, parent, false);
        return new DailyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DailyViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list empties the adapter; notifyDataSetChanged then redraws every row, since no finer
     * change is known.
     */
    public void replaceItems(List dailyItems) {

        items.clear();
        if (dailyItems != null) {
            items.addAll(dailyItems);
        }
        notifyDataSetChanged();
    }

    static class DailyViewHolder extends RecyclerView.ViewHolder {

        final TextView dateView;
        final TextView profitView;

        DailyViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.itemtanggal);
            profitView = itemView.findViewById(R.id.itemkeuntungan);

        }
    }
}
