/*
 * Shows one news category as a list of articles with a focus-picture banner as the list header,
 * fetched through GetNewsListPNet for the ninth entry of NewsFragment.mNewsCategoryList. The first
 * load and each swipe refresh call getData, and the result comes back through getNewsList, which
 * replaces pictures and articles. Load-more calls getMoreData with the next page, and
 * getMoreNewsList appends the new rows; onError steps the page counter back. setFocusPic starts a
 * Handler loop that rotates the banner, and onDestroyView clears isRunning so the loop ends.
 * Tapping a row opens NewsDetailActivity with that article's id.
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
public class NewsListFragment9 extends BaseFragment implements IGetNewsList, View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	PullToRefreshListView mPullToRefreshListView;
	View mView;
	FHBaseAdapter<NewsBean> mFHBaseAdapter;
	GetNewsListPNet mGetNewsListPNet;
	NewsBannerAdapter mNewsBannerAdapter;
    ViewPager mViewPager;
    TextView mPicTitleTv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by setFocusPic and cleared in onDestroyView; the handler schedules another tick only
     * while this is true.
     */
    boolean isRunning = false;

	/**
	 * Rows shown by the list adapter and used by the click handler; getNewsList replaces the list
	 * and getMoreNewsList extends it.
	 */
	List<NewsBean> mNewsList = new ArrayList<NewsBean>();
	List<FocusPicBean> mPicList = new ArrayList<FocusPicBean>();

	/**
	 * Page last requested, starting at 1; load-more raises it and a failed load-more lowers it
	 * again.
	 */
	int mPage_index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		// Inflated without a parent, which is the case the class's InflateParams suppression
		// covers.
		mView = LayoutInflater.from(mActivity).inflate(R.layout.item_news, null);
		initView();
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.item_news_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		// Converts 24 dp to pixels for the spinner's end offset, e.g. 36 px at density 1.5.
		mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		mSwipeRefreshLayout.setOnRefreshListener(this);
		
		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.item_news_listview);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.news_pic, null);
		mViewPager = (ViewPager) view.findViewById(R.id.first_viewpager);
		mPicTitleTv = (TextView) view.findViewById(R.id.first_show_title);
		// The banner header precedes the article rows, so list positions are offset from mNewsList
		// indexes.
		mPullToRefreshListView.addHeaderView(view);
		mPullToRefreshListView.setPullLoadEnable(true);
		// The list's own pull refresh is turned off in favour of the SwipeRefreshLayout and
		// onRefresh.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setXListViewListener(l);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the first two rows are headers
				if (position < 2) {
					return;
				}
				Intent intent = new Intent(mActivity, NewsDetailActivity.class);
				// Position 2 opens article 0; the modulo wraps an index past the end, e.g.
				// position 10 with 8 articles opens article 0.
				intent.putExtra(NewsDetailActivity.NEWS_URL, mNewsList.get(( position - 2) % mNewsList.size()).article_id);
				startActivity(intent);
			}
		});
		// If the view is recreated while articles are still held, they are shown again with no new
		// request.
		if (mNewsList.size() > 0) {
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsList,
					NewsVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		} else {
			// The presenter is made only on this first-load path and is reused by onRefresh and
			// onLoadMore.
			mGetNewsListPNet = new GetNewsListPNet(mActivity, this);
			mGetNewsListPNet.getData(NewsFragment.mNewsCategoryList.get(8).category_id);
		}
		
		// Restarts the banner and its tick when pictures are already held.
		if (mPicList.size() > 0) {
			setFocusPic();
		}
	}

	/**
	 * Each call replaces any pending tick with a new delayed one, and the title starts from picture 0.
	 */
	private void setFocusPic() {
	    mNewsBannerAdapter = new NewsBannerAdapter(mPicList, mActivity);
	    mViewPager.setAdapter(mNewsBannerAdapter);
	    mViewPager.setCurrentItem(0);
	    mViewPager.setOnPageChangeListener(listener);
	    // mPicList must hold at least one picture; both callers check its size first.
	    mPicTitleTv.setText(mPicList.get(0).title);
	    isRunning = true;
	    handler.removeMessages(0);
	    handler.sendEmptyMessageDelayed(0, 3000);
	    setProgressDialogShow(false);
	}
	
	 @Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // A tick already in the queue still runs once and moves the pager, but it does not post
	    // another.
	    isRunning = false;
	}

	 @Override
	public void onError(String errorString) {
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}
		// A failed load-more leaves the counter on the page that was not loaded.
		if (mPage_index > 1) {
			// E.g. a failed request for page 3 puts the counter back to 2, so the next load-more
			// asks for page 3 again; page 1 stays at 1.
			mPage_index--;
		}
		// Both the swipe spinner and the load-more footer are stopped, since the failure could
		// belong to either request.
		mSwipeRefreshLayout.setRefreshing(false);
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
	}
	
	@Override
	public void getNewsList(List<FocusPicBean> mList2,List<NewsBean> newsList) {
		// Empty results keep the previous pictures or articles rather than clearing them.
		if (mList2.size() > 0) {
			mPicList = mList2;
			setFocusPic();
		}
		
		if (newsList.size() > 0) {
			mNewsList = newsList;
			// A new adapter is built over the new list, so appends in getMoreNewsList reach the
			// list this adapter was given.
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
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		// Resets paging so the next load-more asks for page 2.
		mPage_index = 1;
		mGetNewsListPNet.getData(NewsFragment.mNewsCategoryList.get(8).category_id);
	}
	
	/**
	 * Handles the list's own gestures; onRefresh does nothing because pull refresh is disabled in
	 * initView.
	 */
	PullToRefreshListView.IXListViewListener l = new PullToRefreshListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			setProgressDialogShow(true);
			// Raised before the call so getMoreData gets the page to fetch; onError lowers it if
			// the request fails.
			++mPage_index;
			mGetNewsListPNet.getMoreData(mPage_index,NewsFragment.mNewsCategoryList.get(8).category_id);
			
		}
	};
	
	 @Override
	public void getMoreNewsList(List<FocusPicBean> picList,
			List<NewsBean> newsList) {
		// An empty page leaves the list unchanged and shows a toast saying there are no more
		// articles.
		if (newsList.size() > 0) {
			mNewsList.addAll(newsList);
			mFHBaseAdapter.notifyDataSetChanged();
		}else {
			ToastUtils.showLong(mActivity, "没有更多文章了");
		}
		setProgressDialogShow(false);
		mPullToRefreshListView.stopLoadMore();
	}
	
	 ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int arg0) {
	        	// The modulo maps any page index onto a picture, e.g. page 8 with 3 pictures shows
	        	// picture 2's title.
	        	mPicTitleTv.setText(mPicList.get(arg0% mPicList.size()).title);
	        }
	 
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
	 
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
	     };
	     
	     // advances the banner every 3 seconds while isRunning is set
	     Handler handler = new Handler() {
	    		
	    		@Override
	    		public void handleMessage(Message msg) {
	    			// Wraps after the last picture, e.g. page 4 of 5 pictures goes to page 0; the
	    			// page change also reaches onPageSelected, which sets the title.
	    			mViewPager.setCurrentItem((mViewPager.getCurrentItem()+1)%mPicList.size());
	    			if (isRunning) {
	    				handler.sendEmptyMessageDelayed(0, 3000);
	    			}
	    		};
	    	};

}
