package com.quasarix.otoreport.library;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture from a URL into an ImageView, scaled to the given size. */
public class ImageHelper {
    public static void loadImage(ImageView imageView, String url, int width, int height) {
        Glide.with(imageView).load(url).override(width, height).into(imageView);
    }
}
