/*
 * Feeds a RecyclerView of GoodsBean rows built from the item_rush_goods layout, each wrapped in a
 * MallRushVH that receives the click and item-click listeners; binding passes each bean and its
 * position to bindData.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.GoodsBean;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;
import com.gardedor.ren.view.vh.BaseViewHolder;
import com.gardedor.ren.view.vh.MallRushVH;

import java.util.ArrayList;
import java.util.List;

public class MallRushAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	
	List<GoodsBean> list=new ArrayList<>();
	OnItemClickListener mOnItemClickListener;
	OnLongClickListener mOnLongClickListener;
	Context mContext;
	View.OnClickListener mListener;
	
	/**
	 * Holds the caller's list by reference, so getItemCount follows its current size.
	 */
	public MallRushAdapter(List<GoodsBean> list,Context context,View.OnClickListener listener) {
		this.list=list;
		this.mContext=context;
		this.mListener=listener;
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}
	
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.bindData(list.get(position), position);
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=LayoutInflater.from(mContext).inflate(R.layout.item_rush_goods, null);
		// mOnItemClickListener is captured here, so setOnItemClickListener must run before the
		// holders are created for their clicks to reach the new listener.
		return new MallRushVH(view, mListener, parent,mContext,mOnItemClickListener);
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClick) {
		this.mOnItemClickListener = itemClick;
	}
}
