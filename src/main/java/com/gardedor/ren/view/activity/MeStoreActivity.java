/*
 * Lists the user's saved articles from GetMeStorePNet in a load-more list inside a
 * SwipeRefreshLayout. A swipe refresh and each onResume reload page 1 through getData(), while the
 * list's load-more asks for the next page through getData(int). Results come back through
 * IGetNewsList: getNewsList replaces the list and adapter, and getMoreNewsList appends to them.
 * onError stops both spinners and rolls the page counter back. Tapping a row opens
 * NewsDetailActivity with that article's id.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.GetMeStorePNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IGetNewsList;
import com.gardedor.ren.view.vh.NewsVH;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeStoreActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, IGetNewsList, View.OnClickListener {
	SwipeRefreshLayout mSwipeRefreshLayout;
	FHBaseAdapter<NewsBean> mFHBaseAdapter;
	PullToRefreshListView mPullToRefreshListView;

	List<NewsBean> mNewsBeanList = new ArrayList<NewsBean>();

	/**
	 * One-based page number; load-more raises it before the request, and onError lowers it again
	 * on failure.
	 */
	int mPage_index = 1;

	GetMeStorePNet mGetMeStorePNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_me_store);
		initTitle();
		initView();
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.item_news_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Posted to the view's queue so the spinner is switched on after the layout has been
		// attached.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) $(R.id.item_news_listview);
		// Pull-down refresh is left to the SwipeRefreshLayout, so the list only handles load-more.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView.setXListViewListener(xListViewListener);
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(mActivity,
								NewsDetailActivity.class);
						// The position is shifted down by one and taken modulo the list size, so
						// position 1 maps to index 0.
						intent.putExtra(NewsDetailActivity.NEWS_URL,
								mNewsBeanList.get((position - 1)
										% mNewsBeanList.size()).article_id);
						startActivity(intent);
					}
				});

		mGetMeStorePNet = new GetMeStorePNet(mActivity,this);
		mGetMeStorePNet.getData();
	}

	private void initTitle() {
		((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
		((TextView)findViewById(R.id.title_left_text)).setText("返回");
		((TextView) findViewById(R.id.title_middle_title)).setText("我的收藏");
		((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	PullToRefreshListView.IXListViewListener xListViewListener = new PullToRefreshListView.IXListViewListener() {
		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			mPage_index = mPage_index + 1;
			mGetMeStorePNet.getData(mPage_index);
		}
	};

	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		mPage_index = 1;
		mGetMeStorePNet.getData();
	}

	@Override
	public void onError(String errorString) {
		ToastUtils.showLong(mActivity, errorString);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
				mPullToRefreshListView.stopLoadMore();
				// Never drops below 1; a failed request for page 3 resets the counter to 2, so the
				// next load-more asks for page 3 again.
				if (mPage_index > 1) {
					mPage_index = mPage_index - 1;
				}
			}
		});
	}

	@Override
	public void getNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
		if (newsList.size() > 0) {
			// Keeps the received list itself, so getMoreNewsList appends into the object the new
			// adapter shows.
			mNewsBeanList = newsList;
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity,
					mNewsBeanList, NewsVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		} else {
			mNewsBeanList.clear();
			// The adapter is still null when the very first load comes back empty.
			if (mFHBaseAdapter != null) mFHBaseAdapter.notifyDataSetChanged();
			ToastUtils.showLong(mActivity, "还没有收藏文章");
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void getMoreNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
		if (newsList.size() > 0) {
			mNewsBeanList.addAll(newsList);
			mFHBaseAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多文章了");
		}
		// Runs in both branches so the load-more footer always stops.
		mPullToRefreshListView.stopLoadMore();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		// A new presenter and a page reset on every resume, so returning to this screen shows a
		// fresh first page.
		mGetMeStorePNet = new GetMeStorePNet(mActivity,this);
		mPage_index = 1;
		mGetMeStorePNet.getData();

		super.onResume();
		// Umeng page tracking, closed by the matching calls in onPause.
		MobclickAgent.onPageStart("MeStoreActivity");
		MobclickAgent.onResume(mActivity);
	}

	public void onPause() {
		MobclickAgent.onPageEnd("MeStoreActivity");
		MobclickAgent.onPause(mActivity);
		super.onPause();
	}
}
