/*
 * Builds and fills one shopping-cart list row for an FHBaseAdapter: newView inflates the row and
 * caches its widgets, then updateView writes a GoodsBean's picture, name, price and quantity into
 * them. newView has to run first, because updateView uses the widgets it finds. The plus and minus
 * images share the listener passed to the constructor and carry the current GoodsBean as their
 * tag, so that listener can tell which goods was tapped. Each row's checkbox and quantity layout
 * are also recorded in two static lists that all cart rows share.
 */
package com.gardedor.ren.view.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.view.adapter.FHBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * listView条目购物车
 */
public class ItemCartVH implements FHBaseAdapter.IUpdatableViewHolder {

	ImageView mAddImg,mJianImg;

	LinearLayout mLinearLayout;
	
	ImageView mGoodsIcon;
	
	TextView mGoodsNameTV,mGoodsPriceTV;
	
	TextView mNumTV;

	View mView;
	
	CheckBox mCB;
	
	/**
	 * Shared across every ItemCartVH instance and never cleared here; whoever reads them must
	 * tolerate stale rows.
	 */
	public static List<LinearLayout> mNumChangeList = new ArrayList<LinearLayout>();
	public static List<CheckBox> mCBList = new ArrayList<CheckBox>();

	Context mContext;
	
	OnClickListener mOnClickLIstener;
	
	public ItemCartVH(Context context,OnClickListener l) {
		mContext = context;
		mOnClickLIstener = l;
	}

	@Override
	public View newView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_cart_goods,null);
		
		mCB = (CheckBox) mView.findViewById(R.id.mall_cart_state_bton_cb);
		
		mGoodsIcon = (ImageView) mView.findViewById(R.id.cart_goods_thumb);
		
		mGoodsNameTV = (TextView) mView.findViewById(R.id.cart_goods_name);
		
		mGoodsPriceTV = (TextView) mView.findViewById(R.id.cart_goods_price);
		
		mAddImg = (ImageView) mView.findViewById(R.id.add_img);
		
		mAddImg.setOnClickListener(mOnClickLIstener);
		
		mJianImg = (ImageView) mView.findViewById(R.id.jian_img);
		
		mJianImg.setOnClickListener(mOnClickLIstener);
		
		mNumTV = (TextView) mView.findViewById(R.id.order_num);
		
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.add_jian_layout);

		return mView;
	}

	@Override
	public void updateView(Context context, int pos, int size, Object obj) {
		GoodsBean gb = (GoodsBean) obj;
		Glide.with(mContext).load(gb.goods_thumb).into(mGoodsIcon);
		mGoodsNameTV.setText(gb.product_name);
		// The unit price is shown after a yuan sign, so a unit_price of 12.5 becomes "￥12.5".
		mGoodsPriceTV.setText("￥" + gb.unit_price);
		mNumTV.setText(gb.quantity);
		// These lists are static and shared by all cart holders; each holder's views are added
		// only once, so rebinding on scroll does not grow them.
		if (!mCBList.contains(mCB)) {
			mCBList.add(mCB);
		}
		if (!mNumChangeList.contains(mLinearLayout)) {
			mNumChangeList.add(mLinearLayout);
		}
		// Both tags are set again on every bind, so after a row is reused the shared click
		// listener sees the goods now shown, not the one bound before.
		mAddImg.setTag(gb);
		mJianImg.setTag(gb);
	}
	
}
