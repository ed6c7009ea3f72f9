/*
 * Shows one week as a grid of fourteen slot buttons, morning and afternoon for each of seven days,
 * for picking an admission time. When the fragment becomes visible, it loads the current week's
 * dates from TimeUtils.getNowWeek and sends the year and month of the last date to the host
 * through IGetCurrentSunday. initView then uses those dates for the column headers, so it needs
 * that list filled first. A click highlights one slot, resets the others and passes the column's
 * date and "1" or "2" to the host through ICallBackDate. The setDateClick overloads enable or
 * blank slots from DayBean am/pm flags.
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
 * 住院时间选择fragment
 */
@SuppressLint({"InflateParams", "NewApi", "ResourceAsColor"})
public class DateFragment1 extends BaseFragment implements View.OnClickListener {

	// Root view that init inflates and onCreateView returns; every findViewById in this class
	// searches it.
	View mView = null;
	/*** 按钮id **/
	int mButtonID[] = {R.id.date_morning1, R.id.date_morning2,
			R.id.date_morning3, R.id.date_morning4,
			R.id.date_morning5, R.id.date_morning6,
			R.id.date_morning7,
			R.id.date_afternoon1, R.id.date_afternoon2,
			R.id.date_afternoon3, R.id.date_afternoon4,
			R.id.date_afternoon5, R.id.date_afternoon6,
			R.id.date_afternoon7};
	// Header TextView ids for the seven columns, matched by index to mWeekID and mDateList.
	int mDateID[] = {R.id.date_week1,
			R.id.date_week2, R.id.date_week3,
			R.id.date_week4, R.id.date_week5,
			R.id.date_week6, R.id.date_week7};

	// Weekday name strings; index i labels column i, so index 6 is the last column.
	int mWeekID[] = {R.string.Monday, R.string.Tuesday,
			R.string.Wednesday, R.string.Thursday,
			R.string.Friday, R.string.Saturday,
			R.string.Sunday};

	/*** 按钮集合 **/
	List<Button> mBtonList = new ArrayList<Button>();
	/*** 日期textview集合 **/
	List<TextView> mTextList = new ArrayList<TextView>();

	/*** 日期集合 **/
	List<String> mDateList = new ArrayList<String>();

	/** 接口 **/
	ICallBackDate mICallBackDate;

