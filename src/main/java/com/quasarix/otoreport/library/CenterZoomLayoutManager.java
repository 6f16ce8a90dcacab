/*
 * Rescales every visible child after each layout pass and horizontal scroll, shrinking it linearly
 * with its distance from the list's horizontal middle.
 */
package com.quasarix.otoreport.library;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list whose items shrink the farther they are from the centre (down to 85%). */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    private static final float SHRINK = 0.15f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        zoom();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        zoom();
        return scrolled;
    }

    private void zoom() {
        float mid = getWidth() / 2f;
        // Before the first measure the width is 0, and returning here avoids dividing by a zero
        // mid.
        if (mid <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Example: width 1000 gives mid 500, so a child centred at 250 gets 1 - 0.15 * 0.5 =
            // 0.925. Anything half a width or more away is clamped at 0.85.
            float scale = 1f - SHRINK * Math.min(1f, Math.abs(mid - childMid) / mid);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
