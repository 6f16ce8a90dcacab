/*
 * Lays its children out in rows that wrap when the next child would not fit, each child measured
 * as a square cell sized from the content width divided by the columns count. onMeasure sizes
 * every visible child and adds up line widths and heights with the same overflow test that
 * onLayout uses to break rows. onLayout rebuilds rowViews, rowHeights and rowOffsets on each pass,
 * then places the rows using the container gravity for the whole block and each child's
 * GravityLayoutParams gravity inside its row. Children always carry GravityLayoutParams, which the
 * casts in both passes rely on.
 */
package com.quasarix.otoreport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.ui.StyleableIds;

public class MenuLayout extends ViewGroup {

    /**
     * onLayout reads only two parts of this value: the vertical bits for the block offset, and
     * whether the horizontal bits equal CENTER_HORIZONTAL.
     */
    private int gravity = Gravity.TOP | Gravity.START;

    /**
     * Read once in the constructor and used as the divisor for every cell size in onMeasure.
     */
    private final int columns;

    /**
     * Parallel lists where index i describes row i; they are cleared and refilled at the start of
     * every onLayout and read only inside it.
     */
    private final List<List<View>> rowViews = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();
    private final List<Integer> rowOffsets = new ArrayList<>();


    @Override
    protected GravityLayoutParams generateDefaultLayoutParams() {
        // Both defaults are MATCH_PARENT, so a child added without its own params is measured
        // again in onLayout to fill its row height.
        return new GravityLayoutParams(GravityLayoutParams.MATCH_PARENT, GravityLayoutParams.MATCH_PARENT);
    }

