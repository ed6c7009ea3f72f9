/*
 * Keeps only three child views, the current page and its neighbours, laid out one view width
 * apart, so a scroll offset of 0 shows the current page. A swipe or the timer starts a Scroller
 * animation towards plus or minus one width. When it ends, finishSnap puts the offset back to 0,
 * moves mCurrentPosition and forces the three views to be rebuilt around the new page.
 * mBuiltPosition records which position the children were built for; -1 forces a rebuild on the
 * next measure or layout. The auto-flow Runnable reposts itself on the main-thread Handler,
 * touches pause it, and release reposts it.
 */
package com.gardedor.ren.custom.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Banner that shows one adapter item per page, slides between pages by swipe and, after
 * startAutoFlowTimer, moves to the next page every time span. Endless when the adapter reports a
 * huge count (infinite loop); mSideBuffer is the real picture count, used by the indicator. A tap
 * on a page that its view does not handle itself goes to the OnItemClickListener.
 */
public class ViewFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    private int mCurrentPosition;
    /**
     * -1 marks the children as stale, so fillViews rebuilds them even if the position is
     * unchanged.
     */
    private int mBuiltPosition = -1;
    private View mCurrentView;
    /** Adapter position of each child, by child index. */
    private final int[] mChildPositions = new int[3];
    /**
     * Always at least 1, because setmSideBuffer clamps it.
     */
    private int mSideBuffer = 1;
    private FlowIndicator mIndicator;
    /**
     * Delay in milliseconds between two automatic page moves.
     */
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;

    private final Scroller mScroller;
    /**
     * Direction of the running animation: 1 or -1 for a page move, 0 for settling back. finishSnap
     * applies it once and clears it.
     */
    private int mSnapTarget;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // A snap still animating is committed at once, so the new snap starts from offset 0
            // with the right position.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                finishSnap();
            }
            snapBy(1);
            // The runnable reposts itself to keep the timer going; postFlow removes any pending
            // copy first, so only one is ever queued.
            postFlow();
        }
    };
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The adapter data changed, so the children are rebuilt even though the position did
            // not change.
            mBuiltPosition = -1;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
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
        // A new adapter always restarts at item 0 with no offset, since the old position may not
        // exist in it.
        mCurrentPosition = 0;
        mBuiltPosition = -1;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mCurrentView;
    }

    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        // The position is clamped to 0..count-1. With an empty adapter, count-1 is -1 and the max
        // turns it into 0.
        mCurrentPosition = Math.max(0, Math.min(position, count() - 1));
        mBuiltPosition = -1;
        requestLayout();
        notifyIndicator();
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    public void setmSideBuffer(int sideBuffer) {
        // The indicator's size depends on this count, so it is re-measured.
        mSideBuffer = Math.max(1, sideBuffer);
        if (mIndicator instanceof View) {
            ((View) mIndicator).requestLayout();
        }
    }

    /** Number of real pictures (the side buffer), for the indicator. */
    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        if (mIndicator != null) {
            mIndicator.setViewFlow(this);
            // Gives the indicator the current page at once, without waiting for the first switch.
            notifyIndicator();
        }
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        postFlow();
    }

    private void postFlow() {
        // Removing before posting keeps at most one pending run; before startAutoFlowTimer this
        // only cancels.
        mHandler.removeCallbacks(mFlowRunnable);
        if (mAutoFlow) {
            mHandler.postDelayed(mFlowRunnable, mTimeSpan);
        }
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void notifyIndicator() {
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrentView, mCurrentPosition);
        }
    }

    /** Builds the views of the current page and its two neighbours. */
    private void fillViews() {
        // The child-count check makes an empty build retry on every pass, so items that appear
        // later are picked up.
        if (mBuiltPosition == mCurrentPosition && getChildCount() > 0) {
            return;
        }
        removeAllViewsInLayout();
        mCurrentView = null;
        mBuiltPosition = mCurrentPosition;
        int count = count();
        // For current 0 and count 5, only 0 and 1 are built, giving mChildPositions[0]=0 and
        // [1]=1.
        for (int p = mCurrentPosition - 1; p <= mCurrentPosition + 1; p++) {
            if (p < 0 || p >= count) {
                continue;
            }
            // No view is reused: every rebuild asks the adapter for fresh views.
            View child = mAdapter.getView(p, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // The slot is filled before adding, while getChildCount still equals the index this
            // child will get.
            mChildPositions[getChildCount()] = p;
            addViewInLayout(child, -1, lp, true);
            if (p == mCurrentPosition) {
                mCurrentView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillViews();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets the full width. Its height is exact if the parent's is, otherwise
            // unconstrained, and the flow takes the tallest child.
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fillViews();
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getMeasuredWidth() != width || child.getMeasuredHeight() != height) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // The offset from the current page is counted in pages. With width 1080, the previous
            // page sits at -1080, the current at 0 and the next at 1080, so a scrollX of one width
            // shows the next page.
            int left = (mChildPositions[i] - mCurrentPosition) * width;
            child.layout(left, 0, left + width, height);
        }
    }

    /** Slides one page forward (1) or back (-1); forward wraps to the start at the end. */
    private void snapBy(int direction) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Moving forward from the last item jumps back to item 0 through setSelection, without
        // animation.
        if (direction > 0 && mCurrentPosition + 1 >= count) {
            setSelection(0);
            return;
        }
        // Moving back from the first page becomes a settle back to offset 0.
        if (direction < 0 && mCurrentPosition <= 0) {
            direction = 0;
        }
        mSnapTarget = direction;
        // dx runs from the current offset to the target. With width 1000, dragged to 300 and
        // moving forward, dx = 700; settling back from 300 gives dx = -300.
        int dx = direction * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 400);
        invalidate();
    }

    private void finishSnap() {
        int target = mSnapTarget;
        mSnapTarget = 0;
        // The offset is reset before the position changes, so the new children laid out around 0
        // show the page that was visible. After a forward move, offset 1000 on the next page
        // becomes offset 0 with that page current.
        scrollTo(0, 0);
        if (target != 0) {
            mCurrentPosition += target;
            mBuiltPosition = -1;
            requestLayout();
            notifyIndicator();
        }
    }

    @Override
    public void computeScroll() {
        // Advances the Scroller each frame; when it reports finished, the move is committed.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            if (mScroller.isFinished()) {
                finishSnap();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Pauses the timer for the whole gesture.
                mHandler.removeCallbacks(mFlowRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // The gesture is taken from the children only when it moves past the slop and is
                // more horizontal than vertical; the parent is then told not to intercept.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture the children kept ends here, so the timer is restarted.
                postFlow();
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
                mHandler.removeCallbacks(mFlowRunnable);
                // Touching mid-animation commits the pending page, so the drag starts from offset
                // 0 around the right children.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    finishSnap();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Content moves opposite to the finger. The offset is clamped to one page
                    // either way, so the drag never goes past a neighbour.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(-getWidth(), Math.min(getWidth(), x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    int sx = getScrollX();
                    // The threshold is a quarter of the width. With width 1000, sx = 300 moves
                    // forward, sx = -200 settles back and sx = -260 moves back.
                    snapBy(sx > getWidth() / 4 ? 1 : (sx < -getWidth() / 4 ? -1 : 0));
                } else if (mCurrentView != null && mAdapter != null && count() > 0) {
                    // A release without a drag counts as a tap on the current page.
                    performItemClick(mCurrentView, mCurrentPosition, mAdapter.getItemId(mCurrentPosition));
                }
                mDragging = false;
                postFlow();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A cancelled drag always settles back to the current page.
                    snapBy(0);
                }
                mDragging = false;
                postFlow();
                return true;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer only if startAutoFlowTimer was called.
        postFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending run, so pages do not move while the view is off the window.
        mHandler.removeCallbacks(mFlowRunnable);
        super.onDetachedFromWindow();
    }
}
