/*
 * Gives every grid cell the same inset on all four sides, computed once at construction from a dp
 * value.
 */
package com.mivorio.dev660523.app873895;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spacing between grid cells: half the given dp on every side of each cell, so neighbours are the
 * whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Converts dp to pixels at the screen density, halves the result and truncates it: 4dp at
        // xhdpi is 8 px, so 4 px per side, while 3dp at mdpi gives 1 px.
        this.halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
