/*
 * Binds one flash-sale goods item for a list built on BaseViewHolder: the constructor finds the
 * picture, name, countdown and price views and makes the whole item clickable. bindData fills
 * those views from a GoodsBean, putting diff_time in the day view and showing the promotional and
 * original prices side by side. A tap on the item is passed to the OnItemClickListener with the
 * holder's position.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.Bean;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.view.imp.OnItemClickListener;

/**
 * 抢购界面ViewHolder
 */
public class MallRushVH extends BaseViewHolder implements View.OnClickListener {

	ImageView icon;

	TextView contetTV, mDayTV, mHourTV, mMinuteTV, mSecondTV, newPriceTV,
			oldPrice;

	View.OnClickListener listener;

	ViewGroup parent;

	Context mContext;

	OnItemClickListener mOnItemClickListener;

	public MallRushVH(View itemView, OnClickListener l, ViewGroup parent,
			Context context, OnItemClickListener onItemClickListener) {
		super(itemView);
		this.listener = l;
		this.parent = parent;
		mContext = context;
		mOnItemClickListener = onItemClickListener;

		icon = (ImageView) itemView.findViewById(R.id.goods_icon);

		contetTV = (TextView) itemView.findViewById(R.id.goods_content_text);

		mDayTV = (TextView) itemView.findViewById(R.id.rush_day_text);

		mHourTV = (TextView) itemView.findViewById(R.id.rush_hour_text);

		mMinuteTV = (TextView) itemView.findViewById(R.id.rush_minute_text);

		mSecondTV = (TextView) itemView.findViewById(R.id.rush_second_text);

		newPriceTV = (TextView) itemView.findViewById(R.id.rush_new_price);

		oldPrice = (TextView) itemView.findViewById(R.id.rush_old_price);

		itemView.setOnClickListener(this);

	}

	@Override
	public void bindData(Bean bean, int position) {
		GoodsBean gb = (GoodsBean) bean;

		Glide.with(mContext).load(gb.goods_thumb).into(icon);

		contetTV.setText(gb.product_name);

		mDayTV.setText(gb.diff_time);

		// 倒计时时间还需要设置

		newPriceTV.setText("￥" + gb.promote_price);

		oldPrice.setText(gb.origin_price);

		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the old
		// price is drawn crossed out and smooth.
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped when no item listener was supplied.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, getPosition());
		}

	}

}
