/*
 * Lets the user pick a hospital and sends the choice back to the activity that launched this one.
 * init reads province and city codes and coordinates from the launching intent, builds the title
 * bar, then shows a progress dialog and starts a location lookup. A location fix triggers a
 * HospitalListPNet request with that fix and the codes. The reply arrives in onHospitalList or
 * onError, which fill the list or show a toast and then hide the dialog. Tapping a row puts that
 * hospital's id and name into a result intent under HOSPITAL_RESULT_CODE and finishes.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.custom.MyListView;
import com.gardedor.ren.presenter.net.HospitalListPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.TextAdapter2;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.imp.IHospitalList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HospitalListActivity extends BaseActivity implements
		IHospitalList, BDLocationUtil.ILocationListener {
	/**
	 * Result code passed to setResult together with the chosen hospital's id and name.
	 */
	public static final int HOSPITAL_RESULT_CODE = 2;
	/**
	 * Extra keys: the first four are read from the launching intent in initIntent, and the last
	 * two are written into the result intent.
	 */
	public static String PROVINCE_CODE = "province_code";
	public static String CITY_CODE = "city_code";
	public static String LAT = "lat";
	public static String LON = "lon";
	public static String HOSPITAL_ID = "hospital_id";
	public static String HOSPITAL_NAME = "hospital_name";
	MyListView mHospitalLisView;
	String mProvinceCode = "";
	String mCityCode = "";
	/**
	 * Filled from the intent, but the request uses the coordinates delivered to onLocationListener
	 * instead.
	 */
	String mLat = "";
	String mLon = "";
	/**
	 * Row n in the list view maps to element n here, and mHospitalNameList holds the matching
	 * display names that the adapter shows.
	 */
	List<HospitalBean> mHospitalList = new ArrayList<HospitalBean>();
	List<String> mHospitalNameList = new ArrayList<String>();
	TextAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		// The layout must be set before initTitle and initView look up their views, and initIntent
		// must run before the codes are used in a request.
		setContentView(R.layout.pop_listview1);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		Intent intent = getIntent();
		// A missing extra yields null, which replaces the empty-string default.
		mProvinceCode = intent.getStringExtra(PROVINCE_CODE);
		mCityCode = intent.getStringExtra(CITY_CODE);
		mLat = intent.getStringExtra(LAT);
		mLon = intent.getStringExtra(LON);
	}

	@Override
	public void initView() {
		// Stays visible until locationFail, onError or onHospitalList hides it.
		setProgressDialogShow(true);
		mHospitalLisView = $(R.id.pop_listview);
		adapter = new TextAdapter2(mHospitalNameList, mActivity);
		mHospitalLisView.setAdapter(adapter);
		// Highlights row 0 before any data has loaded.
		adapter.setSelectedPosition(0);
		mHospitalLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				adapter.setSelectedPosition(position);
				Intent intent = new Intent();
				// The tapped position indexes mHospitalList directly, so the name list and the
				// hospital list must keep the same length and order.
				intent.putExtra(HOSPITAL_ID, mHospitalList.get(position).id);
				intent.putExtra(HOSPITAL_NAME,
						mHospitalList.get(position).hospital_name);
				HospitalListActivity.this.setResult(HOSPITAL_RESULT_CODE,
						intent);
				finish();
			}
		});
		// The listener is attached after start(); the hospital request is only sent from
		// onLocationListener, and locationFail hides the progress dialog.
		BDLocationUtil bd = BDLocationUtil.newInstance(mActivity);
		bd.start();
		bd.setILocationListener(this);
	}

	private void initTitle() {
		ImageView image = (ImageView) findViewById(R.id.title_left_img);
		image.setImageResource(R.drawable.back);
		TextView back = (TextView) findViewById(R.id.title_left_text);
		back.setText("返回");
		TextView midTitle = (TextView) findViewById(R.id.title_middle_title);
		midTitle.setText("医院列表");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onLocationListener(double lat, double lon) {
		// A new presenter is built for every fix, so each fix sends another request.
		HospitalListPNet hp = new HospitalListPNet(mActivity, this);
		hp.getData(lat, lon, mProvinceCode, mCityCode);
	}

	@Override
	public void onGetAddress(String province, String city, String district,
							 String street, String streetNumber) {

	}

	@Override
	public void locationFail() {
		setProgressDialogShow(false);
	}

	@Override
	public void onError(String errorString) {
		// A null or empty error shows no toast; the progress dialog is hidden in every case.
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);
	}

	@Override
	public void onHospitalList(List<HospitalBean> list) {
		// The list must not be null. A non-empty list replaces mHospitalList with the presenter's
		// list and appends each name, so three hospitals add three names before
		// notifyDataSetChanged redraws the rows. An empty list keeps the old data and shows a
		// toast.
		if (list.size() > 0) {
			mHospitalList.clear();
			mHospitalList = list;
			for (int i = 0; i < list.size(); i++) {
				mHospitalNameList.add(list.get(i).hospital_name);
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showLong(mActivity, "此地区暂时没有医院");
		}
		setProgressDialogShow(false);
	}

	@Override
	public void updateList(List<HospitalBean> list) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed to onPageStart here must match the one passed to onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("HospitalListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HospitalListActivity");
		MobclickAgent.onPause(this);
	}
}
