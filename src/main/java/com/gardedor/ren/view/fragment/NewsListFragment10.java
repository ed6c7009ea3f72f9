/*
 * Shows the news of entry 9 of NewsFragment.mNewsCategoryList as a paged list under a picture
 * banner that turns by itself. initView builds the swipe layout, the list and the banner header.
 * It then either reuses the lists the fragment already holds or asks GetNewsListPNet for the first
 * page. Results come back through the IGetNewsList callbacks getNewsList, getMoreNewsList and
 * onError, which share mPage_index, mNewsList and mPicList with the load-more listener and the
 * swipe refresh. A Handler moves the banner forward and posts itself again every 3 seconds while
 * isRunning is set.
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
public class NewsListFragment10 extends BaseFragment implements IGetNewsList, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	View mView;
	PullToRefreshListView mPullToRefreshListView;
	FHBaseAdapter<NewsBean> mFHBaseAdapter;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ViewPager mViewPager;
	GetNewsListPNet mGetNewsListPNet;
	TextView mPicTitleTv;
	NewsBannerAdapter mNewsBannerAdapter;
	/**
	 * Checked by the handler before it posts the next turn; setFocusPic sets it and onDestroyView
	 * clears it, so no new turn is queued once the view is destroyed.
	 */
	boolean isRunning = false;
	List<NewsBean> mNewsList = new ArrayList<NewsBean>();
	List<FocusPicBean> mPicList = new ArrayList<FocusPicBean>();

	/**
	 * Page number last requested, starting at 1: onLoadMore raises it before asking, onRefresh
	 * resets it to 1 and onError can step it back.
	 */
	int mPage_index = 1;

	/**
	 * Only load-more is used from this listener; the list's own pull-to-refresh is turned off in
	 * initView, so refresh comes from the SwipeRefreshLayout instead.
	 */
	PullToRefreshListView.IXListViewListener l = new PullToRefreshListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			setProgressDialogShow(true);
			// Raised before the request so the presenter gets the next page, e.g. 1 becomes 2 on
			// the first load-more.
			mPage_index++;
			mGetNewsListPNet.getMoreData(mPage_index,
					NewsFragment.mNewsCategoryList.get(9).category_id);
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
		// The inflater and container given to onCreateView are not used; a fresh view tree is
		// built each time, while the data fields keep their values between views.
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_news, null);
		initView();
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.item_news_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		// Pushes the refresh spinner down by 24 dp converted to pixels, e.g. 48 px at a screen
		// density of 2.
		mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.item_news_listview);

		View view = LayoutInflater.from(mActivity).inflate(R.layout.news_pic,
				null);
		mViewPager = (ViewPager) view.findViewById(R.id.first_viewpager);
		mPicTitleTv = (TextView) view.findViewById(R.id.first_show_title);
		// Adding the banner as a header shifts article rows in the positions the click listener
		// receives.
		mPullToRefreshListView.addHeaderView(view);

		mPullToRefreshListView.setPullLoadEnable(true);// 允许加载更多
		mPullToRefreshListView.setPullRefreshEnable(false);// 不允许下拉刷新
		mPullToRefreshListView.setXListViewListener(l);

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions 0 and 1 are not articles, so the first article is at position
						// 2.
						if (position < 2) {
							return;
						}
						Intent intent = new Intent(mActivity,
								NewsDetailActivity.class);
						// The article index is position minus 2, wrapped by the list size, e.g.
						// position 5 with 10 articles opens article 3.
						intent.putExtra(
								NewsDetailActivity.NEWS_URL,
								mNewsList.get(
										(position - 2) % mNewsList.size()).article_id);
						startActivity(intent);
					}
				});

		// A re-created view shows the held articles again without a network call; mGetNewsListPNet
		// is only created on the first load, and onLoadMore and onRefresh rely on it.
		if (mNewsList.size() > 0) {
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList,
					NewsVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		} else {
			mGetNewsListPNet = new GetNewsListPNet(mActivity, this);
			mGetNewsListPNet.getData(NewsFragment.mNewsCategoryList.get(9).category_id);
		}

		if (mPicList.size() > 0) {
			setFocusPic();
		}

	}

	/**
	 * Needs a non-empty mPicList, because it reads element 0. Each call replaces any pending
	 * rotation message with one 3-second rotation message.
	 */
	private void setFocusPic() {
		mNewsBannerAdapter = new NewsBannerAdapter(mPicList, mActivity);
		mViewPager.setAdapter(mNewsBannerAdapter);

		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(listener);
		mPicTitleTv.setText(mPicList.get(0).title);

		isRunning = true;
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 3000);
		setProgressDialogShow(false);
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			mPicTitleTv.setText(mPicList.get(arg0 % mPicList.size()).title);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Each message moves the banner one page forward and wraps at the end, e.g. page 2 of 3 goes
	 * to 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1)
					% mPicList.size());
			if (isRunning)
				handler.sendEmptyMessageDelayed(0, 3000);
		};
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
		// A failed swipe refresh only stops its spinner; a failed load-more undoes the page
		// increment, e.g. 3 back to 2, so the same page is asked for again.
		if (mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		} else if (mPage_index > 1) {
			mPage_index--;
		}
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
	}

	@Override
	public void getNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
		// Empty lists keep the current banner and articles; non-empty ones replace the fields with
		// the lists passed in.
		if (picList.size() > 0) {
			mPicList = picList;
			setFocusPic();
		}

		if (newsList.size() > 0) {
			// getMoreNewsList later appends to this list, so the adapter is rebuilt on it here.
			mNewsList = newsList;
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
		// it and shows the no-more-articles toast.
		if (newsList.size() > 0) {
			mNewsList.addAll(newsList);
			mFHBaseAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多文章了");
		}
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Starts again at page 1; the reply goes to getNewsList, which replaces the lists rather
		// than appending.
		mSwipeRefreshLayout.setRefreshing(true);
		mPage_index = 1;
		mGetNewsListPNet.getData(NewsFragment.mNewsCategoryList.get(9).category_id);
	}
}
