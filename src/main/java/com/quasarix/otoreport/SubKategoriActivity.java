/*
 * Lists one group's subcategories on the list machinery of PilihKategoriActivity, which takes from
 * this class the adapter, the list name, the request parameters and two extra row fields. A tap on
 * a row with children reopens this same screen one level down, and every other row goes to the
 * inherited open.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.widget.BaseAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.ui.SubcategoryAdapter;

/**
 * The subcategories of one group (extra "grupkategori"). One with children ("haschild" "1") opens
 * this screen again for its own group; any other opens its products.
 */
public class SubKategoriActivity extends PilihKategoriActivity {

    @Override
    protected BaseAdapter makeAdapter() {
        return new SubcategoryAdapter(this, rows);
    }

    @Override
    protected String listName() {
        return "subkategori";
    }

    @Override
    protected ArrayList<String> listParams() {
        // Four parameters: the type and group from the extras, then two empty ones.
        return new ArrayList<>(Arrays.asList(extra("jenis"), extra("grupkategori"), "", ""));
    }

    @Override
    protected HashMap<String, String> row(JSONObject item) {
        HashMap<String, String> row = super.row(item);
        row.put("haschild", item.optString("haschild"));
        row.put("catatan", item.optString("catatan"));
        return row;
    }

    @Override
    protected void open(HashMap<String, String> item) {
        // Anything but exactly "1" counts as a leaf, including a missing value.
        if (!"1".equals(item.get("haschild"))) {
            super.open(item);
            return;
        }
        Intent intent = new Intent(this, SubKategoriActivity.class);
        // All current extras are copied first so jenis carries down; only the group and title are
        // then overwritten.
        intent.putExtras(getIntent());
        intent.putExtra("grupkategori", item.get("itemId"));
        intent.putExtra("title", item.get("nama"));
        startActivity(intent);
    }
}
