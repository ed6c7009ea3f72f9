/*
 * Feeds a RecyclerView of HospitalBean rows. onCreateViewHolder inflates item_main_hospital into a
 * NearVH with the click and item-click listeners, and onBindViewHolder passes each hospital bean
 * and its position to bindData.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.ren.R;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.view.imp.OnItemClickListener;
import com.gardedor.ren.view.imp.OnLongClickListener;
import com.gardedor.ren.view.vh.BaseViewHolder;
import com.gardedor.ren.view.vh.NearVH;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NearAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	List<HospitalBean> mList=new ArrayList<>();
	OnItemClickListener mOnItemClickListener;
	OnLongClickListener mOnLongClickListener;
	Context mContext;
	View.OnClickListener listener;

	/**
	 * Stores the caller's list by reference in place of the empty default, so changes to that list
	 * show after a notify call.
	 */
	public NearAdapter(List<HospitalBean> list,Context context,View.OnClickListener listener) {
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
		// Inflating with a null parent leaves the row root's layout_ attributes from the XML
		// unapplied, and the class's InflateParams suppression covers this call.
		View view=LayoutInflater.from(mContext).inflate(R.layout.item_main_hospital, null);
		return new NearVH(view,listener,parent,mContext, mOnItemClickListener);
	}

	public void setOnItemClickListener(OnItemClickListener itemClick) {
		this.mOnItemClickListener = itemClick;
	}

	public void setOnLongClickListener(OnLongClickListener longClick) {
		this.mOnLongClickListener = longClick;
	}
}
