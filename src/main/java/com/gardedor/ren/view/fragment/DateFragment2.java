/*
 * A fragment that shows a grid of morning and afternoon booking slots, one pair per day, Monday to
 * Sunday. init inflates the layout and builds mDateList from TimeUtils. initView then labels the
 * seven day headers and collects 14 buttons in mButtonID order. A tap highlights one button and
 * sends its date and half-day code ("1" morning, "2" afternoon) to the host through ICallBackDate.
 * The setDateClick overloads repaint the grid from DayBean availability, and setUserVisibleHint
 * reports the week's year and month to the host. The host activity must implement ICallBackDate
 * and IGetCurrentSunday, or the casts in onAttach and setUserVisibleHint throw ClassCastException.
 */
package com.gardedor.ren.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.DayBean;
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.view.activity.HospitalAccommodationActivity;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because init inflates date_view with a null root.
 */
@SuppressLint("InflateParams")
public class DateFragment2 extends BaseFragment implements View.OnClickListener {
	View mView;
	ICallBackDate mICallBackDate;
	/**
	 * The order matters because mBtonList is filled in this order. Indexes 0-6 are the
	 * Monday-to-Sunday mornings and 7-13 the afternoons, which is what setByonBackgroud's position
	 * and setDateClick's i and i - 7 rely on.
	 */
	int[] mButtonID = { R.id.date_morning1, R.id.date_morning2,
			R.id.date_morning3, R.id.date_morning4, R.id.date_morning5,
			R.id.date_morning6, R.id.date_morning7, R.id.date_afternoon1,
			R.id.date_afternoon2, R.id.date_afternoon3, R.id.date_afternoon4,
			R.id.date_afternoon5, R.id.date_afternoon6, R.id.date_afternoon7 };
	List<Button> mBtonList = new ArrayList<>();
	/**
	 * Parallel with mWeekID and the first seven entries of mDateList: header i shows label
	 * mWeekID[i] and the date at mDateList[i].
	 */
	int[] mDateID = { R.id.date_week1, R.id.date_week2, R.id.date_week3,
			R.id.date_week4, R.id.date_week5, R.id.date_week6, R.id.date_week7 };
	int[] mWeekID = { R.string.Monday, R.string.Tuesday, R.string.Wednesday,
			R.string.Thursday, R.string.Friday, R.string.Saturday,
			R.string.Sunday };
	List<TextView> mTextList = new ArrayList<TextView>();
	/**
	 * Dash-separated date strings; initView shows parts 1 and 2, and setUserVisibleHint reads
	 * parts 0 and 1 as year and month.
	 */
	List<String> mDateList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.date_view, null);
		// The clear only empties the old list, since the next line replaces mDateList with the
		// list that getNextWeek returns.
		mDateList.clear();
		mDateList = TimeUtils.getNextWeek();
		// The Sunday date is appended last. Because initView pairs index 6 with R.string.Sunday,
		// getNextWeek must return six entries for the labels to line up.
		mDateList.add(TimeUtils.getNextSunday());
		initView();
	}

	@Override
	public void initView() {
		for (int i = 0; i < mDateID.length; i++) {
			TextView tv = (TextView) mView.findViewById(mDateID[i]);
			// Each entry needs at least three dash parts, or strings[2] throws.
			String[] strings = mDateList.get(i).split("-");
			tv.setText(getString(mWeekID[i]) + "\n" + strings[1] + "-"
					+ strings[2]);
		}
		// Cleared first so that a second initView call does not add the buttons twice.
		mBtonList.clear();
		for (int i = 0; i < mButtonID.length; i++) {
			Button bt = (Button) mView.findViewById(mButtonID[i]);
			bt.setOnClickListener(this);
			mBtonList.add(bt);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mICallBackDate = (ICallBackDate) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Morning cases use the same date index as the button position and send "1". Afternoon
		// cases use position minus 7 and send "2"; for example, date_afternoon3 is position 9 and
		// date index 2.
		case R.id.date_morning1:
			setByonBackgroud(0, "周一", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(0), "1",1,2);
			break;
		case R.id.date_morning2:
			setByonBackgroud(1, "周二", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(1), "1",1,2);
			break;
		case R.id.date_morning3:
			setByonBackgroud(2, "周三", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(2), "1",1,2);
			break;
		case R.id.date_morning4:
			setByonBackgroud(3, "周四", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(3), "1",1,2);
			break;
		case R.id.date_morning5:
			setByonBackgroud(4, "周五", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(4), "1",1,2);
			break;
		case R.id.date_morning6:
			setByonBackgroud(5, "周六", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(5), "1",1,2);
			break;
		case R.id.date_morning7:
			setByonBackgroud(6, "周日", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(6), "1",1,2);
			break;
		case R.id.date_afternoon1:
			setByonBackgroud(7, "周一", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(0), "2",1,2);
			break;
		case R.id.date_afternoon2:
			setByonBackgroud(8, "周二", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(1), "2",1,2);
			break;
		case R.id.date_afternoon3:
			setByonBackgroud(9, "周三", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(2), "2",1,2);
			break;
		case R.id.date_afternoon4:
			setByonBackgroud(10, "周四", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(3), "2",1,2);
			break;
		case R.id.date_afternoon5:
			setByonBackgroud(11, "周五", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(4), "2",1,2);
			break;
		case R.id.date_afternoon6:
			setByonBackgroud(12, "周六", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(5), "2",1,2);
			break;
		case R.id.date_afternoon7:
			setByonBackgroud(13, "周日", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(6), "2",1,2);
			break;
		default:
			break;
		}
	}

	private void setByonBackgroud(int position, String week, String day_time) {
		// Writes shared static state on the host activity class each time a slot is chosen.
		HospitalAccommodationActivity.FRAGMENT2_INDEX = 2;
		// Every other button is repainted with the order_date_bg2 look and "可以\n预约", so only one
		// selection shows at a time. This also overwrites the empty text that setDateClick gives
		// unavailable slots, but it does not change their clickability.
		for (int i = 0; i < mButtonID.length; i++) {
			if (i == position) {
				mBtonList.get(i).setBackgroundResource(R.color.color_e49213);
				mBtonList.get(i).setText(week + "\n" + day_time);
				mBtonList.get(i).setTextColor(Color.WHITE);
			} else {
				mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg2);
				mBtonList.get(i).setText("可以\n预约");
				mBtonList.get(i).setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Recomputed on each visibility change, the same way init does. The Sunday entry's
			// year and month are joined with 年 and 月 and passed to the host along with 1.
			mDateList = TimeUtils.getNextWeek();
			mDateList.add(TimeUtils.getNextSunday());
			String[] strings = mDateList.get(6).split("-");
			String date = strings[0] + "年" + strings[1] + "月";
			IGetCurrentSunday is = (IGetCurrentSunday) mActivity;
			is.getCurrentSunday(date, 1);
		}
	}

	/**
	 * Resets all 14 buttons to the unselected look without touching clickability.
	 */
	public void setBtonBackgroud() {
		for (int i = 0; i < mButtonID.length; i++) {
			mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg2);
			mBtonList.get(i).setText("可以\n预约");
			mBtonList.get(i).setTextColor(Color.WHITE);
		}
	}

	/**
	 * list needs at least seven DayBeans. Morning button i reads list[i].am and afternoon button i
	 * reads list[i - 7].pm. Only "1" is green and bookable; any other value blanks the button and
	 * makes it unclickable. Buttons that are available are not made clickable again here.
	 */
	public void setDateClick(List<DayBean> list) {
		for (int i = 0; i < mBtonList.size(); i++) {
			if (i <= 6) {
				if (list.get(i).am.equals("1")) {
					mBtonList.get(i).setBackgroundColor(
							mActivity.getResources().getColor(R.color.color_43af80));
					mBtonList.get(i).setText("可以\n预约");
					mBtonList.get(i)
							.setTextColor(mActivity.getResources().getColor(R.color.white));
				} else {
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}
			if (i > 6) {
				if (list.get(i - 7).pm.equals("1")) {
					mBtonList.get(i).setBackgroundColor(
							mActivity.getResources().getColor(R.color.color_43af80));
					mBtonList.get(i).setText("可以\n预约");
					mBtonList.get(i)
							.setTextColor(mActivity.getResources().getColor(R.color.white));
				} else {
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}
		}
	}
	/**
	 * Undoes the setClickable(false) calls made by the overloads that take a list, leaving every
	 * button clickable.
	 */
	public void setDateClick(){
		for (int i = 0; i < mBtonList.size(); i++) {
			mBtonList.get(i).setClickable(true);
		}
	}
	/**
	 * Same availability rules as the two-argument overload, but it also keeps a previous choice
	 * visible and marks every available slot clickable. If date contains the DayBean's date and
	 * day_time is "1" (morning rows) or "2" (afternoon rows), that button shows the DayBean date
	 * plus 上午 or 下午 instead of the default text.
	 */
	public void setDateClick(List<DayBean> list,String date,String day_time) {
		for (int i = 0; i < mBtonList.size(); i++) {
			if (i <= 6) {
				if (list.get(i).am.equals("1")) {
					// This is a substring test, not equality, so date may hold the DayBean date
					// inside a longer string.
					if(date.contains(list.get(i).date)){
						if("1".equals(day_time)){
							mBtonList.get(i).setBackgroundColor(
									mActivity.getResources().getColor(R.color.color_43af80));
							mBtonList.get(i).setText(list.get(i).date+"\n上午");
							mBtonList.get(i)
							.setTextColor(mActivity.getResources().getColor(R.color.white));
							mBtonList.get(i).setClickable(true);
						}else{
							mBtonList.get(i).setBackgroundColor(
									mActivity.getResources().getColor(R.color.color_43af80));
							mBtonList.get(i).setText("可以\n预约");
							mBtonList.get(i)
							.setTextColor(mActivity.getResources().getColor(R.color.white));
							mBtonList.get(i).setClickable(true);
						}
					}else{
						mBtonList.get(i).setBackgroundColor(
								mActivity.getResources().getColor(R.color.color_43af80));
						mBtonList.get(i).setText("可以\n预约");
						mBtonList.get(i)
						.setTextColor(mActivity.getResources().getColor(R.color.white));
						mBtonList.get(i).setClickable(true);
					}
					
				} else {
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}
			if (i > 6) {
				if (list.get(i - 7).pm.equals("1")) {
					// Afternoon row i is matched against list[i - 7]; for example, button 10
					// checks list[3].
					if(date.contains(list.get(i-7).date)){
						if("2".equals(day_time)){
							mBtonList.get(i).setBackgroundColor(
									mActivity.getResources().getColor(R.color.color_43af80));
							mBtonList.get(i).setText(list.get(i-7).date+"\n下午");
							mBtonList.get(i)
							.setTextColor(mActivity.getResources().getColor(R.color.white));
							mBtonList.get(i).setClickable(true);
						}else{
							mBtonList.get(i).setBackgroundColor(
									mActivity.getResources().getColor(R.color.color_43af80));
							mBtonList.get(i).setText("可以\n预约");
							mBtonList.get(i)
							.setTextColor(mActivity.getResources().getColor(R.color.white));
							mBtonList.get(i).setClickable(true);
						}
					}else{
						mBtonList.get(i).setBackgroundColor(
								mActivity.getResources().getColor(R.color.color_43af80));
						mBtonList.get(i).setText("可以\n预约");
						mBtonList.get(i)
						.setTextColor(mActivity.getResources().getColor(R.color.white));
						mBtonList.get(i).setClickable(true);
					}
				} else {
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking for this fragment; onPause ends it under the same page name, so the
		// two calls must stay paired.
		MobclickAgent.onPageStart("DateFragment2");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DateFragment2");
	}
}
