/*
 * Adapts a list of string maps, one per downline reseller, into rows of a classic list view.
 * getView reuses or inflates a row, copies the map's fields into its text views and colours the
 * status text by the "status" flag. It then styles the row either as a centred show-more entry or
 * as a normal entry with the three content sections visible. Normal rows alternate between two
 * backgrounds by position parity. The inflater is static, so the newest adapter's instance serves
 * all of them.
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

public class DownlineTransactionAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;
    private static LayoutInflater inflater = null;

    public DownlineTransactionAdapter(Activity context, ArrayList items) {

        this.activity = context;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Tests the lowest bit: position 3 gives 3 & 1 = 1, so true; position 4 gives 0, so false.
     */
    boolean isOddPosition(int position)
    {
        return (position & 0x01) != 0;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the map; callers wanting the row data must read the list
     * they passed in.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        int img;
        // A recycled row arrives as convertView, so every visibility and style set below must be
        // set in both branches to undo what the previous item left.
        if(convertView == null){
            vi = inflater.inflate(R.layout.listtrxdownline_row, null);
        }

        View parentView=vi.findViewById(R.id.parentlist);
        parentView.setPadding(parentView.getPaddingLeft(),parentView.getPaddingTop(),parentView.getPaddingRight(),parentView.getPaddingBottom());


        TextView kodereseller = vi.findViewById(R.id.kodereseller);
        TextView showmoreView = vi.findViewById(R.id.showmore);
        TextView nama = vi.findViewById(R.id.nama);
        TextView saldo = vi.findViewById(R.id.saldo);
        TextView status = vi.findViewById(R.id.status);
        TextView upline = vi.findViewById(R.id.upline);
        TextView trxsukses = vi.findViewById(R.id.trxsukses);
        TextView trxgagal = vi.findViewById(R.id.trxgagal);
        TextView downline = vi.findViewById(R.id.downline);

        TextView iddata = vi.findViewById(R.id.iddata);

        // The list must hold HashMap<String, String> entries; any other element type fails this
        // cast with ClassCastException.
        HashMap<String, String> values = ( HashMap<String, String>) items.get(position);


        kodereseller.setText(values.get("kodereseller"));

        kodereseller.setText(values.get("kodereseller"));
        showmoreView.setText(values.get("kodereseller"));
        iddata.setText( values.get("iddata") );
        nama.setText( values.get("nama") );
        saldo.setText( values.get("saldo") );
        upline.setText( values.get("upline") );
        trxsukses.setText( values.get("trxtoday") );
        trxgagal.setText( values.get("trxgagaltoday") );
        downline.setText( values.get("downline") );
        status.setText( values.get("keterangan") );

        // Putting the literal first means a missing "status" key yields false and the failure
        // colour rather than an exception.
        if("1".equals(values.get("status")))
        {
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));
        }
        else
        {
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
        }

        // A "showmore" marker row hides the three data sections and shows only the show-more text,
        // which carries the "kodereseller" value set above.
        if("showmore".equals(values.get("iddata")))
        {
            RelativeLayout kiri = vi.findViewById(R.id.kiri);
            RelativeLayout tengah = vi.findViewById(R.id.tengah);
            RelativeLayout kanan = vi.findViewById(R.id.kanan);
            kiri.setVisibility(View.GONE);
            tengah.setVisibility(View.GONE);
            kanan.setVisibility(View.GONE);
            showmoreView.setVisibility(View.VISIBLE);
            showmoreView.setGravity(Gravity.CENTER);
            showmoreView.setGravity(Gravity.CENTER);
            showmoreView.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            showmoreView.setTypeface(null, Typeface.NORMAL);
        }
        else
        {
            // Even positions get bgrow and odd ones bgrow2, giving striped rows.
            if(isOddPosition(position)) {
                img=R.drawable.bgrow2;

            }
            else {
                img=R.drawable.bgrow;
            }
            parentView.setBackgroundResource(img);
            RelativeLayout kiri = vi.findViewById(R.id.kiri);
            RelativeLayout tengah = vi.findViewById(R.id.tengah);
            RelativeLayout kanan = vi.findViewById(R.id.kanan);
            kiri.setVisibility(View.VISIBLE);
            tengah.setVisibility(View.VISIBLE);
            kanan.setVisibility(View.VISIBLE);
            showmoreView.setVisibility(View.GONE);
            kodereseller.setTextColor(ContextCompat.getColor(activity,R.color.warnatextkonten));
            kodereseller.setTypeface(null, Typeface.BOLD);
            RelativeLayout.LayoutParams mTextViewParam = (RelativeLayout.LayoutParams)kodereseller.getLayoutParams();
            // A subject of 0 removes the centring rules, so a row reused from a centred layout
            // goes back to its normal placement.
            mTextViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            mTextViewParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            kodereseller.setLayoutParams(mTextViewParam);
        }
        return vi;
    }
}
