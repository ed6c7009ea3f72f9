/*
 * Lists doctors filtered by city, hospital and department, with pull-to-refresh and paging on
 * scroll. The department can arrive in the launching intent; the three header buttons open picker
 * screens whose results update the matching filter and reload page 1. FindFamousDoctorPNet
 * performs the requests, and results come back through getDoctorList for a fresh list,
 * updateDoctorList for an appended page, or onError. mPage_index and the recycler's loadingStatus
 * are the shared paging state: reloads reset the index to 1, scrolling to the last item increases
 * it, and both list callbacks set loadingStatus back to IDLE.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.custom.AsiaRecyclerView;
import com.gardedor.ren.custom.SimpleDividerItemDecoration;
import com.gardedor.ren.presenter.net.FindFamousDoctorPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.FindFamouceDoctorAdapter;
import com.gardedor.ren.view.imp.IFindFamouceDoctor;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FindFamousDoctorActivity extends BaseActivity implements
		IFindFamouceDoctor, OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	SwipeRefreshLayout mSwipeRefreshLayout;
	AsiaRecyclerView mRecyclerView;
	LinearLayoutManager mLayoutManager;
	List<DoctorBean> mDoctorList = new ArrayList<DoctorBean>();
	FindFamouceDoctorAdapter mDoctorAdapter;

	RelativeLayout mAddressLayout, mHospitalLayout;
	LinearLayout mJobNameLayout;
	TextView mAddressText, mHospitalText, mJobNameText;
	FindFamousDoctorPNet mFindFamousDoctorPNet;
	/**
	 * Page number of the last request, starting at 1. Each last-item scroll asks for the next page
	 * of 10; for example, after two such scrolls page 3 is requested.
	 */
	int mPage_index = 1;
	/**
	 * Filter state, kept as empty strings until a picker returns a value. City, department and
	 * hospital are sent with every list request, while mProvinceCode is only handed to the
	 * hospital picker.
	 */
	String mProvinceCode = "", mCityCode = "", mCityName = "", mHospitalID = "",
			mHospitalName = "", mDepartmentID = "", mDepartmentName = "";
	/**
	 * Base request codes; each picker is started with its code plus 256, so the address picker
	 * gets 512. onActivityResult ignores the request code and branches on the result code.
	 */
	public static final int ADDRESS_CODE = 256, HOSPITAL_CODE = 257,
			DEPARTMENT_CODE = 258;
	/**
	 * Intent extra keys read in initIntent; either may be absent, which leaves the matching field
	 * null.
	 */
	public static final String DEPARTMENT_ID = "department_id",
			DEPARTMENT_NAME = "deparmtent_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_find_famous_doctor);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		mDepartmentID = getIntent().getStringExtra(DEPARTMENT_ID);
		mDepartmentName = getIntent().getStringExtra(DEPARTMENT_NAME);
	}

	@Override
	public void initView() {
		// Stays visible until a list callback or an error hides it.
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
		mHospitalText.setText("医院");
		mJobNameText = (TextView) $(R.id.title_button_third_address);
		// Without a department in the intent, the header shows the default label.
		mJobNameText.setText(mDepartmentName == null ? "科室" : mDepartmentName);

		mSwipeRefreshLayout = (SwipeRefreshLayout) $(R.id.famous_doctor_swf);
		mRecyclerView = (AsiaRecyclerView) $(R.id.famous_doctor_recyclerview);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView
				.addItemDecoration(new SimpleDividerItemDecoration(
						getResources()));
		mRecyclerView
				.setOnLastItemVisibleListener(new AsiaRecyclerView.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// The index is increased before the request is sent, so the request always
						// asks for the next page.
						mPage_index++;
						mFindFamousDoctorPNet.updateList(mCityCode, "",
								mDepartmentID, mHospitalID, mPage_index, 10);
					}
				});
		// get default data
		mFindFamousDoctorPNet = new FindFamousDoctorPNet(mActivity, this);
		// Loads the first page with the current filters; at this point only the department can be
		// set.
		mFindFamousDoctorPNet.getData(0, 0, mCityCode, "", mDepartmentID,
				mHospitalID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_img:
			Intent i = new Intent(mActivity, SearchActivity.class);
			startActivity(i);
			finish();
			break;

		case R.id.title_button_first:
			Intent intent = new Intent(mActivity, AddressListActivity.class);
			startActivityForResult(intent, ADDRESS_CODE + 256);
			break;
		case R.id.title_button_second:
			Intent intent1 = new Intent(mActivity, HospitalListActivity.class);
			intent1.putExtra(HospitalListActivity.PROVINCE_CODE, mProvinceCode);
			intent1.putExtra(HospitalListActivity.CITY_CODE, mCityCode);
			startActivityForResult(intent1, HOSPITAL_CODE + 256);
			break;
		case R.id.title_button_third:
			Intent intent2 = new Intent(mActivity, DepartmentListActivity.class);
			intent2.putExtra(DepartmentListActivity.HOSPITAL_ID, mHospitalID);
			startActivityForResult(intent2, DEPARTMENT_CODE + 256);
			break;

		default:
			break;
		}
	}

	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.title_left_img);
		back.setImageResource(R.drawable.back);
		TextView backText = (TextView) findViewById(R.id.title_left_text);
		backText.setText("返回");
		TextView title = (TextView) findViewById(R.id.title_middle_title);
		title.setText("找名医");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ImageView search = (ImageView) findViewById(R.id.title_right_img);
		search.setImageResource(R.drawable.main_search);
		search.setBackgroundResource(R.drawable.main_icon_press_bg);
		search.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		setProgressDialogShow(true);
		mPage_index = 1;
		// The index and the loading status are both reset before page 1 is reloaded.
		mRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
		mFindFamousDoctorPNet.getData(0, 0, mCityCode, "", mDepartmentID,
				mHospitalID);
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent i = new Intent(mActivity, WebViewFromAndroid2JSActivity.class);
		// Passes the doctor id under the web view's URL extra key.
		i.putExtra("webview_url", mDoctorList.get(position).doctor_id);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent intent) {
		super.onActivityResult(arg0, arg1, intent);
		// Branches on the result code the picker set: 1 for address, 2 for hospital, 3 for
		// department. Each case stores the picked values, shows the name in its header and reloads
		// from page 1. Any other code, including a cancelled picker's, changes nothing.
		switch (arg1) {
		case 1:
			mProvinceCode = intent
					.getStringExtra(AddressListActivity.PROVINCE_CODE);
			mCityCode = intent.getStringExtra(AddressListActivity.CITY_CODE);
			mCityName = intent.getStringExtra(AddressListActivity.ADDRESS_NAME);
			mAddressText.setText(mCityName);
			mPage_index = 1;
			mFindFamousDoctorPNet.getData(0, 0, mCityCode, "", mDepartmentID,
					mHospitalID);
			break;
		case 2:
			mHospitalID = intent.getStringExtra(HospitalListActivity.HOSPITAL_ID);
			mHospitalName = intent
					.getStringExtra(HospitalListActivity.HOSPITAL_NAME);
			mHospitalText.setText(mHospitalName);
			mPage_index = 1;
			mFindFamousDoctorPNet.getData(0, 0, mCityCode, "", mDepartmentID,
					mHospitalID);
			break;
		case 3:
			mDepartmentID = intent
					.getStringExtra(DepartmentListActivity.DEPARTMENT_ID);
			mDepartmentName = intent
					.getStringExtra(DepartmentListActivity.DEPARTMENT_NAME);
			mJobNameText.setText(mDepartmentName);
			mPage_index = 1;
			mFindFamousDoctorPNet.getData(0, 0, mCityCode, "", mDepartmentID,
					mHospitalID);
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(String errorString) {
		// Only non-empty messages are handled, and the user sees a fixed network hint rather than
		// the message itself.
		if (!errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查您的网络");
			setProgressDialogShow(false);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void getDoctorList(List<DoctorBean> list) {
		// A non-empty result replaces the list and gets a new adapter, so the item click listener
		// has to be set again each time.
		if (list.size() > 0) {
			mDoctorList.clear();
			mDoctorList = list;
			mDoctorAdapter = new FindFamouceDoctorAdapter(FindFamousDoctorActivity.this,
					mActivity, mDoctorList);
			mRecyclerView.setAdapter(mDoctorAdapter);
			mDoctorAdapter.setOnItemClickListener(this);
			mSwipeRefreshLayout.setRefreshing(false);
			mRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
		} else {
			// An empty result clears the shown list and tells the user that no doctors were found.
			mDoctorList.clear();
			// no adapter yet when the first load comes back empty
			if (mDoctorAdapter != null)
				mDoctorAdapter.notifyDataSetChanged();
			mRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
			ToastUtils.showLong(mActivity, "没有医生了~_~");
			mSwipeRefreshLayout.setRefreshing(false);
		}
		setProgressDialogShow(false);
	}

	@Override
	public void updateDoctorList(List<DoctorBean> list) {
		// A non-empty page is appended to the current list and the existing adapter is notified.
		// An empty page leaves the list as it is and shows a no-more-doctors toast.
		if (list.size() > 0) {
			mDoctorList.addAll(list);
			mDoctorAdapter.notifyDataSetChanged();
			mSwipeRefreshLayout.setRefreshing(false);
			mRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
		} else {
			mRecyclerView.loadingStatus = AsiaRecyclerView.State.IDLE;
			ToastUtils.showLong(mActivity, "没有更多医生了~_~");
		}
		setProgressDialogShow(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the same name so the analytics agent can pair
		// them.
		MobclickAgent.onPageStart("FindFamousDoctorActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindFamousDoctorActivity");
		MobclickAgent.onPause(this);
	}
}
