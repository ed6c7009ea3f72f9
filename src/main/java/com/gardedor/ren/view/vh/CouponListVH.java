/*
 * Binds a CouponBean to a RecyclerView coupon row and reports taps on the whole row. The
 * constructor looks up the four TextViews once and registers the holder itself as the row's click
 * listener; bindData then restyles them for each coupon, and onClick forwards the holder's
 * position to the OnItemClickListener.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.Bean;
import com.gardedor.ren.bean.CouponBean;
import com.gardedor.ren.view.imp.OnItemClickListener;

/**
 * 优惠券列表
 */
public class CouponListVH extends BaseViewHolder implements View.OnClickListener {
    View.OnClickListener listener;
    OnItemClickListener mOnItemClickListener;
    ViewGroup parent;
    TextView mCouponNum, mEndDate, mGetWay, mYuanText;
    Context mContext;

    public CouponListVH(View itemView, View.OnClickListener listener, ViewGroup parent, Context context,
            OnItemClickListener onItemClickListener) {
        super(itemView);
        this.listener = listener;
        this.parent = parent;
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mCouponNum = (TextView) itemView.findViewById(R.id.coupon_list_num);
        mEndDate = (TextView) itemView.findViewById(R.id.coupon_list_rule);
        mGetWay = (TextView) itemView.findViewById(R.id.coupon_list_get_way);
        mYuanText = (TextView) itemView.findViewById(R.id.coupon_list_yuan);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(Bean data, int position) {
        CouponBean cb = (CouponBean) data;
        mCouponNum.setText(cb.amount);
        // is_can_use is compared as a string: "1" gives the usable background, color_666666 text
        // and "end_on 过期 name"; "0" gives the unusable background, color_bbbbbb and "已过期". Any
        // other value, null included, leaves all three views as an earlier bind set them.
        if ("1".equals(cb.is_can_use)) {
            mCouponNum.setBackgroundResource(R.drawable.coupon_bg);
            mYuanText.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mEndDate.setText(cb.end_on + " 过期    " + cb.name);
        } else if ("0".equals(cb.is_can_use)) {
            mCouponNum.setBackgroundResource(R.drawable.coupon_not_can_use);
            mYuanText.setTextColor(mContext.getResources().getColor(R.color.color_bbbbbb));
            mEndDate.setText("已过期    ");
        }
        mGetWay.setText(cb.type_text);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // getPosition is read at click time, so the index follows the holder's current
            // position rather than the one passed to bindData.
            mOnItemClickListener.onItemClick(view, getPosition());
        }
    }

}
