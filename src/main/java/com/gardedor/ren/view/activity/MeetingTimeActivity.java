/*
 * Lets the user pick a date on three linked picker wheels for year, month and day, and returns it
 * to the caller as a zero-padded year-month-day string. onCreate runs init, then initView, then
 * initData. initData fills the wheels in year, month, day order, because each day list is sized
 * from the year and month already held in mYearNum and mMonthNum. The wheels share those fields
 * plus mDayNum: picking a year rebuilds the month and day wheels, and picking a month rebuilds the
 * day wheel. The OK button reads the three fields to build the result.
 */
package com.gardedor.ren.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.custom.PickerUtils;
import com.gardedor.ren.custom.PickerView;

import java.util.ArrayList;
import java.util.List;

public class MeetingTimeActivity extends BaseActivity implements View.OnClickListener{

	PickerView mYearView;
	PickerView mMonthView;
	PickerView mDayView;

	/**
	 * Current selection on each wheel, kept up to date by the listeners and read when OK is
	 * pressed.
	 */
	int mYearNum = 0;
	int mMonthNum = 0;
	int mDayNum = 0;
	int mHourNum = 0;
	/**
	 * Today's day of month, used only to start the first day list.
	 */
	int day = 0;
	int mTempDay = 0;
	int mTempYear = 0 ;
	int mAdd = 0 ;


	/**
	 * Extra key and result code for the chosen date string; cancel returns neither, so the caller
	 * must check for result code 50.
	 */
	public static final String TIME_TAG = "time_tag";
	public static final int TIME_RESLUT_CODE = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void init() {
		setContentView (R.layout.activity_time_meeting);
		initView();
	}

	@Override
	public void initView() {
		mYearView = $(R.id.year_time);
		mMonthView = $(R.id.month_time);
		mDayView = $(R.id.day_time);
		TextView cancel=(TextView)findViewById(R.id.time_cancel);
		cancel.setOnClickListener(this);
		TextView ok=(TextView)findViewById(R.id.time_ok);
		ok.setOnClickListener(this);
		initData();
	}

