/*
 * Shows the article list for the first news category, with an auto-advancing picture banner as a
 * list header. initView reuses mNewsList and mPicList if they already hold data from an earlier
 * view; otherwise it requests page 1 through GetNewsListPNet for the category at index 0 of
 * NewsFragment.mNewsCategoryList. getNewsList replaces the banner and list, getMoreNewsList
 * appends a load-more page, and onError rolls back the page counter. The swipe layout reloads page
 * 1, the list's pull-up loads the next page, and the list's own pull-down is disabled.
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NewsListFragment1 extends BaseFragment implements IGetNewsList, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

	View mView;
	PullToRefreshListView mPullToRefreshListView;// 新闻列表
	FHBaseAdapter<NewsBean> mFHBaseAdapter;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ViewPager mViewPager;
	TextView mPicTitleTv;
	NewsBannerAdapter mNewsBannerAdapter;
	GetNewsListPNet mGetNewsListPNet;
	
	/**
	 * Keeps the banner handler rescheduling itself. It is cleared in onDestroyView so the loop
	 * stops once the view goes away.
	 */
	boolean isRunning = false;
	
	List<NewsBean> mNewsList = new ArrayList<NewsBean>();
	List<FocusPicBean> mPicList = new ArrayList<FocusPicBean>();
	
	/**
	 * Last page requested. It is raised before each load-more request and lowered again by onError
	 * when that request fails.
	 */
	int mPage_index = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		init();
		return mView;
	}
	
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_news, null);
		initView();
	}
	
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout)mView.findViewById(R.id.item_news_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		
		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.item_news_listview);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.news_pic, null);
		mViewPager = (ViewPager) view.findViewById(R.id.first_viewpager);
		mPicTitleTv = (TextView) view.findViewById(R.id.first_show_title);
		
		mPullToRefreshListView.addHeaderView(view);
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setXListViewListener(xListViewListener);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first two list positions are not articles (the banner header added above is
				// one of them), so position 2 maps to article 0. Example: position 5 opens
				// mNewsList index 3, and the modulo keeps the index inside the list.
				if (position < 2) {
					return;
				}
				//跳转到新闻详情页
				Intent intent = new Intent(mActivity, com.gardedor.ren.view.activity.NewsDetailActivity.class);
				intent.putExtra(NewsDetailActivity.NEWS_URL, mNewsList.get((position-2)%mNewsList.size()).article_id);
				startActivity(intent);
			}
		});
		// mNewsList outlives view recreation while the fragment instance lives, so a rebuilt view
		// rebinds the cached articles without a new request.
		if(mNewsList.size()>0){
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList, NewsVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		}else{
			mGetNewsListPNet = new GetNewsListPNet(mActivity, this);
			mGetNewsListPNet.getData(NewsFragment.mNewsCategoryList.get(0).category_id);
		}
		if(mPicList.size()>0){
			setFocusPic();
		}
	}
	
	private void setFocusPic(){
		mNewsBannerAdapter = new NewsBannerAdapter(mPicList, mActivity);
		mViewPager.setAdapter(mNewsBannerAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(listener);
		mPicTitleTv.setText(mPicList.get(0).title);
		
		isRunning = true;
		// Starts the three-second auto-advance loop. Any message already queued is dropped first,
		// so only one loop runs at a time.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 3 * 1000);
		setProgressDialogShow(false);
	}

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
		// A failing load-more, as opposed to a swipe refresh, undoes its page increment so the
		// next pull-up asks for the same page again. Example: page 3 fails and mPage_index returns
		// to 2. Page 1 is never lowered.
		if (!mSwipeRefreshLayout.isRefreshing() && mPage_index > 1) {
			mPage_index--;
		}
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
	}

	@Override
	public void getNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
		Log.e("TAG", "pic_size:"+picList.size()+" news_size:"+newsList.size());
		if(picList.size() >0){
			mPicList = picList;
			setFocusPic();
		}
		if(newsList.size()>0){
			// The presenter's list object becomes the backing list, and getMoreNewsList later
			// appends to this same list.
			mNewsList = newsList;
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList, NewsVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		}
		// Ends the swipe spinner. A failed request goes to onError, which also ends it.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {}

	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		// Restarts paging, so the next load-more asks for page 2.
		mPage_index = 1;
		mGetNewsListPNet.getData(NewsFragment.mNewsCategoryList.get(0).category_id);
	}

	@Override
	public void getMoreNewsList(List<FocusPicBean> picList,
			List<NewsBean> newsList) {
		// An empty page only shows a no-more-articles toast, and mPage_index keeps its increment.
		if(newsList.size()>0){
			mNewsList.addAll(newsList);
			mFHBaseAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.showLong(mActivity, "没有更多文章了");
		}
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
	}
	
	/**
	 * 轮播图自动切换
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Advances one page and wraps to the first. Example: with three pictures and page 2
			// showing, the next page is (2+1)%3 = 0.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPicList.size());
			if(isRunning == true){
				handler.sendEmptyMessageDelayed(0, 3 * 1000);
			}
		};
	};
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageSelected(int position) {
			// The modulo maps the selected position onto mPicList, so the title follows the
			// visible picture.
			mPicTitleTv.setText(mPicList.get(position%mPicList.size()).title);
		}
	};

	PullToRefreshListView.IXListViewListener xListViewListener = new PullToRefreshListView.IXListViewListener() {		
		@Override
		public void onRefresh() { }
		@Override
		public void onLoadMore() {
			// Requests the next page. The answer arrives in getMoreNewsList or onError, and both
			// close the dialog and stop the load-more footer.
			setProgressDialogShow(true);
			mPage_index++;
			mGetNewsListPNet.getMoreData(mPage_index,NewsFragment.mNewsCategoryList.get(0).category_id);
		}
	};

}
