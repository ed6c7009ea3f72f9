/*
 * Shows a hospital's details and its departments as two linked lists, and lets a signed-in user
 * start a registration order for a chosen department. The HospitalBean arrives as a serialized
 * intent extra. After a location fix, onLocationListener asks HospitalDetailPNet for details at
 * those coordinates, and getHospitalDetail fills the header, the detail text and both lists. A
 * parent tap refills the child list in place. A child tap opens LoginActivity when no stored UID
 * exists, and otherwise opens RegisterOrderActivity with the department and hospital. Two buttons
 * switch between the department lists and the detail text.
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
import com.gardedor.ren.storetools.sp.SPUtils;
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
public class HospitalDetailActivity2 extends BaseActivity implements
		ILocationListener, IHospitalDetail, OnClickListener {
	/**
	 * Extra keys for the intent that opens RegisterOrderActivity.
	 */
	public static final String HOSPITAL_ID = "hospital_id";
	public static final String DEPARTMENT_ID = "department_id";
	public static final String HOSPITAL_NAME = "hospital_name";
	public static final String DEPARTMENT_NAME = "department_name";
	/** 详情 */
	public static final int DETAIL_RESULT_CODE = 4;

	/**
	 * Key of the serialized HospitalBean extra, which is read in initIntent.
	 */
	public static final String TAG = "hospital_detail";

	/**
	 * Caller's hospital, which supplies the request id and the direction label.
	 */
	HospitalBean mHospitalBean;
	/**
	 * Response hospital, set only when a non-empty response arrives. A child tap sends its id and
	 * name on.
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
	 * Names shown by the parent and child adapters.
	 */
	List<String> mParentDepartmentListString = new ArrayList<>();
	List<String> mChildDepartmentListString = new ArrayList<>();
	DepartmentBean mDepartmentBean;

	/**
	 * Departments from the response. mChildDepartmentList refers to the children of the last
	 * selected parent, so child positions index into it.
	 */
	List<DepartmentBean> mParentDepartmentList = new ArrayList<>();
	List<DepartmentBean> mChildDepartmentList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		// The layout must be set before initTitle and initView look up their views.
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
		// Dismissed on a loaded response, in onError or in locationFail.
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
						// position 1 switches the child names to [b1].
						mChildDepartmentList = mParentDepartmentList
								.get(position).list;
						// The list is refilled in place because mChildAdapter was constructed on
						// this same list object, so notifyDataSetChanged is enough to redraw it.
						mChildDepartmentListString.clear();
						for (int i = 0; i < mChildDepartmentList.size(); i++) {
							mChildDepartmentListString
									.add(mChildDepartmentList.get(i).department_name);
						}
						mParentAdapter.setSelectedPosition(position);
						mChildAdapter.notifyDataSetChanged();
					}
				});

		mChildDepartmentListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The row is highlighted before the sign-in check, so it shows as selected
						// on either branch.
						mChildAdapter.setSelectedPosition(position);
						// An empty UID from SPUtils sends the user to LoginActivity. This activity
						// stays open, so the department can be tapped again after signing in.
						SPUtils sp = new SPUtils(mActivity);
						if (sp.getUID().isEmpty()) {
							go2Login();
						} else {
							// This screen stays open behind the order screen, because finish is
							// not called.
							Intent intent = new Intent(mActivity,
									RegisterOrderActivity.class);
							intent.putExtra(DEPARTMENT_ID,
									mChildDepartmentList.get(position).department_id);
							intent.putExtra(DEPARTMENT_NAME,
									mChildDepartmentList.get(position).department_name);
							intent.putExtra(HOSPITAL_ID, mHospitalBean2.id);
							intent.putExtra(HOSPITAL_NAME,
									mHospitalBean2.hospital_name);
							startActivity(intent);
						}
					}

				});
		// The screen starts on the department tab, matching the order case in onClick.
		mScrollView.setVisibility(View.GONE);
		mParentDepartmentListView.setVisibility(View.VISIBLE);
		mChildDepartmentListView.setVisibility(View.VISIBLE);
		mOrderBtn.setBackgroundResource(R.color.white);
		mOrderBtn.setTextColor(Color.rgb(GlobalData.COLOR_43AF80_R,
				GlobalData.COLOR_43AF80_G, GlobalData.COLOR_43AF80_B));
		mDetailBtn.setBackgroundResource(R.color.color_f0f0f0);
		mDetailBtn.setTextColor(Color.rgb(GlobalData.COLOR_333333_R,
				GlobalData.COLOR_333333_G, GlobalData.COLOR_333333_B));

		// This activity receives both the location fix and the failure callbacks.
		BDLocationUtil bd = BDLocationUtil.newInstance(mActivity);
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
	 * Switches tabs. The order button shows both department lists and hides the detail text, and
	 * the detail button does the reverse. The active button is white with COLOR_43AF80 text; the
	 * inactive one is color_f0f0f0 with COLOR_333333.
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
	 * A null or empty message hides the dialog without a toast.
	 */
	@Override
	public void onError(String errorString) {
		if (errorString != null && !errorString.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);
	}

	@Override
	public void getHospitalDetail(List<DepartmentBean> list,
			HospitalBean HospitalBean) {
		// An empty list or a null hospital leaves the screen blank. The dialog is hidden either
		// way.
		if (list.size() > 0 && HospitalBean != null) {
			// Kept so that the child click can pass its id and name to RegisterOrderActivity.
			mHospitalBean2 = HospitalBean;
			mParentDepartmentList = list;
			// If the load fails, hospital_icon0 is shown instead. The image is rounded through
			// GlideRoundTransform with 4 passed to it.
			Glide.with(mActivity)
					.load(HospitalBean.pic)
					.error(R.drawable.hospital_icon0)
					.transform(new GlideRoundTransform(mActivity, 4))
					.into(mHospitalIcon);
			mHospitalName.setText(HospitalBean.hospital_name);
			// The direction is taken from the intent's bean, not from the response.
			mHospitalType.setText(mHospitalBean.direction);
			mHospitalSanjia.setText(HospitalBean.type_text);
			mHospitalDistance.setText(HospitalBean.distance);
			mHospitalDetail.setText(HospitalBean.detail);

			mParentDepartmentListString.clear();
			for (int i = 0; i < list.size(); i++) {
				mParentDepartmentListString.add(list.get(i).department_name);
			}
			// The first parent starts selected. Example: a response [A(a1, a2), B(b1)] yields
			// parent names [A, B] and child names [a1, a2], each with position 0 highlighted.
			mChildDepartmentList = list.get(0).list;
			mChildDepartmentListString.clear();
			for (int i = 0; i < list.get(0).list.size(); i++) {
				mChildDepartmentListString.add(list.get(0).list.get(i).department_name);
			}

			// Adapters are rebuilt for each response over the same string lists, which the parent
			// click later refills.
			mParentAdapter = new TextAdapter2(mParentDepartmentListString, mActivity);
			mParentDepartmentListView.setAdapter(mParentAdapter);
			mParentAdapter.setSelectedPosition(0);

			mChildAdapter = new TextAdapter2(mChildDepartmentListString, mActivity);
			mChildDepartmentListView.setAdapter(mChildAdapter);
			mChildAdapter.setSelectedPosition(0);
		}
		setProgressDialogShow(false);

	}

	/**
	 * Opens the login screen without finishing this one.
	 */
	private void go2Login() {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Location fix callback. It requests details for the passed-in hospital id at lat/lon, with
	 * this activity receiving the answer through IHospitalDetail.
	 */
	@Override
	public void onLocationListener(double lat, double lon) {
		HospitalDetailPNet hp = new HospitalDetailPNet(mActivity, this);
		hp.getHospitalDetail(mHospitalBean.id, lat, lon);

	}

	/**
	 * Left empty; only the coordinates are used here.
	 */
	@Override
	public void onGetAddress(String province, String city, String district,
			String street, String streetNumber) {

	}

	/**
	 * Closes the loading dialog opened in initView.
	 */
	@Override
	public void locationFail() {
		setProgressDialogShow(false);
	}

	/**
	 * Umeng page tracking. The matching page name in onPause pairs onPageStart with onPageEnd for
	 * this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HospitalDetailActivity2");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HospitalDetailActivity2");
		MobclickAgent.onPause(this);
	}
}
