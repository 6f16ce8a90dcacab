/*
 * Reads the news map passed in the intent and closes at once when it is absent. Otherwise it fills
 * the title bar, headline, date and body, with the body rendered through NewsAdapter.toSpanned.
 * The picture view is made visible and loaded from the server's news image folder only when the
 * item names an image.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.NewsAdapter;

import com.quasarix.otoreport.library.ImageHelper;
import com.quasarix.otoreport.library.setting;
import com.otoreport.karvppob.R;

import java.util.HashMap;

/** One news item, from the extra "data": a HashMap {idnews, img, judul, isi, isicrop, tanggal, link}. */
public class DetailNews extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_news);
        // The values are cast to String, so each field shown must have been put into the map as a
        // String.
        HashMap<?, ?> data = (HashMap<?, ?>) getIntent().getSerializableExtra("data");
        if (data == null) {
            finish();
            return;
        }
        setTitle((String) data.get("judul"));
        ((TextView) findViewById(R.id.judul)).setText((String) data.get("judul"));
        ((TextView) findViewById(R.id.tanggal)).setText((String) data.get("tanggal"));
        ((TextView) findViewById(R.id.isi)).setText(NewsAdapter.toSpanned(String.valueOf(data.get("isi"))));
        String img = (String) data.get("img");
        if (img != null && !img.isEmpty()) {
            ImageView image = findViewById(R.id.img);
            image.setVisibility(View.VISIBLE);
            // The image is requested at the full screen width in pixels and at the height set in
            // the view's layout params.
            ImageHelper.loadImage(image, setting.serverUrl + "/images/news/" + img,
                    getResources().getDisplayMetrics().widthPixels, image.getLayoutParams().height);
        }
    }
}