	private void initData(){
		// The first year list is built around the year of PickerUtils.getStamp() with index 0
		// selected; Integer.valueOf throws NumberFormatException on any picked text that is not a
		// plain integer.
		mYearNum = Integer.valueOf(PickerUtils.getYear(PickerUtils.getStamp()));
		mYearView.setData(PickerUtils.initYear(mYearNum));
		mYearView.setSelected(0);
		mYearView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				mYearNum = Integer.valueOf(text);
				int mCurrentYear = Integer.valueOf(PickerUtils.getYear(System.currentTimeMillis()));
				int mCurrentMonth = Integer.valueOf(PickerUtils.getMonth(System.currentTimeMillis()));
				int mCurrentDay = Integer.valueOf(PickerUtils.getDay(System.currentTimeMillis()));
				List<String> mDayList = new ArrayList<>();
				// Three cases: the current year with a month at or before today's month, the
				// current year with a later month, or any other year.
				if (mCurrentYear == mYearNum) {
					if (mCurrentMonth >= mMonthNum) { // a list left from another year starts at this month
						mMonthView.setData(PickerUtils.initMonth(mCurrentMonth));
						mMonthNum = Integer.valueOf(PickerUtils.initMonth(mCurrentMonth).get(0));
						mMonthView.setSelected(0);
						mDayList = PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mCurrentMonth), mCurrentDay);
						mDayNum = Integer.valueOf(mDayList.get(0));
						mDayView.setData(mDayList);
						mDayView.setSelected(0);
					} else {
						mDayList = PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mMonthNum), 1);
						mDayNum = Integer.valueOf(mDayList.get(0));
						mDayView.setData(mDayList);
						mDayView.setSelected(0);
					}
				}else {
					mMonthView.setData(PickerUtils.initMonth(1));
					mMonthNum = Integer.valueOf(PickerUtils.initMonth(1).get(0));
					mMonthView.setSelected(0);
					mDayList = PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mMonthNum), 1);
					mDayNum = Integer.valueOf(mDayList.get(0));
					mDayView.setData(mDayList);
					mDayView.setSelected(0);
				}
			}
		});

		//月选择
		mMonthNum = Integer.valueOf(PickerUtils.getMonth(PickerUtils.getStamp()));

		mMonthView.setData(PickerUtils.initMonth(mMonthNum));
		// mMonthNum is reset from the first entry of the list just shown, so the field matches the
		// selected index 0 rather than the stamp month.
		mMonthNum = Integer.valueOf(PickerUtils.initMonth(mMonthNum).get(0));
		mMonthView.setSelected(0);
		mMonthView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				mMonthNum = Integer.valueOf(text);
				int mCurrentDay = Integer.valueOf(PickerUtils.getDay(System.currentTimeMillis()));
				int mCurrentMonth = Integer.valueOf(PickerUtils.getMonth(System.currentTimeMillis()));
				int mCurrentYear = Integer.valueOf(PickerUtils.getYear(System.currentTimeMillis()));
				List<String> mDayList = new ArrayList<>();
				if(mYearNum==mCurrentYear){
					if (mCurrentMonth>=mMonthNum) { // so does a past month picked from such a list
						mMonthView.setData(PickerUtils.initMonth(mCurrentMonth));
						mMonthNum = Integer.valueOf(PickerUtils.initMonth(mCurrentMonth).get(0));
						mMonthView.setSelected(0);
						mDayList = PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mMonthNum), mCurrentDay);
						mDayNum = Integer.valueOf(mDayList.get(0));
						mDayView.setData(mDayList);
						mDayView.setSelected(0);
					} else {
						mDayList = PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mMonthNum), 1);
						mDayNum = Integer.valueOf(mDayList.get(0));
						mDayView.setData(mDayList);
						mDayView.setSelected(0);
					}
				}else {
					mDayList = PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mMonthNum), 1);
					mDayNum = Integer.valueOf(mDayList.get(0));
					mDayView.setData(mDayList);
					mDayView.setSelected(0);					
				}
			}
		});
		// Needs mYearNum and mMonthNum set above, because getDaysByYearMonth sizes the list from
		// them; mDayNum takes the list's first entry to match index 0.
		day = Integer.valueOf(PickerUtils.getDay(PickerUtils.getStamp()));
		mDayView.setData(PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mMonthNum), day));
		mDayNum = Integer.valueOf(PickerUtils.initDay(PickerUtils.getDaysByYearMonth(mYearNum, mMonthNum),day).get(0));
		mDayView.setSelected(0);
		mDayView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				mDayNum = Integer.valueOf(text);
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId() ) {
		// Cancel finishes without setResult, so the caller gets the default result and no TIME_TAG
		// extra.
		case R.id.time_cancel:
			finish();
			break;
		case R.id.time_ok:
			String time = "";
			// Months and days below 10 each get a leading zero: year 2024, month 3, day 7 gives
			// "2024-03-07", and month 11, day 5 gives "2024-11-05".
			if (mMonthNum < 10) {
				if (mDayNum < 10) {
					time = mYearNum + "-0" + mMonthNum + "-0" + mDayNum;
				} else {
					time = mYearNum + "-0" + mMonthNum + "-" + mDayNum;
				}
			} else {
				if (mDayNum < 10) {
					time = mYearNum + "-" + mMonthNum + "-0" + mDayNum;
				} else {
					time = mYearNum + "-" + mMonthNum + "-" + mDayNum;
				}
			}
			Intent intent = new Intent();
			intent.putExtra(TIME_TAG, time);
			setResult(TIME_RESLUT_CODE, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch released on any area that child views do not consume closes the picker without a
		// result, just like cancel.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			finish();
		}
		return super.onTouchEvent(event);
	}
}
