/*
 * Shows one hospital's details and its departments as two linked lists, and returns the department
 * the user picks to the caller. The hospital arrives as a serialized intent extra. Once a location
 * fix reaches onLocationListener, HospitalDetailPNet requests the details at those coordinates and
 * answers through getHospitalDetail, which fills the header, the detail text and both lists.
 * Tapping a parent department refills the child list in place. Tapping a child writes the choice
 * into a result intent and into static fields of three other activities, then finishes. Two
 * buttons switch between the department lists and the detail text.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.app.GlobalData;
import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.custom.GlideRoundTransform;
import com.gardedor.ren.custom.MyListView;
import com.gardedor.ren.presenter.net.HospitalDetailPNet;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.TextAdapter2;
import com.gardedor.ren.view.bd.BDLocationUtil;
import com.gardedor.ren.view.bd.BDLocationUtil.ILocationListener;
import com.gardedor.ren.view.imp.IHospitalDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院详情
 */

@SuppressLint("ResourceAsColor")
public class HospitalDetailActivity extends BaseActivity implements
		ILocationListener, IHospitalDetail, OnClickListener {
	/**
	 * Keys for the extras of the result intent that is set when a child department is tapped.
	 */
	public static final String HOSPITAL_ID = "hospital_id";
	public static final String DEPARTMENT_ID = "department_id";
	public static final String HOSPITAL_NAME = "hospital_name";
	public static final String DEPARTMENT_NAME = "department_name";
	/**
	 * Extra key under which the caller passes the HospitalBean; it is read in initIntent.
	 */
	public static final String TAG = "hospital_detail";
	/** 详情 */
	public static final int DETAIL_RESULT_CODE = 4;
	/**
	 * Hospital passed in by the caller. Its id drives the detail request and its direction fills
	 * the type label.
	 */
	HospitalBean mHospitalBean;
	/**
	 * Hospital returned by the detail request, set only when a non-empty response arrives. A child
	 * tap hands back its id and name.
	 */
	HospitalBean mHospitalBean2;
	ImageView mHospitalIcon;
	TextView mHospitalName;
	TextView mHospitalType;
	TextView mHospitalSanjia;
	TextView mHospitalDistance;
	ScrollView mScrollView;
	TextView mHospitalDetail;
	ListView mChildDepartmentListView;
	MyListView mParentDepartmentListView;
	TextAdapter2 mParentAdapter;
	TextAdapter2 mChildAdapter;
	Button mOrderBtn;
	Button mDetailBtn;
	/**
	 * Display names that back the parent and child adapters. The child list is cleared and
	 * refilled on each parent tap.
	 */
	List<String> mParentDepartmentListString = new ArrayList<String>();
	List<String> mChildDepartmentListString = new ArrayList<String>();
	DepartmentBean mDepartmentBean;

	/**
	 * Departments from the response, where each parent holds its children in its own list field.
	 * mChildDepartmentList refers to the children of the last selected parent, so child positions
	 * index into it.
	 */
	List<DepartmentBean> mParentDepartmentList = new ArrayList<DepartmentBean>();
	List<DepartmentBean> mChildDepartmentList = new ArrayList<DepartmentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		// setContentView must run before initTitle and initView, because both look up views in
		// this layout.
		setContentView(R.layout.activity_hospital_detail);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		mHospitalBean = (HospitalBean) getIntent().getSerializableExtra(TAG);
	}

	@Override
	public void initView() {
		// The progress dialog is dismissed when getHospitalDetail, onError or locationFail is
		// called.
		setProgressDialogShow(true);
		mHospitalIcon = (ImageView) $(R.id.item_main_hospital_icon);
		mHospitalName = (TextView) $(R.id.item_main_hospital_name);
		mHospitalType = (TextView) $(R.id.item_main_hospital_type);
		mHospitalSanjia = (TextView) $(R.id.item_main_hospital_sanjia);
		mHospitalDistance = (TextView) $(R.id.item_main_hospital_distance);
		mScrollView = (ScrollView) $(R.id.hospital_detail_scroll);
		mHospitalDetail = (TextView) $(R.id.hospital_detail_info);
		mChildDepartmentListView = (ListView) $(R.id.child_department);
		mParentDepartmentListView = (MyListView) $(R.id.parent_department);
		mOrderBtn = (Button) $(R.id.hospital_detail__bton_order);
		mOrderBtn.setOnClickListener(this);
		mDetailBtn = (Button) $(R.id.hospital_detail__bton_detail);
		mDetailBtn.setOnClickListener(this);

		mParentDepartmentListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Example: with parents [A, B] where B has the single child b1, tapping
						// position 1 makes mChildDepartmentList B's list and the child names [b1].
						mChildDepartmentList = mParentDepartmentList
								.get(position).list;
						// The list is cleared and refilled rather than replaced because
						// mChildAdapter was built on this same list object in getHospitalDetail.
						// notifyDataSetChanged then redraws it.
						mChildDepartmentListString.clear();
						for (int i = 0; i < mChildDepartmentList.size(); i++) {
							mChildDepartmentListString
									.add(mChildDepartmentList.get(i).department_name);
						}
						mParentAdapter.setSelectedPosition(position);
						mChildAdapter.notifyDataSetChanged();
					}
				});

		mChildDepartmentListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mChildAdapter.setSelectedPosition(position);
				// The chosen department travels two ways: as result extras under
				// DETAIL_RESULT_CODE for the caller, and as static fields on
				// FindServiceInputListActivity, HospitalBedActivity and ServiceActivity.
				Intent intent = new Intent();
				intent.putExtra(HOSPITAL_ID, mHospitalBean2.id);
				intent.putExtra(HOSPITAL_NAME, mHospitalBean2.hospital_name);
				intent.putExtra(DEPARTMENT_ID,
						mChildDepartmentList.get(position).department_id);
				intent.putExtra(DEPARTMENT_NAME,
						mChildDepartmentList.get(position).department_name);
				// setResult comes before finish so that the result is delivered when this activity
				// closes.
				setResult(DETAIL_RESULT_CODE, intent);
				FindServiceInputListActivity.mDepartmentID = mChildDepartmentList
						.get(position).department_id;
				FindServiceInputListActivity.mDepartmentName = mChildDepartmentList
						.get(position).department_name;
				FindServiceInputListActivity.mHospitalID = mHospitalBean2.id;
				FindServiceInputListActivity.mHospitalName = mHospitalBean2.hospital_name;
				HospitalBedActivity.mDepartmentID = mChildDepartmentList
						.get(position).department_id;
				HospitalBedActivity.mDepartmentName = mChildDepartmentList
						.get(position).department_name;
				HospitalBedActivity.mHospitalID = mHospitalBean2.id;
				HospitalBedActivity.mHospitalName = mHospitalBean2.hospital_name;

				ServiceActivity.mDepartmentID = mChildDepartmentList.get(
						position).department_id;
				ServiceActivity.mDepartmentName = mChildDepartmentList.get(
						position).department_name;
				ServiceActivity.mHospitalID = mHospitalBean2.id;
				ServiceActivity.mHospitalName = mHospitalBean2.hospital_name;
				finish();
			}

		});
		// The screen starts on the department tab, with the same view and button state as the
		// order case in onClick.
		mScrollView.setVisibility(View.GONE);
		mParentDepartmentListView.setVisibility(View.VISIBLE);
		mChildDepartmentListView.setVisibility(View.VISIBLE);
		mOrderBtn.setBackgroundResource(R.color.white);
		mOrderBtn.setTextColor(Color.rgb(GlobalData.COLOR_43AF80_R,
				GlobalData.COLOR_43AF80_G, GlobalData.COLOR_43AF80_B));
		mDetailBtn.setBackgroundResource(R.color.color_f0f0f0);
		mDetailBtn.setTextColor(Color.rgb(GlobalData.COLOR_333333_R,
				GlobalData.COLOR_333333_G, GlobalData.COLOR_333333_B));

		// This activity is registered below as the listener for both the location fix and the
		// failure.
		BDLocationUtil bd = BDLocationUtil.newInstance(mActivity);
		// The detail request is only sent from onLocationListener. Without a location fix nothing
		// loads, and locationFail only hides the dialog.
		bd.start();
		bd.setILocationListener(this);
	}

	private void initTitle() {
		((ImageView) findViewById(R.id.title_left_img))
				.setImageResource(R.drawable.back);
		((TextView) findViewById(R.id.title_left_text)).setText("返回");
		((TextView) findViewById(R.id.title_middle_title)).setText("医院详情");
		((LinearLayout) findViewById(R.id.title_back_layout))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Toggles between two tabs. The order button shows both department lists and hides the detail
	 * text, and the detail button does the reverse. The active button gets a white background and
	 * COLOR_43AF80 text; the inactive one gets color_f0f0f0 and COLOR_333333.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospital_detail__bton_order:
			mScrollView.setVisibility(View.GONE);
			mParentDepartmentListView.setVisibility(View.VISIBLE);
			mChildDepartmentListView.setVisibility(View.VISIBLE);
			mOrderBtn.setBackgroundResource(R.color.white);
			mOrderBtn.setTextColor(Color.rgb(GlobalData.COLOR_43AF80_R,
					GlobalData.COLOR_43AF80_G, GlobalData.COLOR_43AF80_B));
			mDetailBtn.setBackgroundResource(R.color.color_f0f0f0);
			mDetailBtn
					.setTextColor(Color.rgb(GlobalData.COLOR_333333_R,
							GlobalData.COLOR_333333_G, GlobalData.COLOR_333333_B));
			break;
		case R.id.hospital_detail__bton_detail:
			mScrollView.setVisibility(View.VISIBLE);
			mParentDepartmentListView.setVisibility(View.GONE);
			mChildDepartmentListView.setVisibility(View.GONE);
			mOrderBtn.setBackgroundResource(R.color.color_f0f0f0);
			mOrderBtn
					.setTextColor(Color.rgb(GlobalData.COLOR_333333_R,
							GlobalData.COLOR_333333_G, GlobalData.COLOR_333333_B));
			mDetailBtn.setBackgroundResource(R.color.white);
			mDetailBtn.setTextColor(Color.rgb(GlobalData.COLOR_43AF80_R,
					GlobalData.COLOR_43AF80_G, GlobalData.COLOR_43AF80_B));
			break;
		}

	}

	/**
	 * Runs when the request fails. The dialog is hidden first, and a toast is shown only for a
	 * non-empty message.
	 */
	@Override
	public void onError(String errorString) {
		setProgressDialogShow(false);
		if (!errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
	}

	@Override
	public void getHospitalDetail(List<DepartmentBean> list,
			HospitalBean HospitalBean) {
		// An empty department list or a null hospital is ignored. In that case nothing is shown
		// and the progress dialog is closed.
		if (list.size() > 0 && HospitalBean != null) {
			// Kept for the child click, which reads its id and name.
			mHospitalBean2 = HospitalBean;
			mParentDepartmentList = list;
			// If the load fails, hospital_icon0 is shown instead. GlideRoundTransform rounds the
			// image, with 10 passed to it.
			Glide.with(mActivity).load(HospitalBean.pic)
					.error(R.drawable.hospital_icon0)
					.transform(new GlideRoundTransform(mActivity, 10))
					.into(mHospitalIcon);
			mHospitalName.setText(HospitalBean.hospital_name);
			// The direction comes from the bean passed in the intent, not from the response.
			mHospitalType.setText(mHospitalBean.direction);
			mHospitalSanjia.setText(HospitalBean.type_text);
			mHospitalDistance.setText(HospitalBean.distance);
			mHospitalDetail.setText(HospitalBean.detail);

			mParentDepartmentListString.clear();
			for (int i = 0; i < list.size(); i++) {
				mParentDepartmentListString.add(list.get(i).department_name);
			}
			// The first parent starts selected, so its children fill the child list. Example: a
			// response [A(a1, a2), B(b1)] gives parent names [A, B] and child names [a1, a2], both
			// with position 0 highlighted.
			mChildDepartmentList = list.get(0).list;
			mChildDepartmentListString.clear();
			for (int i = 0; i < list.get(0).list.size(); i++) {
				mChildDepartmentListString.add(list.get(0).list.get(i).department_name);
			}

			// New adapters are built on each response, over the reused string lists.
			mParentAdapter = new TextAdapter2(mParentDepartmentListString, mActivity);
			mParentDepartmentListView.setAdapter(mParentAdapter);
			mParentAdapter.setSelectedPosition(0);

			mChildAdapter = new TextAdapter2(mChildDepartmentListString, mActivity);
			mChildDepartmentListView.setAdapter(mChildAdapter);
			mChildAdapter.setSelectedPosition(0);
			setProgressDialogShow(false);
		}
		setProgressDialogShow(false);

	}

	/**
	 * Location fix callback. It builds the presenter with this activity as the IHospitalDetail
	 * callback and requests details for the passed-in hospital id at lat/lon.
	 */
	@Override
	public void onLocationListener(double lat, double lon) {
		HospitalDetailPNet hp = new HospitalDetailPNet(mActivity, this);
		hp.getHospitalDetail(mHospitalBean.id, lat, lon);

	}

	/**
	 * Left empty; this screen uses only the coordinates.
	 */
	@Override
	public void onGetAddress(String province, String city, String district,
			String street, String streetNumber) {

	}

	/**
	 * Closes the loading dialog that initView opened.
	 */
	@Override
	public void locationFail() {
		setProgressDialogShow(false);
	}

	/**
	 * Umeng page tracking. The same page name goes to onPageStart here and to onPageEnd in
	 * onPause, so the two calls pair up for this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HospitalDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HospitalDetailActivity");
		MobclickAgent.onPause(this);
	}
}
