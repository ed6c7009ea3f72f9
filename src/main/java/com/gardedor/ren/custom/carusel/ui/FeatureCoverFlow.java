/*
 * Lays out every adapter item as a child in one row and scrolls the row sideways, with scrollX
 * clamped to the content. Children are built only when mNeedRebuild is set and are measured at
 * their natural width, then centred vertically. The row is centred horizontally when it is
 * narrower than the view, otherwise it starts at 0. mContentWidth from the last layout bounds
 * every scroll. A release without a drag hit-tests the children to dispatch the item click.
 */
package com.gardedor.ren.custom.carusel.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Plain horizontal carousel: the adapter's items side by side, dragged sideways, centred when they
 * all fit. A tap on an item goes to the OnItemClickListener.
 */
public class FeatureCoverFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    /**
     * True until children exist for the current adapter data; the next measure or layout builds
     * them.
     */
    private boolean mNeedRebuild = true;
    /**
     * Sum of child widths from the last layout; until the first layout it is 0, so clampScroll
     * keeps the scroll at 0.
     */
    private int mContentWidth;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mNeedRebuild = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public FeatureCoverFlow(Context context) {
        this(context, null);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mNeedRebuild = true;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // There is never a single selected item, so this is always null.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The child index equals the adapter position, since rebuild adds every item in order.
        if (position >= 0 && position < getChildCount()) {
            View child = getChildAt(position);
            // Scrolls so the child's centre meets the view's centre, then clamps. For a child at
            // left 600, width 200, in a 400-wide view: 600 + 100 - 200 = 500.
            scrollTo(clampScroll(child.getLeft() + child.getWidth() / 2 - getWidth() / 2), 0);
        }
    }

    private void rebuild() {
        if (!mNeedRebuild) {
            return;
        }
        mNeedRebuild = false;
        // All items are built at once with no recycling; each rebuild asks the adapter for new
        // views.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rebuild();
        int height = 0;
        // An exact parent height becomes an upper bound for children; otherwise their height is
        // unconstrained.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getLayoutParams().width;
            // A positive layout width is honoured exactly. WRAP_CONTENT and MATCH_PARENT are
            // negative constants, so those children are measured unconstrained.
            child.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rebuild();
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        mContentWidth = total;
        // With width 1000 and total 600, the row starts at 200; wider content starts at 0 and
        // scrolling shows the rest.
        int left = total < r - l ? (r - l - total) / 2 : 0;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = (height - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // The current scroll is clamped again, because the content or view width may have changed.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // The max is applied last, so content narrower than the view always yields 0. Content 1500
        // in a 1000 view allows 0..500.
        return Math.max(0, Math.min(x, mContentWidth - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Horizontal movement past the slop that beats the vertical movement takes the
                // gesture from the children.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Content follows the finger, since moving left increases scrollX, and it
                    // stays within the clamped range.
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && mAdapter != null) {
                    // Adding the scroll turns the touch x into content coordinates, matching child
                    // bounds.
                    int x = (int) ev.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // The child index is passed as the adapter position.
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return true;
    }
}
