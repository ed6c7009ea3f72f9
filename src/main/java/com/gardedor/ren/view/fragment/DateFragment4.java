/*
 * Shows the same seven-column morning and afternoon booking grid as DateFragment3, but builds it
 * from TimeUtils.getNowWeek alone, with no Sunday appended. init inflates date_view and loads
 * mDateList, and initView labels the headers and collects the fourteen buttons. onClick highlights
 * one button through setByonBackgroud and reports the slot through ICallBackDate.
 * setUserVisibleHint reloads the week and reports its seventh day's year and month with 2; this
 * class has no availability painting and does not write FRAGMENT3_INDEX.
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

/**
 * 日期选择
 * 
 */
@SuppressLint({ "InflateParams" })
public class DateFragment4 extends BaseFragment implements
		View.OnClickListener {

	View mView;

	// 点击日期按钮ID集合
	int[] mButtonID = { R.id.date_morning1, R.id.date_morning2,
			R.id.date_morning3, R.id.date_morning4, R.id.date_morning5,
			R.id.date_morning6, R.id.date_morning7, R.id.date_afternoon1,
			R.id.date_afternoon2, R.id.date_afternoon3, R.id.date_afternoon4,
			R.id.date_afternoon5, R.id.date_afternoon6, R.id.date_afternoon7 };
	// Filled in mButtonID order: indices 0 to 6 are morning buttons and 7 to 13 afternoon buttons,
	// with afternoon index i belonging to column i - 7.
	List<Button> mBtonList = new ArrayList<Button>();

	// 星期ID集合
	int[] mDateID = { R.id.date_week1, R.id.date_week2, R.id.date_week3,
			R.id.date_week4, R.id.date_week5, R.id.date_week6, R.id.date_week7 };
	// 星期数ID集合
	int[] mWeekID = { R.string.Monday, R.string.Tuesday, R.string.Wednesday,
			R.string.Thursday, R.string.Friday, R.string.Saturday,
			R.string.Sunday };
	List<TextView> mTextList = new ArrayList<TextView>();
	List<String> mDateList = new ArrayList<String>();// 日期集合

	ICallBackDate mICallBackDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		return mView;
	}

	@Override
	public void init() {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.date_view, null);
		// getNowWeek must return at least seven entries, because initView, onClick and
		// setUserVisibleHint read indices 0 to 6.
		mDateList = TimeUtils.getNowWeek();
		// 初始化控件
		initView();
	}

	@Override
	public void initView() {

		// 将日期填充到控件
		for (int i = 0; i < mDateID.length; i++) {
			TextView tv = (TextView) mView.findViewById(mDateID[i]);
			// The header shows only the month and day parts under the weekday name.
			String[] strings = mDateList.get(i).split("-");
			tv.setText(getString(mWeekID[i]) + "\n" + strings[1] + "-"
					+ strings[2]);
		}

		// 初始化按钮控件，视图重建时丢弃旧按钮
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
		// Throws ClassCastException when the host activity does not implement ICallBackDate.
		mICallBackDate = (ICallBackDate) activity;
	}

	@Override
	public void onClick(View v) {

		// Same mapping as DateFragment3: the column's date plus "1" or "2" for morning or
		// afternoon, but the trailing arguments here are 2 and 4. Example: date_morning5 is index
		// 4 and sends mDateList.get(4) with "1".
		switch (v.getId()) {

		case R.id.date_morning1:
			setByonBackgroud(0, "周一", "上午");
			// 选中日期时期传回预约界面
			mICallBackDate.onCallBackDate(mDateList.get(0), "1", 2, 4);
			break;
		case R.id.date_morning2:
			setByonBackgroud(1, "周二", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(1), "1", 2, 4);
			break;
		case R.id.date_morning3:
			setByonBackgroud(2, "周三", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(2), "1", 2, 4);
			break;
		case R.id.date_morning4:
			setByonBackgroud(3, "周四", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(3), "1", 2, 4);
			break;
		case R.id.date_morning5:
			setByonBackgroud(4, "周五", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(4), "1", 2, 4);
			break;
		case R.id.date_morning6:
			setByonBackgroud(5, "周六", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(5), "1", 2, 4);
			break;
		case R.id.date_morning7:
			setByonBackgroud(6, "周日", "上午");
			mICallBackDate.onCallBackDate(mDateList.get(6), "1", 2, 4);
			break;
		case R.id.date_afternoon1:
			setByonBackgroud(7, "周一", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(0), "2", 2, 4);
			break;
		case R.id.date_afternoon2:
			setByonBackgroud(8, "周二", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(1), "2", 2, 4);
			break;
		case R.id.date_afternoon3:
			setByonBackgroud(9, "周三", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(2), "2", 2, 4);
			break;
		case R.id.date_afternoon4:
			setByonBackgroud(10, "周四", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(3), "2", 2, 4);
			break;
		case R.id.date_afternoon5:
			setByonBackgroud(11, "周五", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(4), "2", 2, 4);
			break;
		case R.id.date_afternoon6:
			setByonBackgroud(12, "周六", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(5), "2", 2, 4);
			break;
		case R.id.date_afternoon7:
			setByonBackgroud(13, "周日", "下午");
			mICallBackDate.onCallBackDate(mDateList.get(6), "2", 2, 4);
			break;
		default:
			break;
		}
	}

	// Highlights the button at position with color_e49213 and a weekday plus half-day label, and
	// resets every other button to order_date_bg2 with the booking label; clickability is not
	// changed.
	private void setByonBackgroud(int position, String week, String day_time) {

		for (int i = 0; i < mButtonID.length; i++) {

			if (i == position) {
				mBtonList.get(i).setBackgroundResource(R.color.color_e49213);
				mBtonList.get(i).setText(week + "\n" + day_time);
				mBtonList.get(i).setTextColor(Color.WHITE);
			} else {
				mBtonList.get(i).setBackgroundResource(
						R.drawable.order_date_bg2);
				mBtonList.get(i).setText("可以\n预约");
				mBtonList.get(i).setTextColor(Color.WHITE);
			}

		}

	}

	/**
	 * 还原按钮状态
	 */
	public void setBtonBackgroud() {
		// Needs mBtonList filled by initView first, since it indexes the list up to
		// mButtonID.length.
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
			// Reloads the current week on becoming visible and sends its seventh entry as
			// "year年month月" with 2 to the activity.
			mDateList = TimeUtils.getNowWeek();
			String[] strings = mDateList.get(6).split("-");
			String date =strings[0] + "年" + strings[1] + "月";
			IGetCurrentSunday is = (IGetCurrentSunday) mActivity;
			is.getCurrentSunday(date, 2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking under the name "DateFragment4", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("DateFragment4"); // 手动统计页面("Fragment"为页面名称，可自定义)
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DateFragment4");// 保证 onPageEnd 在onPause
													// 之前调用,因为 onPause
													// 中会保存信息
	}
}
