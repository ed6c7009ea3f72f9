/*
 * Shows a seven-day grid of morning and afternoon booking buttons for the dates from
 * TimeUtils.getNextNextWeek plus getNextnextSunday, and reports the tapped slot to the host
 * activity. init inflates date_view and loads the date strings into mDateList. initView then
 * labels the day headers and collects the fourteen buttons into mBtonList, whose order every other
 * method relies on. The setDateClick overloads paint availability from a DayBean list, and
 * setByonBackgroud marks one selection. setUserVisibleHint reloads the dates and tells the
 * activity the year and month of the seventh day; the host must implement ICallBackDate and
 * IGetCurrentSunday, since both are cast from it.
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
 * 日期选择
 *
 */
@SuppressLint({"InflateParams", "NewApi"})
public class DateFragment3 extends BaseFragment implements
        View.OnClickListener {

    // Root of the inflated date_view layout; built in init and searched by initView for the header
    // text views and the buttons.
    View mView;

    // 点击日期按钮ID集合
    int[] mButtonID = {R.id.date_morning1, R.id.date_morning2,
            R.id.date_morning3, R.id.date_morning4, R.id.date_morning5,
            R.id.date_morning6, R.id.date_morning7, R.id.date_afternoon1,
            R.id.date_afternoon2, R.id.date_afternoon3, R.id.date_afternoon4,
            R.id.date_afternoon5, R.id.date_afternoon6, R.id.date_afternoon7};
    // Filled in mButtonID order: index 0 to 6 are the morning buttons of the seven columns and 7
    // to 13 the afternoon buttons of the same columns, so afternoon index i pairs with column i -
    // 7, e.g. index 9 is the third column's afternoon.
    List<Button> mBtonList = new ArrayList<Button>();

    // 星期ID集合
    int[] mDateID = {R.id.date_week1, R.id.date_week2, R.id.date_week3,
            R.id.date_week4, R.id.date_week5, R.id.date_week6, R.id.date_week7};
    // 星期数ID集合
    int[] mWeekID = {R.string.Monday, R.string.Tuesday, R.string.Wednesday,
            R.string.Thursday, R.string.Friday, R.string.Saturday,
            R.string.Sunday};
    List<TextView> mTextList = new ArrayList<TextView>();
    // Date strings split on "-" into year, month and day parts; entries 0 to 6 line up with the
    // header columns and with the column part of each button index.
    List<String> mDateList = new ArrayList<String>();// 日期集合

    // Host activity, cast in onAttach; receives the chosen date and half-day code on every tap.
    ICallBackDate mICallBackDate;

    // The inflater and container passed in are not used; the view comes from init, which inflates
    // through mActivity.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        init();
        return mView;
    }

    @Override
    public void init() {
        // Inflated with no parent, which is what the InflateParams suppression on the class
        // covers.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.date_view, null);
        mDateList.clear();
        mDateList = TimeUtils.getNextNextWeek();
        // The Sunday is appended as the last entry; initView, onClick and setUserVisibleHint read
        // indices 0 to 6, so the combined list must hold at least seven strings.
        mDateList.add(TimeUtils.getNextnextSunday());
        // 初始化控件
        initView();
    }

    @Override
    public void initView() {

        // 将日期填充到控件
        for (int i = 0; i < mDateID.length; i++) {
            TextView tv = (TextView) mView.findViewById(mDateID[i]);
            // Only parts 1 and 2 (month and day) go under the weekday name from mWeekID; a string
            // with fewer than two dashes would throw ArrayIndexOutOfBoundsException here.
            String[] strings = mDateList.get(i).split("-");
            tv.setText(getString(mWeekID[i]) + "\n" + strings[1] + "-"
                    + strings[2]);
        }

        // 初始化按钮控件，视图重建时丢弃旧按钮
        mBtonList.clear();
        for (int i = 0; i < mButtonID.length; i++) {

            // Every id in mButtonID must be a Button in date_view, otherwise findViewById returns
            // null and setOnClickListener throws.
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

        // Each case highlights its own button index and passes the mDateList entry of its column
        // plus "1" for a morning button or "2" for an afternoon button; the last two arguments are
        // 1 and 3 in every case. Example: date_afternoon3 is index 9, sends mDateList.get(2) and
        // "2".
        switch (v.getId()) {

            case R.id.date_morning1:
                setByonBackgroud(0, "周一", "上午");
                // 选中日期时期传回预约界面
                mICallBackDate.onCallBackDate(mDateList.get(0), "1", 1, 3);
                break;
            case R.id.date_morning2:
                setByonBackgroud(1, "周二", "上午");
                mICallBackDate.onCallBackDate(mDateList.get(1), "1", 1, 3);
                break;
            case R.id.date_morning3:
                setByonBackgroud(2, "周三", "上午");
                mICallBackDate.onCallBackDate(mDateList.get(2), "1", 1, 3);
                break;
            case R.id.date_morning4:
                setByonBackgroud(3, "周四", "上午");
                mICallBackDate.onCallBackDate(mDateList.get(3), "1", 1, 3);
                break;
            case R.id.date_morning5:
                setByonBackgroud(4, "周五", "上午");
                mICallBackDate.onCallBackDate(mDateList.get(4), "1", 1, 3);
                break;
            case R.id.date_morning6:
                setByonBackgroud(5, "周六", "上午");
                mICallBackDate.onCallBackDate(mDateList.get(5), "1", 1, 3);
                break;
            case R.id.date_morning7:
                setByonBackgroud(6, "周日", "上午");
                mICallBackDate.onCallBackDate(mDateList.get(6), "1", 1, 3);
                break;
            case R.id.date_afternoon1:
                setByonBackgroud(7, "周一", "下午");
                mICallBackDate.onCallBackDate(mDateList.get(0), "2", 1, 3);
                break;
            case R.id.date_afternoon2:
                setByonBackgroud(8, "周二", "下午");
                mICallBackDate.onCallBackDate(mDateList.get(1), "2", 1, 3);
                break;
            case R.id.date_afternoon3:
                setByonBackgroud(9, "周三", "下午");
                mICallBackDate.onCallBackDate(mDateList.get(2), "2", 1, 3);
                break;
            case R.id.date_afternoon4:
                setByonBackgroud(10, "周四", "下午");
                mICallBackDate.onCallBackDate(mDateList.get(3), "2", 1, 3);
                break;
            case R.id.date_afternoon5:
                setByonBackgroud(11, "周五", "下午");
                mICallBackDate.onCallBackDate(mDateList.get(4), "2", 1, 3);
                break;
            case R.id.date_afternoon6:
                setByonBackgroud(12, "周六", "下午");
                mICallBackDate.onCallBackDate(mDateList.get(5), "2", 1, 3);
                break;
            case R.id.date_afternoon7:
                setByonBackgroud(13, "周日", "下午");
                mICallBackDate.onCallBackDate(mDateList.get(6), "2", 1, 3);
                break;
            default:
                break;
        }
    }

    // Repaints all fourteen buttons: the one at position gets the color_e49213 background and a
    // weekday plus half-day label. Every other button gets order_date_bg2 and the "可以\n预约" label,
    // including buttons that setDateClick had blanked; clickability is left as it was.
    private void setByonBackgroud(int position, String week, String day_time) {
        // Writes 3 into the activity's static FRAGMENT3_INDEX on every selection, state shared
        // with the activity.
        HospitalAccommodationActivity.FRAGMENT3_INDEX = 3;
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
        // On becoming visible, rebuilds mDateList the same way init does and sends the seventh
        // entry's parts as "year年month月" with 1 to the activity through IGetCurrentSunday.
        if (isVisibleToUser) {
            mDateList = TimeUtils.getNextNextWeek();
            mDateList.add(TimeUtils.getNextnextSunday());
            String[] strings = mDateList.get(6).split("-");
            String date = strings[0] + "年" + strings[1] + "月";
            IGetCurrentSunday is = (IGetCurrentSunday) mActivity;
            is.getCurrentSunday(date, 1);
        }
    }

    /**
     * 还原按钮状态
     */
    public void setBtonBackgroud() {
        // Loops over mButtonID.length but indexes mBtonList, so it must run after initView has
        // filled the list.
        for (int i = 0; i < mButtonID.length; i++) {
            mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg2);
            mBtonList.get(i).setText("可以\n预约");
            mBtonList.get(i).setTextColor(Color.WHITE);
        }
    }

    /**
     * 接收日期信息数据
     *
     * @param list 日期信息
     */
    public void setDateClick(List<DayBean> list) {

        // Index 0 to 6 reads list.get(i).am and index 7 to 13 reads list.get(i - 7).pm, so the
        // list needs at least seven DayBeans with non-null am and pm. A value of "1" paints the
        // slot color_43af80 with the booking label; anything else blanks and disables it.
        for (int i = 0; i < mBtonList.size(); i++) {

            if (i <= 6) {
                // Available buttons are not made clickable here, so a button disabled by an
                // earlier call stays disabled until setDateClick() or the three-argument overload
                // enables it.
                if (list.get(i).am.equals("1")) {
                    mBtonList
                            .get(i)
                            .setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));
                    mBtonList.get(i).setText("可以\n预约");
                    mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
                } else {
                    mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
                    mBtonList.get(i).setText("");
                    mBtonList.get(i).setClickable(false);
                }
            }

            if (i > 6) {
                if (list.get(i - 7).pm.equals("1")) {
                    mBtonList
                            .get(i)
                            .setBackgroundColor(mActivity.getResources().getColor(R.color.color_43af80));
                    mBtonList.get(i).setText("可以\n预约");
                    mBtonList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
                } else {
                    mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
                    mBtonList.get(i).setText("");
                    mBtonList.get(i).setClickable(false);
                }
            }

        }

    }

    /**
     * 所有日期控件为可点击状态
     */
    public void setDateClick() {

        // Only restores clickability; backgrounds and text keep whatever the last paint set.
        for (int i = 0; i < mBtonList.size(); i++) {

            mBtonList.get(i).setClickable(true);

        }
    }

    /**
     * 修改日期可点击
     */
    public void setDateClick(List<DayBean> list, String date, String day_time) {

        // Uses the same am and pm mapping as the one-argument overload, but every available slot
        // is made clickable. An available slot whose DayBean date appears inside date, and whose
        // half matches day_time ("1" morning, "2" afternoon), shows its date plus the half-day
        // label instead of the booking label. Example: i = 9 reads list.get(2).pm; if that is "1",
        // date contains list.get(2).date and day_time is "2", the text becomes that date followed
        // by "\n下午".
        for (int i = 0; i < mBtonList.size(); i++) {

            if (i <= 6) {
                if (list.get(i).am.equals("1")) {
                    // Substring match through contains, so date may be a longer string that embeds
                    // the DayBean date.
                    if (date.contains(list.get(i).date)) {

                        if ("1".equals(day_time)) {
                            mBtonList
                                    .get(i)
                                    .setBackgroundColor(
                                            mActivity.getResources().getColor(
                                                    R.color.color_43af80));
                            mBtonList.get(i)
                                    .setText(list.get(i).date + "\n上午");
                            mBtonList.get(i).setTextColor(
                                    mActivity.getResources().getColor(
                                            R.color.white));
                            mBtonList.get(i).setClickable(true);
                        } else {
                            mBtonList
                                    .get(i)
                                    .setBackgroundColor(
                                            mActivity.getResources().getColor(
                                                    R.color.color_43af80));
                            mBtonList.get(i).setText("可以\n预约");
                            mBtonList.get(i).setTextColor(
                                    mActivity.getResources().getColor(
                                            R.color.white));
                            mBtonList.get(i).setClickable(true);
                        }

                    } else {
                        mBtonList.get(i).setBackgroundColor(
                                mActivity.getResources().getColor(
                                        R.color.color_43af80));
                        mBtonList.get(i).setText("可以\n预约");
                        mBtonList.get(i).setTextColor(
                                mActivity.getResources().getColor(R.color.white));
                        mBtonList.get(i).setClickable(true);
                    }
                } else {
                    // Unavailable morning slot: blank text and not clickable, whatever date and
                    // day_time say.
                    mBtonList.get(i).setBackgroundResource(R.drawable.order_date_bg);
                    mBtonList.get(i).setText("");
                    mBtonList.get(i).setClickable(false);
                }
            }

            if (i > 6) {
                if (list.get(i - 7).pm.equals("1")) {
                    if (date.contains(list.get(i - 7).date)) {

                        if ("2".equals(day_time)) {
                            mBtonList.get(i).setBackgroundColor(
                                    mActivity.getResources().getColor(
                                            R.color.color_43af80));
                            mBtonList.get(i).setText(
                                    list.get(i - 7).date + "\n下午");
                            mBtonList.get(i).setTextColor(
                                    mActivity.getResources().getColor(
                                            R.color.white));
                            mBtonList.get(i).setClickable(true);
                        } else {
                            mBtonList.get(i).setBackgroundColor(
                                    mActivity.getResources().getColor(
                                            R.color.color_43af80));
                            mBtonList.get(i).setText("可以\n预约");
                            mBtonList.get(i).setTextColor(
                                    mActivity.getResources().getColor(
                                            R.color.white));
                            mBtonList.get(i).setClickable(true);
                        }

                    } else {
                        mBtonList.get(i).setBackgroundColor(
                                mActivity.getResources().getColor(
                                        R.color.color_43af80));
                        mBtonList.get(i).setText("可以\n预约");
                        mBtonList.get(i).setTextColor(
                                mActivity.getResources().getColor(R.color.white));
                        mBtonList.get(i).setClickable(true);
                    }

                } else {
                    // Unavailable afternoon slot, handled the same way as the morning branch.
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
        // Umeng page tracking under the name "DateFragment3"; it is paired with onPageEnd in
        // onPause under the same name.
        MobclickAgent.onPageStart("DateFragment3"); // 手动统计页面("Fragment"为页面名称，可自定义)
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DateFragment3");// 保证 onPageEnd 在onPause
        // 之前调用,因为 onPause
        // 中会保存信息
    }
}
