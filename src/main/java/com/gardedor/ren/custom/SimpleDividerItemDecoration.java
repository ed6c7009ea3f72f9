/*
 * Reserves a divider-sized strip below each item, and also to its right when the layout manager is
 * a GridLayoutManager. onDraw then paints those strips underneath the items. The thickness is half
 * a dp, rounded, and never less than 1 px.
 */
package com.gardedor.ren.custom;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin light-grey divider under each RecyclerView item (and to its right in grids).
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public SimpleDividerItemDecoration(Resources resources) {
        // Example: density 3 gives round(1.5) = 2 px, and density 1 gives round(0.5) = 1 px.
        mSize = Math.max(1, Math.round(resources.getDisplayMetrics().density * 0.5f));
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        outRect.set(0, 0, grid ? mSize : 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // RecyclerView gives its children these layout params. The margins are added so the
            // lines sit outside them.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getBottom() + params.bottomMargin;
            int right = child.getRight() + params.rightMargin;
            // In grids the bottom line is extended by mSize to fill the corner where the right
            // strip and the bottom strip meet.
            c.drawRect(child.getLeft(), bottom, right + (grid ? mSize : 0), bottom + mSize, mPaint);
            if (grid) {
                c.drawRect(right, child.getTop(), right + mSize, bottom, mPaint);
            }
        }
    }
}
