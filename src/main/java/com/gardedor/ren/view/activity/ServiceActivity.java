/*
 * Runs a booking form where the user picks a hospital and department, a date from three swipeable
 * date pages, a patient, a backup phone number, an optional car add-on and an optional coupon,
 * then submits an order. Choices come back through activity results and through callbacks from the
 * date fragments and the two network presenters, and each one is written into the string fields
 * kept here. Every total shown is built from the prices stored by getPriceList, so the car switch
 * and the coupon screen only work once a price response has arrived. Submitting runs isValid
 * before ServicePNet.submit, and an order returned through onSuccess opens ServiceCheckActivity.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.bean.OrderBean;
import com.gardedor.ren.bean.PersonBean;
import com.gardedor.ren.bean.PriceBean;
import com.gardedor.ren.presenter.net.GetPricePNet;
import com.gardedor.ren.presenter.net.ServicePNet;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.DateHospitalFragmentPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.DateFragment1;
import com.gardedor.ren.view.fragment.DateFragment2;
import com.gardedor.ren.view.fragment.DateFragment3;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.gardedor.ren.view.imp.IPriceList;
import com.gardedor.ren.view.imp.ISubmit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target for the price and submit presenters, the date fragments and its
 * own clicks.
 */
public class ServiceActivity extends BaseActivity implements ISubmit,
		IPriceList, ICallBackDate, IGetCurrentSunday, OnClickListener {
	TextView mHospitalDepartmentText;
	TextView mCarServiceContentText;
	TextView mServiceContentText;
	TextView mCurrMonthText;
	TextView mPersonText;
	EditText mReadyPersonEdit;
	TextView mTotalAmoutText;
	TextView mCouponText;

	ViewPager mDateViewPager;
	LinearLayout mHospitalDateDotGroupLayout;

	/**
	 * These are static and are written from outside this activity, seen here after the hospital
	 * list returns. init() clears them, so a new screen starts without a hospital.
	 */
	public static String mHospitalID = "";
	public static String mHospitalName = "";
	public static String mDepartmentID = "";
	public static String mDepartmentName = "";
	DateFragment1 mDateFragment1 = new DateFragment1();
	DateFragment2 mDateFragment2 = new DateFragment2();
	DateFragment3 mDateFragment3 = new DateFragment3();
	List<BaseFragment> mDateList = new ArrayList<BaseFragment>();

	String mTotalAmoutStr = "";
	String mDateStr = "";
	String mDayTimeStr = "";
	/**
	 * Holds "1" when the car switch is on and "0" when it is off, and is sent as is to submit.
	 */
	String mCarStr = "0";
	/**
	 * The two price strings are set only by getPriceList and are parsed with Double.valueOf
	 * whenever a total is rebuilt.
	 */
	String mDiagonisPriceStr = "";
	String mCarPriceStr = "";
	boolean mCarIS = false;
	int lastPosition = 0;// 记录上个小点的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_service);
		mHospitalID = mHospitalName = mDepartmentID = mDepartmentName = "";
		// Clearing first keeps the list at exactly three fragments if init runs again, which the
		// three dots depend on.
		mDateList.clear();
		mDateList.add(mDateFragment1);
		mDateList.add(mDateFragment2);
		mDateList.add(mDateFragment3);
		initTitle();
		initView();
	}

	@Override
	public void initView() {
		RelativeLayout chooseHospitalDepartmentLayout = (RelativeLayout) $(R.id.service_hospital_department);
		chooseHospitalDepartmentLayout.setOnClickListener(this);
		mHospitalDepartmentText = (TextView) $(R.id.service_choose_hospital_department_text);

		mCurrMonthText = (TextView) $(R.id.hospital_bed_date_text);
		ImageView dateLeftImg = (ImageView) $(R.id.hospital_bed_date_left);
		dateLeftImg.setOnClickListener(this);
		ImageView dateRightImg = (ImageView) $(R.id.hospital_bed_date_right);
		dateRightImg.setOnClickListener(this);

		RelativeLayout personLayout = (RelativeLayout) $(R.id.service_person_layout);
		personLayout.setOnClickListener(this);
		mPersonText = (TextView) $(R.id.service_person_name);

		mReadyPersonEdit = (EditText) $(R.id.service_person_phone_show);

		mCouponText = (TextView) $(R.id.service_discount_show);
		mTotalAmoutText = (TextView) $(R.id.service_check_order_fee);
		mCarServiceContentText = (TextView) $(R.id.service_car_content);

		ToggleButton serviceCar = (ToggleButton) $(R.id.service_switch);
		serviceCar.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The flags change before the price check, so the switch state is kept even when
				// no price has arrived and only the network toast shows.
				mCarIS = isChecked;
				mCarStr = isChecked ? "1" : "0";
				if (mPriceBean != null) {
					if (isChecked) {
						mCarStr = "1";
						// With a car price of 50 and a diagnosis price of 200, the stored and
						// shown total becomes 250.0.
						mTotalAmoutStr = ""
								+ (Double.valueOf(mCarPriceStr) + Double
										.valueOf(mDiagonisPriceStr));
						mTotalAmoutText.setText("服务费：" + mTotalAmoutStr + " 元");
					} else {
						mCarStr = "0";
						// Turning the car off rebuilds the total from the diagnosis price alone, so
						// any coupon discount is dropped. With a diagnosis price of 200, the total
						// becomes 200.0.
						mTotalAmoutStr = ""
								+ Double.valueOf(mDiagonisPriceStr);
						mTotalAmoutText.setText("服务费：" + mTotalAmoutStr + " 元");
					}
					// The coupon list is opened with the current total, so any chosen coupon is
					// dropped whenever the total changes and must be picked again.
					mCouponBean = null;
					mCouponText.setText("点击选择");
				} else {
					ToastUtils.showLong(mActivity, "请检查网络");
				}
			}
		});

		RelativeLayout couponLayout = (RelativeLayout) $(R.id.service_discount_layout);
		couponLayout.setOnClickListener(this);

		mServiceContentText = (TextView) $(R.id.service_content);
		mDateViewPager = (ViewPager) $(R.id.hospital_bed_date_content);
		// A limit of 3 keeps all three date pages created while the user swipes between them.
		mDateViewPager.setOffscreenPageLimit(3);
		mHospitalDateDotGroupLayout = (LinearLayout) $(R.id.hospital_bed_date_dot_group_layou);
		initDot();
		mTotalAmoutText = (TextView) $(R.id.service_check_order_fee);
		Button mPayBton = (Button) $(R.id.find_service_register);
		mPayBton.setOnClickListener(this);

		GetPricePNet gp = new GetPricePNet(mActivity, this);
		// init has just cleared the hospital and department IDs, so this first response only sets
		// the plain diagnosis price as the total.
		gp.getPrice(0, 2, mHospitalID, mDepartmentID, "", "5");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospital_bed_date_left:
			// The arrows move the pager one page back or forward, and a step is taken only while
			// the target stays below 3.
			int left = mDateViewPager.getCurrentItem() - 1;
			if (left >= -1 && left < 3)
				mDateViewPager.setCurrentItem(left);
			break;
		case R.id.hospital_bed_date_right:
			int right = mDateViewPager.getCurrentItem() + 1;
			if (right >= -1 && right < 3)
				mDateViewPager.setCurrentItem(right);
			break;
		case R.id.find_service_register:
			if (isValid()) {
				ServicePNet sp = new ServicePNet(mActivity, this);
				if (mCouponBean == null) {
					// The date stamp from TimeUtils is divided by 1000 before being sent as text,
					// and an empty coupon id is sent when no coupon is chosen.
					sp.submit("5", mHospitalID, mDepartmentID, ""
							+ TimeUtils.fromDatetoStamp1(mDateStr) / 1000,
							mPersonFIDStr, mReadyPersonPhoneStr, mCarStr, "",
							mDayTimeStr);
				} else {
					sp.submit("5", mHospitalID, mDepartmentID, ""
							+ TimeUtils.fromDatetoStamp1(mDateStr) / 1000,
							mPersonFIDStr, mReadyPersonPhoneStr, mCarStr,
							mCouponBean.id, mDayTimeStr);
				}
			}
			break;
		case R.id.service_hospital_department:
			// Request codes 1, 2 and 3 start the pickers. onActivityResult matches the hospital by
			// request code but the person and coupon by result code.
			Intent intent = new Intent(mActivity, HospitalListActivity2.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.service_person_layout:
			intent = new Intent(mActivity, PersonListActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.service_discount_layout:
			// The coupon screen opens only after a total exists, and it receives that total as a
			// string.
			if (!mTotalAmoutStr.isEmpty()) {
				intent = new Intent(mActivity, CouponListActivity.class);
				intent.putExtra("amout_total", mTotalAmoutStr);
				intent.putExtra("is_show_dialog", "1");
				startActivityForResult(intent, 3);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始小圆点
	 */
	private void initDot() {
		// Three dots are made to match the three date fragments, and only the first starts
		// enabled, matching page 0 and lastPosition 0.
		for (int i = 0; i < 3; i++) {
			ImageView point = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			{
				params.rightMargin = 20;
			}
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.date_selectpoint);
			if (i == 0)
				point.setEnabled(true);
			else
				point.setEnabled(false);
			mHospitalDateDotGroupLayout.addView(point);
		}
		DateHospitalFragmentPagerAdapter adapter = new DateHospitalFragmentPagerAdapter(
				getSupportFragmentManager(), mDateList, mActivity);
		mDateViewPager.setAdapter(adapter);
		// 监听滑动
		mDateViewPager.setOnPageChangeListener(mHospitalListener);
	}

	OnPageChangeListener mHospitalListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// With three pages the modulo leaves positions 0 to 2 unchanged. The dot index must
			// exist among the children built in initDot.
			position = position % mDateList.size();
			// 把页面上的小点点设置true
			mHospitalDateDotGroupLayout.getChildAt(position).setEnabled(true);
			// 把上一个点设置false
			mHospitalDateDotGroupLayout.getChildAt(lastPosition).setEnabled(
					false);
			// 记录上一个小点
			lastPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	String mPersonStr = "";
	String mPersonFIDStr = "";
	String mReadyPersonPhoneStr = "";

	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.title_left_img);
		back.setImageResource(R.drawable.back);
		TextView backText = (TextView) findViewById(R.id.title_left_text);
		backText.setText("返回");
		TextView title = (TextView) findViewById(R.id.title_middle_title);
		title.setText("陪诊服务");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	String mCouponStr = "";
	CouponBean mCouponBean = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every result, cancelled ones included, and reads the names from the static
		// fields filled by the hospital list.
		mHospitalDepartmentText.setText(mHospitalName + "  " + mDepartmentName);
		if (requestCode == 1) {
			// Any return from the hospital picker fetches prices again for the newly set hospital
			// and department IDs.
			GetPricePNet gp = new GetPricePNet(mActivity, this);
			gp.getPrice(0, 2, mHospitalID, mDepartmentID, "", "5");
		}
		switch (resultCode) {
		case 273:
			// These branches read extras from data, so both result codes require a non-null
			// intent.
			mPersonStr = data.getStringExtra("person_name");
			mPersonFIDStr = data.getStringExtra("person_fid");
			mPersonText.setText(mPersonStr);
			break;
		case 201:
			mCouponBean = (CouponBean) data
					.getSerializableExtra("coupon_list_tag");
			mCouponText.setText("诊疗金：" + mCouponBean.amount + "元");
			// The discounted figure is shown but not stored back into mTotalAmoutStr. It is built
			// from the stored diagnosis and car prices, so an earlier coupon is never counted
			// twice. For example, 250 minus a 30 coupon shows 220.0.
			mTotalAmoutText.setText("服务费："
					+ (Double.valueOf(mDiagonisPriceStr)
							+ (mCarIS ? Double.valueOf(mCarPriceStr) : 0) - Double
							.valueOf(mCouponBean.amount)) + "元");
			break;
		default:
			break;
		}
	}

	@Override
	public void getCurrentSunday(String month, int hospitalORdoctor) {
		// Only a value of 1 updates the month header; other values are ignored.
		if (1 == hospitalORdoctor) {
			mCurrMonthText.setText(month);
		}
	}

	@Override
	public void onCallBackDate(String date, String day_time, int fragmentIndex,
			int fragment_index) {
		mDateStr = date;
		mDayTimeStr = day_time;
		// The fragment numbered by fragment_index keeps its selection and the other two are reset
		// through setBtonBackgroud. Any other number resets none, but the date and time are still
		// stored.
		if (1 == fragment_index) {
			mDateFragment2.setBtonBackgroud();
			mDateFragment3.setBtonBackgroud();
		} else if (2 == fragment_index) {
			mDateFragment1.setBtonBackgroud();
			mDateFragment3.setBtonBackgroud();
		} else if (3 == fragment_index) {
			mDateFragment2.setBtonBackgroud();
			mDateFragment1.setBtonBackgroud();
		}

	}

	/**
	 * Returns true only when every required field is filled in. Checks run
	 * in order, and only the first failing one shows a toast.
	 */
	private boolean isValid() {
		boolean isValid = false;
		// The phone is read from the field here so submit sends the text current at the moment of
		// the tap.
		mReadyPersonPhoneStr = mReadyPersonEdit.getText().toString();
		if (mHospitalName.isEmpty()) {
			ToastUtils.showLong(mActivity, "请选择医院科室");
		} else if (mDateStr.isEmpty()) {
			ToastUtils.showLong(mActivity, "请选择需要服务的日期");
		} else if (mPersonStr.isEmpty()) {
			ToastUtils.showLong(mActivity, "请选择就诊患者");
		} else if (mReadyPersonPhoneStr.isEmpty()) {
			ToastUtils.showLong(mActivity, "请填写备用人联系方式");
		} else if (mReadyPersonPhoneStr.length() != 11) {
			ToastUtils.showLong(mActivity, "请填写正确的联系方式");
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onError(String errorString) {
		// A failed request shows the network toast.
		if (!errorString.isEmpty())
			ToastUtils.showLong(mActivity, "请检查网络");
	}

	PriceBean mPriceBean = null;

	@Override
	public void getPriceList(PriceBean price, PersonBean person) {
		if (price != null) {
			mPriceBean = price;
			// The total starts as the raw price string, without a decimal, and stays that way
			// until both a hospital and a department are chosen.
			mTotalAmoutStr = price.diagnosis_price;
			mDiagonisPriceStr = price.diagnosis_price;
			mCarPriceStr = price.car_price;
			// With both IDs set, the stored total includes the car and subtracts any coupon. For
			// example, 200 diagnosis plus 50 car minus a 30 coupon stores 220.0.
			if (!mHospitalID.isEmpty() && !mDepartmentID.isEmpty()) {
				if (mCouponBean != null) {
					if (mCarIS) {
						mTotalAmoutStr = ""
								+ (Double.valueOf(mCarPriceStr) + Double
										.valueOf(mDiagonisPriceStr) - Double
										.valueOf(mCouponBean.amount));
					} else {
						mTotalAmoutStr = ""
								+ (Double.valueOf(mDiagonisPriceStr) - Double
										.valueOf(mCouponBean.amount));
					}
				} else {
					if (mCarIS) {
						mTotalAmoutStr = ""
								+ (Double.valueOf(mCarPriceStr) + Double
										.valueOf(mDiagonisPriceStr));
					} else {
						mTotalAmoutStr = "" + Double.valueOf(mDiagonisPriceStr);
					}
				}
			}
			mTotalAmoutText.setText("服务费：" + mTotalAmoutStr + " 元");
			mServiceContentText
					.setText("陪诊的服务费价格为"
							+ mDiagonisPriceStr
							+ "元/4小时，超出4小时，价格再议。服务范围包括帮忙排队、帮跑腿、帮您各种就诊相关所需。外宾的报价为英语陪诊，其他语种的陪诊服务价格单议。专车接送只针对5环以内的用户，5环以外需要根据具体专车价格补齐差价。");
			// The car price is shown from the bean field directly rather than from the parsed
			// copy.
			mCarServiceContentText.setText("(" + price.car_price + "元/次，五环内)");
		}
		// A person supplied with the price preselects the patient, which satisfies the patient
		// check in isValid.
		if (person != null) {
			mPersonFIDStr = person.family_id;
			mPersonStr = person.user_name;
			mPersonText.setText(mPersonStr);
		}
	}

	@Override
	public void onSuccess(OrderBean order) {
		// A null order does nothing, so the form stays open with its entries intact.
		if (order != null) {
			Intent intent = new Intent(mActivity, ServiceCheckActivity.class);
			intent.putExtra("order_tag", order);
			startActivity(intent);
		}
	}

	/**
	 * 页面统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ServiceActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd pairs with the onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("ServiceActivity");
		MobclickAgent.onPause(this);
	}
}
