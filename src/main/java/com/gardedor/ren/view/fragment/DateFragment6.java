/*
 * Shows the booking grid for the week after next: seven date labels and fourteen buttons, one
 * morning and one afternoon slot per day. init inflates the layout and fills mDateList from
 * TimeUtils.getNextNextWeek with getNextnextSunday appended, then initView labels the days and
 * hooks every button to this fragment. onClick highlights the tapped slot and passes its date, a
 * half-day code and fixed integers to the ICallBackDate host saved in onAttach. setUserVisibleHint
 * refreshes the dates on becoming visible and reports the seventh date's year and month to the
 * host, so the host must implement both interfaces.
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
import com.gardedor.ren.utils.TimeUtils;
import com.gardedor.ren.view.imp.ICallBackDate;
import com.gardedor.ren.view.imp.IGetCurrentSunday;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DateFragment6 extends BaseFragment implements View.OnClickListener {

	ICallBackDate mICallBackDate;
	View mView;
	/**
	 * Mornings Monday-Sunday at 0-6 and afternoons at 7-13; the same index addresses mBtonList and
	 * the position in setByonBackgroud.
	 */
	int[] mButtonID = { R.id.date_morning1, R.id.date_morning2,
			R.id.date_morning3, R.id.date_morning4, R.id.date_morning5,
			R.id.date_morning6, R.id.date_morning7, R.id.date_afternoon1,
			R.id.date_afternoon2, R.id.date_afternoon3, R.id.date_afternoon4,
			R.id.date_afternoon5, R.id.date_afternoon6, R.id.date_afternoon7 };
	List<Button> mBtonList = new ArrayList<Button>();
	/**
	 * Index i pairs this label with mWeekID[i] and mDateList.get(i).
	 */
	int[] mDateID = { R.id.date_week1, R.id.date_week2, R.id.date_week3,
			R.id.date_week4, R.id.date_week5, R.id.date_week6, R.id.date_week7 };

	int[] mWeekID = { R.string.Monday, R.string.Tuesday, R.string.Wednesday,
			R.string.Thursday, R.string.Friday, R.string.Saturday,
			R.string.Sunday };

	List<TextView> mTextList = new ArrayList<TextView>();

	/**
	 * initView and onClick read indices 0-6, so the list must hold seven dates.
	 */
	List<String> mDateList = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		init();
		return mView;
	}

	@Override
	public void init() {

		mView = LayoutInflater.from(mActivity).inflate(R.layout.date_view, null);
		mDateList.clear();
		// mDateList now points at the list from getNextNextWeek; the Sunday added next is read as
		// index 6, matching the Sunday label only when that list has six entries.
		mDateList = TimeUtils.getNextNextWeek();
		mDateList.add(TimeUtils.getNextnextSunday());
		initView();
	}

	@Override
	public void initView() {

		for (int i = 0; i < mDateID.length; i++) {
			TextView tv = (TextView) mView.findViewById(mDateID[i]);
			// Split gives year, month and day; only month and day go under the weekday name.
			String[] strings = mDateList.get(i).split("-");
			tv.setText(getString(mWeekID[i]) + "\n" + strings[1] + "-"
					+ strings[2]);
		}
		mBtonList.clear();
		for (int i = 0; i < mButtonID.length; i++) {
			Button bt = (Button) mView.findViewById(mButtonID[i]);
			bt.setOnClickListener(this);
			// The list is cleared above, so a second initView keeps only the current buttons at
			// indices 0-13.
			mBtonList.add(bt);
		}
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// ClassCastException if the host lacks ICallBackDate; onClick calls through this field.
		mICallBackDate = (ICallBackDate) activity;
	}

	@Override
	public void onClick(View v) {

		// The last callback argument here is 6; "1" marks mornings and "2" afternoons, and button
		// k+7 reuses the date of button k, e.g. date_morning7 at position 6 and date_afternoon7 at
		// 13 both report mDateList.get(6).
		switch (v.getId()) {
		case R.id.date_morning1:
			setByonBackgroud(0, "周一", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(0), "1", 2, 6);
			break;
		case R.id.date_morning2:
			setByonBackgroud(1, "周二", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(1), "1", 2, 6);
			break;
		case R.id.date_morning3:
			setByonBackgroud(2, "周三", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(2), "1", 2, 6);
			break;
		case R.id.date_morning4:
			setByonBackgroud(3, "周四", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(3), "1", 2, 6);
			break;
		case R.id.date_morning5:
			setByonBackgroud(4, "周五", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(4), "1", 2, 6);
			break;
		case R.id.date_morning6:
			setByonBackgroud(5, "周六", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(5), "1", 2, 6);
			break;
		case R.id.date_morning7:
			setByonBackgroud(6, "周日", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(6), "1", 2, 6);
			break;
		case R.id.date_afternoon1:
			setByonBackgroud(7, "周一", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(0), "2", 2, 6);
			break;
		case R.id.date_afternoon2:
			setByonBackgroud(8, "周二", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(1), "2", 2, 6);
			break;
		case R.id.date_afternoon3:
			setByonBackgroud(9, "周三", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(2), "2", 2, 6);
			break;
		case R.id.date_afternoon4:
			setByonBackgroud(10, "周四", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(3), "2", 2, 6);
			break;
		case R.id.date_afternoon5:
			setByonBackgroud(11, "周五", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(4), "2", 2, 6);
			break;
		case R.id.date_afternoon6:
			setByonBackgroud(12, "周六", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(5), "2", 2, 6);
			break;
		case R.id.date_afternoon7:
			setByonBackgroud(13, "周日", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(6), "2", 2, 6);
			break;

		default:
			break;
		}
	}

	/**
	 * Exactly one button, the one at position, gets the solid colour and day text; the other
	 * thirteen revert to the default drawable and text; a position outside 0-13 just resets all.
	 */
	private void setByonBackgroud(int position, String week, String day_time) {
		for (int i = 0; i < mButtonID.length; i++) {
			if (i == position) {
				mBtonList.get(i).setBackgroundResource(R.color.color_e49213);
				mBtonList.get(i).setText(week + "\n" + day_time);
				mBtonList.get(i).setTextColor(Color.WHITE);
			} else {
				mBtonList.get(i)
						.setBackgroundResource(R.drawable.order_date_bg2);
				mBtonList.get(i).setText("可以\n预约");
				mBtonList.get(i).setTextColor(Color.WHITE);
			}
		}

	}

	/**
	 * Resets all fourteen buttons to the unselected look; needs the view built first, as an empty
	 * mBtonList throws on get(0).
	 */
	public void setBtonBackgroud() {

		for (int i = 0; i < mButtonID.length; i++) {
			mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg2);
			mBtonList.get(i).setText("可以\n预约");
			mBtonList.get(i).setTextColor(Color.WHITE);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			mDateList = TimeUtils.getNextNextWeek();
			mDateList.add(TimeUtils.getNextnextSunday());
			// Index 6 is the appended Sunday; its first two parts become the header string, year
			// followed by "年", month by "月".
			String[] strings = mDateList.get(6).split("-");
			String date = strings[0] + "年" + strings[1] + "月";
			((IGetCurrentSunday) mActivity).getCurrentSunday(date, 2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page session that onPause ends under the same name.
		MobclickAgent.onPageStart("DateFragment6");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DateFragment6");
	}
}