    @Override
    public GravityLayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new GravityLayoutParams(getContext(), attributeSet);
    }

    @Override
    protected GravityLayoutParams generateLayoutParams(LayoutParams p) {
        return new GravityLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When addView receives params that fail this check, ViewGroup converts them through
        // generateLayoutParams(LayoutParams), so every child ends up with GravityLayoutParams.
        return super.checkLayoutParams(p) && p instanceof GravityLayoutParams;
    }

    /**
     * Describes how to place the multiple views inside this container.
     *
     * @return the gravity which has to be applied to the multiple views by this container
     * @see #setGravity(int)
     */
    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rowViews.clear();
        rowHeights.clear();
        rowOffsets.clear();

        // w excludes horizontal padding, while h is the full height including vertical padding.
        final int w = getWidth() - getPaddingLeft() - getPaddingRight();
        final int h = getHeight();
        int rowTop = getPaddingTop();

        int rowWidth = 0;
        int rowHeight = 0;

        List<View> views = new ArrayList<>();

        // For example, with w of 360 and a row 300 wide, a centred row starts 30 in from the left
        // padding; any other horizontal gravity gives a bias of 0 and the row starts at the left
        // padding.
        float bias = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                ? 0.5f : 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            // Gone children are skipped and take no space in any row.
            if (child.getVisibility() == GONE) {
                continue;
            }

            GravityLayoutParams lp =
                    (GravityLayoutParams) child.getLayoutParams();

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // A child that would push the row past w closes the current row first; with w of 360
            // and children 100 wide, three fit in 300 and the fourth starts a new row. A child
            // wider than w on an empty row first records an empty row of height 0.
            if (rowWidth + childWidth > w) {
                rowHeights.add(rowHeight);
                rowViews.add(views);
                rowOffsets.add((int) ((w - rowWidth) * bias) + getPaddingLeft());

                rowTop += rowHeight;
                rowHeight = rowWidth = 0;

                views = new ArrayList<>();
            }

            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            views.add(child);
        }

        // The last row is always recorded, so with no visible children there is still one empty
        // row.
        rowHeights.add(rowHeight);
        rowViews.add(views);
        rowOffsets.add((int) ((w - rowWidth) * bias) + getPaddingLeft());

        // rowTop now equals the top padding plus the sum of all row heights.
        rowTop += rowHeight;

        int topOffset;

        // The local gravity keeps only the vertical bits; any value other than CENTER_VERTICAL or
        // BOTTOM falls to the TOP case.
        int gravity = this.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (gravity) {
            default:
            case Gravity.TOP:
                topOffset = 0;
                break;
            case Gravity.CENTER_VERTICAL:
                // For example, with h of 500, no top padding and rows totalling 300, the block
                // starts 100 down; the bottom padding is not subtracted, and content taller than h
                // gives a negative offset.
                topOffset = (h - rowTop) / 2;
                break;
            case Gravity.BOTTOM:
                // With the same numbers, the block starts 200 down so it ends at h.
                topOffset = h - rowTop;
                break;
        }

        // Reset for the placement pass; topOffset is added to each child separately.
        rowTop = getPaddingTop();

        final int rc = rowViews.size();
        for (int i = 0; i < rc; i++) {
            rowHeight = rowHeights.get(i);
            views = rowViews.get(i);
            int xOffset = rowOffsets.get(i);

            int vc = views.size();

            for (int j = 0; j < vc; j++) {
                final View child = views.get(j);

                if (child.getVisibility() == GONE) {
                    continue;
                }

                //noinspection ConstantConditions -> already checked when added the view into the group
                GravityLayoutParams lp =
                        (GravityLayoutParams) child.getLayoutParams();

                // Children with MATCH_PARENT height are measured again so they fill the row height
                // minus their vertical margins, keeping their cell width. An explicit width is
                // kept with EXACTLY.
                if (lp.height == GravityLayoutParams.MATCH_PARENT) {
                    // hSpec holds the mode used for the width spec, not for the height.
                    int wSpec =  lp.width;
                    int hSpec = MeasureSpec.EXACTLY;
                    
                    if (lp.width == GravityLayoutParams.MATCH_PARENT) {
                        hSpec = MeasureSpec.EXACTLY;
                        wSpec = child.getMeasuredWidth();

                    } else if (lp.width < 0) {
                        // A WRAP_CONTENT width keeps the measured width as an AT_MOST limit.
                        hSpec = MeasureSpec.AT_MOST;
                        wSpec = child.getMeasuredWidth();
                    }

                    // For example, a row 120 high with top and bottom margins of 10 makes the
                    // child exactly 100 high.
                    child.measure(MeasureSpec.makeMeasureSpec(wSpec, hSpec),
                            MeasureSpec.makeMeasureSpec(rowHeight - lp.topMargin - lp.bottomMargin,
                                    MeasureSpec.EXACTLY));
                }


                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();



                // The switch matches the whole gravity value, so only CENTER, CENTER_VERTICAL or
                // BOTTOM move the child; the default of -1 or a combined value such as
                // CENTER_VERTICAL with START gives 0. For example, a row 120 high and a child 80
                // high give 20 for centre and 40 for bottom.
                int yGravityOffset = 0;
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.CENTER:
                        case Gravity.CENTER_VERTICAL:
                            yGravityOffset =
                                    (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            yGravityOffset = rowHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }

                // The horizontal part of the child's gravity is not used; children follow each
                // other from the row offset.
                final int left = lp.leftMargin + xOffset;
                final int top =
                        lp.topMargin + rowTop + yGravityOffset + topOffset;
                final int right = left + childWidth;
                final int bottom = top + childHeight;


                child.layout(left, top, right, bottom);
                // Advances by the full cell including both margins, matching the widths summed in
                // the first pass.
                xOffset += childWidth + lp.leftMargin + lp.rightMargin;
            }

            // Rows stack directly with no spacing between them.
            rowTop += rowHeight;
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here is provisional and is replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // widthSize excludes horizontal padding and is the line limit used for wrapping;
        // heightSize keeps the padding.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        // Height starts with both vertical paddings and each finished line's height is added to
        // it.
        int measuredHeight = getPaddingTop() + getPaddingBottom();
        int measuredWidth = 0;

        //Flow
        int lineWidth = 0;
        int lineHeight = 0;

        final int N = getChildCount();
        for (int i = 0; i < N; i++) {

            // The final line is added only at the last index, including when that last child is
            // gone; with no children the height is the padding alone.
            boolean isLast = i == N - 1;

            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                if (isLast) {
                    measuredWidth = Math.max(measuredWidth, lineWidth);
                    measuredHeight += lineHeight;
                }
                continue;
            }
            
            measureChildWithMargins(child,
                    widthMeasureSpec, lineWidth,
                    heightMeasureSpec, measuredHeight);
            
            final GravityLayoutParams lp = (GravityLayoutParams) child.getLayoutParams();


            int childWidthSize = (int) (widthSize - columns * (lp.leftMargin + lp.rightMargin));
            int childHeightMode;

            // An explicit height only makes the cell height EXACTLY; WRAP_CONTENT or MATCH_PARENT
            // give AT_MOST, or UNSPECIFIED when the parent is unspecified.
            if (lp.height >= 0) {
                childHeightMode = MeasureSpec.EXACTLY;
            } else {
                childHeightMode = heightMode == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.UNSPECIFIED
                        : MeasureSpec.AT_MOST;
            }
            
            // Each cell is content width / columns minus the child's margins in both directions,
            // so cells come out square. For example, 360 with 4 columns gives 90 by 90. An
            // explicit lp.height only changes the mode to EXACTLY, not the size. A columns value
            // of 0 throws ArithmeticException.
            child.measure(MeasureSpec.makeMeasureSpec(childWidthSize / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childWidthSize / columns, childHeightMode));

            // For example, width 360, 4 columns and margins of 5 on each side give a cell of (360
            // - 4 * 10) / 4 = 80 and a childWidth of 90, so four children fill 360 exactly and
            // fit, because the test is strictly greater.
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // The same strictly-greater test as onLayout, so both passes break rows at the same
            // children when the widths match.
            if (lineWidth + childWidth > widthSize) {
                measuredWidth = Math.max(measuredWidth, lineWidth);
                measuredHeight += lineHeight;
                // The child that did not fit starts the new line with its own width and height.
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                lineWidth = childWidth;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight,
                    child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            if (isLast) {
                measuredWidth = Math.max(measuredWidth, lineWidth);
                measuredHeight += lineHeight;
            }

        }
        
        // Horizontal padding is added back here, since the line widths excluded it.
        measuredWidth += getPaddingLeft() + getPaddingRight();
        
        // Any mode other than EXACTLY reports the computed content size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(widthMeasureSpec)
                    : measuredWidth,
                heightMode == MeasureSpec.EXACTLY
                        ? heightSize
                        : measuredHeight);

    }
    
    
    /**
     * Set the gravity which has to be applied to the multiple views inside this container.
     *
     * @param gravity the gravity which has to be applied to the multiple views inside this
     *                container, based on the default layout direction.
     * @see Gravity#TOP
     * @see Gravity#BOTTOM
     * @see Gravity#CENTER_VERTICAL
     * @see Gravity#START
     * @see Gravity#END
     * @see Gravity#LEFT
     * @see Gravity#RIGHT
     * @see Gravity#CENTER_HORIZONTAL
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // A missing horizontal part is filled with START and a missing vertical part with TOP;
            // for example CENTER_VERTICAL alone becomes CENTER_VERTICAL with START.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            // Only a changed value triggers a new layout pass.
            requestLayout();
        }
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public MenuLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);

        final TypedArray
                array = context.obtainStyledAttributes(attrs, StyleableIds.menuLayoutAttrs, i, 0);

        // columns defaults to 1 when the attribute is absent. Gravity is applied only when it is
        // above 0, so an absent value keeps TOP|START.
        columns = array.getInt(1, 1);

        try {
            // Gravity is read at index 0 and columns at index 1 of StyleableIds.menuLayoutAttrs;
            // setGravity then fills in any missing axis.
            final int index = array.getInt(0, -1);
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            // The TypedArray is recycled whether or not setGravity throws.
            array.recycle();
        }
    }

    /**
     * Margins plus a per-child gravity that onLayout uses only for the child's vertical place
     * inside its row.
     */
    public static class GravityLayoutParams extends MarginLayoutParams {

        /**
         * -1 marks no gravity, which gives a vertical offset of 0.
         */
        public int gravity = -1;

        public GravityLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            final TypedArray array = c.obtainStyledAttributes(attrs, StyleableIds.menuLayoutParamsAttrs);

            try {
                // Reads index 0 of StyleableIds.menuLayoutParamsAttrs, with -1 when absent.
                gravity = array.getInt(0, -1);
            } finally {
                array.recycle();
            }
        }

        public GravityLayoutParams(int width, int height) {
            super(width, height);
        }

        public GravityLayoutParams(LayoutParams p) {
            // Copies only width and height from the source; margins start at 0 and gravity at -1.
            super(p);
        }
    }
}
