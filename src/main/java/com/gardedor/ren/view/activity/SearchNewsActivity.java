/*
 * Searches news articles: a keyboard search URL-encodes the text and asks GetSearchNewsPNet for
 * the first page, whose answer arrives in getNewsList and replaces the list. Pulling up on
 * PullToRefreshListView requests the next page, which getMoreNewsList appends, and a swipe on the
 * surrounding SwipeRefreshLayout refetches through onRefresh; both reuse mInputInfo. Each result
 * and error callback ends in stop(), which closes the dialog and every spinner.
 */
package com.gardedor.ren.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.NewsBean;
import com.gardedor.ren.bean.WordBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.GetSearchNewsPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.utils.UrlEncodeUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.IGetNewsList;
import com.gardedor.ren.view.vh.NewsVH;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索新闻界面
 *
 */
public class SearchNewsActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener,
		IGetNewsList {
	EditText mSearch;
	TextView mCancel;
	ListView mHistoryListView;
	ImageView mFailure;

	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mListView;
	FHBaseAdapter<NewsBean> mFHBaseAdapter;

	GetSearchNewsPNet mGetSearchNewsPNet;

	String uid = "";

	List<WordBean> mWordList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_search_news);

		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();

		initView();
	}

	@Override
	public void initView() {
		mSearch = (EditText) $(R.id.search_edittext);
		mCancel = (TextView) $(R.id.search_cancel);
		mCancel.setOnClickListener(this);

		mFailure = (ImageView) $(R.id.search_failure);

		mHistoryListView = (ListView) $(R.id.search_history_list);

		mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.search_content_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mListView = (PullToRefreshListView) $(R.id.search_content_list);
		// The list's own refresh is switched off here in favour of SwipeRefreshLayout;
		// initPullToListView then sets both pull flags to true.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);

		mGetSearchNewsPNet = new GetSearchNewsPNet(mActivity, this);

		mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String inputInfo = mSearch.getText().toString();
				// The page resets to 1 before the request; mInputInfo keeps the raw text while
				// only this request gets the encoded form from UrlEncodeUtils.enCodeUrl.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					setProgressDialogShow(true);
					mInputInfo = inputInfo;
					mPage_index = 1;
					mGetSearchNewsPNet.getData(UrlEncodeUtils.enCodeUrl(mInputInfo));
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
				}
				return false;
			}
		});

		initPullToListView();
	}

	String mInputInfo = "";

	/**
	 * One-based page index for load more: each pull adds one before requesting, so the first load
	 * more asks for page 2. A new search and a swipe refresh reset it.
	 */
	int mPage_index = 1;

	/**
	 * 设置上拉刷新监听
	 */
	private void initPullToListView() {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
			// Refresh is left to onRefresh from SwipeRefreshLayout, so this callback has nothing
			// to do.
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				setProgressDialogShow(true);
				mPage_index += 1;
				// Load-more passes the raw mInputInfo together with the page number; onError does
				// not roll the page back.
				mGetSearchNewsPNet.getData(mInputInfo, mPage_index);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, NewsDetailActivity.class);
				// The index is the position minus one leading row, wrapped by the list size: with
				// 10 items position 1 gives index 0 and position 11 gives index 0 again.
				intent.putExtra(NewsDetailActivity.NEWS_URL, mNewsBeanList.get((position-1) % mNewsBeanList.size()).article_id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			// The current text is copied into mInputInfo first, so after clearing, refresh and
			// load-more use an empty query; an empty field closes the screen.
			mInputInfo = mSearch.getText().toString();
			if (!TextUtils.isEmpty(mInputInfo)) {
				mInputInfo = "";
				mSearch.setText("");
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * 停止加载数据
	 */
	private void stop() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		setProgressDialogShow(false);
		// Unlike the pull states, the swipe spinner has to be stopped explicitly, or it stays
		// visible after a result.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SPUtils sp = new SPUtils(mActivity);
		// uid is refreshed on resume; page tracking through MobclickAgent starts here and ends in
		// onPause.
		uid = sp.getUID();

		MobclickAgent.onPageStart("SearchNewsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchNewsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onError(String errorString) {
		// Like the results callbacks, this calls stop() so the progress dialog and spinners
		// are hidden.
		ToastUtils.showLong(mActivity, errorString);
		stop();
	}

	List<NewsBean> mNewsBeanList = new ArrayList<>();
	@Override
	public void getNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
		// A non-empty answer replaces the list and builds an adapter on that same object, which
		// lets getMoreNewsList append and notify; an empty one hides the list and shows the
		// failure image.
		if (newsList.size() > 0) {
			mFailure.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mNewsBeanList = newsList;
			mFHBaseAdapter = new FHBaseAdapter<NewsBean>(mActivity, mNewsBeanList, NewsVH.class, this);
			mListView.setAdapter(mFHBaseAdapter);
		} else {
			mListView.setVisibility(View.GONE);
			mFailure.setVisibility(View.VISIBLE);
			ToastUtils.showLong(mActivity, "没有搜索出内容");
		}
		stop();
	}

	@Override
	public void getMoreNewsList(List<FocusPicBean> picList, List<NewsBean> newsList) {
		// An empty page shows a toast only; mPage_index stays advanced.
		if (newsList.size() > 0) {
			mNewsBeanList.addAll(newsList);
			mFHBaseAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多内容了");
		}
		stop();
	}

	@Override
	public void onRefresh() {
		// Swipe refresh resets paging and refetches the first page for mInputInfo, passed without
		// encoding; the answer replaces the list in getNewsList.
		mPage_index = 1;
		mSwipeRefreshLayout.setRefreshing(true);
		mGetSearchNewsPNet.getData(mInputInfo);
	}
}
