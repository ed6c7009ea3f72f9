/*
 * Builds one goods row for an order screen through FHBaseAdapter: newView inflates goods_layout
 * and caches the picture and three texts. updateView then fills them from a GoodsBean with its
 * thumbnail, name, price and count. newView must be called before updateView.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

/*
 * 订单界面goodsViewHolder
 */
public class OrderGoodsVH implements FHBaseAdapter.IUpdatableViewHolder {

	ImageView mGoodsIconImg;

	TextView mGoodsNameTV, mGoodsPriceTV, mGoodsNumTV;

	View mView;

	Context mContext;

	OnClickListener mOnClickListener;

	public OrderGoodsVH(Context context, OnClickListener onClickListener) {
		mContext = context;

		mOnClickListener = onClickListener;
	}

	@Override
	public View newView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.goods_layout, null);

		mGoodsIconImg = (ImageView) mView.findViewById(R.id.order_goods_icon);

		mGoodsNameTV = (TextView) mView.findViewById(R.id.order_goods_name);

		mGoodsPriceTV = (TextView) mView.findViewById(R.id.order_price);

		mGoodsNumTV = (TextView) mView.findViewById(R.id.order_goods_num);

		return mView;
	}

	@Override
	public void updateView(Context context, int pos, int size, Object obj) {
		GoodsBean gb = (GoodsBean) obj;

		Glide.with(mContext).load(gb.goods_thumb).into(mGoodsIconImg);

		mGoodsNameTV.setText(gb.product_name);

		// Price and count are formatted for display, so a unit_price of 9.9 and a num of 2 give
		// "￥9.9" and "x2".
		mGoodsPriceTV.setText("￥" + gb.unit_price);

		mGoodsNumTV.setText("x" + gb.num);
	}

}
