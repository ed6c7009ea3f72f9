/*
 * Shows the news of entry 2 of NewsFragment.mNewsCategoryList as a paged list under a picture
 * banner that advances every 3 seconds. initView builds the swipe layout, the list and the banner
 * header. It then reuses articles and pictures the fragment still holds, or asks GetNewsListPNet
 * for the first page. Answers arrive through the IGetNewsList callbacks getNewsList,
 * getMoreNewsList and onError, which read and change mPage_index, mNewsList and mPicList together
 * with the load-more listener and the swipe refresh. Banner movement comes from a Handler message
 * that is queued again while isRunning holds.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.GetNewsListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.NewsDetailActivity;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.adapter.NewsBannerAdapter;
import com.gardedor.ren.view.imp.IGetNewsList;
import com.gardedor.ren.view.vh.NewsVH;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NewsListFragment3 extends BaseFragment implements IGetNewsList, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    View mView;
    PullToRefreshListView mPullToRefreshListView;
    FHBaseAdapter<NewsBean> mFHBaseAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewPager mViewPager;
    GetNewsListPNet mGetNewsListPNet;
    TextView mPicTitleTv;
    NewsBannerAdapter mNewsBannerAdapter;
    /**
     * Decides whether the handler queues the next banner turn; true from setFocusPic until
     * onDestroyView.
     */
    boolean isRunning = false;
    List<NewsBean> mNewsList = new ArrayList<NewsBean>();
    List<FocusPicBean> mPicList = new ArrayList<FocusPicBean>();

    /**
     * Page most recently requested; starts at 1, goes up on load-more, back to 1 on refresh and
     * down by one on error.
     */
    int mPage_index = 1;
    /**
     * The list's own refresh is disabled in initView, so only onLoadMore here does anything;
     * refresh is driven by the SwipeRefreshLayout.
     */
    PullToRefreshListView.IXListViewListener l = new PullToRefreshListView.IXListViewListener() {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            setProgressDialogShow(true);
            // Incremented first so the request asks for the following page, e.g. 2 becomes 3.
            mPage_index++;
            mGetNewsListPNet.getMoreData(
                    mPage_index,
                    NewsFragment.mNewsCategoryList
                            .get(2).category_id);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        init();
        return mView;
    }

    @Override
    public void init() {
        // onCreateView's inflater and container are unused; the view is rebuilt without a parent
        // each time while data fields carry over.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.item_news, null);
        initView();
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.item_news_swf);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        // The spinner starts 24 dp down, e.g. 36 px at a density of 1.5.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mPullToRefreshListView = (PullToRefreshListView) mView
                .findViewById(R.id.item_news_listview);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.news_pic,
                null);
        mViewPager = (ViewPager) view.findViewById(R.id.first_viewpager);
        mPicTitleTv = (TextView) view.findViewById(R.id.first_show_title);
        // The banner becomes a list header, so article rows are shifted in the click positions.
        mPullToRefreshListView.addHeaderView(view);

        mPullToRefreshListView.setPullLoadEnable(true);// 允许加载更多
        mPullToRefreshListView.setPullRefreshEnable(false);// 不允许下拉刷新
        mPullToRefreshListView.setXListViewListener(l);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions 0 and 1 are not articles, and an empty list has nothing to open.
                if (position < 2 || mNewsList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(mActivity,
                        NewsDetailActivity.class);
                // Index is position minus 2, wrapped by the list size, e.g. position 6 with 3
                // articles opens article 1.
                intent.putExtra(
                        NewsDetailActivity.NEWS_URL,
                        mNewsList.get(
                                (position - 2) % mNewsList.size()).article_id);
                startActivity(intent);
            }
        });

        // A re-created view shows the held articles without a network call; mGetNewsListPNet is
        // only made on the first load, and onLoadMore and onRefresh need it.
        if (mNewsList.size() > 0) {
            mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList,
                    NewsVH.class, this);
            mPullToRefreshListView.setAdapter(mFHBaseAdapter);
        } else {
            mGetNewsListPNet = new GetNewsListPNet(mActivity, this);
            mGetNewsListPNet.getData(
                    NewsFragment.mNewsCategoryList.get(2).category_id);
        }

        // Pictures already held are shown again, restarting the banner timer.
        if (mPicList.size() > 0) {
            setFocusPic();
        }

    }

    /**
     * mPicList must not be empty, because element 0 is read. Each call restarts the single rotation
     * message.
     */
    private void setFocusPic() {
        mNewsBannerAdapter = new NewsBannerAdapter(mPicList, mActivity);
        mViewPager.setAdapter(mNewsBannerAdapter);

        // Goes back to page 0 for the new adapter, in step with the title set below.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(listener);
        mPicTitleTv.setText(mPicList.get(0).title);

        isRunning = true;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
        // Also closes the progress dialog that onLoadMore may have opened.
        setProgressDialogShow(false);
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // The modulo keeps the index inside the list, e.g. page 4 with 3 pictures shows title
            // 1.
            mPicTitleTv.setText(mPicList.get(arg0 % mPicList.size()).title);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // One page forward with wrap-around, e.g. page 2 of 3 goes to 0.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1)
                    % mPicList.size());
            if (isRunning)
                handler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRunning = false;
    }

    @Override
    public void onError(String errorString) {
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtils.showLong(mActivity, errorString);
        }
        // A failed load-more leaves the counter on the page that was not loaded.
        if (mPage_index > 1) {
            mPage_index--;
        }
        setProgressDialogShow(false);
        // Stopped on every error, covering a failed swipe refresh and a failed first load.
        mSwipeRefreshLayout.setRefreshing(false);
        mPullToRefreshListView.stopLoadMore();
    }

    @Override
    public void getNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
        // Empty lists keep what is showing; non-empty ones replace the fields with the lists
        // passed in.
        if (picList.size() > 0) {
            mPicList = picList;
            setFocusPic();
        }

        if (newsList.size() > 0) {
            mNewsList = newsList;
            // The adapter is rebuilt on the new list, which getMoreNewsList later appends to.
            mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList,
                    NewsVH.class, this);
            mPullToRefreshListView.setAdapter(mFHBaseAdapter);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getMoreNewsList(List<FocusPicBean> picList,
                                List<NewsBean> newsList) {
        // An empty page leaves mPage_index raised, so the next load-more asks for the page after
        // it.
        if (newsList.size() > 0) {
            mNewsList.addAll(newsList);
            mFHBaseAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showLong(mActivity, "没有更多文章了");
        }
        setProgressDialogShow(false);
        // The progress dialog and load-more footer are closed in both branches.
        mPullToRefreshListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Paging starts over; the reply goes to getNewsList, which replaces rather than appends.
        mPage_index = 1;
        mGetNewsListPNet.getData(
                NewsFragment.mNewsCategoryList.get(2).category_id);
    }
}
