/*
 * Builds a list of flash-sale goods inside the root LinearLayout, inflating one item per GoodsBean
 * with its image, name, prices and a countdown. Each item gets its own CountDownTime. Its
 * callbacks first point the four shared time fields at that item's text views, then call this
 * class's own progressUntilFinished or onFinish, which format and write through those fields.
 * Rebinding cancels and discards the previous timers and views before creating new ones.
 */
package com.gardedor.ren.view.initview;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.custom.CountDownTime;
import com.gardedor.ren.view.imp.ICountDownTime;

import java.util.ArrayList;
import java.util.List;

public class MallRushView extends BaseView implements ICountDownTime {

    /**
     * Every started timer, kept so the next non-empty bind can cancel each one before its views
     * are removed.
     */
    List<CountDownTime> mTimeList = new ArrayList<>();
    /**
     * One second-label per item, in list order; cleared together with the timers on rebuild.
     */
    List<TextView> mSecondTextViewList = new ArrayList<>();
    Context mContext;//上下文

    TextView mDayTV, mHourTV, mMinuteTV, mSecondTV;

    View mView;
    View.OnClickListener mListener;

    /**
     * The root view v must be a LinearLayout, since bindData casts it to add the items.
     */
    public MallRushView(Context context, View v, View.OnClickListener mOnClickListener, Object[] object) {
        super(context, v, mOnClickListener, object);
        mContext = context;
        mView = v;
        mListener = mOnClickListener;
    }

    @Override
    public void bindData(Object ob, List<? extends Object> list) {
        // An empty list returns at once, leaving earlier items and their timers in place.
        if (list.size() > 0) {
            LinearLayout ll = (LinearLayout) mView;
            if (ll.getChildCount() > 0) {
                // Old items and their timers are removed before the rebuild.
                for (CountDownTime old : mTimeList) {
                    old.cancel();
                }
                mTimeList.clear();
                mSecondTextViewList.clear();
                ll.removeAllViews();
            }
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_rush_goods, null);
                ImageView icon = (ImageView) view.findViewById(R.id.goods_icon);
                TextView contetTV = (TextView) view.findViewById(R.id.goods_content_text);

                // These fields are overwritten on each pass; each timer points them back at its
                // own item's views before it writes.
                mDayTV = (TextView) view.findViewById(R.id.rush_day_text);
                mHourTV = (TextView) view.findViewById(R.id.rush_hour_text);
                mMinuteTV = (TextView) view.findViewById(R.id.rush_minute_text);
                mSecondTV = (TextView) view.findViewById(R.id.rush_second_text);
                mSecondTextViewList.add(mSecondTV);
                // These final copies let the anonymous callback keep this item's views after the
                // loop moves the fields on to the next item.
                final TextView dayTV = mDayTV, hourTV = mHourTV, minuteTV = mMinuteTV, secondTV = mSecondTV;

                TextView newPriceTV = (TextView) view.findViewById(R.id.rush_new_price);
                TextView oldPrice = (TextView) view.findViewById(R.id.rush_old_price);

                GoodsBean gb = (GoodsBean) list.get(i);
                Glide.with(mContext).load(gb.goods_thumb).into(icon);
                contetTV.setText(gb.product_name);
                // diff_promote_end_date is taken as seconds in text form; multiplying by 1000
                // gives milliseconds, and the 1000 interval ticks once a second. Text that is not
                // a number makes Long.valueOf throw NumberFormatException.
                CountDownTime time = new CountDownTime(Long.valueOf(gb.diff_promote_end_date) * 1000, 1000, new ICountDownTime() {
                    @Override
                    public void onFinish(boolean i) {
                        // Order matters: without re-targeting first, every timer would write into
                        // the last inflated item's views.
                        useViews(dayTV, hourTV, minuteTV, secondTV);
                        MallRushView.this.onFinish(i);
                    }

                    @Override
                    public void progressUntilFinished(long millisUntilFinished) {
                        useViews(dayTV, hourTV, minuteTV, secondTV);
                        MallRushView.this.progressUntilFinished(millisUntilFinished);
                    }
                });
                time.start();
                mTimeList.add(time);
                newPriceTV.setText("￥" + gb.promote_price);
                oldPrice.setText(gb.origin_price);
                // setFlags replaces the paint's existing flags, so anti-aliasing is set again
                // alongside the strike-through.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

                ll.addView(view);
            }

            Log.d("TAG", "countdown::" + mTimeList.size());

        }

    }

    /**
     * Shows zero on the item views the fields currently point at.
     */
    @Override
    public void onFinish(boolean i) {
        mDayTV.setText("00");
        mHourTV.setText("00");
        mMinuteTV.setText("00");
        mSecondTV.setText("00");
    }

    /**
     * Called just before each write so the shared fields name the calling timer's item.
     */
    private void useViews(TextView day, TextView hour, TextView minute, TextView second) {
        mDayTV = day;
        mHourTV = hour;
        mMinuteTV = minute;
        mSecondTV = second;
    }

    /**
     * Splits the remaining time into days, hours, minutes and seconds and pads single digits with
     * a zero. For example, 90061000 ms is 90061 s, giving 1 day, 1 hour, 1 minute and 1 second,
     * shown as 01 01 01 01. Days are not capped, so 100 days shows 100.
     */
    @Override
    public void progressUntilFinished(long millisUntilFinished) {
        long d = millisUntilFinished / 1000 / 60 / 60 / 24;
        if (d > 9) {
            mDayTV.setText(d + "");
        } else {
            mDayTV.setText("0" + d);
        }
        long h = (millisUntilFinished / 1000 / 60 / 60) % 24;
        if (h > 9) {
            mHourTV.setText(h + "");
        } else {
            mHourTV.setText("0" + h);
        }
        long m = (millisUntilFinished / 1000 / 60) % 60;
        if (m > 9) {
            mMinuteTV.setText(m + "");
        } else {
            mMinuteTV.setText("0" + m);
        }
        long s = (millisUntilFinished / 1000) % 60;
        if (s > 9) {
            mSecondTV.setText(s + "");
        } else {
            mSecondTV.setText("0" + s);
        }


    }
}
