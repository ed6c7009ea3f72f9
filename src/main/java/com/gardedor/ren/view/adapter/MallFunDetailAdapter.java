/*
 * Feeds a RecyclerView of GoodsBean rows. onCreateViewHolder inflates item_fun_detail and wraps it
 * in a MallFunVH together with the click, item-click and long-click listeners, and
 * onBindViewHolder hands each bean and its position to the holder's bindData.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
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
import com.gardedor.ren.view.vh.MallFunVH;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MallFunDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	 
	 List<GoodsBean> mList=new ArrayList<>();
	 OnItemClickListener mOnItemClickListener;
	 OnLongClickListener mOnLongClickListener;
	 Context mContext;
	 View.OnClickListener listener;
	
	/**
	 * Keeps the caller's list by reference in place of the empty default, so items added to it
	 * appear once the adapter is notified.
	 */
	public MallFunDetailAdapter(List<GoodsBean> list,Context context,View.OnClickListener listener) {
		this.mList=list;
		this.mContext=context;
		this.listener=listener;
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.bindData(mList.get(position), position);
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=LayoutInflater.from(mContext).inflate(R.layout.item_fun_detail, null);
		// The listener fields are read when each holder is built, so listeners set through the
		// setters afterwards reach only holders created later.
		return new MallFunVH(view,listener,parent,mContext, mOnItemClickListener,mOnLongClickListener);
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClick) {
		this.mOnItemClickListener = itemClick;
	}
	
	public void setOnLongClickListener(OnLongClickListener longClick) {
		this.mOnLongClickListener = longClick;
	}
}
