/*
 * Binds a recommended goods item in a list holder built on BaseViewHolder: the constructor finds
 * the widgets once and makes the whole item clickable, and bindData fills them from a GoodsBean
 * for each position. A tap on the item goes to the OnItemClickListener with the holder's position.
 * A tap on the cart image goes to the plain click listener passed in, which finds the goods
 * through the image's tag.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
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
import com.gardedor.ren.view.imp.OnLongClickListener;

/*
 * 商城推荐ViewHolder
 */
public class MallFunVH extends BaseViewHolder implements View.OnClickListener {

	ImageView mGoodsIconImg, mCartImg;

	TextView mGoodsNameTV, mGoodsPriceTV, mGoodsSalesTV;

	View.OnClickListener listener;

	ViewGroup parent;

	Context mContext;

	OnItemClickListener mOnItemClickListener;
	OnLongClickListener mOnLongClickListener;

	public MallFunVH(View itemView, OnClickListener l, ViewGroup parent,
			Context context, OnItemClickListener onItemClickListener,
			OnLongClickListener onLongClickListener) {
		super(itemView);
		this.listener = l;
		this.parent = parent;
		mContext = context;
		mOnItemClickListener = onItemClickListener;
		mOnLongClickListener = onLongClickListener;

		mGoodsIconImg = (ImageView) itemView.findViewById(R.id.goods_icon);

		mGoodsNameTV = (TextView) itemView.findViewById(R.id.goods_name);

		mGoodsPriceTV = (TextView) itemView.findViewById(R.id.goods_price);

		mCartImg = (ImageView) itemView.findViewById(R.id.goods_cart_img);

		mGoodsSalesTV = (TextView) itemView.findViewById(R.id.goods_sales_tv);

		itemView.setOnClickListener(this);

	}

	@Override
	public void bindData(Bean bean, int position) {
		GoodsBean gb = (GoodsBean) bean;

		Glide.with(mContext).load(gb.goods_thumb).into(mGoodsIconImg);

		mGoodsNameTV.setText(gb.product_name);

		mGoodsPriceTV.setText("￥" + gb.unit_price);

		// The sales count is followed by a fixed suffix, so a sales value of 35 gives "35人已购买".
		mGoodsSalesTV.setText(gb.sales + "人已购买");

		// The tag and listener are set again on each bind, so a reused holder's cart button refers
		// to the goods now shown.
		mCartImg.setTag(gb);

		mCartImg.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		// With no item listener, the click is ignored.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, getPosition());
		}

	}

}
