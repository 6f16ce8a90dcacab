/*
 * Shows a filterable list of category maps, each row carrying "itemId", "nama", "keterangan", an
 * optional "gambar" image and a "baru" flag. Two lists are kept: items, the full list passed in,
 * and visibleItems, the subset currently shown. getCount, getItem and getView all read
 * visibleItems. The inner filter searches items, and when its results are published it swaps
 * visibleItems and refreshes the list. The "gambar" value is either loaded from a URL through
 * Glide or looked up by name as a mipmap resource.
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
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class CategoryAdapter extends BaseAdapter implements Filterable {

    private final Activity activity;
    /**
     * Final, so every filter pass searches the same full list reference that the caller handed in.
     */
    private final ArrayList items;
    /**
     * Starts as the same list object as items and is replaced by each published filter result.
     */
    private ArrayList visibleItems;
    private CategoryFilter filter;
    private LayoutInflater inflater = null;

    public CategoryAdapter(Activity a, ArrayList b) {
        this.activity = a;
        this.items = b;
        this.visibleItems = b;

        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Creates the filter up front; getFilter returns this single instance on every later call.
        getFilter();
    }

    public int getCount() {
        return visibleItems.size();
    }

    /**
     * Indexes visibleItems, so after filtering, position 0 is the first match rather than the
     * first entry of the full list.
     */
    public HashMap getItem(int position) {
        return (HashMap) visibleItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    boolean isAlternateRow(int position) {
        return (position & 1) != 0;
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new CategoryFilter();
        }
        return filter;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = this.inflater.inflate(R.layout.kategorilist_row, null);
        }
        TextView iddataView = v.findViewById(R.id.iddata);
        TextView providerView = v.findViewById(R.id.provider);
        TextView keteranganView = v.findViewById(R.id.keterangan);
        ImageView providerImage = v.findViewById(R.id.gambarprovider);
        ImageView newBadge = v.findViewById(R.id.imagebaru);
        View selectedView = v.findViewById(R.id.parentlist);


        // Reads through getItem so that the row reflects the filtered list.
        HashMap item = getItem(position);
        iddataView.setText((CharSequence) item.get("itemId"));
        providerView.setText((CharSequence) item.get("nama"));
        keteranganView.setText((CharSequence) item.get("keterangan"));


        if (true == isAlternateRow(position)) {
            selectedView.setBackgroundResource(R.drawable.bgrow2);
        } else {
            selectedView.setBackgroundResource(R.drawable.bgrow);
        }



        // The null check allows a row layout without the image view.
        if (providerImage != null) {

            Resources resources = this.activity.getApplicationContext().getResources();

            // A missing or empty "gambar" clears any pending Glide load and any image left on a
            // recycled view.
            if (item.get("gambar") == null || "".equals(item.get("gambar"))) {
                Glide.with(this.activity.getApplicationContext()).clear(providerImage);
            } else {
                // Converts 70 dp to pixels. On a screen with density 2.0 this gives 140 px, and
                // the int cast truncates any fraction.
                int heightDp = 70;
                float density = resources.getDisplayMetrics().density;
                int heightPx = (int) (heightDp * density);
                providerImage.getLayoutParams().height = heightPx;

                // Any value containing "http", in any letter case, is treated as a URL; everything
                // else is treated as a resource name.
                if (((String) Objects.requireNonNull(item.get("gambar"))).toLowerCase().contains("http")) {
                    String gambarWeb = (String) Objects.requireNonNull(item.get("gambar"));

                    Glide.with(this.activity.getApplicationContext()).load(gambarWeb).into(providerImage);
                } else {
                    // Lowercased before lookup, so "Icon_A" is looked up as mipmap "icon_a".
                    String imageName = ((String) Objects.requireNonNull(item.get("gambar"))).toLowerCase();

                    // getIdentifier returns 0 when the app package has no mipmap with that name.
                    int resourceId = resources.getIdentifier(imageName, "mipmap", this.activity.getApplicationContext().getPackageName());


                    if (resourceId != 0) {

                        Drawable d = null;
                        // If loading fails, d stays null and is still passed to Glide below.
                        try {
                            d = ResourcesCompat.getDrawable(this.activity.getApplicationContext().getResources(), resourceId, this.activity.getApplicationContext().getTheme());
                        } catch (android.content.res.Resources.NotFoundException e) {
                            Log.e("exxx", "Drawable not found", e);
                        }


                        Glide.with(this.activity.getApplicationContext()).load(d).fitCenter().into(providerImage);
                    } else {

                        // An unknown name clears the view, the same as an empty value.
                        Glide.with(this.activity.getApplicationContext()).clear(providerImage);
                    }
                }
            }
        }


        // Only the string "1" shows the badge; the else branch hides it again on recycled rows.
        if ("1".equals(item.get("baru"))) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }


        return v;
    }

    private class CategoryFilter extends Filter {


        /**
         * An entry matches when "nama" or "keterangan" contains the constraint, ignoring case; for
         * example, "Abc" matches nama "xABCy". "keterangan" is read only when "nama" does not
         * match, so each entry is added at most once. A null "nama" throws NullPointerException,
         * as does a null "keterangan" on that second check.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList items = new ArrayList();
                ArrayList<HashMap> allItems = CategoryAdapter.this.items;
                HashMap item;
                for (int i = 0; i < allItems.size(); i++) {
                    item = allItems.get(i);
                    String fullName = (String) Objects.requireNonNull(item.get("nama"));
                    if (fullName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        items.add(item);
                    } else {
                        String keterangan = (String) Objects.requireNonNull(item.get("keterangan"));
                        if (keterangan.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            items.add(item);
                        }
                    }
                }


                results.count = items.size();
                results.values = items;
            } else {
                results.count = CategoryAdapter.this.items.size();
                results.values = CategoryAdapter.this.items;
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the visible list and notifies the adapter so the list view redraws with the
            // new count and rows.
            CategoryAdapter.this.visibleItems = (ArrayList) results.values;
            CategoryAdapter.this.notifyDataSetChanged();
        }
    }
}
