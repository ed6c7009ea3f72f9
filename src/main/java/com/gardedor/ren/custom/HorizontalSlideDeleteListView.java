/*
 * Wraps ListView touch dispatch to coordinate with the adapter's shared row state. mScrollView is
 * the row that is currently open, and mLockOnTouch marks a touch that was already used to close a
 * row. The flag is reset on every DOWN before the children see the event. Row listeners can then
 * set it during dispatch, and this view checks afterwards whether any of them did.
 */
package com.gardedor.ren.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gardedor.ren.view.adapter.HorizontalSlideAdapter;

/**
 * ListView for HorizontalSlideAdapter rows, which slide left to reveal their delete button. A touch
 * on the list that no row's listener took closes an open row; the adapter's "touch only closed a
 * row" lock is cleared when that touch ends.
 */
public class HorizontalSlideDeleteListView extends ListView {
    private HorizontalSlideAdapter mSlideAdapter;

    public HorizontalSlideDeleteListView(Context context) {
        super(context);
    }

    public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSlideDeleteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a HorizontalSlideAdapter turns on the closing logic. Any other adapter leaves
        // dispatch unchanged.
        mSlideAdapter = adapter instanceof HorizontalSlideAdapter ? (HorizontalSlideAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HorizontalSlideAdapter a = mSlideAdapter;
        int action = ev.getActionMasked();
        if (a != null && action == MotionEvent.ACTION_DOWN) {
            a.mLockOnTouch = false;
        }
        // The row listeners run inside this call. That is why the checks that follow can see their
        // changes to mLockOnTouch and mScrollView.
        boolean handled = super.dispatchTouchEvent(ev);
        if (a != null) {
            if (action == MotionEvent.ACTION_DOWN && a.mScrollView != null && !a.mLockOnTouch) {
                // The touch did not land on a row's own listener (empty area): close the open row.
                a.scrollView(a.mScrollView, View.FOCUS_LEFT);
                a.mScrollView = null;
                a.mLockOnTouch = true;
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && a.mLockOnTouch) {
                a.mLockOnTouch = false;
            }
        }
        return handled;
    }
}
