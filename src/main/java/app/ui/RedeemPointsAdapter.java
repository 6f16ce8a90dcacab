/*
 * Fills the rows of a reward list from a list of string maps, showing the code, name and points.
 * It loads each reward image with Glide from setting.baseUrl plus "images/hadiah/" plus the map's
 * "gambar" file name. Rows are recycled, and every field is set again on each call.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quasarix.otoreport.library.setting;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RedeemPointsAdapter extends BaseAdapter {
    /** The inflater used to turn XML layouts into Views. */
    private static LayoutInflater inflater = null;
    private final Activity context;
    private final ArrayList items;
    setting settings;
    public RedeemPointsAdapter(Activity activity, ArrayList d) {
        context = activity;
        items=d;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = new setting(activity.getApplicationContext());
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
        // A recycled row keeps its old image until the new Glide load replaces it.
        if (vi == null)
            v = inflater.inflate(R.layout.listtukarpoin_row, null);

        TextView iddata = v.findViewById(R.id.iddata); // iddata

        TextView kodehadiah = v.findViewById(R.id.kodehadiah);
        TextView namahadiah = v.findViewById(R.id.namahadiah);
        TextView poinhadiah = v.findViewById(R.id.poinhadiah);
        ImageView thumb_image=v.findViewById(R.id.gambarhadiah);

        // Each item must be a HashMap with CharSequence values under "iddata", "kode", "nama" and
        // "poin".
        HashMap map = (HashMap) items.get(i);
        iddata.setText((CharSequence) map.get("iddata"));

        kodehadiah.setText((CharSequence) map.get("kode"));
        namahadiah.setText((CharSequence) map.get("nama"));
        poinhadiah.setText((CharSequence) map.get("poin"));

        // A missing "gambar" entry concatenates as "null", giving a URL ending in
        // "images/hadiah/null".
        String imageUrl    =	setting.baseUrl+"images/hadiah/"+(String) map.get("gambar");
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        thumb_image.setScaleType(ImageView.ScaleType.FIT_XY);

        Context applicationContext = context.getApplicationContext();
        // Glide is given the application context, so the load is not bound to the activity's
        // lifecycle. Loading into the same ImageView replaces any earlier request for that view.
        Glide
                .with(applicationContext)
                .load(imageUrl)
                .apply(new RequestOptions())
                .into(thumb_image);

        return v;
    }
}
