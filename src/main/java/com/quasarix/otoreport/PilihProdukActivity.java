package com.quasarix.otoreport;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.FilterBottomSheet;
import app.ui.MessageViewModel;

/**
 * The products of one kind (extra "jenis") in one category (extra "subkategori", "0" for all of
 * the kind), searchable and filtered by the filter sheet (price, quota, active period). A product
 * opens IsiPulsaGo2 for its number, quantity and end user.
 */
public class PilihProdukActivity extends PilihKategoriActivity {
    /** Upper bounds of options 2 to 5 of each filter page (price, quota in GB, active days). */
    private static final double[][] BOUNDS = {{10000, 25000, 50000, 100000}, {1, 5, 10, 25}, {1, 7, 30, 60}};
    private static final String[] FIELDS = {"harga_jual", "kuota", "masaaktif"};
    /** The first number of a quota or an active period ("1.5 GB", "30 Hari"). */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final ArrayList<JSONObject> products = new ArrayList<>();
    /** The filter sheet's last choice, "group-option"; option 1 shows everything. */
    private String filter = "1-1";

    @Override
    protected void setUp() {
        findViewById(R.id.btnfilter).setVisibility(View.VISIBLE);
        findViewById(R.id.btnfilter).setOnClickListener(v ->
                FilterBottomSheet.newInstanceWithTab("harga").show(getSupportFragmentManager(), "filter"));
        new ViewModelProvider(this).get(MessageViewModel.class).getLiveData().observe(this, choice -> {
            filter = choice;
            showFiltered();
        });
        if (loadsAtStart()) load();
    }

    protected boolean loadsAtStart() {
        return true;
    }

    @Override
    protected String listName() {
        return "produk";
    }

    @Override
    protected ArrayList<String> listParams() {
        return new ArrayList<>(Arrays.asList(extra("jenis"), extra("subkategori"), tujuan(), ""));
    }

    /** The destination number typed on this screen; none here. */
    protected String tujuan() {
        return extra("tujuan");
    }

    @Override
    protected HashMap<String, String> row(JSONObject item) {
        HashMap<String, String> row = new HashMap<>();
        row.put("itemId", item.optString("kode"));
        row.put("nama", item.optString("nama"));
        String keterangan = item.optString("keterangan");
        row.put("keterangan", getString(R.string.hargarp, AppUtils.formatNumber(item.optString("harga_jual"))) + (keterangan.isEmpty() ? "" : " - " + keterangan));
        row.put("gambar", item.optString("gambar"));
        row.put("baru", item.optString("baru"));
        return row;
    }

    @Override
    protected void showList(JSONArray items) {
        products.clear();
        for (int i = 0; items != null && i < items.length(); i++) {
            products.add(items.optJSONObject(i));
        }
        showFiltered();
    }

    private void showFiltered() {
        JSONArray shown = new JSONArray();
        for (JSONObject product : products) {
            if (passes(product)) shown.put(product);
        }
        super.showList(shown);
    }

    private boolean passes(JSONObject product) {
        String[] choice = filter.split("-");
        int group = Integer.parseInt(choice[0]) - 1;
        int option = Integer.parseInt(choice[1]);
        if (option <= 1 || group < 0 || group > 2) return true;
        // a price keeps its digits ("5.800" is 5800); a quota is read in GB ("500 MB" is 0.5, "1.5 GB"
        // 1.5) and an active period in days ("30 Hari")
        String text = product.optString(FIELDS[group]);
        Matcher number = NUMBER.matcher(text);
        String raw = group == 0 ? text.replaceAll("[^0-9]", "") : number.find() ? number.group() : "";
        if (raw.isEmpty()) return false;
        double value = Double.parseDouble(raw) / (group == 1 && text.toUpperCase(Locale.ROOT).contains("MB") ? 1000 : 1);
        double lower = option == 2 ? Double.NEGATIVE_INFINITY : BOUNDS[group][option - 3];
        double upper = option == 6 ? Double.POSITIVE_INFINITY : BOUNDS[group][option - 2];
        return value > lower && value <= upper;
    }

    @Override
    protected void open(HashMap<String, String> item) {
        for (JSONObject product : products) {
            if (product.optString("kode").equals(item.get("itemId"))) {
                Intent intent = new Intent(this, IsiPulsaGo2.class);
                intent.putExtras(getIntent());
                intent.putExtra("kodeproduk", product.optString("kode"));
                intent.putExtra("namaproduk", product.optString("nama"));
                intent.putExtra("namaprovider", product.optString("bnama"));
                intent.putExtra("hargaproduk", product.optString("harga_jual"));
                intent.putExtra("jenisproduk", product.optString("jenis"));
                intent.putExtra("tujuan", tujuan());
                intent.putExtra("output", output);
                startActivity(intent);
                return;
            }
        }
    }
}