	// The inflater and container passed in are not used; init inflates through mActivity instead.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/** 初始化 **/
		init();
		return mView;
	}

	@Override
	public void init() {
		// Inflated with a null root, so the view is not attached here; the fragment framework
		// attaches the returned view.
		mView = LayoutInflater.from(mActivity).inflate(R.layout.date_view, null);
		/** 初始化View **/
		initView();
	}

	@Override
	public void initView() {
		//显示日期
		for (int i = 0; i < mDateID.length; i++) {
			// mDateList must already hold at least seven entries, which setUserVisibleHint(true)
			// supplies; with the initial empty list, get(0) throws IndexOutOfBoundsException.
			TextView tv = (TextView) mView.findViewById(mDateID[i]);
			// Each date string must split on "-" into at least three parts, year, month and day;
			// the header shows the weekday name, a newline and "month-day".
			String strings[] = mDateList.get(i).split("-");
			tv.setText(getString(mWeekID[i]) + "\n" + strings[1] + "-" + strings[2]);

		}

		// Cleared so that a repeated initView does not append the same fourteen buttons again; the
		// add order below fixes the indices other methods rely on: 0 to 6 are mornings, Monday to
		// Sunday.
		mBtonList.clear();
		mBton1 = (Button) mView.findViewById(R.id.date_morning1);
		mBton1.setOnClickListener(this);
		mBtonList.add(mBton1);
		mBton2 = (Button) mView.findViewById(R.id.date_morning2);
		mBton2.setOnClickListener(this);
		mBtonList.add(mBton2);
		mBton3 = (Button) mView.findViewById(R.id.date_morning3);
		mBton3.setOnClickListener(this);
		mBtonList.add(mBton3);
		mBton4 = (Button) mView.findViewById(R.id.date_morning4);
		mBton4.setOnClickListener(this);
		mBtonList.add(mBton4);
		mBton5 = (Button) mView.findViewById(R.id.date_morning5);
		mBton5.setOnClickListener(this);
		mBtonList.add(mBton5);
		mBton6 = (Button) mView.findViewById(R.id.date_morning6);
		mBton6.setOnClickListener(this);
		mBtonList.add(mBton6);
		mBton7 = (Button) mView.findViewById(R.id.date_morning7);
		mBton7.setOnClickListener(this);
		mBtonList.add(mBton7);

		// Afternoon buttons take indices 7 to 13, one column per weekday in the same order as the
		// mornings.
		mBton8 = (Button) mView.findViewById(R.id.date_afternoon1);
		mBton8.setOnClickListener(this);
		mBtonList.add(mBton8);
		mBton9 = (Button) mView.findViewById(R.id.date_afternoon2);
		mBton9.setOnClickListener(this);
		mBtonList.add(mBton9);
		mBton10 = (Button) mView.findViewById(R.id.date_afternoon3);
		mBton10.setOnClickListener(this);
		mBtonList.add(mBton10);
		mBton11 = (Button) mView.findViewById(R.id.date_afternoon4);
		mBton11.setOnClickListener(this);
		mBtonList.add(mBton11);
		mBton12 = (Button) mView.findViewById(R.id.date_afternoon5);
		mBton12.setOnClickListener(this);
		mBtonList.add(mBton12);
		mBton13 = (Button) mView.findViewById(R.id.date_afternoon6);
		mBton13.setOnClickListener(this);
		mBtonList.add(mBton13);
		mBton14 = (Button) mView.findViewById(R.id.date_afternoon7);
		mBton14.setOnClickListener(this);
		mBtonList.add(mBton14);

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ICallBackDate, or this cast throws ClassCastException
		// when the fragment attaches.
		mICallBackDate = (ICallBackDate) activity;

	}

	@Override
	public void onClick(View v) {
		// Each case paints the tapped button orange, labels it with weekday and half-day, resets
		// the other thirteen buttons, then reports the column's date, "1" for morning or "2" for
		// afternoon, and two constant 1s to the host.
		switch (v.getId()) {
		case R.id.date_morning1: //上午
			mBton1.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton1.setText("周一" + "\n上午");
			mBton1.setTextColor(Color.WHITE);
			// The position is the button's index in mBtonList, so the reset loop skips exactly the
			// button just highlighted.
			this.setBtonBackgroud(0, "周一", "上午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(0), "1", 1, 1);
			break;
		case R.id.date_morning2: //上午
			mBton2.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton2.setText("周二" + "\n上午");
			mBton2.setTextColor(Color.WHITE);
			this.setBtonBackgroud(1, "周二", "上午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(1), "1", 1, 1);
			break;
		case R.id.date_morning3: //上午
			mBton3.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton3.setText("周三" + "\n上午");
			mBton3.setTextColor(Color.WHITE);
			this.setBtonBackgroud(2, "周三", "上午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(2), "1", 1, 1);
			break;
		case R.id.date_morning4: //上午
			mBton4.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton4.setText("周四" + "\n上午");
			mBton4.setTextColor(Color.WHITE);
			this.setBtonBackgroud(3, "周四", "上午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(3), "1", 1, 1);
			break;
		case R.id.date_morning5: //上午
			mBton5.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton5.setText("周五" + "\n上午");
			mBton5.setTextColor(Color.WHITE);
			this.setBtonBackgroud(4, "周五", "上午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(4), "1", 1, 1);
			break;
		case R.id.date_morning6: //上午
			mBton6.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton6.setText("周六" + "\n上午");
			mBton6.setTextColor(Color.WHITE);
			this.setBtonBackgroud(5, "周六", "上午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(5), "1", 1, 1);
			break;
		case R.id.date_morning7: //上午
			mBton7.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton7.setText("周日" + "\n上午");
			mBton7.setTextColor(Color.WHITE);
			this.setBtonBackgroud(6, "周日", "上午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(6), "1", 1, 1);
			break;

		// Afternoon cases pass index 7 to 13 to the reset but read mDateList at that index minus
		// 7; for example the Monday afternoon button is position 7 with date index 0.
		case R.id.date_afternoon1: //下午
			mBton8.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton8.setText("周一" + "\n下午");
			mBton8.setTextColor(Color.WHITE);
			this.setBtonBackgroud(7, "周一", "下午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(0), "2", 1, 1);
			break;
		case R.id.date_afternoon2: //下午
			mBton9.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton9.setText("周二" + "\n下午");
			mBton9.setTextColor(Color.WHITE);
			this.setBtonBackgroud(8, "周二", "下午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(1), "2", 1, 1);
			break;
		case R.id.date_afternoon3: //下午
			mBton10.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton10.setText("周三" + "\n下午");
			mBton10.setTextColor(Color.WHITE);
			this.setBtonBackgroud(9, "周三", "下午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(2), "2", 1, 1);
			break;
		case R.id.date_afternoon4: //下午
			mBton11.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton11.setText("周四" + "\n下午");
			mBton11.setTextColor(Color.WHITE);
			this.setBtonBackgroud(10, "周四", "下午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(3), "2", 1, 1);
			break;
		case R.id.date_afternoon5: //下午
			mBton12.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton12.setText("周五" + "\n下午");
			mBton12.setTextColor(Color.WHITE);
			this.setBtonBackgroud(11, "周五", "下午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(4), "2", 1, 1);
			break;
		case R.id.date_afternoon6: //下午
			mBton13.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton13.setText("周六" + "\n下午");
			mBton13.setTextColor(Color.WHITE);
			this.setBtonBackgroud(12, "周六", "下午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(5), "2", 1, 1);
			break;
		case R.id.date_afternoon7: //下午
			mBton14.setBackgroundColor(Color.rgb(228, 146, 19));
			mBton14.setText("周日" + "\n下午");
			mBton14.setTextColor(Color.WHITE);
			this.setBtonBackgroud(13, "周日", "下午");
			//回调方法，展示所选日期和时间
			mICallBackDate.onCallBackDate(mDateList.get(6), "2", 1, 1);
			break;
		default:
			break;
		}
	}

	private void setBtonBackgroud(int position, String week, String day_time) {
		// Sets the activity's static FRAGMENT1_INDEX to 1 on every slot selection.
		HospitalAccommodationActivity.FRAGMENT1_INDEX = 1;
		// Every other button gets order_date_bg2 and the "可以\n预约" label, including any that
		// setDateClick had blanked; clickability is left as it was.
		for (int i = 0; i < mBtonList.size(); i++) {
			if (i == position) {
				continue;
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

		// Runs only when the page becomes visible, so mDateList is refreshed to the current week
		// each time the user pages to this fragment.
		if (isVisibleToUser) {
			//得到本周内的日期集合
			mDateList = TimeUtils.getNowWeek();
			// Index 6 is the last of the week's dates; its year and month parts form a
			// "year年month月" title.
			String strings[] = mDateList.get(6).split("-");
			String date = strings[0] + "年" + strings[1] + "月";
			// mActivity must implement IGetCurrentSunday; the second argument 1 is passed along
			// with the title.
			IGetCurrentSunday is = (IGetCurrentSunday) mActivity;
			is.getCurrentSunday(date, 1);
		}
	}

	/**
	 * 重置按钮背景
	 */
	public void setBtonBackgroud() {
		// The bound is mButtonID.length, fourteen, rather than the list size, so initView must
		// have filled all fourteen buttons before this runs.
		for (int i = 0; i < mButtonID.length; i++) {
			mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg2);
			mBtonList.get(i).setText("可以\n预约");
			mBtonList.get(i).setTextColor(Color.WHITE);
		}
	}

	/**
	 * 根据数据设置按钮背景
	 */
	public void setDateClick(List<DayBean> list) {
		// list needs at least seven DayBean entries: button i reads list.get(i).am for i up to 6,
		// and list.get(i - 7).pm otherwise; for example i = 9 reads list.get(2).pm, the Wednesday
		// afternoon.
		for (int i = 0; i < mBtonList.size(); i++) {
			if (i <= 6) {
				// A slot is bookable only when am is exactly "1"; any other value blanks it, and
				// the field must not be null because equals is called on it.
				if (list.get(i).am.equals("1")) {
					mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));	//按钮颜色
					mBtonList.get(i).setText("可以\n预约");						//按钮文字
					mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));		//文字颜色
					mBtonList.get(i).setClickable(true);
				} else {
					// Unavailable slots lose their label and stop responding to taps.
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}
			if (i > 6) {
				if (list.get(i-7).pm.equals("1")) {
					mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));	//按钮颜色
					mBtonList.get(i).setText("可以\n预约");						//按钮文字
					mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));		//文字颜色
					mBtonList.get(i).setClickable(true);
				} else {
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}
		}
	}

	/**
	 * 设置按钮可点击
	 */
	public void setDateClick() {
		// Only re-enables taps on all fourteen buttons; colours and labels stay unchanged.
		for (int i = 0; i < mBtonList.size(); i++) {
			mBtonList.get(i).setClickable(true);
		}
	}

	// Same availability rules as setDateClick(list), except that a bookable slot whose DayBean
	// date appears in date and whose half-day matches day_time ("1" morning, "2" afternoon) shows
	// that date and the half-day, marking the earlier choice.
	public void setDateClick(List<DayBean> list, String date, String day_time) {
		for (int i = 0; i < mBtonList.size(); i++) {
			if (i <= 6) {
				if (list.get(i).am.equals("1")) {//有数据
					// The match uses contains, so it holds whenever the DayBean date occurs
					// anywhere within date, not only on equality.
					if (date.contains(list.get(i).date)) { //判断滑动日期中有没有当前所选中的日期

						if ("1".equals(day_time)) {//再判断是否有所选的时间
							mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));	//按钮颜色
							mBtonList.get(i).setText(list.get(i).date + "\n上午");						//按钮文字
							mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));		//文字颜色
							mBtonList.get(i).setClickable(true);
						} else {
							mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));
							mBtonList.get(i).setText("可以\n预约");
							mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
							mBtonList.get(i).setClickable(true);
						}
					} else { //没有所选的日期
						mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));
						mBtonList.get(i).setText("可以\n预约");
						mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
						mBtonList.get(i).setClickable(true);
					}
				} else {//没数据
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}
			if (i > 6) {
				if (list.get(i-7).pm.equals("1")) {
					if (date.contains(list.get(i-7).date)) { //判断滑动日期中有没有当前所选中的日期
						// For example, with day_time "2" and Thursday's date contained in date, i
						// = 10 reads list.get(3) and labels the button with Thursday's date and
						// "下午".
						if ("2".equals(day_time)) {//再判断是否有所选的时间
							mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));	//按钮颜色
							mBtonList.get(i).setText(list.get(i-7).date + "\n下午");						//按钮文字
							mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));		//文字颜色
							mBtonList.get(i).setClickable(true);
						} else {
							mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));
							mBtonList.get(i).setText("可以\n预约");
							mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
							mBtonList.get(i).setClickable(true);
						}
					} else { //没有所选的日期
						mBtonList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));
						mBtonList.get(i).setText("可以\n预约");
						mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
						mBtonList.get(i).setClickable(true);
					}
				} else {//没数据
					mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
					mBtonList.get(i).setText("");
					mBtonList.get(i).setClickable(false);
				}
			}


		}
	}


	/**
	 * 时间选择
	 */
	Button mBton1;
	// mBton1 to mBton14 are the same objects as mBtonList entries 0 to 13; onClick uses these
	// fields while the reset and availability methods index the list.
	Button mBton2;
	Button mBton3;
	Button mBton4;
	Button mBton5;
	Button mBton6;
	Button mBton7;
	Button mBton8;
	Button mBton9;
	Button mBton10;
	Button mBton11;
	Button mBton12;
	Button mBton13;
	Button mBton14;

	@Override
	public void onResume() {
		super.onResume();
		// Starts Umeng page timing under "DateFragment1"; onPause ends it with the same name, so
		// both strings must stay identical.
		MobclickAgent.onPageStart("DateFragment1"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page timing begun in onResume for this fragment.
		MobclickAgent.onPageEnd("DateFragment1");
	}



}
