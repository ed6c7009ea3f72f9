/*
 * Lists hospitals filtered by city, sort order and category, in one of two modes taken from the
 * HOSPITAL_CATE extra. The first load waits for BDLocationUtil: onLocationListener loads with the
 * fix, and locationFail loads once without one. ScreenHospitalPNet.getData fetches page 1 into
 * onHospitalList, and update fetches later pages into updateList. Every request sends the same
 * shared filter fields: mLat and mLon, mSortStr, mCityCodeStr and mCategory_idStr. City and
 * category come back from other screens through onActivityResult, the sort order comes from a
 * popup, and any change reloads page 1.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.custom.AsiaPopupWindow1;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.custom.SimpleDividerItemDecoration;
import com.gardedor.ren.presenter.net.ScreenHospitalPNet;
import com.gardedor.ren.storetools.sp.SPUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.NearAdapter;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.imp.IHospitalList;
import com.gardedor.ren.view.imp.IPopupISClick;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:按需选择的医院列表
 */
@SuppressLint("InflateParams")
public class ScreenHospitalActivity extends BaseActivity implements
		BDLocationUtil.ILocationListener, OnItemClickListener,
		IHospitalList, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		IPopupISClick {

	/**
	 * Extra key. A value of "1" gives the find-hospital mode and "2" the medical-exam mode, which
	 * pick the title and what an item tap opens.
	 */
	public static final String HOSPITAL_CATE = "hospital_cate";

	TextView mAddressText, mHospitalText, mJobNameText;
	AsiaPopupWindow1 mAsiaPopupWindow1;
	SwipeRefreshLayout mSwipeRefreshLayout;
	RelativeLayout mAddressLayout, mHospitalLayout;
	LinearLayout mJobNameLayout;
	AsiaRecyclerView mAsiaRecyclerView;
	ScreenHospitalPNet mScreenHospitalPNet;
	String mCate = "";
	NearAdapter mNearAdapter;
	List<HospitalBean> mHospitalList = new ArrayList<HospitalBean>();
	LinearLayoutManager mLinearLayoutManager;
	/**
	 * Filter values start empty until the user picks a city, sort or category. The current values
	 * go into every request.
	 */
	String mCityCodeStr = "", mCityNameStr = "", mSortStr = "",
			mCategory_idStr = "",mCategoryNameStr="";
	/**
	 * Page passed to update. onHospitalList resets it to 1, and the last-item listener raises it
	 * before each request.
	 */
	int mPage_index = 1;
	/**
	 * Stays 0,0 until the first location fix. The first data load is triggered by that fix, or by
	 * a failed lookup, not by initView.
	 */
	double mLat = 0, mLon = 0;
	/** Set once page 1 has been asked for without a location fix. */
	boolean mLoadedWithoutFix = false;
	/**
	 * Refreshed from SPUtils in each onResume. When empty, exam mode sends item taps to login.
	 */
	String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_screen_hospital);

		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		// When the extra is absent mCate is null, so no title is set and item taps do nothing.
		mCate = getIntent().getStringExtra(HOSPITAL_CATE);
	}

	@Override
	public void initView() {
		setProgressDialogShow(true);
		
		mAddressLayout = (RelativeLayout) $(R.id.title_button_first);
		mAddressLayout.setOnClickListener(this);
		mHospitalLayout = (RelativeLayout) $(R.id.title_button_second);
		mHospitalLayout.setOnClickListener(this);
		mJobNameLayout = (LinearLayout) $(R.id.title_button_third);
		mJobNameLayout.setOnClickListener(this);

		mAddressText = (TextView) $(R.id.title_button_first_address_text);
		mAddressText.setText("地点");
		mHospitalText = (TextView) $(R.id.title_button_second_address);
		mHospitalText.setText("综合排序");
		mJobNameText = (TextView) $(R.id.title_button_third_address);
		mJobNameText.setText("全部类型");

		mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.screen_hospital_swf);
		mAsiaRecyclerView = (AsiaRecyclerView) $(R.id.screen_hospital_recyclerview);
		mLinearLayoutManager = new LinearLayoutManager(mActivity);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mAsiaRecyclerView.setHasFixedSize(true);
		mAsiaRecyclerView.setLayoutManager(mLinearLayoutManager);
		mAsiaRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(
				this.getResources()));
		mAsiaRecyclerView.setOnLastItemVisibleListener(new AsiaRecyclerView.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The first scroll to the end after page 1 asks for page 2. The view's
				// loadingStatus is set back to IDLE, or to END when a page comes back empty.
				mPage_index++;
				mScreenHospitalPNet.update(mLat, mLon, mSortStr, mPage_index,
						mCityCodeStr, mCategory_idStr);
				setProgressDialogShow(true);
			}
		});

		BDLocationUtil bd = BDLocationUtil.newInstance(mActivity);
		bd.start();
		bd.setILocationListener(this);

		// The location callbacks use this presenter, so they rely on it being assigned here before
		// either of them fires.
		mScreenHospitalPNet = new ScreenHospitalPNet(mActivity, this);
	}

	private void initTitle() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_img);
		leftImage.setImageResource(R.drawable.back);

		TextView leftText = (TextView) findViewById(R.id.title_left_text);
		leftText.setText("返回");

		TextView midText = (TextView) findViewById(R.id.title_middle_title);
		if ("1".equals(mCate)) {
			midText.setText("找医院");
		} else if ("2".equals(mCate)) {
			midText.setText("体检医院");
		}

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each sort option stores its code ("", "1" or "2"), updates the label, closes the popup
		// and reloads page 1. These ids exist only in the popup from showDialog, so
		// mAsiaPopupWindow1 is set when they are clicked.
		case R.id.job_all:
			mSortStr = "";
			mHospitalText.setText("综合排序");
			mAsiaPopupWindow1.dismiss();
			setProgressDialogShow(true);
			mScreenHospitalPNet.getData(mLat, mLon, mSortStr, mCityCodeStr,
					mCategory_idStr);
			break;
		case R.id.job_archiater:
			mSortStr = "1";
			mHospitalText.setText("预约量");
			mAsiaPopupWindow1.dismiss();
			setProgressDialogShow(true);
			mScreenHospitalPNet.getData(mLat, mLon, mSortStr, mCityCodeStr,
					mCategory_idStr);
			break;
		case R.id.job_fu_archiater:
			mSortStr = "2";
			mHospitalText.setText("距离");
			mAsiaPopupWindow1.dismiss();
			setProgressDialogShow(true);
			mScreenHospitalPNet.getData(mLat, mLon, mSortStr, mCityCodeStr,
					mCategory_idStr);
			break;
		case R.id.title_button_first:
			Intent intent = new Intent(mActivity, AddressListActivity.class);
			// The city picker returns a city code and name to onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.title_button_second:
			showDialog();
			break;
		case R.id.title_button_third:
			Intent intent1 = new Intent(mActivity,
					HospitalCategoryListActivity.class);
			// The category list is given the current city code.
			intent1.putExtra("hospital_category", mCityCodeStr);
			startActivityForResult(intent1, 2);
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		// The sort popup is inflated without a parent and anchored to mJobNameLayout. Its three
		// entries click back into this activity's onClick.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_sort,
				null);
		TextView allText = (TextView) view.findViewById(R.id.job_all);
		allText.setOnClickListener(this);
		TextView archiaterText = (TextView) view
				.findViewById(R.id.job_archiater);
		archiaterText.setOnClickListener(this);
		TextView fuArchiaterText = (TextView) view
				.findViewById(R.id.job_fu_archiater);
		fuArchiaterText.setOnClickListener(this);

		mAsiaPopupWindow1 = new AsiaPopupWindow1(mActivity, view,
				mJobNameLayout, this, view, 3);
		mAsiaPopupWindow1.show();
	}

	@Override
	public void onRefresh() {
		// loadingStatus is set back to IDLE so that scrolling to the end can page again after an
		// earlier END.
		mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
		mSwipeRefreshLayout.setRefreshing(true);
		mScreenHospitalPNet.getData(mLat, mLon, mSortStr, mCityCodeStr,
				mCategory_idStr);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Cases are matched on the result code the other screen returns.
		switch (arg1) {
		case 1:
			// Changing the filter reloads the first page; paging starts again when it arrives.
			mCityCodeStr = arg2.getStringExtra(AddressListActivity.CITY_CODE);
			mCityNameStr = arg2.getStringExtra(AddressListActivity.ADDRESS_NAME);
			mAddressText.setText(mCityNameStr);
			mScreenHospitalPNet.getData(mLat, mLon, mSortStr,
					mCityCodeStr, mCategory_idStr);
			break;
		case 4097:
			mCategoryNameStr = arg2.getStringExtra("category_name");
			mCategory_idStr = arg2.getStringExtra("category_id");
			mJobNameText.setText(mCategoryNameStr);
			// The category id is lowered by one before it is sent, so "3" becomes "2". A
			// non-numeric id makes Integer.valueOf throw NumberFormatException.
			mCategory_idStr = (Integer.valueOf(mCategory_idStr) - 1) + "";
			mScreenHospitalPNet.getData(mLat, mLon, mSortStr,
					mCityCodeStr, mCategory_idStr);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// Any non-empty error is shown as a generic network message. The spinner and refresh
		// indicator are cleared here.
		if (!errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onHospitalList(List<HospitalBean> list) {
		// Each first-page result restarts paging at page 1.
		mPage_index = 1;
		if (list.size() > 0) {
			// The delivered list becomes mHospitalList, so item taps and later appends index the
			// list that the new adapter shows.
			mHospitalList = list;
			mNearAdapter = new NearAdapter(mHospitalList, mActivity, this);
			mAsiaRecyclerView.setAdapter(mNearAdapter);
			mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
			mNearAdapter.setOnItemClickListener(this);
		} else {
			mHospitalList.clear();
			mNearAdapter = new NearAdapter(mHospitalList, mActivity, this);
			mAsiaRecyclerView.setAdapter(mNearAdapter);
			mNearAdapter.setOnItemClickListener(this);
			// An empty first page clears the list and sets END, so scrolling to the end does not
			// ask for page 2.
			mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.END;
			ToastUtils.showLong(mActivity, "没有相应的医院~_~");
		}

		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void updateList(List<HospitalBean> list) {
		if (list.size() > 0) {
			mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
			// New rows are appended to the shared list and the adapter is told to redraw. An empty
			// page sets END, which stops further paging.
			mHospitalList.addAll(list);
			mNearAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "没有更多医院了~_~");
			mAsiaRecyclerView.loadingStatus = AsiaRecyclerView.State.END;
		}
		setProgressDialogShow(false);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onClick(boolean isClick, int index) {
	}

	@Override
	public void onLocationListener(double lat, double lon) {
		Log.e("TAG", "lat=" + lat + " lon=" + lon);
		mLat = lat;
		mLon = lon;
		// Each fix stores the coordinates and reloads page 1, so a later fix reloads the list
		// again.
		mScreenHospitalPNet.getData(mLat, mLon, mSortStr,
					mCityCodeStr, mCategory_idStr);
	}

	@Override
	public void onGetAddress(String province, String city, String district,
			String street, String streetNumber) {
	}

	@Override
	public void locationFail() {
		Log.e("TAG", "lat=111111111111111111111111111");
		// The client keeps polling after a failure, so only the first failure loads the list.
		if (!mLoadedWithoutFix) {
			mLoadedWithoutFix = true;
			mScreenHospitalPNet.getData(mLat, mLon, mSortStr,
					mCityCodeStr, mCategory_idStr);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes mHospitalList, which is the list held by the current adapter. Because
		// putExtra carries HospitalBean, it has to be Serializable or Parcelable.
		if ("1".equals(mCate)) {// 找医院
			Intent intent = new Intent(mActivity, HospitalDetailActivity2.class);
			intent.putExtra("hospital_detail",
					mHospitalList.get(position));
			startActivity(intent);
		} else if ("2".equals(mCate)) {// 体检
			if (uid.isEmpty()) {
				go2Login();
			} else {
				Intent intent = new Intent(mActivity,
						TestInputListActivity.class);
				intent.putExtra("test_hospital",
						mHospitalList.get(position));
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SPUtils sp = new SPUtils(mActivity);
		// The uid is reread on every resume, so an id saved by LoginActivity takes effect when the
		// user comes back.
		uid = sp.getUID();

		// Umeng page and session tracking, paired with the end and pause calls in onPause.
		MobclickAgent.onPageStart("ScreenHospitalActivity");
		MobclickAgent.onResume(this);
	}

	private void go2Login() {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("ScreenHospitalActivity");
		MobclickAgent.onPause(this);
	}

}
