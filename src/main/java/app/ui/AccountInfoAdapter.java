/*
 * Fills the rows of a ListView, one row per entry in a list of string maps, with a hidden id, a
 * left label and a right value. getView chooses the right-hand text colour from the row's id and
 * its "colortext" entry. It alternates two row backgrounds by position parity. Rows are recycled,
 * so every visual property is set again on each call.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountInfoAdapter extends BaseAdapter{
    /** The inflater used to turn XML layouts into Views. */
    private static LayoutInflater inflater = null;
    private final Activity context;
    private final ArrayList items;
    int backgroundRes;

    public AccountInfoAdapter(Activity activity, ArrayList d) {
        context = activity;
        items=d;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Tests the lowest bit, e.g. 3 & 1 = 1 gives true and 4 & 1 = 0 gives false.
     */
    boolean isOddPosition(int position){
        return (position&1)!=0;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int i) {
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View vi, ViewGroup parent)
    {
        View v = vi;
        // A recycled row is reused as is. Because of this, every branch below sets text and
        // colour, so no value from the row's previous position stays.
        if (vi == null)
            v = inflater.inflate(R.layout.listinfoakun_row, null);

        TextView iddata = v.findViewById(R.id.iddata);
        TextView setkiri = v.findViewById(R.id.infokiri);
        TextView setkanan = v.findViewById(R.id.infokanan);
        View prb = v.findViewById(R.id.parentlist);
        // Each item must be a HashMap whose values under "iddata", "setkiri" and "setkanan" are
        // CharSequences; any other type throws ClassCastException.
        HashMap map = (HashMap) items.get(i);
        iddata.setText((CharSequence) map.get("iddata"));
        setkiri.setText((CharSequence) map.get("setkiri"));
        setkanan.setText((CharSequence) map.get("setkanan"));

        // For the "klaimreff" row, the map's right-hand text is replaced by a string resource, so
        // the value set just above never shows.
        if("klaimreff".equals(map.get("iddata"))){
            setkanan.setTextColor(ContextCompat.getColor(context, R.color.warnatextstatusproses));
            setkanan.setText(R.string.klaimreferral);
        }else if("statusakun".equals(map.get("iddata"))){
            // Three known hex values and "-" map to theme colour resources. Any other value is
            // parsed literally, so a string that Color.parseColor cannot read throws
            // IllegalArgumentException.
            if("-".equals(map.get("colortext"))){
                setkanan.setTextColor(ContextCompat.getColor(context, R.color.warnatextkonten));
            }else if("#19862e".equals(map.get("colortext"))){
                setkanan.setTextColor(ContextCompat.getColor(context, R.color.warnatextstatussukses));
            }else if("#236ca6".equals(map.get("colortext"))){
                setkanan.setTextColor(ContextCompat.getColor(context, R.color.warnatextstatusproses));
            }else if("#b53939".equals(map.get("colortext"))){
                setkanan.setTextColor(ContextCompat.getColor(context, R.color.warnatextstatusgagal));
            }else{
                setkanan.setTextColor(Color.parseColor((String)map.get("colortext")));
            }
        }else{
            setkanan.setTextColor(ContextCompat.getColor(context, R.color.warnatextkonten));
        }

        // Position 0 is even and gets bgrow2, position 1 gets bgrow, and so on, giving striped
        // rows.
        if(isOddPosition(i)){
            backgroundRes = R.drawable.bgrow;
        }else {
            backgroundRes = R.drawable.bgrow2;
        }
        prb.setBackgroundResource(backgroundRes);

        return v;
    }
}
