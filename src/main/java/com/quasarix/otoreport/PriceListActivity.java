/*
 * Reuses the category screen's loading, search filter and error dialog unchanged, and changes only
 * the list asked for, how a reply item becomes a row, and what a tap does.
 */
package com.quasarix.otoreport;

import com.quasarix.otoreport.library.AppUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The price list: every product with its provider, code, price and status, searchable. */
public class PriceListActivity extends PilihKategoriActivity {

    @Override
    protected String listName() {
        return "pricelist";
    }

    @Override
    protected ArrayList<String> listParams() {
        return new ArrayList<>(Arrays.asList(extra("jenis"), "", "", ""));
    }

    @Override
    protected HashMap<String, String> row(JSONObject item) {
        HashMap<String, String> row = new HashMap<>();
        row.put("itemId", item.optString("kode"));
        row.put("nama", item.optString("nama"));
        // The description joins provider name, code, price and status with " - ", so an item coded
        // X1 reads "bnama - X1 - Rp " plus its formatted price, " - " and its status.
        row.put("keterangan", item.optString("bnama") + " - " + item.optString("kode") + " - Rp "
                + AppUtils.formatNumber(item.optString("harga_jual")) + " - " + item.optString("status"));
        // gambar and baru are set empty so each row still carries the same five keys as a category
        // row.
        row.put("gambar", "");
        row.put("baru", "");
        return row;
    }

    @Override
    protected void open(HashMap<String, String> item) {
        // a price list row is for reading only
    }
}
