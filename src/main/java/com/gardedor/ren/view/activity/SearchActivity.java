/*
 * Searches by typed text and shows the matching results: focusing the input loads saved search
 * words from SearchPDB into a history list, and submitting text (keyboard search or a tapped
 * history row) asks SearchPNet for results. The presenters answer through getWordList,
 * getSearchList, updateSearchList and onError, which switch visibility among the history list, the
 * result list and the failure image. mInputInfo keeps the last submitted query so pull-refresh and
 * load-more reuse it, while mPage_index and mLoadingMore track paging. uid, read in init and again
 * in onResume, decides whether a type "1" result opens the web view or the login screen.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.SearchHDBean;
import com.gardedor.ren.bean.WordBean;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.db.SearchPDB;
import com.gardedor.ren.presenter.net.SearchPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.adapter.SearchAdapter;
import com.gardedor.ren.view.imp.IHistoryWord;
import com.gardedor.ren.view.imp.ISearch;
import com.gardedor.ren.view.vh.HistoryWordVH;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索界面，输入框获得焦点后显示并加载历史搜索记录
 */
@SuppressLint("InflateParams")
public class SearchActivity extends BaseActivity implements ISearch,
		IHistoryWord, View.OnClickListener {
	EditText mSearch;
	TextView mCancel;
	ListView mHistoryListView;
	PullToRefreshListView mListView;
	ImageView mFailure;

	SearchPDB mSearchPDB;
	SearchPNet mSearchPNet;

	SearchAdapter mSearchAdapter;
	FHBaseAdapter<WordBean> mWordAdapter;

	/**
	 * An empty uid is what the result click handler treats as not logged in.
	 */
	String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_search);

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
		mListView = (PullToRefreshListView) $(R.id.search_content_list);

		// The footer is inflated without a parent and added below the word rows; its
		// search_history_layout child routes clicks to onClick, which clears the history.
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.search_history_delete, null);
		View v = view.findViewById(R.id.search_history_layout);
		v.setOnClickListener(this);
		mHistoryListView.addFooterView(view);
		mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setProgressDialogShow(true);
				// The history list has no header, so position indexes mWordList directly; a tapped
				// word is searched but not saved again through setData, and mPage_index is not
				// reset.
				mInputInfo = mWordList.get(position).word;
				mSearchPNet.getData(mWordList.get(position).word);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mHistoryListView.getWindowToken(), 0);
			}
		});

		mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// History is shown and reloaded only when focus is gained; losing focus leaves
				// visibility unchanged.
				if (hasFocus) {
					mHistoryListView.setVisibility(View.VISIBLE);
					mSearchPDB.getData();
				}
			}
		});

		mSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text hides the failure image and brings the history list back;
				// deleting text to empty changes nothing.
				if (s.length() > 0) {
					mHistoryListView.setVisibility(View.VISIBLE);
					mFailure.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String inputInfo = mSearch.getText().toString();
				// The event is null for plain IME actions, hence the null check; an empty input is
				// submitted too, and returning false lets the default editor handling continue.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					setProgressDialogShow(true);
					mInputInfo = inputInfo;
					mSearchPNet.getData(inputInfo);
					mSearchPDB.setData(inputInfo);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
				}
				return false;
			}
		});

		// The presenters are created after the listeners are registered, which only touch
		// mSearchPDB and mSearchPNet when they fire.
		mSearchPDB = new SearchPDB(mActivity, this);
		mSearchPNet = new SearchPNet(mActivity, this);

		initPullToListView();
	}

	/**
	 * Last submitted query, reused by pull-refresh and load-more so they never read the edit text
	 * again.
	 */
	String mInputInfo = "";

	int mPage_index = 1;
	/**
	 * True only while a load-more request is in flight, so onError knows whether to roll back
	 * mPage_index.
	 */
	boolean mLoadingMore = false;

	/**
	 * 设置上拉刷新监听
	 */
	private void initPullToListView() {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				setProgressDialogShow(true);
				// Refresh starts over at page 1 and its result comes back through getSearchList,
				// replacing the list.
				mPage_index = 1;
				mSearchPNet.getData(mInputInfo);
			}

			@Override
			public void onLoadMore() {
				setProgressDialogShow(true);
				// The page is advanced before the request: from page 1 this asks for page 2, and
				// if onError follows it drops back to 1.
				mPage_index += 1;
				mLoadingMore = true;
				mSearchPNet.updateData(mPage_index, mInputInfo);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one leading row of the list, so position 1 reads
				// mSearchList index 0; types other than "1" and "2" do nothing.
				if ("1".equals(mSearchList.get(position - 1).type)) {
					if (uid.equals("")) {
						go2Login();
					} else {
						Intent intent = new Intent(mActivity, WebViewFromAndroid2JSActivity.class);
						intent.putExtra("webview_url", mSearchList.get(position - 1).doctor_id);
						startActivity(intent);
					}
				} else if ("2".equals(mSearchList.get(position - 1).type)) {
					Intent intent = new Intent(mActivity, HospitalDetailActivity2.class);
					HospitalBean hb = new HospitalBean();
					hb.id = mSearchList.get(position - 1).id;
					intent.putExtra("hospital_detail", hb);
					startActivity(intent);
				}
			}
		});
	}

	private void go2Login() {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			String info = mSearch.getText().toString();
			// With text present the first tap only clears it, so leaving takes a second tap.
			if (info.isEmpty()) {
				finish();
			} else {
				mSearch.setText("");
			}
			break;

		case R.id.search_history_layout:
			// The stored words and the in-memory list are both cleared so the adapter, which
			// shares mWordList, shows an empty history.
			mSearchPDB.delete();
			mWordList.clear();
			mWordAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// An empty error string shows no toast; the page rollback happens only for a failed
		// load-more.
		if (!errorString.isEmpty()) {
			ToastUtils.showShort(mActivity, "请检查网络");
		}
		if (mLoadingMore) {
			mLoadingMore = false;
			mPage_index--;
			mListView.stopLoadMore();
		}
		setProgressDialogShow(false);
	}

	List<WordBean> mWordList = new ArrayList<>();

	@Override
	public void getWordList(List<WordBean> list) {
		// An empty list keeps the previous adapter and visibility; the list is reversed in place,
		// and since mWordList is the same object, click positions match the shown order.
		if (list.size() > 0) {
			mHistoryListView.setVisibility(View.VISIBLE);
			mWordList = list;
			Collections.reverse(list);
			mWordAdapter = new FHBaseAdapter<WordBean>(mActivity, list, HistoryWordVH.class, this);
			mHistoryListView.setAdapter(mWordAdapter);
		}
	}

	List<SearchHDBean> mSearchList = new ArrayList<>();

	@Override
	public void getSearchList(List<SearchHDBean> list) {
		// A non-empty result replaces both list and adapter; an empty one hides both lists and
		// shows the failure image loaded with Glide.
		if (list.size() > 0) {
			mSearchList = list;
			mHistoryListView.setVisibility(View.GONE);
			mFailure.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mSearchAdapter = new SearchAdapter(list, mActivity);
			mListView.setAdapter(mSearchAdapter);
		} else {
			ToastUtils.showLong(mActivity, "没有找到相应的结果");
			mHistoryListView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mFailure.setVisibility(View.VISIBLE);

			Glide.with(mActivity).load(R.drawable.failure).into(mFailure);
		}
		stop();
	}

	@Override
	public void updateSearchList(List<SearchHDBean> list) {
		mLoadingMore = false;
		if (list.size() > 0) {
			// The adapter was built on this same list object, so appending and notifying shows the
			// new rows; on an empty page mPage_index stays advanced.
			mSearchList.addAll(list);
			mSearchAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多数据了");
		}
		stop();
	}

	/**
	 * 停止加载数据
	 */
	private void stop() {
		// Called at the end of both result callbacks to end either pull state and close the
		// progress dialog.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		setProgressDialogShow(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// uid is read again on resume so a login done in LoginActivity counts on return.
		SPUtils sp = new SPUtils(mActivity);
		uid = sp.getUID();

		// Page tracking through MobclickAgent starts here and ends in onPause.
		MobclickAgent.onPageStart("SearchActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");
		MobclickAgent.onPause(this);
	}
}
