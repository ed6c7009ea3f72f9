/*
 * Runs a booking form for lodging near a hospital. The user picks a hospital from
 * HospitalListActivity, a date from one of three date fragments in a ViewPager, and counts of days
 * and persons from a number-picker dialog. Each choice lands in a String field that starts empty.
 * The submit button checks these fields with isValid and passes them to HospitalAccommodationPNet.
 * The result comes back through onSuccess or onError, and the fragments report date choices
 * through onCallBackDate and getCurrentSunday.
 */
package com.gardedor.ren.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.custom.PickerView;
import com.gardedor.ren.presenter.net.HospitalAccommodationPNet;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.utils.ToastUtils;
import com.gardedor.ren.view.adapter.DateHospitalFragmentPagerAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.DateFragment1;
import com.gardedor.ren.view.fragment.DateFragment2;
import com.gardedor.ren.view.fragment.DateFragment3;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.gardedor.ren.view.imp.ISuccess;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HospitalAccommodationActivity extends BaseActivity implements ISuccess,ICallBackDate,IGetCurrentSunday,View.OnClickListener{

	public static int FRAGMENT1_INDEX = 0;
	public static int FRAGMENT2_INDEX = 0;
	public static int FRAGMENT3_INDEX = 0;
	ViewPager mViewPager;
	LinearLayout mGroupDot;
	/**
	 * The fragments are created as fields so onCallBackDate can reach them directly; the same
	 * instances go into mFragmentList and then into the pager adapter.
	 */
	DateFragment1 mDateFragment1 = new DateFragment1();
	DateFragment2 mDateFragment2 = new DateFragment2();
	DateFragment3 mDateFragment3 = new DateFragment3();
	List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
	/**
	 * Index of the dot that is currently enabled; it starts at 0 to match the first dot that
	 * initDot enables.
	 */
	int lastPosition = 0;
	TextView mDateText,mHospitalName,mHotelNum,mPersonNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_hospital_accommodation);
		// Clearing first means the list always holds exactly the three fragments, even if init
		// runs again.
		mFragmentList.clear();
		mFragmentList.add(mDateFragment1);
		mFragmentList.add(mDateFragment2);
		mFragmentList.add(mDateFragment3);
		initTitle();
		initView();
	}

	@Override
	public void initView() {
		RelativeLayout hospitalLayout = (RelativeLayout)$(R.id.hospital_accommodation_hospital_layout);
		hospitalLayout.setOnClickListener(this);
		mHospitalName = (TextView)$(R.id.hospital_accommodation_hospital_text);
		ImageView dateLeft = (ImageView)$(R.id.hospital_bed_date_left);
		dateLeft.setOnClickListener(this);
		mDateText = (TextView)$(R.id.hospital_bed_date_text);
		ImageView dateRight = (ImageView)$(R.id.hospital_bed_date_right);
		dateRight.setOnClickListener(this);
		RelativeLayout hotelNum = (RelativeLayout)$(R.id.hospital_accommodation_days_layout);
		hotelNum.setOnClickListener(this);
		mHotelNum = (TextView)$(R.id.hospital_accommodation_days_text);
		Button order = (Button)$(R.id.hospital_accommodation_button);
		RelativeLayout personNum = (RelativeLayout)$(R.id.hospital_accommodation_persons_layout);
		personNum.setOnClickListener(this);
		mPersonNum = (TextView)$(R.id.hospital_accommodation_persons_text);
		order.setOnClickListener(this);
		
		mViewPager = (ViewPager)$(R.id.hospital_bed_date_content);
		// With only three pages, a limit of 3 keeps every page's fragment around instead of
		// letting the pager drop off-screen ones.
		mViewPager.setOffscreenPageLimit(3);
		
		mGroupDot = (LinearLayout)$(R.id.hospital_bed_date_dot_group_layou);
		initDot();
		
	}
	private void initDot() {
		// One dot per fragment; the enabled state marks the visible page, so only dot 0 starts
		// enabled, matching pager item 0.
		for (int i =0;i<3;i++){
			ImageView point = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.date_selectpoint);
			if (i == 0){
				point.setEnabled(true);
			}else {
				point.setEnabled(false);
			}
			mGroupDot.addView(point);
		}

		// The adapter and listener are attached after the dots exist, because onPageSelected looks
		// up mGroupDot children by position.
		DateHospitalFragmentPagerAdapter adapter = new DateHospitalFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, mActivity);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(mHospitalListener);
		
	}
	ViewPager.OnPageChangeListener mHospitalListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// The modulo keeps the dot index within 0 to 2, so a position of 4 maps to dot 1.
			int currentPosition = position % mFragmentList.size();
			mGroupDot.getChildAt(currentPosition).setEnabled(true);
			mGroupDot.getChildAt(lastPosition).setEnabled(false);
			lastPosition = currentPosition;
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	private void initTitle(){
		((ImageView) findViewById(R.id.title_left_img)).setImageResource(R.drawable.back);
		((TextView) findViewById(R.id.title_left_text)).setText("返回");
		((TextView) findViewById(R.id.title_middle_title)).setText("就医住宿");
		((LinearLayout) findViewById(R.id.title_back_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospital_bed_date_left:
			// Steps back one page; the check bounds the target by the three pages.
			int index = mViewPager.getCurrentItem() - 1;
			if (index >= -1 && index < 3) {
				mViewPager.setCurrentItem(index);
			}
			break;
		case R.id.hospital_bed_date_right:
			// Steps forward one page; from the last page rightIndex is 3, which fails the check,
			// so the pager stays put.
			int rightIndex = mViewPager.getCurrentItem() + 1;
			if (rightIndex >= -1 && rightIndex < 3) {
				mViewPager.setCurrentItem(rightIndex);
			}
			break;
		case R.id.hospital_accommodation_hospital_layout:
			Intent intent = new Intent(mActivity, HospitalListActivity.class);
			// The reply is handled in onActivityResult, which switches on the result code rather
			// than this request code.
			startActivityForResult(intent, 291);
			break;
			
		case R.id.hospital_accommodation_days_layout:
			// Flag 1 means days and any other value means persons; showDialogNum uses the flag
			// both for the unit label and for the field it fills.
			showDialogNum(1);
			break;
			
		case R.id.hospital_accommodation_persons_layout:
			showDialogNum(2);
			break;
			
		case R.id.hospital_accommodation_button:
			if (isValid()) {
				setProgressDialogShow(true);
				HospitalAccommodationPNet hap = new HospitalAccommodationPNet(mActivity, this);
				// The date string becomes a timestamp divided by 1000 and is sent as text, so a
				// millisecond value of 1500000000000 would go out as "1500000000".
				hap.submit(mHospitalID, TimeUtils.fromDatetoStamp1(mDate) / 1000 + "", mDay_time, mDays, mPersons);
			}
			break;

		default:
			break;
		}
	}
	String mDays = "";
	String mPersons = "";
	/**
	 * Scratch value shared by the picker listener and the dialog's confirm button; it is copied
	 * into mDays or mPersons only on confirm.
	 */
	String mNumber = "";
	private void showDialogNum(final int index){
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_number, null);
		PickerView pv = (PickerView)view.findViewById(R.id.pickerview);
		TextView unit = (TextView)view.findViewById(R.id.unit);
		if (index ==1){
			unit.setText("天");
		}else {
			unit.setText("人");
		}
		List<String> numList = new ArrayList<String>();
		// Fills the picker with "1" to "100". Item 0 is "1", so mNumber is reset to "1" to match
		// what confirm should store if the user never scrolls.
		for (int i =0;i<100;i++){
			numList.add(i+1+"");
		}
		pv.setData(numList);
		pv.setSelected(0);
		mNumber = "1";
		pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				mNumber = text;
			}
		});
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setView(view);
		// Confirm writes the scratch value into the field chosen by index and shows it with its
		// unit; cancel leaves earlier values untouched.
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (index==1){
					mDays = mNumber;
					mHotelNum.setText(mNumber+" 天");
				}else {
					mPersons = mNumber;
					mPersonNum.setText(mNumber+" 人");
				}
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}
	
	String mHospitalID = "";
	String mHospitalNameString = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		super.onActivityResult(requestCode, resultCode, date);
		// Only result code 2 reads extras, so other results leave the earlier hospital selection
		// as it was.
		switch (resultCode) {
		case 2:
			mHospitalID = date.getStringExtra(HospitalListActivity.HOSPITAL_ID);
			mHospitalNameString = date.getStringExtra(HospitalListActivity.HOSPITAL_NAME);
			mHospitalName.setText(mHospitalNameString);
			break;

		default:
			break;
		}
	}
	// Returns true only when every required field has been filled in
	private boolean isValid(){
		// The checks run in a fixed order and only the first gap produces a toast, so with neither
		// hospital nor date chosen, only the hospital message appears.
		boolean empty = false;
		if (mHospitalID.isEmpty()){
			ToastUtils.showLong(mActivity, "请选择医院");
		}else if (mDate.isEmpty()){
			ToastUtils.showLong(mActivity, "请选择住宿时间");
		}else if (mDays.isEmpty()){
			ToastUtils.showLong(mActivity, "请选择住宿天数");
		}else if (mPersons.isEmpty()){
			ToastUtils.showLong(mActivity, "请选择住宿人数");
		}else {
			empty = true;
		}
		return empty;
	}
	String mDay_time = "";
	String mDate = "";
	@Override
	public void onCallBackDate(String date, String day_time,
			int setBackGroundFragment, int currentPage) {
		// Stores the latest pick from whichever fragment reported it. currentPage (1 to 3) names
		// the sending fragment, and the other two reset their button backgrounds so only one
		// selection shows across all pages.
		mDay_time = day_time;
		mDate = date;
		if (1 == currentPage) {
			mDateFragment2.setBtonBackgroud();
			mDateFragment3.setBtonBackgroud();
		}else if (2 == currentPage){
			mDateFragment1.setBtonBackgroud();
			mDateFragment3.setBtonBackgroud();
		}else if (3 == currentPage){
			mDateFragment2.setBtonBackgroud();
			mDateFragment1.setBtonBackgroud();
		}
	}
	@Override
	public void getCurrentSunday(String date, int page) {
		// Only page 1's reported date is written to the header text above the pager.
		if (1 == page) {
			mDateText.setText(date);
		}
	}
	@Override
	public void onError(String code) {
		// An empty error code shows no toast; the submit dialog closes either way.
		if (!code.isEmpty()) {
			ToastUtils.showLong(mActivity, "请检查网络");
		}
		setProgressDialogShow(false);
	}
	@Override
	public void onSuccess(boolean isSuccess) {
		// Only a true result closes the progress dialog and shows the confirmation.
		if (isSuccess) {
			setProgressDialogShow(false);
			showDialog();
		}
	}
	private void showDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle("温馨提示");
		dialog.setMessage("预约信息提交成功，请等待客服人员联系您。如有疑问，请拨打：4000-123456");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the message ends the activity, closing the booking flow.
				finish();
			}
		});
		dialog.create().show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page-start call here pairs with the page-end call in onPause under the same page
		// name.
		MobclickAgent.onPageStart("HospitalAccommodationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HospitalAccommodationActivity");
		MobclickAgent.onPause(this);
	}
}
