/*
 * Lists the news of the category at index 5 of NewsFragment.mNewsCategoryList under a picture
 * banner that advances on a timer, all data coming from GetNewsListPNet. The view is built in
 * initView, which either reuses news kept in the fields or requests the first page. getNewsList
 * takes the first page and banner pictures, getMoreNewsList appends later pages, and onError
 * clears the spinners and undoes a page step. mPage_index is shared by refresh (set to 1), load
 * more (raised before the request) and onError (lowered back). A Handler turns banner pages while
 * isRunning remains true.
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
public class NewsListFragment6 extends BaseFragment implements
		IGetNewsList, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	FHBaseAdapter<NewsBean> mFHBaseAdapter;
	ViewPager mViewPager;
	NewsBannerAdapter mNewsBannerAdapter;
	TextView mPicTitleTv;
	/**
	 * Set to true once the banner starts; the Handler keeps rescheduling only while this is set.
	 */
	boolean isRunning = false;
	GetNewsListPNet mGetNewsListPNet;
	List<NewsBean> mNewsList = new ArrayList<NewsBean>();
	List<FocusPicBean> mPicList = new ArrayList<FocusPicBean>();
	View mView;
	/**
	 * Number of the most recently requested page, beginning at 1.
	 */
	int mPage_index = 1;

	public NewsListFragment6() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_news, null);
		initView();
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView
				.findViewById(R.id.item_news_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);
		// The spinner offset runs from 0 to 24dp converted by density, for example 36 px at
		// density 1.5.
		mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
						.getDisplayMetrics()));
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.item_news_listview);
		View view = LayoutInflater.from(mActivity)
				.inflate(R.layout.news_pic, null);
		mViewPager = (ViewPager) view.findViewById(R.id.first_viewpager);
		mPicTitleTv = (TextView) view.findViewById(R.id.first_show_title);
		mPullToRefreshListView.addHeaderView(view);
		mPullToRefreshListView.setPullLoadEnable(true);
		// Only bottom load-more stays active on the list; pull-down refresh belongs to
		// SwipeRefreshLayout.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setXListViewListener(l);
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Taps below position 2 are not news rows and return before any Intent is
						// built.
						if (arg2 < 2) {
							return;
						}
						Intent intent = new Intent(mActivity,
								NewsDetailActivity.class);
						// Position 2 maps to news index 0, so position 3 opens index 1; the modulo
						// keeps the index inside mNewsList.
						int position = (arg2 - 2) % mNewsList.size();
						intent.putExtra(NewsDetailActivity.NEWS_URL,
								mNewsList.get(position).article_id);
						startActivity(intent);
					}
				});
		// News kept from an earlier view is shown again without a request; an empty list creates
		// the presenter and asks for the first page.
		if (mNewsList.size() > 0) {
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList,
					NewsVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		} else {
			mGetNewsListPNet = new GetNewsListPNet(mActivity, this);
			mGetNewsListPNet
					.getData(NewsFragment.mNewsCategoryList.get(5).category_id);
		}
		if (mPicList.size() > 0) {
			setFocusPic();
		}
	}

	private void setFocusPic() {
		// Rebuilds the banner, shows the first title and schedules the first advance 3000 ms
		// later, the same gap as the loop itself.
		mNewsBannerAdapter = new NewsBannerAdapter(mPicList, mActivity);
		mViewPager.setAdapter(mNewsBannerAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(listener);
		mPicTitleTv.setText(mPicList.get(0).title);
		isRunning = true;
		// keep a single auto-scroll loop running
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 3000);
		setProgressDialogShow(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops further rescheduling; one queued tick can still advance the pager before the loop
		// ends.
		isRunning = false;
	}

	@Override
	public void onError(String errorString) {
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
		// This runs after the spinners are cleared because it does not read their state. A failed
		// load more steps the page back, never below 1.
		if (mPage_index > 1) {
			mPage_index--;
		}
	}

	@Override
	public void getNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
		// Only non-empty results replace the stored pictures or news; the news gets a new adapter.
		if (picList.size() > 0) {
			mPicList = picList;
			setFocusPic();
		}
		if (newsList.size() > 0) {
			mNewsList = newsList;
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList,
					NewsVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		}
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		// Paging restarts at 1 before the first page is fetched again; the answer arrives in
		// getNewsList.
		mPage_index = 1;
		mGetNewsListPNet
				.getData(NewsFragment.mNewsCategoryList.get(5).category_id);
	}

	PullToRefreshListView.IXListViewListener l = new PullToRefreshListView.IXListViewListener() {
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			setProgressDialogShow(true);
			// The page is incremented before the request and rolled back by onError if it fails.
			mPage_index++;
			mGetNewsListPNet.getMoreData(mPage_index,
					NewsFragment.mNewsCategoryList.get(5).category_id);
		}
	};

	@Override
	public void getMoreNewsList(List<FocusPicBean> picList,
			List<NewsBean> newsList) {
		if (newsList.size() > 0) {
			// Appends to mNewsList, the adapter's list, and notifies the adapter; an empty page
			// shows a toast saying there are no more articles.
			mNewsList.addAll(newsList);
			mFHBaseAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多文章了");
		}
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// The modulo keeps the index inside mPicList, so page 6 with 4 pictures shows the
			// title at index 2.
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
			// Steps to the next page and wraps after the last; with 3 pictures, page 2 goes to
			// page 0.
			int current = (mViewPager.getCurrentItem() + 1) % mPicList.size();
			mViewPager.setCurrentItem(current);
			if (isRunning) {
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};
}
