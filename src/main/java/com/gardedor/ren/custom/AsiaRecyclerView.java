/*
 * Adds a scroll listener at construction. After any real scroll, it finds the highest adapter
 * position among the attached children and compares it with the item count. loadingStatus also
 * acts as the guard: the listener is only called from IDLE, and only callers move the state out of
 * LOADING. If a caller never resets it, no further page is ever requested.
 */
package com.gardedor.ren.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView with load-more paging: when the last item becomes visible after a scroll while
 * loadingStatus is IDLE, it goes LOADING and tells the OnLastItemVisibleListener once. Callers set
 * it back to IDLE when a page arrives, or END when there is nothing more.
 */
public class AsiaRecyclerView extends RecyclerView {

    public enum State {
        IDLE, LOADING, END
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Public so callers can reset it. Set it to IDLE after appending a page, or to END to stop
     * paging for good.
     */
    public State loadingStatus = State.IDLE;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public AsiaRecyclerView(Context context) {
        super(context);
        init();
    }

    public AsiaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsiaRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A list resting at its start that shows everything has not been scrolled to its end.
                boolean moved = dx != 0 || dy != 0 || canScrollVertically(-1) || canScrollHorizontally(-1);
                if (moved) {
                    checkLastItem();
                }
            }
        });
    }

    private void checkLastItem() {
        Adapter adapter = getAdapter();
        // Also returns when the adapter is missing or empty, so an empty list never asks for a
        // page.
        if (mOnLastItemVisibleListener == null || loadingStatus != State.IDLE
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = NO_POSITION;
        // Scans the attached children instead of asking the layout manager, so any LayoutManager
        // works. A child without an adapter position reports NO_POSITION (-1) and cannot raise the
        // maximum.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            last = Math.max(last, getChildAdapterPosition(child));
        }
        // Example: with 20 items and a highest visible position of 19, the test 19 >= 19 holds and
        // exactly one load is requested.
        if (last >= adapter.getItemCount() - 1) {
            loadingStatus = State.LOADING;
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }
}
