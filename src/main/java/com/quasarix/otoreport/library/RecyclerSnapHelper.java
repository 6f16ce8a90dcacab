package com.quasarix.otoreport.library;

import androidx.recyclerview.widget.LinearSnapHelper;

/** Snaps the banner slider to the item nearest the centre. */
public class RecyclerSnapHelper extends LinearSnapHelper {
}
