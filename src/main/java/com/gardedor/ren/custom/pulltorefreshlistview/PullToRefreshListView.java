/*
 * Puts a pull-to-refresh header and a load-more footer around a ListView. The header text's height
 * follows the finger while the list is at its top. A release past mHeaderHeight fires onRefresh
 * and holds the header open until stopRefresh. The footer text is visible only while load is
 * enabled; mPullLoading blocks a second onLoadMore until stopLoadMore or setPullLoadEnable(true).
 * The view is its own scroll listener and forwards events to the listener the caller sets.
 */
package com.gardedor.ren.custom.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more (XListView style). It always owns one header row
 * (position 0, empty unless pulling or refreshing) and, once an adapter is set, one footer row.
 * Load-more starts when the footer is tapped or a scroll reaches the end, while load is enabled and
 * no load is running; stopLoadMore / stopRefresh end the running load.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    /**
     * Last scroll state, used to tell a user scroll from an onScroll caused by layout.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    private TextView mHeaderText;
    private TextView mFooterText;
    private LinearLayout mFooterView;
    /**
     * Set once the footer is added, so a later setAdapter does not add it again.
     */
    private boolean mIsFooterReady = false;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * -1 means no gesture is in progress; up and cancel reset it.
     */
    private float mLastY = -1;
    /**
     * 50dp: both the release threshold and the header height while refreshing.
     */
    private int mHeaderHeight;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // super is called because the overridden setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
        mHeaderHeight = dp(50);

        LinearLayout header = new LinearLayout(context);
        mHeaderText = newText(context);
        // The header text starts at height 0, so the row is empty until a pull grows it.
        header.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        mFooterView = new LinearLayout(context);
        mFooterText = newText(context);
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    private TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(14);
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, so it is added once, with the first adapter.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Disabling also collapses any open header.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears the loading flag, so loading can start again even if stopLoadMore
            // was never called.
            mPullLoading = false;
            mFooterText.setText("查看更多");
            mFooterText.setVisibility(View.VISIBLE);
        } else {
            mFooterText.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header collapses whether or not a refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterText.setText("查看更多");
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
        // Negative heights, as from pushing the header back up, are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderText.setLayoutParams(lp);
        // While refreshing, the refreshing label is kept. Otherwise the label flips once the
        // height passes mHeaderHeight: at density 2 the threshold is 100px, so 120 shows the
        // release label.
        if (!mPullRefreshing) {
            mHeaderText.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
        }
    }

    /** Rows of the caller's adapter, without header and footer rows. */
    private int dataCount() {
        // With 10 data rows plus the header and footer, getCount is 12, so this gives 10.
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last y when no down event reached this view, so the first move has no jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = mHeaderText.getLayoutParams().height;
                // visible > 0 lets an upward move shrink an open header; otherwise only a downward
                // move starts one.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    // Finger movement is divided by 1.8 for resistance, so 90px grows the header
                    // by 50px. Pinning to row 0 and returning true keeps the ListView from
                    // scrolling the rows.
                    setHeaderHeight(visible + (int) (deltaY / 1.8f));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
                    // Past the threshold the refresh starts and the header is held at exactly the
                    // threshold height; below it, the header collapses.
                    if (mHeaderText.getLayoutParams().height > mHeaderHeight) {
                        mPullRefreshing = true;
                        // This label must be set here, because setHeaderHeight skips its label
                        // update once mPullRefreshing is true.
                        mHeaderText.setText("正在刷新...");
                        setHeaderHeight(mHeaderHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event except a consumed pull move still reaches the ListView.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only the caller's listener is stored; this view stays registered to receive events
        // first.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // Checking on idle catches a fling that comes to rest at the bottom.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll the user drives loads more, not the first layout of a short list.
        if (mScrollState != SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void checkLoadMore() {
        if (mEnablePullLoad && !mPullLoading && dataCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }
}
