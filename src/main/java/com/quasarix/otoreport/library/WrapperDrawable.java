package com.quasarix.otoreport.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** Wraps a (tinted) drawable so it can be given its own bounds as a compound drawable. */
public class WrapperDrawable extends DrawableWrapper {
    public WrapperDrawable(Drawable drawable) {
        super(drawable);
    }
}
