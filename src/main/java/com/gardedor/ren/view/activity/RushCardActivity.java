/*
 * Shows a limited-time sale list of cards with a countdown to the sale's end. On creation it shows
 * a progress dialog and asks RushPNet for the first page. RushPNet answers through getData,
 * getMoreData or onError. getData starts a CountDownTime that calls progressUntilFinished every
 * second and installs a fresh adapter. Swipe-to-refresh resets pager_index to 1 and reloads, while
 * the list's load-more raises pager_index and appends the next page through getMoreData.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CardBean;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.custom.pulltorefreshlistview.PullToRefreshListView;
import com.gardedor.ren.presenter.net.RushPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.activity.activitymanager.ActivityManager;
import com.gardedor.ren.view.adapter.FHBaseAdapter;
import com.gardedor.ren.view.imp.ICountDownTime;
import com.gardedor.ren.view.imp.IRushCard;
import com.gardedor.ren.view.vh.RushCardVH;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:限时抢购
 */
public class RushCardActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IRushCard, ICountDownTime {

	SwipeRefreshLayout mSwipeRefreshLayout;
	PullToRefreshListView mPullToRefreshListView;
	FHBaseAdapter<CardBean> mFHBaseAdapter;
	TextView mDayTV, mHourTV, mMinuteTV, mSecondTV;
	RushPNet mRushPNet;
	List<CardBean> mCardList = new ArrayList<CardBean>();
	/**
	 * Page number for getMoreData: 1 after a swipe refresh, raised by one before each load-more
	 * request.
	 */
	int pager_index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_rush_card);

		initTitle();

		initView();
	}
	
	@Override
	public void initView() {
		setProgressDialogShow(true);
		
		mDayTV = (TextView) $(R.id.rush_day);
		mHourTV = (TextView) $(R.id.rush_hour);
		mMinuteTV = (TextView) $(R.id.rush_minute);
		mSecondTV = (TextView) $(R.id.rush_second);

		mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.rush_swf);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mPullToRefreshListView = (PullToRefreshListView) $(R.id.rush_listview);
		// Pull-down on the list is turned off because refresh comes from the surrounding
		// SwipeRefreshLayout; the list only loads more at its bottom.
		mPullToRefreshListView.setPullRefreshEnable(false);
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView.setXListViewListener(listViewListener);

		mRushPNet = new RushPNet(mActivity, this);
		// The first page is requested here; the progress dialog shown above stays up until getData
		// or onError hides it.
		mRushPNet.getData();
	}

	PullToRefreshListView.IXListViewListener listViewListener = new PullToRefreshListView.IXListViewListener() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// The index is raised before the request, so the first load-more after a fresh load
			// asks for page 2.
			pager_index += 1;
			mRushPNet.getMoreData(pager_index);
		}
	};

	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		pager_index = 1;
		mRushPNet.getData();
	}
	
	private void initTitle() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_img);
		leftImage.setImageResource(R.drawable.back);

		TextView leftText = (TextView) findViewById(R.id.title_left_text);
		leftText.setText("返回");

		TextView midText = (TextView) findViewById(R.id.title_middle_title);
		midText.setText("限时抢购");

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onError(String errorString) {
		// Empty or null messages clear the indicators without a toast.
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, errorString);
		}

		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
		mPullToRefreshListView.stopLoadMore();
	}

	@Override
	public void getData(String start, String end, String difference,
			List<CardBean> cardList) {
		// difference is a count of seconds, turned into milliseconds with one-second ticks; a
		// value of "90" counts down 90000 ms. A non-numeric string makes Long.valueOf throw
		// NumberFormatException. Each call starts another countdown.
		new CountDownTime(Long.valueOf(difference) * 1000, 1000, this).start();

		if (cardList.size() > 0) {
			// The delivered list replaces mCardList, so later pages from getMoreData are appended
			// to it.
			mCardList = cardList;
			mFHBaseAdapter = new FHBaseAdapter<CardBean>(mActivity, mCardList,
					RushCardVH.class, this);
			mPullToRefreshListView.setAdapter(mFHBaseAdapter);
		} else {
			ToastUtils.showLong(mActivity, "没有那么多的卡");
		}

		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onFinish(boolean isFinish) {
		mHourTV.setText("00");
		mMinuteTV.setText("00");
		mSecondTV.setText("00");
	}

	@Override
	public void progressUntilFinished(long millisUntilFinished) {
		// For 90061000 ms left this gives 1 day, 1 hour, 1 minute and 1 second. The values are not
		// zero-padded, so 5 seconds shows as "5".
		mDayTV.setText(millisUntilFinished / 1000 / 60 / 60 / 24 + "");
		mHourTV.setText(millisUntilFinished / 1000 / 60 / 60 % 24 + "");
		mMinuteTV.setText(millisUntilFinished / 1000 / 60 % 60 + "");
		mSecondTV.setText(millisUntilFinished / 1000 % 60 + "");
	}

	@Override
	public void onClick(View v) {
		// The CardBean comes from the clicked view's tag.
		CardBean cb = (CardBean) v.getTag();
		switch (v.getId()) {
		case R.id.card_get_bton:// 立即领取
			// This screen is removed from ActivityManager's stack before the detail screen starts.
			ActivityManager.getInstance().popActivity(RushCardActivity.this);
			Intent intent = new Intent(mActivity, MemberDetailActivity2.class);
			intent.putExtra("webview_url",
					cb.product_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void getMoreData(String start, String end, String difference,
			List<CardBean> cardList) {
		// An empty page leaves the list unchanged and tells the user there is no more data.
		// Load-more is stopped in both cases.
		if (cardList.size() > 0) {
			mCardList.addAll(cardList);
			mFHBaseAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多的数据了");
		}
		mPullToRefreshListView.stopLoadMore();
	}

}
