/*
 * Lists subcategory entries, each a map of strings, and narrows them by a search text. The full
 * list stays in originalItems, while getCount, getItem and getView read filteredItems. ItemFilter
 * builds a matching subset in performFiltering, and publishResults swaps it in and refreshes the
 * list. Each row shows names and notes, a striped background, an optional picture from a URL or a
 * bundled mipmap, and a badge when the entry is marked new.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SubcategoryAdapter extends BaseAdapter implements Filterable {

    private final Activity activity;
    private ArrayList filteredItems;
    private final ArrayList originalItems;

    private static LayoutInflater inflater = null;

    private ItemFilter filter;

    public SubcategoryAdapter(Activity context, ArrayList items) {

        this.activity = context;
        this.originalItems = items;
        // Both fields start as the same list, so until a filter runs every entry is shown.
        this.filteredItems = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the single ItemFilter up front; later getFilter calls return that instance.
        getFilter();
    }

    @Override
    public HashMap<String, String>  getItem(int position) {

        // Positions index the filtered list, so after filtering position 0 is the first match, not
        // the first original entry.
        return (HashMap<String, String>) filteredItems.get(position);
    }
    boolean isOddPosition(int position)
    {
        return (position & 0x01) != 0;
    }
    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        if (null == filter) {
            filter = new ItemFilter();
        }

        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Rows are recycled, so each visibility below is set on every path to clear what the
        // previous entry left.
        if (null == view) {
            view = inflater.inflate(R.layout.subkategorilist_row, null);
        }


        int img;

        TextView iddataView =  view.findViewById(R.id.iddata);
        TextView haschildView =  view.findViewById(R.id.haschild);
        TextView catatanView =  view.findViewById(R.id.catatan);
        TextView namaView =  view.findViewById(R.id.nama);
        TextView keteranganView =  view.findViewById(R.id.keterangan);
        LinearLayout layoutgambar =  view.findViewById(R.id.layoutgambar);
        ImageView gambarprovider =  view.findViewById(R.id.gambarprovider);
        ImageView imagebaru =  view.findViewById(R.id.imagebaru);
        View parentView=view.findViewById(R.id.parentlist);

        HashMap<String, String> values = getItem(position);

        iddataView.setText(  values.get("itemId"));
        haschildView.setText(  values.get("haschild"));
        namaView.setText(  values.get("nama"));
        keteranganView.setText( values.get("keterangan"));
        catatanView.setText( values.get("catatan"));

        // Odd positions get bgrow2 and even ones bgrow.
        if(isOddPosition(position))
        {
            img=R.drawable.bgrow2;

        }
        else
        {
            img=R.drawable.bgrow;
        }
        parentView.setBackgroundResource(img);

        // When the row lacks the picture view, the picture area is simply hidden.
        if(gambarprovider!=null) {

            float d=activity.getApplicationContext().getResources().getDisplayMetrics().density;
            if(values.get("gambar")!=null && !"".equals(values.get("gambar"))) {
                // The picture is fixed at 70 density-independent pixels; with density 2.0 that is
                // 140 pixels.
                gambarprovider.getLayoutParams().height = (int) (70 * d);
                // A value containing "http" in any case is loaded as a URL, as it is.
                if(values.get("gambar").toLowerCase().contains("http"))
                {
                    Glide.with(activity.getApplicationContext())
                            .load(values.get("gambar"))

                            .into( gambarprovider);

                    layoutgambar.setVisibility(View.VISIBLE);

                }
                else {
                    // A non-URL value names a mipmap resource bundled with the app
                    Resources resources = activity.getApplicationContext().getResources();
                    // The name is lowercased and looked up among mipmaps; getIdentifier returns 0
                    // when no such resource exists, which hides the picture area.
                    final int resourceId = resources.getIdentifier(values.get("gambar").toLowerCase(), "mipmap",
                            activity.getApplicationContext().getPackageName());
                    if (resourceId != 0) {
                        Drawable d22=null;
                        try {
                            d22=ResourcesCompat.getDrawable(activity.getApplicationContext().getResources(), resourceId, activity.getApplicationContext().getTheme());
                        } catch (Resources.NotFoundException e) {
                            Log.e("exxx","Drawable not found",e);
                        }
                        Glide.with(activity.getApplicationContext())
                                .load(d22).fitCenter()
                                 .into( gambarprovider);

                        layoutgambar.setVisibility(View.VISIBLE);
                    } else {
                        layoutgambar.setVisibility(View.GONE);
                    }
                }

            }
            else
            {
                // Clearing cancels any pending load and removes the image a reused row may still
                // show.
                Glide.with(activity.getApplicationContext()).clear(gambarprovider);
                layoutgambar.setVisibility(View.GONE);
            }
        }
        else
        {
            layoutgambar.setVisibility(View.GONE);
        }

        // Only the exact value "1" in "baru" shows the new badge.
        if("1".equals(values.get("baru")))
        {
            imagebaru.setVisibility(View.VISIBLE);
        }
        else
        {
            imagebaru.setVisibility(View.GONE);
        }
        return view;
    }

    private class ItemFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();

            // Each call filters originalItems, so narrowing is never cumulative; an empty or null
            // text restores the full list itself.
            if(null != constraint && constraint.length() > 0) {
                ArrayList<HashMap<String, String>> mutatedList = new ArrayList<>();

                for(Object entry : SubcategoryAdapter.this.originalItems) {
                    HashMap<String, String> s = (HashMap<String, String>) entry;
                    // Matching is a case-insensitive substring test on either field: "pul" matches
                    // a "nama" of "Pulsa". Both keys must be present in every entry, because a
                    // null value would throw here.
                    if(s.get("nama").toLowerCase().contains(constraint.toString().toLowerCase()) ||
                            s.get("keterangan").toLowerCase().contains(constraint.toString().toLowerCase())) {
                        mutatedList.add(s);
                    }
                }
                results.count = mutatedList.size();
                results.values = mutatedList;
            } else {
                results.count = SubcategoryAdapter.this.originalItems.size();
                results.values = SubcategoryAdapter.this.originalItems;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Filter runs performFiltering on a worker thread and this on the main thread, so the
            // swap and the refresh happen where the list view reads them.
            SubcategoryAdapter.this.filteredItems = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }
}
